/*
 * Shows and edits staff settings: the work/rest switch, vibration, spoken alerts, media volume,
 * update check and logout. On start it restores the switches from Global and Hawk, applies the
 * saved volume, and asks the server for the account status, which sets the work switch when the
 * reply arrives. Clicks arrive through onClick. Turning speech on creates a TextToSpeech engine
 * whose successful init starts a voice-data check answered in onActivityResult. Hawk persists the
 * settings and Global holds vibration and speech in memory for other screens.
 */
package com.synovia.staffLtd.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.media.AudioManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.orhanobut.hawk.Hawk;
import com.synovia.staffLtd.R;
import com.synovia.staffLtd.listener.HttpRequestCallback;
import com.synovia.staffLtd.model.ActivityCollector;
import com.synovia.staffLtd.model.Api;
import com.synovia.staffLtd.model.Data;
import com.synovia.staffLtd.model.Global;
import com.synovia.staffLtd.model.StaffResponse;
import com.synovia.staffLtd.utils.CustomeroadingIndicatorDialog;
import com.synovia.staffLtd.utils.HttpUtils;
import com.synovia.staffLtd.utils.SnackUtils;
import com.synovia.staffLtd.utils.ToastUtil;
import com.synovia.staffLtd.utils.Utils;
import com.synovia.staffLtd.widget.DownloadTTSDialog;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class SettingActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.remind)
    ToggleButton remind;
    @BindView(R.id.vibrator)
    ToggleButton vibrator;
    @BindView(R.id.warning_layout)
    RelativeLayout warningLayout;
    @BindView(R.id.check_update)
    RelativeLayout checkUpdate;
    @BindView(R.id.exit_login)
    TextView exitLogin;
    @BindView(R.id.setting_seekbar)
    SeekBar settingSeekbar;
    @BindView(R.id.volume_num)
    TextView volumeNum;
    @BindView(R.id.version)
    TextView version;
    /**
     * Account data from the most recent successful account reply; null until then.
     */
    Data data;
    ProgressDialog downloadDialog;
    @BindView(R.id.work_status)
    TextView workStatus;
    @BindView(R.id.speech)
    ToggleButton speech;
    @BindView(R.id.what_speech)
    TextView whatSpeech;

    /**
     * Replaced each time the speech switch is turned on, and shut down in onDestroy.
     */
    TextToSpeech tts;
    /**
     * Request code that ties the voice-data check to its result in onActivityResult.
     */
    private static final int CHECK_CODE = 0x1;

    @Override
    public void initView() {
        // The layout must be set before binding, because the binder looks up required views in it
        // and throws if any is missing.
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        super.initData();
        titleName.setText(R.string.设置);
        // Asynchronous; the remind switch and work label change only when the reply arrives, after
        // the rest of this method has run.
        requestAccount();
        version.setText("V" + Utils.getVersion());
        downloadDialog = new ProgressDialog(this);
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setCancelable(false);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setTitle(R.string.正在下载);
        whatSpeech.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        if(Global.vibrator){
            vibrator.setChecked(true);
        }else{
            vibrator.setChecked(false);
        }
        // Vibration is allowed only while reminders are on, the same rule onClick enforces, so it
        // is switched off if remind is unchecked at this point.
        if(!remind.isChecked()){
            vibrator.setChecked(false);
        }
        if(Global.speech){
            speech.setChecked(true);
        }else{
            speech.setChecked(false);
        }
        /*
        * 这里做音量调节
        * */
        paramsStrength = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        //获取屏幕数据
        displayMetrics = this.getResources().getDisplayMetrics();
        // Example: a 1080 px screen, 51 dp = 153 px at 3x density and a maximum of 15 give
        // marginPerStep = (1080 - 153) / 15 = 61 px per volume step.
        width = displayMetrics.widthPixels;
        //获取音量管理控制类
        final AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        //获取系统最大值音量
        streamMaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //左右各留一点距离
        marginPerStep = (width - Utils.dipToPx(this, 51)) / streamMaxVolume;
        //seekBar设置最大值
        settingSeekbar.setMax(streamMaxVolume);
        //seekBar获取默认进度
        settingSeekbar.setProgress(Hawk.get("volume", streamMaxVolume/2));
        // The saved volume is applied to the media stream at once with flags 0, so no system
        // volume panel appears; the default is half the maximum, e.g. 7 of 15.
        am.setStreamVolume(AudioManager.STREAM_MUSIC, Hawk.get("volume", streamMaxVolume/2), 0);
        //显示默认进度的大小
        paramsStrength.leftMargin = settingSeekbar.getProgress() * marginPerStep;
        volumeNum.setLayoutParams(paramsStrength);
        // Integer division: with a maximum of 15 each step is 6 %, so progress 7 shows 42 %. The
        // branch below shows 100 % at the maximum, where 15 × 6 would give 90 %.
        volumeStepPercent = 100 / streamMaxVolume;
        if (settingSeekbar.getProgress() == settingSeekbar.getMax()) {
            volumeNum.setText(100 + "%");
        } else {
            volumeNum.setText(settingSeekbar.getProgress() * volumeStepPercent + "%");
        }
        volumeNum.setLayoutParams(paramsStrength);
        // Attached after setProgress, so restoring the saved value above does not go through this
        // listener.
        settingSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for every change, whether from the user or from code, since fromUser is not
                // checked; each step is saved and applied to the stream immediately.
                Hawk.put("volume", progress);
                am.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                // Moves the percentage label so it follows the thumb, at 61 px per step in the
                // example above.
                paramsStrength.leftMargin = marginPerStep * progress;
                volumeStepPercent = 100 / streamMaxVolume;
                volumeNum.setLayoutParams(paramsStrength);
                if (progress == seekBar.getMax()) {
                    volumeNum.setText(100 + "%");
                } else {
                    volumeNum.setText(volumeStepPercent * progress + "%");
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Volume-label layout state shared between initData and the seek bar listener.
     */
    DisplayMetrics displayMetrics;
    RelativeLayout.LayoutParams paramsStrength;
    int width;
    int streamMaxVolume;
    int marginPerStep;
    int volumeStepPercent;

    /**
     * Shows the loading dialog and fetches the account. Every reply or failure path dismisses the
     * dialog, through the finally block or onFailure.
     */
    private void requestAccount() {
        CustomeroadingIndicatorDialog.showProgressDialog(this);
        Call<StaffResponse> account = HttpUtils.requestData("staff/account/index","");
        account.enqueue(new retrofit2.Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse sr = response.body();
                    // A null body or null error throws inside the try and is reported by the
                    // catch. A non-"0" error leaves the switch unchanged.
                    if(sr.error.equals("0")){
                        data = sr.data;
                        if(data.status.equals("1")){
                            // setChecked does not fire the click listener, so restoring the state
                            // here sends no status change back to the server.
                            remind.setChecked(true);
                            workStatus.setText(R.string.工作);
                        }else{
                            remind.setChecked(false);
                            workStatus.setText(R.string.休息);
                        }
                    }
                }catch (Exception e){
                    ToastUtil.show(getApplicationContext(),getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }finally {
                    CustomeroadingIndicatorDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                CustomeroadingIndicatorDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHECK_CODE) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                // 这个返回结果表示已经安装好了语音包，可以用它来合成语音。
                // 将语言设置成中文(普通话)
                int result = tts.setLanguage(Locale.CHINA);
                // 不支持这个语言
                if (result == TextToSpeech.LANG_MISSING_DATA
                        || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    // 判断是否安装了讯飞+系统内置
                    if(isTTSApp()){
                        // A known engine is installed but cannot speak Chinese, so accessibility
                        // settings are opened and the toast names the TTS output › preferred
                        // engine setting to change.
                        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                        startActivity(intent);
                        Toast.makeText(this,"[文字转语音(TTS)输出]--->[首选引擎]", Toast.LENGTH_LONG).show();
                    }else{
                        DownloadTTSDialog dialog = new DownloadTTSDialog(this);
                        dialog.show();
                    }
                    // The switch reverts in both unsupported-language branches, and Global and
                    // Hawk stay unchanged.
                    speech.setChecked(false);
                }else{
                    // Only here do the switch, Global.speech and the saved "speech" key all become
                    // true.
                    speech.setChecked(true);
                    Global.speech = true;
                    Hawk.put("speech", true);
                }
            } else {
                // 缺少TTS引擎和语音包数据
                speech.setChecked(false);
                // No voice data: the switch is turned off and the engine's install screen is
                // opened.
                Intent installIntent = new Intent();
                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(installIntent);
            }
        }
    }

    /*
    * 检测TTS语音数据
    * */
   public void checkTts(){
       // Called from the engine's onInit once it succeeds; the result comes back to
       // onActivityResult under CHECK_CODE.
       Intent checkIntent = new Intent();
       checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
       startActivityForResult(checkIntent, CHECK_CODE);
   }

    /*
    * 判断是有安装讯飞语音或者系统内置语音支持服务
    * */
    public boolean isTTSApp(){
        // Scans every installed package for either of two speech engine package names,
        // case-insensitively, and stops at the first match; an empty list gives false.
        boolean appFound = false;
        PackageManager manager = getPackageManager();
        @SuppressLint("WrongConstant") List<PackageInfo> pkgList = manager.getInstalledPackages(0);
        for (int i = 0; i < pkgList.size(); i++) {
            PackageInfo packageInfo = pkgList.get(i);
            String packageStr = packageInfo.packageName;
            if (packageStr.equalsIgnoreCase("com.iflytek.speechcloud")||
                    packageStr.equalsIgnoreCase("com.google.android.tts")) {
                appFound = true;
                break;
            }
        }
        return appFound;
    }

    @Override
    @OnClick({R.id.title_back, R.id.remind, R.id.vibrator, R.id.speech, R.id.what_speech, R.id.warning_layout, R.id.check_update, R.id.exit_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.remind:
                // Reminders on: the choice is saved, the label is updated, listeners on the
                // "request_new_order" tag are told true, and the server gets status 1.
                if (remind.isChecked()) {
                    Hawk.put("remind", true);
                    workStatus.setText(R.string.工作);
                    EventBus.getDefault().post(true,"request_new_order");
                    requestWorkStatus("staff/account/set_status", 1);
                } else {
                    Hawk.put("remind", false);
                    workStatus.setText(R.string.休息);
                    // Turning reminders off also turns vibration off, in the switch, Hawk and
                    // Global together.
                    if(vibrator.isChecked()){
                        vibrator.setChecked(false);
                        Hawk.put("vibrator", false);
                        Global.vibrator = false;
                    }
                    EventBus.getDefault().post(false,"request_new_order");
                    requestWorkStatus("staff/account/set_status", 0);
                }
                break;
            case R.id.vibrator:
                // Vibration changes are accepted only with reminders on; otherwise the switch is
                // reverted and a snackbar explains why.
                if(remind.isChecked()){
                    if (vibrator.isChecked()) {
                        Hawk.put("vibrator", true);
                        Global.vibrator = true;
                    } else {
                        Hawk.put("vibrator", false);
                        Global.vibrator = false;
                    }
                }else{
                    vibrator.setChecked(false);
                    Global.vibrator = false;
                    SnackUtils.show(remind, getString(R.string.都不提醒了为什么还要振动呢), null);
                }
                break;
            case R.id.speech:
                if (speech.isChecked()) {
                    // Any earlier engine is shut down before a new one replaces it.
                    if (tts != null) {
                        tts.shutdown();
                    }
                    // Engine setup is asynchronous. speech stays unset in Global and Hawk until
                    // the voice-data check passes in onActivityResult.
                    tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                        @Override
                        public void onInit(int status) {
                            if (status == TextToSpeech.SUCCESS) {
                                checkTts();
                            }
                        }
                    });
                } else {
                    Global.speech = false;
                    Hawk.put("speech", false);
                }
                break;
            case R.id.what_speech:
                // Opens the help page in WhatSpeechActivity, which receives the page address in
                // the "url" extra.
                Intent speechI = new Intent(this, WhatSpeechActivity.class);
                speechI.putExtra("url", "http://www.staffhelp.example/wap/news/help-596.html");
                startActivity(speechI);
                break;
            case R.id.check_update:
                // Relies on MainActivity's static instance being set when this is clicked.
                MainActivity.instance.upData(this, true);
                break;
            case R.id.exit_login:
               requestLoginOut();
                break;
        }
    }

    /**
     * Asks the server to log out. The local logout runs on both success and failure, and a failure
     * also shows a network snackbar.
     */
    private void requestLoginOut() {
        CustomeroadingIndicatorDialog.showProgressDialog(this);
        HttpUtils.httpRequest("staff/account/logout", "", new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                try {
                    loginOut();
                }catch (Exception e){
                    ToastUtil.show(getApplicationContext(),getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }finally {
                    CustomeroadingIndicatorDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                CustomeroadingIndicatorDialog.dismiss();
                loginOut();
                SnackUtils.show(exitLogin, getString(R.string.网络出了点小问题),null);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the speech engine if one was ever created.
        if (tts != null) {
            tts.shutdown();
        }
    }

    /**
     * Closes tracked activities, clears the stored session keys and push registration, and tells
     * order listeners false. Emptying Api.TOKEN makes SplashActivity route to the login screen on
     * the next launch.
     */
    private void loginOut() {
        Intent i = new Intent(this, NewLoginActivity.class);
        ActivityCollector.finishAll();
        Hawk.put("user", null);
        Hawk.put("token", null);
        Hawk.put("upload_token", null);
        Hawk.put("register_id", null);
        JPushInterface.stopPush(getApplicationContext());
        EventBus.getDefault().post(false,"request_new_order");
        Api.TOKEN = "";
        startActivity(i);
    }

    /**
     * Sends {"status":1} for work or {"status":0} for rest. The local switch and label are already
     * updated, so the reply only adds a snackbar when error is "0", and failures are ignored.
     */
    private void requestWorkStatus(String api, int status) {
        JSONObject body = new JSONObject();
        try {
            body.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<StaffResponse> data = HttpUtils.requestData(api,body.toString());
        data.enqueue(new retrofit2.Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse sr = response.body();
                    if(sr.error.equals("0")){
                        if(status == 1){
                            SnackUtils.show(exitLogin,getString(R.string.开始工作),null);
                        }else{
                            SnackUtils.show(exitLogin,getString(R.string.休息中),null);
                        }
                    }
                }catch (Exception e){
                    ToastUtil.show(getApplicationContext(),getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {

            }
        });
    }
}
