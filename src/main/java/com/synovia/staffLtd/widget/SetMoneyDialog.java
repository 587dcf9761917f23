package com.synovia.staffLtd.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.synovia.staffLtd.R;

/**
 * Dialog for entering an order's total. The "negative" button is the confirm action: it runs the
 * given listener (which reads inputMoney) and closes the dialog.
 */
public class SetMoneyDialog extends Dialog {
    /**
     * Public so the confirm listener can read the entered amount.
     */
    public EditText inputMoney;
    private View.OnClickListener negativeListener;

    public SetMoneyDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_set_money);
        inputMoney = (EditText) findViewById(R.id.et_input_money);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads inputMoney before dismiss. The text is not checked and may be
                // empty.
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
                dismiss();
            }
        });
    }

    /** Sets what the confirm button does; returns this for chaining. */
    public SetMoneyDialog setNegativeButton(View.OnClickListener listener) {
        this.negativeListener = listener;
        return this;
    }
}
