/*
 * Button that ignores any click arriving within an interval of the last accepted click. The
 * interval is 500 ms unless setClickInterval changes it.
 */
package com.baidu.wearable.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 设置单击间隔，防止某些按钮连续点击产生bug
 */
public class SingleClickButton extends Button {
    private static final String TAG = "SingleClickButton";

    private static final long DEFAULT_INTERVAL = 500;

    private long mLastClickTime;

    private long mInterval = DEFAULT_INTERVAL;

    public SingleClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickInterval(long interval) {
        mInterval = interval;
    }

    @Override
    public boolean performClick() {
        long now = System.currentTimeMillis();
        // Measured from the last accepted click, not the last attempt: with 500 ms, clicks at 0,
        // 300 and 600 ms accept 0 and 600.
        if ((now - mLastClickTime) <= mInterval) {
            return false;
        }
        mLastClickTime = now;

        return super.performClick();
    }
}
