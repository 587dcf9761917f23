/*
 * Shows a confirmation dialog that is built by chaining setCaption, setMessage and the two button
 * setters, then shown. The setters only store text, listeners and the bYes/bNo flags. onCreate
 * reads those fields once, when the dialog is first created, so values set after that point are
 * not displayed. Each button runs its listener, if any, and then dismisses the dialog.
 */
package com.synovia.staffLtd.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synovia.staffLtd.R;

public class ConfirmDialog extends Dialog {

    private CharSequence titleStr, msgStr, negativeStr, positiveStr;
    private View.OnClickListener negativeListener, positiveListener;
    /**
     * These flags are set only by setPositiveButton and setNegativeButton; a button whose setter
     * was never called stays hidden.
     */
    private boolean bYes, bNo;
    private LinearLayout titleLayout, msgLayout;
    private TextView title, message, negative, positive;
    private View line;
    private Context context;

    public ConfirmDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        Window window = getWindow();
        int width = Utils.getScreenW(context);
        // The width is the value from Utils.getScreenW less 60 px, so 1080 becomes 1020; the
        // height follows the content.
        window.setLayout(width - 60, ViewGroup.LayoutParams.WRAP_CONTENT);

        titleLayout = (LinearLayout) findViewById(R.id.titleLayout);
        msgLayout = (LinearLayout) findViewById(R.id.msgLayout);

        title = (TextView) findViewById(R.id.title);
        // A null or empty title, as judged by Utils.isEmpty, hides the whole title row.
        if (titleStr != null && !Utils.isEmpty(titleStr.toString())) {
            titleLayout.setVisibility(View.VISIBLE);
            title.setText(titleStr);
        } else {
            titleLayout.setVisibility(View.GONE);
        }

        message = (TextView) findViewById(R.id.message);
        // A null or empty message hides the message row in the same way.
        if (msgStr != null && !Utils.isEmpty(msgStr.toString())) {
            message.setText(msgStr);
        } else {
            msgLayout.setVisibility(View.GONE);
        }

        line = findViewById(R.id.line);

        negative = (TextView) findViewById(R.id.negative);
        // A null label is shown as empty text.
        negative.setText(negativeStr == null ? "" : negativeStr);
        negative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(negativeListener != null){
                    negativeListener.onClick(v);
                }
                dismiss();
            }
        });

        positive = (TextView) findViewById(R.id.positive);
        positive.setText(positiveStr == null ? "" : positiveStr);
        positive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(positiveListener != null){
                    positiveListener.onClick(v);
                }
                dismiss();
            }
        });

        // The divider line is hidden whenever either button is missing, so it appears only when
        // both buttons are shown.
        if(!bYes) {
            positive.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        if(!bNo) {
            negative.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
    }

    public ConfirmDialog setCaption(CharSequence titleStr) {
        this.titleStr = titleStr;
        return this;
    }

    public ConfirmDialog setMessage(CharSequence msgStr) {
        this.msgStr = msgStr;
        return this;
    }

    /**
     * Returns this so that calls can be chained; a null listener still shows the button, which
     * then only dismisses the dialog.
     */
    public ConfirmDialog setPositiveButton(CharSequence positiveStr, View.OnClickListener listener) {
        this.bYes = true;
        this.positiveStr = positiveStr;
        this.positiveListener = listener;
        return this;
    }

    public ConfirmDialog setNegativeButton(CharSequence negativeStr, View.OnClickListener listener) {
        this.bNo = true;
        this.negativeStr = negativeStr;
        this.negativeListener = listener;
        return this;
    }
}
