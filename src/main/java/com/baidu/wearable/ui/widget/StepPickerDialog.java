/*
 * Shows a dialog where the user picks a daily step count from 2000 to 50000 in steps of 1000,
 * either by scrolling a number picker or by typing into its text field. The picker works in
 * thousands (2 to 50), while its labels and the value reported to the caller are in steps. On
 * Done, typed text wins over the last scrolled value. It is then clamped into range, snapped down
 * to a multiple of 1000 through the picker and passed to the listener's onSet. Cancel reports
 * nothing.
 */
package com.baidu.wearable.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.baidu.wearable.ui.view.NumberPicker;
import com.baidu.wearable.util.LogUtil;
import com.mcking.sport.R;

public class StepPickerDialog extends BaseDialog {
    private static final String TAG = "StepPickerDialog";
    private String mInputTempValue = "";
    private NumberPicker mPicker;
    private int mMinValue = 2000;
    protected int mMaxValue = 50000;
    private EditText mInputText;
    private int mDuration = 1000;
    /**
     * Field initializers run in textual order, so this relies on the three fields above: (50000 -
     * 2000) / 1000 + 1 = 49 labels.
     */
    private int mLength = (mMaxValue - mMinValue) / mDuration + 1;
    protected String[] mDisplay = new String[mLength];

    public StepPickerDialog(Context context, long initVal, final OnNumberPickerListener listener) {
        super(context);
        setIcon(0);
        setTitle(R.string.step_picker_dialog_title);

        Context themeContext = getContext();
        LayoutInflater inflater = (LayoutInflater) themeContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_numberpicker_dialog, null);
        setView(view);
        // Labels must be filled before setDisplayedValues below hands the array to the picker.
        initShow();
        mPicker = (NumberPicker) view.findViewById(R.id.numberPicker_integer);
        mPicker.setMaxValue(mMaxValue / mDuration);
        mPicker.setMinValue(mMinValue / mDuration);
        // -1 means there is no stored value, so the picker starts at 10, shown as 10000. Otherwise
        // the value is truncated to thousands, so 7500 starts at 7 (7000).
        if (initVal == -1) {
            mPicker.setValue(10000 / mDuration);
        } else {
            mPicker.setValue((int) (initVal / mDuration));
        }
        mPicker.setDisplayedValues(mDisplay);
        mPicker.setFocusable(true);
        mPicker.setFocusableInTouchMode(true);

        mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Remembers the scrolled value in steps, e.g. index 12 becomes "12000", as the
                // fallback when the text field is empty on Done.
                mInputTempValue = "" + newVal * mDuration;
            }
        });
        mInputText = (EditText) mPicker.findViewById(R.id.np__numberpicker_input);
        mInputText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        // Seeds the fallback with whatever the field holds at construction, so an empty field on
        // Done still has text to parse before any scroll happens.
        mInputTempValue = mInputText.getText().toString();

        setButton(DialogInterface.BUTTON_POSITIVE, themeContext.getText(R.string.done),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != listener) {
                            String valueShow = mInputText.getText().toString();
                            if (!valueShow.equals("")) {
                                mInputTempValue = valueShow;
                            } else {
                                valueShow = mInputTempValue;
                            }

                            LogUtil.d(TAG, "input step count:" + valueShow);
                            // Clamping and then integer division snap the entry: "12345" becomes
                            // 12 and is reported as 12000, while "800" is raised to 2000.
                            int value = Integer.valueOf(valueShow);
                            if (value < mMinValue) {
                                value = mMinValue;
                            } else if (value > mMaxValue) {
                                value = mMaxValue;
                            }
                            mPicker.setValue(value / mDuration);
                            listener.onSet(mPicker, mPicker.getValue() * mDuration);
                        }
                    }

                });
        setButton(DialogInterface.BUTTON_NEGATIVE,
                themeContext.getText(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    protected void initShow() {
        // Index 0 is labelled "2000" and index 48 is labelled "50000".
        for (int i = mMinValue / mDuration; i < mMaxValue / mDuration + 1; i++) {
            mDisplay[i - mMinValue / mDuration] = "" + i * mDuration;
        }
    }
}
