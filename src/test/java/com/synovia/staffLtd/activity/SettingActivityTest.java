/*
 * Robolectric tests reach the settings screen as a user would: they log in through
 * AccountScreensTest.logIn, open main, tap its settings button and build SettingActivity from the
 * intent that main started. Setup waits until the work toggle shows the loaded status of working,
 * then clears the record of started services so each test sees only the services its own taps
 * start or stop. The tests check that the work switch posts set_status and stops or restarts
 * RequestOrderService, and that the vibration and speech switches are mirrored in Global and Hawk.
 * They also cover the volume bar, the help page, the update check and logging out.
 */
package com.synovia.staffLtd.activity;

import static com.synovia.staffLtd.activity.AccountScreensTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.orhanobut.hawk.Hawk;
import com.synovia.staffLtd.AppHarness;
import com.synovia.staffLtd.R;
import com.synovia.staffLtd.model.Api;
import com.synovia.staffLtd.model.Global;
import com.synovia.staffLtd.service.RequestOrderService;
import com.synovia.staffLtd.utils.ConfirmDialog;
import com.synovia.staffLtd.widget.DownloadTTSDialog;

import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import stubserver.StaffServer;

/** Settings, opened from the main screen of the courier 13800000001 (working). */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private StaffServer server;
    private MainActivity main;
    private SettingActivity setting;
    /**
     * Label beside the work toggle; tests read it to see the text that a work or rest switch
     * leaves on screen.
     */
    private TextView workStatus;
    private ToggleButton remind;

    @Before
    public void openSettingsFromMain() throws Exception {
        server = AppHarness.startServer();
        main = AppHarness.openMain(AccountScreensTest.logIn("13800000001", "123456"));
        click(main, R.id.main_setting);
        setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        workStatus = (TextView) setting.findViewById(R.id.work_status);
        remind = (ToggleButton) setting.findViewById(R.id.remind);
        // The toggle turns on only once the courier's working status has been loaded, so tests
        // start from the working state.
        AppHarness.waitFor("the work status", () -> remind.isChecked());
        // Opening main and settings may already have started services; clearing them lets
        // getNextStoppedService and getNextStartedService see only this test's effects.
        shadowOf(setting.getApplication()).clearStartedServices();
    }

    @After
    public void stopServer() {
        AppHarness.stop(server);
    }

    /** Waits for a snackbar; the clock moves on so that one shown before can time out. */
    private void waitForSnack(String text) {
        AppHarness.waitFor(text, () -> {
            // Each poll moves the clock 200 ms ahead, so an earlier snackbar can expire and stop
            // hiding the one awaited.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return AppHarness.shows(setting.getWindow().getDecorView(), text);
        });
    }

    @Test
    public void workSwitchTellsServerAndOrderService() {
        Application app = setting.getApplication();
        assertEquals("工作", workStatus.getText().toString());
        // Tapping the toggle flips the label at once, before the server has answered.
        click(setting, R.id.remind);
        assertEquals("休息", workStatus.getText().toString());
        waitForSnack("休息中");
        // Rest is sent as status 0 and work as status 1, and each is logged as the path followed
        // by its JSON body.
        assertTrue(server.requests().contains("staff/account/set_status {\"status\":0}"));
        assertEquals(RequestOrderService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());

        click(setting, R.id.remind);
        assertEquals("工作", workStatus.getText().toString());
        waitForSnack("开始工作");
        assertTrue(server.requests().contains("staff/account/set_status {\"status\":1}"));
        assertEquals(RequestOrderService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void vibrationFollowsItsSwitchOnlyWhileWorking() {
        ToggleButton vibrator = (ToggleButton) setting.findViewById(R.id.vibrator);
        click(setting, R.id.vibrator);
        // Turning vibration on updates both the in-memory Global flag and the value kept in Hawk.
        assertTrue(Global.vibrator);
        assertTrue(Hawk.get("vibrator", false));

        click(setting, R.id.remind); // rest turns vibration off
        waitForSnack("休息中");
        assertFalse(vibrator.isChecked());
        assertFalse(Hawk.get("vibrator", true));
        // While resting, the vibration switch refuses to turn on and explains why in a snackbar.
        click(setting, R.id.vibrator);
        assertFalse(vibrator.isChecked());
        assertFalse(Global.vibrator);
        waitForSnack("都不提醒了为什么还要振动呢");
    }

    @Test
    public void volumeBarIsStoredAppliedAndShownInPercent() {
        AudioManager audio = (AudioManager) setting.getSystemService(AudioManager.class);
        SeekBar bar = (SeekBar) setting.findViewById(R.id.setting_seekbar);
        TextView percent = (TextView) setting.findViewById(R.id.volume_num);
        // The bar runs from 0 to 15, and the expected labels pin the screen's mapping at three
        // points: 42% at start, 100% at 15 and 60% at 10.
        assertEquals(15, bar.getMax());
        assertEquals("42%", percent.getText().toString());

        bar.setProgress(15);
        assertEquals("100%", percent.getText().toString());
        bar.setProgress(10);
        assertEquals("60%", percent.getText().toString());
        // Moving the bar also sets the music stream to the same step, here 10.
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        // A fresh settings screen puts the stream back to the stored 10 after the system volume
        // was set to 2, so the saved setting overrides the device's.
        Robolectric.buildActivity(SettingActivity.class).setup();
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /** Taps speech on, lets the engine start, and answers the voice data check: data present. */
    private void speechOn() {
        click(setting, R.id.speech);
        // The test fires the engine's init callback itself with SUCCESS, and that is what makes
        // the screen ask for the voice data check.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ShadowActivity.IntentForResult check = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
        // The check is answered as passed with an empty result intent, so any refusal afterwards
        // comes from the language test alone.
        shadowOf(setting).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
    }

    @Test
    public void speechIsOnOnlyWithAChineseVoice() {
        ToggleButton speech = (ToggleButton) setting.findViewById(R.id.speech);
        // Without Chinese available the screen offers the download dialog and leaves both the
        // switch and Global.speech off.
        speechOn(); // no Chinese voice, no engine installed
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadTTSDialog);
        assertFalse(speech.isChecked());
        assertFalse(Global.speech);

        // Once Chinese is marked available, the same steps turn speech on and store it in Hawk.
        ShadowTextToSpeech.addLanguageAvailability(Locale.CHINA);
        speechOn();
        assertTrue(speech.isChecked());
        assertTrue(Global.speech);
        assertTrue(Hawk.get("speech", false));

        click(setting, R.id.speech);
        assertFalse(Global.speech);
        assertFalse(Hawk.get("speech", true));
    }

    @Test
    public void helpLinkOpensThePageViewer() {
        click(setting, R.id.what_speech);
        Intent started = shadowOf(setting).getNextStartedActivity();
        WhatSpeechActivity help = Robolectric.buildActivity(WhatSpeechActivity.class, started).setup().get();
        WebView page = (WebView) help.findViewById(R.id.web_view);
        // The help screen must load exactly this page into its WebView.
        assertEquals("http://www.staffhelp.example/wap/news/help-596.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void checkUpdateSaysNewestOrOffersTheNewVersion() {
        click(setting, R.id.check_update);
        // With the stub server's default version the check ends in a toast rather than a dialog.
        AppHarness.waitFor("the answer", () -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        // Raising the server's version makes the same tap offer the update in a ConfirmDialog.
        server.setVersion("9.0");
        click(setting, R.id.check_update);
        AppHarness.waitFor("the offer", () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog
                && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void logOutClearsSessionAndShowsLogin() {
        click(setting, R.id.exit_login);
        // Logout waits on the server, so the test polls until settings finishes.
        AppHarness.waitFor("logout", () -> setting.isFinishing());
        assertTrue(server.requests().contains("staff/account/logout {}"));
        // Main is finished as well, so neither screen of the old session stays open.
        assertTrue(main.isFinishing());
        // Both stored session values are removed from Hawk and the shared token is blanked, so a
        // new start has no session to reuse.
        assertNull(Hawk.get("token"));
        assertNull(Hawk.get("user"));
        assertEquals("", Api.TOKEN);
        assertEquals(NewLoginActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }
}
