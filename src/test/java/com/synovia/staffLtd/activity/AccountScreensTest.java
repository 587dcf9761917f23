/*
 * Tests the registration and change-password screens reached from the login screen, each against a
 * new StaffServer that is started before and stopped after every test. A screen is opened through
 * the login screen's link with openFromLogin, filled with fill and submitted with click. The test
 * then waits either for the screen to finish or for a refusal. logIn proves the resulting
 * credentials by reaching MainActivity from a new login screen.
 */
package com.synovia.staffLtd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.synovia.staffLtd.AppHarness;
import com.synovia.staffLtd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StaffServer;

/** Register and change the password from the login screen, then log in with the result. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private StaffServer server;

    @Before
    public void startServer() throws Exception {
        // startServer also points Api.BASE_URL at the server's port, so the screens built in each
        // test talk to it.
        server = AppHarness.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in on a new login screen and returns the intent it opens the main screen with. */
    static Intent logIn(String mobile, String passwd) {
        NewLoginActivity login = tapLogin(mobile, passwd);
        // Success is detected by the login screen finishing; the started intent is read only after
        // that and must name MainActivity.
        AppHarness.waitFor("the main screen", () -> login.isFinishing());
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    private static NewLoginActivity tapLogin(String mobile, String passwd) {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        fill(login, R.id.cet_phone, mobile, R.id.cet_passwd, passwd);
        click(login, R.id.btn_login);
        return login;
    }

    /** Sets text fields: id, text, id, text, ... */
    static void fill(Activity screen, Object... idsAndTexts) {
        // Steps by two over id/text pairs, so an odd-length array has no text for its last id.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) screen.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /** Clicks and lets the main looper run (ButterKnife re-enables clicks through it). */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppHarness.waitFor("looper", () -> true);
    }

    /** Opens the screen the login screen's link starts. */
    private static <T extends Activity> T openFromLogin(int link, Class<T> screen) {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        click(login, link);
        // Only the intent the link started is used, so the target screen gets the extras the login
        // screen put in it.
        return Robolectric.buildActivity(screen, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    @Test
    public void registeredAccountLogsInAndItsMobileIsTaken() {
        RegisterActivity register = openFromLogin(R.id.tv_enter, RegisterActivity.class);
        fill(register, R.id.et_mobile, "13900000009", R.id.et_passwd, "abc123");
        click(register, R.id.btn_submit);
        // With the name left empty, the first submit is refused with the register_empty toast.
        assertEquals(register.getString(R.string.register_empty), ShadowToast.getTextOfLatestToast());

        fill(register, R.id.et_name, "新人");
        click(register, R.id.btn_submit);
        // Success shows as the register screen finishing; the done toast and a login with the new
        // credentials follow.
        AppHarness.waitFor("registration", () -> register.isFinishing());
        assertEquals(register.getString(R.string.register_done), ShadowToast.getTextOfLatestToast());
        logIn("13900000009", "abc123");

        RegisterActivity again = openFromLogin(R.id.tv_enter, RegisterActivity.class);
        // Same mobile with another password and name: the server refuses it, so this screen must
        // stay open.
        fill(again, R.id.et_mobile, "13900000009", R.id.et_passwd, "x", R.id.et_name, "别人");
        click(again, R.id.btn_submit);
        // Waits on the toast text because the refusal arrives with the server's answer, not at the
        // tap.
        AppHarness.waitFor("the refusal", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneNoLonger() {
        UpdatePasswordActivity change = openFromLogin(R.id.tv_forget_pwd, UpdatePasswordActivity.class);
        fill(change, R.id.et_mobile, "13800000002", R.id.et_old_passwd, "wrong", R.id.et_new_passwd, "654321");
        click(change, R.id.btn_submit);
        // A wrong old password is refused and the screen stays open, so the same screen can be
        // corrected and sent again.
        AppHarness.waitFor("the refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());

        // Only the old password is typed again; mobile and new password keep the text set earlier.
        fill(change, R.id.et_old_passwd, "123456");
        click(change, R.id.btn_submit);
        AppHarness.waitFor("the change", () -> change.isFinishing());
        logIn("13800000002", "654321");

        // The old password must now fail: the refusal shows as visible text in the login window,
        // and no screen is started.
        NewLoginActivity old = tapLogin("13800000002", "123456");
        AppHarness.waitFor("the refusal", () -> AppHarness.shows(old.getWindow().getDecorView(), "密码错误"));
        assertNull(shadowOf(old).getNextStartedActivity());
    }
}
