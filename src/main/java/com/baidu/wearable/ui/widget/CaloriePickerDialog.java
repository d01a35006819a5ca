/*
 * Dialog for choosing a calorie count from 50 to 250, either by scrolling a NumberPicker or by
 * typing into the picker's own text field. The constructor builds the labels and configures the
 * picker. It then installs a done button that reads the typed text, falls back to the last
 * scrolled value when the field is empty, clamps the result to the range and passes it to the
 * OnNumberPickerListener. mInputTempValue is the state shared by the scroll listener and the done
 * handler.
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
 * Dialog for setting the calorie count.
 */

public class CaloriePickerDialog extends BaseDialog {

    private final static String TAG = "CaloriePickerDialog";
    private String mInputTempValue = "";
    private int mMinValue = 50;
    protected int mMaxValue = 250;
    /**
     * Java initializes fields in declaration order, so the two bounds above are already set here:
     * 250 - 50 + 1 = 201 labels, one for each selectable value.
     */
    protected String[] mDisplay = new String[mMaxValue - mMinValue + 1];
    private NumberPicker mPicker;
    private EditText mInputText;

    /**
     * @param context
     * @param initCalorieCount The initial calorie count of the NumberPicker, or -1 to use the default.
     * @param listener How to callback when click the done button.
     */
    public CaloriePickerDialog(final Context context, int initCalorieCount, final OnNumberPickerListener listener) {
        super(context);
        this.setIcon(0);
        this.setTitle(R.string.calorie_picker_dialog_title);
        final Context themeContext = getContext();
        final LayoutInflater layoutInflater = (LayoutInflater)themeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.layout_numberpicker_dialog, null);
        setView(view);

        // Fills mDisplay before the picker receives it as its displayed values further down.
        initShow();

        mPicker = (NumberPicker)view.findViewById(R.id.numberPicker_integer);
        mPicker.setMaxValue(mMaxValue);
        mPicker.setMinValue(mMinValue);
        // -1 means there is no saved count, so the picker starts at 100 instead.
        if (initCalorieCount == -1) {
            int defaultCalorieCount = 100;
            mPicker.setValue(defaultCalorieCount);
        } else {
            mPicker.setValue(initCalorieCount);
        }
        mPicker.setDisplayedValues(mDisplay);
        mPicker.setFocusable(true);
        mPicker.setFocusableInTouchMode(true);

        mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldValue, int newVal) {
                // Keeps the last scrolled value as text, so the done handler has something to use
                // when the input field is empty.
                mInputTempValue = newVal + "";
            }
        });

        // The edit field inside the picker's layout, where the current value is shown and typed
        // numbers arrive.
        mInputText = (EditText)mPicker.findViewById(R.id.np__numberpicker_input);

        mInputText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        // Seeds the fallback with whatever the field shows before any scrolling happens.
        mInputTempValue = mInputText.getText().toString();

        setButton(BUTTON_POSITIVE, themeContext.getText(R.string.done), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                // With no listener, done only closes the dialog and the picker's value is not
                // touched.
                if (listener != null) {
                    String valueShow = mInputText.getText().toString();
                    // Typed text takes priority. An empty field uses the fallback: for example, if
                    // the field was cleared after scrolling to 120, the result is "120".
                    if (!valueShow.equals("")) {
                        mInputTempValue = valueShow;
                    } else {
                        valueShow = mInputTempValue;
                    }
                    LogUtil.d(TAG, "input calorie count:" + valueShow);
                    int tempValue = Integer.valueOf(valueShow);
                    // Clamps to the picker range: a typed 300 becomes 250 and a typed 20 becomes
                    // 50.
                    if (tempValue < mMinValue) {
                        tempValue = mMinValue;
                    } else if (tempValue > mMaxValue) {
                        tempValue = mMaxValue;
                    }
                    // The clamped value is written back to the picker and then read from it, so
                    // the listener gets the value the picker now holds.
                    mPicker.setValue(tempValue);
                    listener.onSet(mPicker, mPicker.getValue());
                }
            }
        });
        // Adds no action of its own; the dialog closes as it does for any AlertDialog button.
        setButton(BUTTON_NEGATIVE, themeContext.getText(android.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
            }
        });
    }

    protected void initShow() {
        // The label at index i - 50 is the number itself, so index 0 is "50" and index 200 is
        // "250".
        for (int i = mMinValue; i < mMaxValue + 1; i++) {
            mDisplay[i - mMinValue] = i + "";
        }
    }
}
