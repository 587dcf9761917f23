package com.synovia.staffLtd.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.synovia.staffLtd.R;

/**
 * Confirmation dialog for an order state change. The "negative" button is the confirm action:
 * it runs the given listener and closes the dialog; the other button only closes it.
 */
public class RejectReceivingDialog extends Dialog {
    private TextView tvTitle;
    private View.OnClickListener negativeListener;

    public RejectReceivingDialog(Context context) {
        // The layout must contain tv_dialog_title, tv_dialog_cancel and tv_dialog_ok, or
        // findViewById returns null here.
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_reject_receiving);
        tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, and with no listener set the button only
                // closes the dialog.
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
                dismiss();
            }
        });
    }

    /** Sets the question shown; returns this for chaining. */
    public RejectReceivingDialog setTitle(String title) {
        // Dialog.setTitle(CharSequence) is a different overload, and a non-String argument would
        // skip tvTitle.
        tvTitle.setText(title);
        return this;
    }

    /** Sets what the confirm button does; returns this for chaining. */
    public RejectReceivingDialog setNegativeButton(View.OnClickListener listener) {
        this.negativeListener = listener;
        return this;
    }
}
