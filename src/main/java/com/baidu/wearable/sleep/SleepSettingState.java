/*
 * Two states a sleep setting can carry: sleeping or awake.
 */
package com.baidu.wearable.sleep;

public enum SleepSettingState {
    SLEEP_MODE, AWAKE_MODE
}
