/*
 * Robolectric tests drive the login screen against a stub staff server by typing into the phone
 * and password fields, tapping the login button and polling AppHarness until the asynchronous
 * answer has been handled. Setup starts the server and blanks the shared static Api.TOKEN before
 * it builds the activity, so token assertions see only the login made by that test. A good login
 * must start MainActivity and leave the same token in Hawk and Api.TOKEN. A refused login must
 * start nothing and store no token. A third test checks that the eye icon flips the password
 * field's input type.
 */
package com.synovia.staffLtd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;

import com.orhanobut.hawk.Hawk;
import com.synovia.staffLtd.AppHarness;
import com.synovia.staffLtd.R;
import com.synovia.staffLtd.model.Api;
import com.synovia.staffLtd.model.Data;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StaffServer;

@RunWith(RobolectricTestRunner.class)
public class NewLoginActivityTest {
    private StaffServer server;
    private NewLoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        // Api.TOKEN is static and outlives a test; without this reset a token from an earlier
        // login would break the empty-token check in the refusal test.
        Api.TOKEN = "";
        login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Both fields are filled before the click because the login handler reads them at the moment
     * of the tap.
     */
    private void logIn(String mobile, String passwd) {
        ((EditText) login.findViewById(R.id.cet_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.cet_passwd)).setText(passwd);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void goodCredentialsStoreTheSessionAndOpenMain() {
        logIn("13800000001", "123456");
        // The login goes over the network, so the test polls until the activity finishes instead
        // of asserting straight after the click.
        AppHarness.waitFor("login to finish", () -> login.isFinishing());

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        String token = Hawk.get("token");
        assertFalse(token.isEmpty());
        assertEquals(token, Api.TOKEN);
        assertEquals("paotui", Api.FROM);
        // The stored user is read back as a Data object and must carry the mobile that was typed.
        assertEquals("13800000001", Hawk.<Data>get("user").mobile);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        logIn("13800000001", "654321");
        AppHarness.waitFor("the refusal", () -> AppHarness.shows(login.getWindow().getDecorView(), "密码错误"));

        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertEquals("", Api.TOKEN);
        assertFalse(Hawk.contains("token"));
    }

    @Test
    public void eyeTogglesPasswordVisibility() {
        EditText passwd = (EditText) login.findViewById(R.id.cet_passwd);
        // The expected masked value is the exact sum of the text class and the password variation,
        // so any other flag on the field fails this check.
        int masked = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        assertEquals(masked, passwd.getInputType());

        login.findViewById(R.id.iv_express).performClick();
        // The condition is already true, so the call serves only as the harness's pass over the
        // main looper before the selected state is read.
        AppHarness.waitFor("looper", () -> true);
        assertTrue(login.findViewById(R.id.iv_express).isSelected());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, passwd.getInputType());

        login.findViewById(R.id.iv_express).performClick();
        AppHarness.waitFor("looper", () -> true);
        assertFalse(login.findViewById(R.id.iv_express).isSelected());
        assertEquals(masked, passwd.getInputType());
    }
}
