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
 * Identity verification: shows the verify state from the "verify" extra and sends the real name
 * and id number. RESULT_OK makes the profile reload.
 */
public class SetIdentityActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvVerify;
    private EditText etRealName;
    private EditText etIdNumber;

    @Override
    public void initView() {
        setContentView(R.layout.activity_set_identity);
        tvVerify = (TextView) findViewById(R.id.tv_verify);
        etRealName = (EditText) findViewById(R.id.et_real_name);
        etIdNumber = (EditText) findViewById(R.id.et_id_number);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        ((TextView) findViewById(R.id.title_name)).setText(R.string.identity_title);
        Data.Verify verify = (Data.Verify) getIntent().getSerializableExtra("verify");
        if (verify != null) {
            // The same reading as the profile: "2"/"3" not verified, "1" verified, "0" pending.
            if ("1".equals(verify.verify)) {
                tvVerify.setText(R.string.已认证);
            } else if ("0".equals(verify.verify)) {
                tvVerify.setText(R.string.待审核);
            } else {
                tvVerify.setText(R.string.未认证);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_back) {
            finish();
            return;
        }
        String realName = etRealName.getText().toString().trim();
        String idNumber = etIdNumber.getText().toString().trim();
        if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idNumber)) {
            ToastUtil.show(this, getString(R.string.identity_empty));
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("real_name", realName);
            body.put("id_number", idNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CustomeroadingIndicatorDialog.showProgressDialog(this);
        HttpUtils.httpRequest("staff/account/verify", body.toString(), new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                CustomeroadingIndicatorDialog.dismiss();
                ToastUtil.show(SetIdentityActivity.this, getString(R.string.修改成功));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                CustomeroadingIndicatorDialog.dismiss();
                ToastUtil.show(SetIdentityActivity.this, msg);
            }
        });
    }
}
