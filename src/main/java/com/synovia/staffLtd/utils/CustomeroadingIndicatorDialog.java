/*
 * Shows and hides one full-screen progress dialog through static methods, holding it in a single
 * static field between the two calls.
 */
package com.synovia.staffLtd.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.synovia.staffLtd.R;

public class CustomeroadingIndicatorDialog  {

	private static Dialog dialog = null;

	public static void showProgressDialog(Context context) {

		View v = LayoutInflater.from(context).inflate(R.layout.progress_avld, null);


		dialog = new Dialog(context, R.style.CustomDialog);
		// Touching outside the dialog does not close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(v, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		dialog.getWindow().setWindowAnimations(R.style.dialogAnim);
		dialog.show();
	}

	public static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			// Clearing the field makes a second dismiss() call do nothing.
			dialog = null;
		}
	}

}
