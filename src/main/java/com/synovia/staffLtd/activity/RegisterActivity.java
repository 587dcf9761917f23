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
 * Creates an account (mobile, password, name); on success it goes back to the login screen.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText etMobile;
    private EditText etPasswd;
    private EditText etName;

    @Override
    public void initView() {
        setContentView(R.layout.activity_register);
        etMobile = (EditText) findViewById(R.id.et_mobile);
        etPasswd = (EditText) findViewById(R.id.et_passwd);
        etName = (EditText) findViewById(R.id.et_name);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        ((TextView) findViewById(R.id.title_name)).setText(R.string.register_title);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_back) {
            finish();
            return;
        }
        String mobile = etMobile.getText().toString().trim();
        String passwd = etPasswd.getText().toString().trim();
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(passwd) || TextUtils.isEmpty(name)) {
            ToastUtil.show(this, getString(R.string.register_empty));
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("mobile", mobile);
            body.put("passwd", passwd);
            body.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CustomeroadingIndicatorDialog.showProgressDialog(this);
        HttpUtils.httpRequest("staff/entry/register", body.toString(), new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                CustomeroadingIndicatorDialog.dismiss();
                ToastUtil.show(RegisterActivity.this, getString(R.string.register_done));
                finish();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                CustomeroadingIndicatorDialog.dismiss();
                ToastUtil.show(RegisterActivity.this, msg);
            }
        });
    }
}
