/*
 * Shows a view in a plain dialog centred on the screen and returns the dialog.
 */
package com.daldelin.gsmrelay.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

public class DialogManager {
    public static Dialog showCenterAlert(Activity activity, View view) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        return dialog;
    }
}
