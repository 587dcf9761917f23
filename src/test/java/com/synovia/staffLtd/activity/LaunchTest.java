/*
 * Checks the first steps of the app without a login. The manifest's launcher intent builds the
 * splash screen, which later starts the login screen. The login screen refuses an empty form
 * without starting anything.
 */
package com.synovia.staffLtd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synovia.staffLtd.AppHarness;
import com.synovia.staffLtd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherWithoutTokenReachesLoginAfterSplash() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        // The activity is built from the class the launcher intent names, so a change of launcher
        // in the manifest shows up here as the wrong class.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        assertEquals(SplashActivity.class, splash.getClass());

        // The splash starts its next screen after a delay, so the looper is idled again and again
        // until the start is recorded.
        AppHarness.waitFor("splash to open the next screen",
                () -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginWithEmptyFieldIsRefused() {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login).performClick();
        AppHarness.waitFor("looper", () -> true);
        // With both fields left empty, the refusal is the string resource of that name, and no
        // screen is started.
        assertEquals(login.getString(R.string.账号和密码不能为空), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
