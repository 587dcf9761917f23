/*
 * Dialog that asks for a cancellation reason. onCreate inflates the layout and binds its views,
 * the ok view passes the typed note to the listener given through setPositiveButton, and the
 * cancel view closes the dialog.
 */
package com.synovia.staffLtd.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.synovia.staffLtd.R;
import com.synovia.staffLtd.utils.SnackUtils;

/**
 * 取消订单:自定义Dialog
 */

public class CancelOrderDialog extends Dialog implements View.OnClickListener {

    /**
     * Bound fields stay null until onCreate runs, which happens when the dialog is first shown.
     */
    @BindView(R.id.et_note)
    public EditText etNote;

    @BindView(R.id.tv_cancle_title)
    TextView title;

    @BindView(R.id.tv_ok)
    TextView tvOk;

    @BindView(R.id.tv_cancle)
    TextView tvCancel;

    Context context;

    CancelOrderListener positiveListener;


    public CancelOrderDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_cancel_order_dialog);
        // Binding must come after setContentView, because the binder looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    public interface CancelOrderListener {
        void cancleListener(String et_note);
    }


    @OnClick({R.id.tv_ok, R.id.tv_cancle})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                dismiss();
                break;
            case R.id.tv_ok:
                // Only an empty note is rejected; a note made only of spaces passes and is sent
                // unchanged.
                if (TextUtils.isEmpty(etNote.getText().toString())) {
                    SnackUtils.show(title, context.getResources().getString(R.string.取消原因不能为空), null);
                } else {
                    // The dialog stays open after a valid note, so the listener must dismiss it.
                    // With no listener set, the tap does nothing.
                    if (positiveListener != null) {
                        positiveListener.cancleListener(etNote.getText().toString());
                    }
                }
                break;
        }
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public CancelOrderDialog setPositiveButton(CancelOrderListener cancelOrderListener) {
        this.positiveListener = cancelOrderListener;
        return this;
    }

}
