/*
 * Shows an account profile (avatar, name, phone, sex, identity and bank status, group) and sends
 * taps to editing screens. initData starts an asynchronous account request and shows the group
 * from the cached Hawk "user" entry in the meantime. On success the callback stores the profile in
 * data and in the cache, sets the status labels and calls initAccount to fill the rest. Sex is
 * changed through a popup and a separate request. Other edits open activities with request code 1,
 * and an OK result or a "user_changed" event carrying true reloads the profile. The activity
 * registers with EventBus in initView and unregisters in onDestroy.
 */
package com.synovia.staffLtd.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.orhanobut.hawk.Hawk;
import com.synovia.staffLtd.R;
import com.synovia.staffLtd.model.Data;
import com.synovia.staffLtd.model.Global;
import com.synovia.staffLtd.model.StaffResponse;
import com.synovia.staffLtd.utils.HttpUtils;
import com.synovia.staffLtd.utils.SnackUtils;
import com.synovia.staffLtd.utils.ToastUtil;
import com.synovia.staffLtd.utils.Utils;
import com.synovia.staffLtd.widget.GlideCircleTransform;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserManagerActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_phone)
    TextView userPhone;
    @BindView(R.id.user_title_layout)
    RelativeLayout userTitleLayout;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.set_sex)
    LinearLayout setSex;
    @BindView(R.id.identity_status)
    TextView identityStatus;
    @BindView(R.id.set_identity)
    LinearLayout setIdentity;
    @BindView(R.id.bank_status)
    TextView bankStatus;
    @BindView(R.id.set_bank)
    LinearLayout setBank;
    @BindView(R.id.update_pwd)
    LinearLayout updatePwd;
    @BindView(R.id.progress_wheel)
    LinearLayout progress;
    @BindView(R.id.tv_groupInfo)
    TextView tvGroupInfo;
    /**
     * Replaced by a new popup on each showChooseSex call. dismiss only acts on the latest one.
     */
    PopupWindow chooseSexPop;
    /**
     * Profile from the latest successful request. It stays null until then and guards the onClick
     * entries that read it.
     */
    Data data;
    /**
     * Cached profile read in initData and used only to show the group before the request returns.
     */
    Data userData;

    @Override
    public void initData() {
        super.initData();
        requestUserData();
        // Reads the cached "user" entry, which can be one written by an earlier load.
        // requestUserData above is asynchronous and has not replaced it yet; initAccount shows the
        // loaded group once it has.
        userData = Hawk.get("user");
        showGroup(userData);
        titleName.setText(R.string.资料管理);
    }

    @Override
    public void initView() {
        // The layout must be set before ButterKnife.bind, because bind looks up required views in
        // it and fails if they are absent.
        setContentView(R.layout.activity_user_manager);
        ButterKnife.bind(this);
        // Registration lets the "user_changed" subscriber below receive events until onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs for events posted with the "user_changed" tag and a boolean payload. A false payload is
     * ignored.
     */
    @Subscriber(tag = "user_changed")
    private void changed(boolean updated) {
        if (updated) {
            requestUserData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.title_back, R.id.user_title_layout, R.id.set_sex, R.id.set_identity, R.id.set_bank,
            R.id.update_pwd, R.id.update_intro})
    @Override
    public void onClick(View view) {
        // One Intent is shared by every case. Each case sets the target class and the extras it
        // needs.
        Intent i = new Intent();
        // data is only set once requestUserData succeeds. Before that, or after a failed load,
        // the entries that pass it on do nothing.
        if (data == null && (view.getId() == R.id.user_title_layout || view.getId() == R.id.set_identity
                || view.getId() == R.id.update_pwd)) {
            return;
        }
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.user_title_layout:
                i.setClass(this, BaseDataActivity.class);
                i.putExtra("face", data.face);
                i.putExtra("name", data.name);
                i.putExtra("mobile", data.mobile);
                i.putExtra("verify", data.verify);
                // All edit screens use request code 1, so onActivityResult treats their results
                // alike.
                startActivityForResult(i, 1);
                break;
            case R.id.set_sex:
                showChooseSex();
                break;
            case R.id.set_identity:
                i.setClass(this, SetIdentityActivity.class);
                i.putExtra("verify", data.verify);
                startActivityForResult(i, 1);
                break;
            // set_bank passes no extras and is not in the null guard, so it opens even before the
            // profile has loaded.
            case R.id.set_bank:
                i.setClass(this, SetBankActivity.class);
                startActivityForResult(i, 1);
                break;
            case R.id.update_pwd:
                i.setClass(this, UpdatePasswordActivity.class);
                i.putExtra("phone", data.mobile);
                startActivityForResult(i, 1);
                break;
            case R.id.update_intro:
                i.setClass(this, UpdateIntroActivity.class);
                startActivityForResult(i, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Only an OK result for code 1 shows the message and reloads the profile. Cancelled screens
     * change nothing. The parameter data shadows the profile field here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            SnackUtils.show(setSex, getString(R.string.修改成功), null);
            requestUserData();
        }
    }

    private void showChooseSex() {
        View chooseSexView = LayoutInflater.from(this).inflate(R.layout.user_manager_pop, null);
        // The popup fills the screen and is focusable, so it takes input until it is dismissed.
        chooseSexPop = new PopupWindow(chooseSexView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        chooseSexPop.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_bg));
        chooseSexPop.showAtLocation(chooseSexView, Gravity.BOTTOM, 0, 20);
        chooseSexView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                // Only touches that the option views do not consume reach this root listener. They
                // close the popup, and returning false leaves the event unconsumed.
                return false;
            }
        });
        TextView chooseMan = (TextView) chooseSexView.findViewById(R.id.man);
        TextView chooseWoman = (TextView) chooseSexView.findViewById(R.id.woman);
        chooseMan.setText(R.string.男);
        chooseWoman.setText(R.string.女);
        chooseMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes 1 and 2 match how initAccount maps data.sex "1" and "2" to labels.
                requestUpdateSex(1);
                // The popup closes right away without waiting for the server's answer.
                dismiss();
            }
        });
        chooseWoman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestUpdateSex(2);
                dismiss();
            }
        });
    }

    private void dismiss() {
        if (chooseSexPop != null && chooseSexPop.isShowing()) {
            chooseSexPop.dismiss();
        }
    }

    private void requestUpdateSex(final int sex) {
        JSONObject o = new JSONObject();
        try {
            o.put("sex", sex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String str = o.toString();
        HttpUtils.requestData("staff/account/sex", str).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                        // The error code "0" means success. A null body throws here and ends in
                        // the catch, which shows a toast and saves the exception to file.
                        if (response.body().error.equals("0")) {
                        // The label is set from the argument without reloading the profile.
                        if (sex == 1) {
                            UserManagerActivity.this.sex.setText(R.string.男);
                        } else {
                            UserManagerActivity.this.sex.setText(R.string.女);
                        }
                        SnackUtils.show(setSex, getString(R.string.修改成功), null);
                    } else {
                            SnackUtils.show(setSex, response.body().message, null);
                    }
                } catch (Exception e) {
                        ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                        Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(setSex, getString(R.string.网络出了点小问题), null);
            }
        });
    }

    private void requestUserData() {
        // The account request is sent with an empty string as its body.
        HttpUtils.requestData("staff/account/index", "").enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse sr = response.body();
                    if (sr.error.equals("0")) {
                        data = sr.data;
                        // The cache is refreshed so the next initData shows this profile's group
                        // before its own request returns.
                        Hawk.put("user", data);
                        Global.intro = data.intro;
                        // The progress view is hidden only on success. A network failure or an
                        // error code leaves it visible.
                        progress.setVisibility(View.GONE);
                        // verify: "2"/"3" not verified, "1" verified, "0" pending review
                        if (data.verify.verify.equals("3") || data.verify.verify.equals("2")) {
                            identityStatus.setText(R.string.未认证);
                        } else if (data.verify.verify.equals("1")) {
                            identityStatus.setText(R.string.已认证);
                        } else if (data.verify.verify.equals("0")) {
                            identityStatus.setText(R.string.待审核);
                        }

                        // The bank label depends only on whether account_name is empty.
                        if (TextUtils.isEmpty(data.account_info.account_name)) {
                            bankStatus.setText(R.string.未认证);
                        } else {
                            bankStatus.setText(R.string.已认证);
                        }
                        // initAccount runs inside this try block, so an exception there also ends
                        // in the toast and crash log.
                        initAccount();
                    } else {
                            SnackUtils.show(setSex, response.body().message, null);
                    }
                } catch (Exception e) {
                        ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                        Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(setSex, getString(R.string.网络出了点小问题), null);
                Log.d("112233", t.toString());
            }
        });
    }

    /**
     * No profile, no group, or an empty group_name shows the "暂无所属配送站" placeholder instead of
     * a blank after the prefix.
     */
    private void showGroup(Data profile) {
        tvGroupInfo.setText("所属配送站:"+(profile == null || profile.group == null || TextUtils.isEmpty(profile.group.group_name) ? "暂无所属配送站" : profile.group.group_name));
    }

    /**
     * Fills the header, group and sex label from data. It does nothing when data is null.
     */
    private void initAccount() {
        if (data != null) {
            // A face that is empty or a single space falls back to the bundled default picture,
            // made round to match the Glide circle transform.
            if (TextUtils.isEmpty(data.face) || TextUtils.equals(data.face, " ")) {
                head.setImageBitmap(Utils.toRoundBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.order_default_pic)));
            } else {
                // "" + data.face turns the field into a String to load. GlideCircleTransform crops
                // the image to a circle for the header.
                Glide.with(this)
                        .load("" + data.face)
                        .transform(new GlideCircleTransform(this))
                        .into(head);
            }
            userPhone.setText(data.mobile);
            userName.setText(data.name);
            showGroup(data);
            Global.from = data.from;
            // Any sex value other than "1" or "2" shows the not-set label.
            if (data.sex.equals("1")) {
                sex.setText(R.string.男);
            } else if (data.sex.equals("2")) {
                sex.setText(R.string.女);
            } else {
                sex.setText(R.string.未设置);
            }
        }

    }
}
