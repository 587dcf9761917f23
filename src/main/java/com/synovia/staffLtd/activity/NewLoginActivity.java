/*
 * Shows a phone-and-password login form and turns taps into actions: toggling password visibility,
 * checking and submitting credentials, or opening the password-reset and registration screens.
 * initView must run before any click, since it inflates the layout, binds the view fields and sets
 * mContext, all of which onViewClicked and the login callback use. A successful login stores the
 * returned user data with Hawk and in Api's static TOKEN and FROM, opens MainActivity and closes
 * this screen. Failures are reported without leaving it.
 */
package com.synovia.staffLtd.activity;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.orhanobut.hawk.Hawk;
import com.synovia.staffLtd.R;
import com.synovia.staffLtd.model.Api;
import com.synovia.staffLtd.model.Data;
import com.synovia.staffLtd.model.StaffResponse;
import com.synovia.staffLtd.utils.CustomeroadingIndicatorDialog;
import com.synovia.staffLtd.utils.HttpUtils;
import com.synovia.staffLtd.utils.SnackUtils;
import com.synovia.staffLtd.utils.ToastUtil;
import com.synovia.staffLtd.utils.Utils;
import com.synovia.staffLtd.widget.ClearEditText;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A login screen that offers login via phone number/password.
 */
public class NewLoginActivity extends BaseActivity {

    @BindView(R.id.cet_phone)
    ClearEditText cetPhone;
    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;
    @BindView(R.id.cet_passwd)
    EditText cetPasswd;
    @BindView(R.id.iv_express)
    ImageView ivExpress;
    @BindView(R.id.rl_passwd)
    RelativeLayout rlPasswd;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    @BindView(R.id.tv_enter)
    TextView tvEnter;

    /**
     * Tracks whether the password is shown in plain text; each tap on ivExpress flips it.
     */
    private boolean isExpress = false;

    private Context mContext;
    private Data data;

    @Override
    public void initView() {
        // The layout must be set before bind, which looks up each field's view in it.
        setContentView(R.layout.activity_new_login);
        ButterKnife.bind(this);
        mContext = this;
    }

    @Override
    public void initData() {
    }


    @OnClick({R.id.iv_express, R.id.btn_login, R.id.tv_forget_pwd, R.id.tv_enter})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_express:
                // The icon's selected state mirrors isExpress, and changing the input type
                // switches the field between masked and plain display without altering its text.
                if (isExpress){
                    ivExpress.setSelected(false);
                    cetPasswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    isExpress = false;
                }else {
                    ivExpress.setSelected(true);
                    isExpress = true;
                    cetPasswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.btn_login:
                // Both values are trimmed, so input of only spaces counts as empty and a password
                // with leading or trailing spaces is sent without them.
                String userPhone = cetPhone.getText().toString().trim();
                String userPwd   = cetPasswd.getText().toString().trim();
                if (!TextUtils.isEmpty(userPhone)&&!TextUtils.isEmpty(userPwd)){
                    requestLogin(userPhone,userPwd);
                }else
                    ToastUtil.show(mContext, getResources().getString(R.string.账号和密码不能为空));
                break;
            case R.id.tv_forget_pwd:
                intent.setClass(this, UpdatePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_enter:
                intent.setClass(this, RegisterActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void requestLogin(String mobile,String pwd){
        // With org.json, putting a null value removes the key, so if Api.registrationID is null
        // the request carries no register_id.
        JSONObject object = new JSONObject();
        try {
            object.put("mobile",mobile);
            object.put("passwd",pwd);
            object.put("register_id", Api.registrationID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String params = object.toString();
        // The dialog opened here is dismissed in both callbacks: in the finally block on a
        // response and directly on failure.
        CustomeroadingIndicatorDialog.showProgressDialog(this);
        Call<StaffResponse> staffentry = HttpUtils.requestData("staff/entry/login", params);
        staffentry.enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    // Retrofit gives a null body for a non-success HTTP status; the resulting
                    // NullPointerException lands in the catch below with the other errors.
                    StaffResponse staffResponse = response.body();
                    // An error code of "0" means success; any other code shows the server's
                    // message in a snackbar anchored to the login button.
                    if (staffResponse.error.equals("0")){
                        data = staffResponse.data;
                        // Saved with Hawk so the user data, token and source persist, and copied
                        // into Api's statics for requests made in this session.
                        Hawk.put("user",data);
                        Hawk.put("token",data.token);
                        Hawk.put("from", data.from);
                        Api.TOKEN = data.token;
                        Api.FROM = data.from;
                        Intent loginI = new Intent(mContext,MainActivity.class);
                        startActivity(loginI);
                        ToastUtil.show(mContext,getResources().getString(R.string.登录成功));
                        // Push delivery is resumed only if it had been stopped, so an active push
                        // service is left as is.
                        if (JPushInterface.isPushStopped(getApplicationContext())){
                            JPushInterface.resumePush(getApplicationContext());
                        }
                        // Closing the login screen keeps back navigation from MainActivity from
                        // returning to it.
                        finish();
                    }else {
                        SnackUtils.show(btnLogin, staffResponse.message,null);
                    }
                }catch (Exception e){
                    ToastUtil.show(mContext,getResources().getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }finally {
                    CustomeroadingIndicatorDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                CustomeroadingIndicatorDialog.dismiss();
                SnackUtils.show(btnLogin, getString(R.string.网络出了点小问题),null);
            }
        });
    }
}
