package com.synovia.staffLtd.widget;

import android.app.Application;
import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.logger.Logger;
import com.synovia.staffLtd.model.Api;
import com.synovia.staffLtd.model.Global;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: sets up storage, logging and push, and restores the saved session and
 * switches.
 */
public class BaseApplication extends Application {
    public static Context context;
    /** User-Agent sent with requests; set by SplashActivity. */
    public static String useAgent;
    /** Which map the route screen uses: Api.GAODE or Api.GOOGLE. */
    public static String MAP = Api.GAODE;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because Utils, AMapUtil and HttpUtils read this static context.
        context = this;
        Hawk.init(this).build();
        Logger.init("staffLtd");
        JPushInterface.init(this);
        Api.registrationID = JPushInterface.getRegistrationID(this);

        // The defaults match a logged-out user, with an empty token and from.
        Api.TOKEN = Hawk.get("token", "");
        Api.FROM = Hawk.get("from", "");
        // Vibration is on and speech is off unless a saved value says otherwise.
        Global.vibrator = Hawk.get("vibrator", true);
        Global.speech = Hawk.get("speech", false);
    }
}
