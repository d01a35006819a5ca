/*
 * Dialog for choosing a height in centimetres from 50 to 272. The picker's labels carry a "cm"
 * suffix, while the values it reports are plain integers. The constructor fills the labels, sets
 * the range and the start value, and tracks scrolling in mInputTempValue. The done handler takes
 * the field's text or that tracked value, removes any unit suffix, falls back to the picker's
 * value if nothing is left, clamps to 50..272 and calls the OnNumberPickerListener.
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
 * Dialog for setting the height.
 */

public class HeightPickerDialog extends BaseDialog {

    private final static String TAG = "HeightPickerDialog";
    private String mInputTempValue = "";
    private int mMinValue = 50;
    protected int mMaxValue = 272;
    /**
     * The bounds above are initialized first, giving 272 - 50 + 1 = 223 labels.
     */
    protected String[] mDisplay = new String[mMaxValue - mMinValue + 1];
    private NumberPicker mPicker;
    private EditText mInputText;

    /**
     * @param context
     * @param initValue The initial height of the NumberPicker; a value outside the picker's range uses the default.
     * @param listener How to callback when click the done button.
     */
    public HeightPickerDialog(final Context context, int initValue, final OnNumberPickerListener listener) {
        super(context);
        this.setIcon(0);
        this.setTitle(R.string.height_picker_dialog_title);
        final Context themeContext = getContext();
        final LayoutInflater layoutInflater = (LayoutInflater)themeContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = layoutInflater.inflate(R.layout.layout_numberpicker_dialog, null);
        setView(view);

        // The labels are built before the picker is given them as displayed values.
        initShow();

        mPicker = (NumberPicker)view.findViewById(R.id.numberPicker_integer);
        mPicker.setMaxValue(mMaxValue);
        mPicker.setMinValue(mMinValue);
        // Anything outside 50..272, including -1, selects 170.
        if (initValue <= mMaxValue && initValue >= mMinValue) {
            mPicker.setValue(initValue);
        } else {
            int defaultValue = 170;
            mPicker.setValue(defaultValue);
        }
        mPicker.setDisplayedValues(mDisplay);
        mPicker.setFocusable(true);
        mPicker.setFocusableInTouchMode(true);

        mPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldValue, int newVal) {
                // Stores the bare number without "cm", so the fallback needs no unit stripping.
                mInputTempValue = newVal + "";
            }
        });

        // The picker's inner edit field, which shows labels such as "170cm" and accepts typed
        // input.
        mInputText = (EditText)mPicker.findViewById(R.id.np__numberpicker_input);

        mInputText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        // Seeds the fallback with the field's current text, which may still include the unit.
        mInputTempValue = mInputText.getText().toString();

        setButton(BUTTON_POSITIVE, themeContext.getText(R.string.done), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
                // With no listener, done only dismisses the dialog.
                if (listener != null) {
                    String valueShow = mInputText.getText().toString();
                    // Typed text is preferred; an empty field falls back to the last scrolled
                    // value, such as "175".
                    if (!valueShow.equals("")) {
                        mInputTempValue = valueShow;
                    } else {
                        valueShow = mInputTempValue;
                    }
                    // strip the displayed "cm" unit, or a partly deleted one
                    if (valueShow.endsWith("cm")) {
                        // For example, "172cm" becomes "172".
                        valueShow = valueShow.substring(0,valueShow.length()-2);
                    } else if (valueShow.endsWith("c")) {
                        // For example, "172c", left after deleting the "m", becomes "172".
                        valueShow = valueShow.substring(0,valueShow.length()-1);
                    }
                    // a field left with the unit alone keeps the picker's value
                    if (valueShow.equals("")) {
                        // For example, a field holding just "cm" ends up empty here and reports
                        // the picker's current value.
                        valueShow = "" + mPicker.getValue();
                    }
                    LogUtil.d(TAG, "input height count:" + valueShow);
                                        
                    int tempValue = Integer.valueOf(valueShow);
                    // Clamping: a typed 300 becomes 272 and a typed 30 becomes 50.
                    if (tempValue < mMinValue) {
                        tempValue = mMinValue;
                    } else if (tempValue > mMaxValue) {
                        tempValue = mMaxValue;
                    }
                    // The clamped value is stored in the picker before the listener reads it back.
                    mPicker.setValue(tempValue);
                    listener.onSet(mPicker, mPicker.getValue());
                }
            }
        });
        
        // No extra handling; pressing cancel only closes the dialog.
        setButton(BUTTON_NEGATIVE, themeContext.getText(android.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int which) {
            }
        });
    }

    protected void initShow() {
        for (int i = mMinValue; i < mMaxValue + 1; i++) {
            // Each label is the number followed by "cm", so index 0 is "50cm" and index 120 is
            // "170cm".
            mDisplay[i - mMinValue] = i + "cm";
        }
    }
}
