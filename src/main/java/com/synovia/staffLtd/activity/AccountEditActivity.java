/*
 * Shared submit flow for the account forms. A subclass passes its layout, title, endpoint, two
 * messages and a pair of matching key and field-id arrays to the constructor. initView wires the
 * back and submit buttons, and initData sets the title. onClick reads each field in array order,
 * builds a JSON body and posts it with HttpUtils.httpRequest; the loading dialog shown before the
 * request is dismissed in both callbacks.
 */
package com.synovia.staffLtd.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synovia.staffLtd.R;
import com.synovia.staffLtd.listener.HttpRequestCallback;
import com.synovia.staffLtd.model.Data;
import com.synovia.staffLtd.model.StaffResponse;
import com.synovia.staffLtd.utils.CustomeroadingIndicatorDialog;
import com.synovia.staffLtd.utils.HttpUtils;
import com.synovia.staffLtd.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the account screens: a title bar, a few fields and a submit button that sends the
 * fields under their keys to one endpoint. An empty field is refused; on success the screen
 * reports RESULT_OK (so the profile reloads) and closes, otherwise it shows the server's message.
 */
abstract class AccountEditActivity extends BaseActivity implements View.OnClickListener {
    private final int layout;
    private final int title;
    private final String api;
    private final int emptyMessage;
    private final int doneMessage;
    /**
     * Matches fieldIds by index: the text of fieldIds[i] is sent under keys[i]. onClick loops over
     * keys.length, so fieldIds must be at least as long.
     */
    private final String[] keys;
    private final int[] fieldIds;

    AccountEditActivity(int layout, int title, String api, int emptyMessage, int doneMessage,
                        String[] keys, int[] fieldIds) {
        this.layout = layout;
        this.title = title;
        this.api = api;
        this.emptyMessage = emptyMessage;
        this.doneMessage = doneMessage;
        this.keys = keys;
        this.fieldIds = fieldIds;
    }

    @Override
    public void initView() {
        setContentView(layout);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        ((TextView) findViewById(R.id.title_name)).setText(title);
    }

    /** Shows a verify state as the profile reads it: "1" verified, "0" pending, else not verified. */
    static void showVerify(TextView view, Data.Verify verify) {
        if (verify == null) {
            return;
        }
        // The constant is on the left of equals, so a null verify.verify does not throw and falls
        // through to "not verified".
        if ("1".equals(verify.verify)) {
            view.setText(R.string.已认证);
        } else if ("0".equals(verify.verify)) {
            view.setText(R.string.待审核);
        } else {
            view.setText(R.string.未认证);
        }
    }

    @Override
    public void onClick(View view) {
        // Only title_back and btn_submit get this listener, so every click that is not back is a
        // submit.
        if (view.getId() == R.id.title_back) {
            finish();
            return;
        }
        JSONObject body = new JSONObject();
        try {
            for (int i = 0; i < keys.length; i++) {
                // Trimming makes a field of spaces count as empty, for example "   " becomes ""
                // and is refused.
                String value = ((EditText) findViewById(fieldIds[i])).getText().toString().trim();
                if (TextUtils.isEmpty(value)) {
                    ToastUtil.show(this, getString(emptyMessage));
                    // Returning here skips the dialog and the request. Keys already put in body
                    // for earlier fields are dropped with it.
                    return;
                }
                body.put(keys[i], value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CustomeroadingIndicatorDialog.showProgressDialog(this);
        HttpUtils.httpRequest(api, body.toString(), new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                CustomeroadingIndicatorDialog.dismiss();
                ToastUtil.show(AccountEditActivity.this, getString(doneMessage));
                // The result is set before finish, so the caller's onActivityResult receives
                // RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                CustomeroadingIndicatorDialog.dismiss();
                ToastUtil.show(AccountEditActivity.this, msg);
            }
        });
    }
}
