package com.synovia.staffLtd.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synovia.staffLtd.R;
import com.synovia.staffLtd.listener.HttpRequestCallback;
import com.synovia.staffLtd.model.StaffResponse;
import com.synovia.staffLtd.utils.CustomeroadingIndicatorDialog;
import com.synovia.staffLtd.utils.HttpUtils;
import com.synovia.staffLtd.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the password of an account: from login (nothing filled in) or from the profile (the
 * "phone" extra fills in the mobile).
 */
public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText etMobile;
    private EditText etOldPasswd;
    private EditText etNewPasswd;

    @Override
    public void initView() {
        setContentView(R.layout.activity_update_password);
        etMobile = (EditText) findViewById(R.id.et_mobile);
        etOldPasswd = (EditText) findViewById(R.id.et_old_passwd);
        etNewPasswd = (EditText) findViewById(R.id.et_new_passwd);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        ((TextView) findViewById(R.id.title_name)).setText(R.string.password_title);
        etMobile.setText(getIntent().getStringExtra("phone"));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_back) {
            finish();
            return;
        }
        String mobile = etMobile.getText().toString().trim();
        String oldPasswd = etOldPasswd.getText().toString().trim();
        String newPasswd = etNewPasswd.getText().toString().trim();
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(oldPasswd) || TextUtils.isEmpty(newPasswd)) {
            ToastUtil.show(this, getString(R.string.password_empty));
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("mobile", mobile);
            body.put("old_passwd", oldPasswd);
            body.put("new_passwd", newPasswd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CustomeroadingIndicatorDialog.showProgressDialog(this);
        HttpUtils.httpRequest("staff/entry/passwd", body.toString(), new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                CustomeroadingIndicatorDialog.dismiss();
                ToastUtil.show(UpdatePasswordActivity.this, getString(R.string.修改成功));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                CustomeroadingIndicatorDialog.dismiss();
                ToastUtil.show(UpdatePasswordActivity.this, msg);
            }
        });
    }
}
