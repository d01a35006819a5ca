/*
 * Layout that fills two text views, a date line and a content line, which it finds by id once
 * inflation finishes. setContent depends on onFinishInflate having run first, because both view
 * references stay null until then.
 */
package com.baidu.wearable.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mcking.sport.R;

public class ChartBoxTipView extends LinearLayout {

    private TextView mDateTextView;
    private TextView mContentTextView;

    public ChartBoxTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDateTextView = (TextView)findViewById(R.id.moving_box_date);
        mContentTextView = (TextView)findViewById(R.id.moving_box_content);
    }

    public void setContent(String date, String content) {
        mDateTextView.setText(date);
        mContentTextView.setText(content);
    }
}
