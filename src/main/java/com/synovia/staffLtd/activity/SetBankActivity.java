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
 * Bank account for payouts: account name, bank and card number. RESULT_OK makes the profile
 * reload.
 */
public class SetBankActivity extends BaseActivity implements View.OnClickListener {
    private EditText etAccountName;
    private EditText etBankName;
    private EditText etBankCard;

    @Override
    public void initView() {
        setContentView(R.layout.activity_set_bank);
        etAccountName = (EditText) findViewById(R.id.et_account_name);
        etBankName = (EditText) findViewById(R.id.et_bank_name);
        etBankCard = (EditText) findViewById(R.id.et_bank_card);
        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        ((TextView) findViewById(R.id.title_name)).setText(R.string.bank_title);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_back) {
            finish();
            return;
        }
        String accountName = etAccountName.getText().toString().trim();
        String bankName = etBankName.getText().toString().trim();
        String bankCard = etBankCard.getText().toString().trim();
        if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(bankName) || TextUtils.isEmpty(bankCard)) {
            ToastUtil.show(this, getString(R.string.bank_empty));
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("account_name", accountName);
            body.put("bank_name", bankName);
            body.put("bank_card", bankCard);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CustomeroadingIndicatorDialog.showProgressDialog(this);
        HttpUtils.httpRequest("staff/account/bank", body.toString(), new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                CustomeroadingIndicatorDialog.dismiss();
                ToastUtil.show(SetBankActivity.this, getString(R.string.修改成功));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                CustomeroadingIndicatorDialog.dismiss();
                ToastUtil.show(SetBankActivity.this, msg);
            }
        });
    }
}
