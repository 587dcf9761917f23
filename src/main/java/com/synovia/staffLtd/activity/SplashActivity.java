/*
 * Launch screen: it picks the next screen from whether Api.TOKEN is empty, plays a launch
 * animation, and opens that screen after a 3000 ms delay. It also stores a WebView user agent,
 * with an app suffix, in BaseApplication.
 */
package com.synovia.staffLtd.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;

import com.synovia.staffLtd.R;
import com.synovia.staffLtd.model.Api;
import com.synovia.staffLtd.widget.BaseApplication;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity {
    private ImageView splashImg;
    @Override
    public void initData() {
        super.initData();
        Intent i = new Intent();
        // The target is chosen now, so a token set during the delay does not change the
        // destination.
        if(!TextUtils.isEmpty(Api.TOKEN)){
            i.setClass(this, MainActivity.class);
        }else{
            i.setClass(this, NewLoginActivity.class);
        }
        splashImg = (ImageView) findViewById(R.id.splash_img);
        Animation launcherAnim = AnimationUtils.loadAnimation(this, R.anim.splash_launcher_anim);
        splashImg.startAnimation(launcherAnim);
        // The TimerTask runs on the Timer's own thread, then starts the chosen screen and finishes
        // the splash.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                startActivity(i);
                finish();
            }
        }, 3000);
        BaseApplication.useAgent = getUserAgent();
    }

    @Override
    public void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

    }

    public String getUserAgent() {
        WebView webview = new WebView(this);
        // A temporary WebView supplies the default user agent, and the suffix is appended with no
        // separator. The view is destroyed right after reading it.
        String userAgent = webview.getSettings().getUserAgentString()+"com.jhcms.android";
        webview.destroy();
        return userAgent;
    }
}
