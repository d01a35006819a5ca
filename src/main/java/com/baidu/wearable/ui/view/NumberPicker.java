/*
 * Wraps the platform NumberPicker so that value listeners receive this subclass, and gives the
 * platform's inner EditText a fixed id so that callers and tests can reach the typed field. The id
 * is applied once, in the constructor.
 */
package com.baidu.wearable.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.mcking.sport.R;

/**
 * The framework's NumberPicker with a listener that hears this class, and its inner text field
 * under R.id.np__numberpicker_input.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scans only direct children, after super has built the platform layout; every EditText
        // found gets the same id.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EditText) {
                getChildAt(i).setId(R.id.np__numberpicker_input);
            }
        }
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        // The platform keeps one value listener, so each call replaces the one before.
        super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(NumberPicker.this, oldVal, newVal);
            }
        });
    }
}
