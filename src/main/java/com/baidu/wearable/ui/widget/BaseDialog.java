/*
 * AlertDialog base whose dialogs stay open when the user touches outside them.
 */
package com.baidu.wearable.ui.widget;

import android.app.AlertDialog;
import android.content.Context;

public class BaseDialog extends AlertDialog {

    protected BaseDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }
}
