/*
 * Dialog for choosing a distance from 1 to 30 with a NumberPicker, where the value can also be
 * typed into the picker's text field. Set-up runs in this order: build the labels, apply the range
 * and the start value, then attach the displayed values. The scroll listener records each new
 * value in mInputTempValue. The done handler prefers the typed text, falls back to that recorded
 * value, clamps to 1..30 and reports the result through OnNumberPickerListener.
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

/**
 * Dialog for setting the distance.
 */

public class DistancePickerDialog extends BaseDialog {

    private final static String TAG = "DistancePickerDialog";
    private String mInputTempValue = "";
    private int mMinValue = 1;
    protected int mMaxValue = 30;
    /**
     * The bounds above are initialized first, so the array holds 30 - 1 + 1 = 30 labels.
     */
    protected String[] mDisplay = new String[mMaxValue - mMinValue + 1];
    private NumberPicker mPicker;
    private EditText mInputText;

    /**
     * @param context
     * @param initValue The initial value of the NumberPicker, or -1 to use the default.
     * @param listener How to callback when click the done button.
     */
    public DistancePickerDialog(final Context context, int initValue, final OnNumberPickerListener listener) {
        super(context);
        this.setIcon(0);
        this.setTitle(R.string.distance_picker_dialog_title);
        final Context themeContext = getContext();
        final LayoutInflater layoutInflater = (LayoutInflater)themeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.layout_numberpicker_dialog, null);
        setView(view);

        // The labels must exist before setDisplayedValues hands them to the picker.
        initShow();

        mPicker = (NumberPicker)view.findViewById(R.id.numberPicker_integer);
        mPicker.setMaxValue(mMaxValue);
        mPicker.setMinValue(mMinValue);

        // -1 asks for the default start of 6. Any other number is passed to the picker unchanged.
        if (initValue == -1) {
            int defaultValue = 6;
            mPicker.setValue(defaultValue);
        } else {
            mPicker.setValue(initValue);
        }
        mPicker.setDisplayedValues(mDisplay);
        mPicker.setFocusable(true);
        mPicker.setFocusableInTouchMode(true);

        mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldValue, int newVal) {
                // Records the scrolled value as text, for use when the user clears the field and
                // then presses done.
                mInputTempValue = newVal + "";
            }
        });

        // Looked up inside the picker, because the typed number lives in the picker's own edit
        // field.
        mInputText = (EditText)mPicker.findViewById(R.id.np__numberpicker_input);

        mInputText.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        // The initial fallback is the field's text as it stands after set-up.
        mInputTempValue = mInputText.getText().toString();

        setButton(BUTTON_POSITIVE, themeContext.getText(R.string.done), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                // Without a listener, pressing done closes the dialog and leaves the picker as it
                // is.
                if (listener != null) {
                    String valueShow = mInputText.getText().toString();
                    // An empty field takes the last scrolled value; for example, scrolling to 12
                    // and then clearing the field yields "12".
                    if (!valueShow.equals("")) {
                        mInputTempValue = valueShow;
                    } else {
                        valueShow = mInputTempValue;
                    }
                    LogUtil.d(TAG, "input calorie count:" + valueShow);
                    int tempValue = Integer.valueOf(valueShow);

                    // Values outside the range are pinned: a typed 45 becomes 30 and a typed 0
                    // becomes 1.
                    if (tempValue < mMinValue) {
                        tempValue = mMinValue;
                    } else if (tempValue > mMaxValue) {
                        tempValue = mMaxValue;
                    }
                    // The picker is updated first, and the listener then receives the value read
                    // back from it.
                    mPicker.setValue(tempValue);
                    listener.onSet(mPicker, mPicker.getValue());
                }

            }
        });
        // An empty handler, so cancel only closes the dialog.
        setButton(BUTTON_NEGATIVE, themeContext.getText(android.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {

            }
        });
    }

    protected void initShow() {
        for (int i = mMinValue; i < mMaxValue + 1; i++) {
            // Index i - 1 holds the plain number, so index 0 is "1" and index 29 is "30".
            mDisplay[i - mMinValue] = i + "";
        }
    }
}
