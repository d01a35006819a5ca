package com.baidu.wearable.sleep;

/**
 * One sleep setting from the band: the state it entered and when, in seconds.
 */
public class SleepSettingDetail {
    private long mTimestampS;
    private SleepSettingState mState;

    public SleepSettingDetail(long timestampS, SleepSettingState state) {
        mTimestampS = timestampS;
        mState = state;
    }

    public long getTimestampS() {
        return mTimestampS;
    }

    public SleepSettingState getState() {
        return mState;
    }
}
