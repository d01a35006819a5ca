/*
 * Called with the picker and its clamped value when a dialog's done button is pressed.
 */
package com.baidu.wearable.ui.widget;

import com.baidu.wearable.ui.view.NumberPicker;

public interface OnNumberPickerListener {
    void onSet(NumberPicker picker, int count);
}
