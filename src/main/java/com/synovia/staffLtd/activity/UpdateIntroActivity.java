package com.synovia.staffLtd.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synovia.staffLtd.R;
import com.synovia.staffLtd.listener.HttpRequestCallback;
import com.synovia.staffLtd.model.Global;
import com.synovia.staffLtd.model.StaffResponse;
import com.synovia.staffLtd.utils.CustomeroadingIndicatorDialog;
import com.synovia.staffLtd.utils.HttpUtils;
import com.synovia.staffLtd.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The courier's introduction, filled in from Global.intro (stored by the profile). RESULT_OK
 * makes the profile reload.
 */
public class UpdateIntroActivity extends BaseActivity implements View.OnClickListener {
    private EditText etIntro;

    @Override
    public void initView() {
        setContentView(R.layout.activity_update_intro);
        etIntro = (EditText) findViewById(R.id.et_intro);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        ((TextView) findViewById(R.id.title_name)).setText(R.string.intro_title);
        etIntro.setText(Global.intro);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_back) {
            finish();
            return;
        }
        String intro = etIntro.getText().toString().trim();
        if (TextUtils.isEmpty(intro)) {
            ToastUtil.show(this, getString(R.string.intro_empty));
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("intro", intro);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CustomeroadingIndicatorDialog.showProgressDialog(this);
        HttpUtils.httpRequest("staff/account/intro", body.toString(), new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                CustomeroadingIndicatorDialog.dismiss();
                ToastUtil.show(UpdateIntroActivity.this, getString(R.string.修改成功));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                CustomeroadingIndicatorDialog.dismiss();
                ToastUtil.show(UpdateIntroActivity.this, msg);
            }
        });
    }
}
