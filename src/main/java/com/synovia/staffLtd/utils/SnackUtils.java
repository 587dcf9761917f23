/*
 * Shows a short Snackbar anchored at a view, first hiding the soft keyboard when an input view is
 * passed in.
 */
package com.synovia.staffLtd.utils;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.synovia.staffLtd.widget.BaseApplication;

public class SnackUtils {
    public static void show(View v, String message, View editText) {
        if (editText != null) {
            // Relies on BaseApplication.context having been set first; only editText's window
            // token is needed to hide the keyboard.
            InputMethodManager imm = (InputMethodManager) (BaseApplication.context.getApplicationContext()).getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        Snackbar.make(v, message, Snackbar.LENGTH_SHORT).show();
    }
}
