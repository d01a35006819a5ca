/*
 * Shows a dialog for choosing a body weight in kilograms from 2 to 453, either by scrolling a
 * number picker whose labels carry a "kg" suffix or by typing into its text field. The picker
 * value is the weight itself, so no scaling is needed. On Done, typed text wins over the last
 * scrolled value and a trailing "kg" or "k" is stripped. The number is then clamped into range,
 * set on the picker and reported to the listener's onSet. Cancel reports nothing.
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
 * the weight picker dialog
 * 
 */
public class WeightPickerDialog extends BaseDialog {
    private static final String TAG = "WeightPickerDialog";
    protected String[] mDisplay;
    protected int mMaxValue;
    private String mInputTempValue = "";
    private NumberPicker mPicker;
    private int mMinValue = 2;
    private EditText mInputText;

    public WeightPickerDialog(Context context, int initVal,
            final OnNumberPickerListener listener) {
        super(context);
        mMaxValue = 453;
        // mMaxValue is assigned just above, so the array can be sized here: 453 - 2 + 1 = 452
        // labels, allocated before initShow fills it.
        mDisplay = new String[mMaxValue - mMinValue + 1];

        setIcon(0);
        setTitle(R.string.weight_picker_dialog_title);

        Context themeContext = getContext();
        LayoutInflater inflater = (LayoutInflater) themeContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_numberpicker_dialog, null);

        setView(view);
        initShow();
        mPicker = (NumberPicker) view.findViewById(R.id.numberPicker_integer);
        mPicker.setMaxValue(mMaxValue);
        mPicker.setMinValue(mMinValue);
        // An out-of-range start value, for example 0 or 500, falls back to 70.
        if (initVal <= mMaxValue && initVal >= mMinValue) {
            mPicker.setValue(initVal);
        } else {
            mPicker.setValue(70);
        }
        mPicker.setDisplayedValues(mDisplay);
        mPicker.setFocusable(true);
        mPicker.setFocusableInTouchMode(true);

        mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Stores the bare number without the unit, e.g. "70", as the fallback used when
                // the text field is empty on Done.
                mInputTempValue = "" + newVal;
            }
        });
        mInputText = (EditText) mPicker.findViewById(R.id.np__numberpicker_input);
        mInputText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        // Seeds the fallback with whatever the field shows at construction, so an untouched empty
        // field still has a value.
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

                            // The field may hold a label such as "80kg" or a partly erased "80k";
                            // both reduce to "80".
                            if (valueShow.endsWith("kg")) {
                                valueShow = valueShow.substring(0, valueShow.length() - 2);
                            } else if (valueShow.endsWith("k")) {
                                valueShow = valueShow.substring(0, valueShow.length() - 1);
                            }
                            // a field left with the unit alone keeps the picker's value
                            if (valueShow.equals("")) {
                                valueShow = "" + mPicker.getValue();
                            }
                            LogUtil.d(TAG, "input weight count:" + valueShow);
                            // Out-of-range entries are clamped, so "500" is reported as 453 and
                            // "1" as 2.
                            int value = Integer.valueOf(valueShow);
                            if (value < mMinValue) {
                                value = mMinValue;
                            } else if (value > mMaxValue) {
                                value = mMaxValue;
                            }
                            mPicker.setValue(value);
                            listener.onSet(mPicker, mPicker.getValue());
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
        for (int i = mMinValue; i < mMaxValue + 1; i++) {
            // Index 0 is "2kg" and index 451 is "453kg".
            mDisplay[i - mMinValue] = i + "kg";
        }
    }
}
