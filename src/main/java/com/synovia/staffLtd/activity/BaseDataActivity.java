package com.synovia.staffLtd.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synovia.staffLtd.R;
import com.synovia.staffLtd.listener.HttpRequestCallback;
import com.synovia.staffLtd.model.Data;
import com.synovia.staffLtd.model.StaffResponse;
import com.synovia.staffLtd.utils.CustomeroadingIndicatorDialog;
import com.synovia.staffLtd.utils.HttpUtils;
import com.synovia.staffLtd.utils.ToastUtil;
import com.synovia.staffLtd.widget.GlideCircleTransform;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base data from the profile: shows the face, mobile and verify state it was handed and edits the
 * name. RESULT_OK makes the profile reload.
 */
public class BaseDataActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivFace;
    private TextView tvMobile;
    private TextView tvVerify;
    private EditText etName;

    @Override
    public void initView() {
        setContentView(R.layout.activity_base_data);
        ivFace = (ImageView) findViewById(R.id.iv_face);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvVerify = (TextView) findViewById(R.id.tv_verify);
        etName = (EditText) findViewById(R.id.et_name);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        ((TextView) findViewById(R.id.title_name)).setText(R.string.base_data_title);
        String face = getIntent().getStringExtra("face");
        if (TextUtils.isEmpty(face) || TextUtils.equals(face, " ")) {
            ivFace.setImageResource(R.mipmap.order_default_pic);
        } else {
            Glide.with(this).load(face).transform(new GlideCircleTransform(this)).into(ivFace);
        }
        tvMobile.setText(getIntent().getStringExtra("mobile"));
        etName.setText(getIntent().getStringExtra("name"));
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
        String name = etName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(this, getString(R.string.name_empty));
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CustomeroadingIndicatorDialog.showProgressDialog(this);
        HttpUtils.httpRequest("staff/account/info", body.toString(), new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                CustomeroadingIndicatorDialog.dismiss();
                ToastUtil.show(BaseDataActivity.this, getString(R.string.修改成功));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                CustomeroadingIndicatorDialog.dismiss();
                ToastUtil.show(BaseDataActivity.this, msg);
            }
        });
    }
}
