/*
 * Drives the app from its manifest launcher intent through the splash screen and, when asked,
 * through the login screen, printing the visible text of each screen reached and any permissions
 * it asked for. launch() builds each screen with start(), and start() walks the view tree with
 * collect(). Each later screen is built from the intent the previous one recorded as started, so
 * the order of steps follows the app's own navigation. Without staff.api the current Api.BASE_URL
 * is kept, and without staff.login the run ends at the screen after the splash.
 */
package com.synovia.staffLtd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.synovia.staffLtd.model.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app in its host, Robolectric, from the manifest's launcher intent and prints each
 * screen it reaches. Run it with `mvn test -Dtest=AppLauncher`; `-Dstaff.api=URL` points the app at
 * a running stand-in server and `-Dstaff.login=MOBILE:PASSWORD` logs in on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Read before any screen is built, so every request the screens make goes to the chosen
        // server.
        Api.BASE_URL = System.getProperty("staff.api", Api.BASE_URL);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = start(intent);
        // The splash screen opens the next one after its delay.
        AppHarness.waitFor("the splash screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Activity next = start(shadowOf(screen).getNextStartedActivity());
        String login = System.getProperty("staff.login");
        // Logs in only when the second screen really has a login button; any other screen is just
        // printed.
        if (login != null && next.findViewById(R.id.btn_login) != null) {
            // The limit of 2 splits at the first colon only, so a password containing ':' stays
            // whole; a value with no colon has no second part for parts[1].
            String[] parts = login.split(":", 2);
            ((EditText) next.findViewById(R.id.cet_phone)).setText(parts[0]);
            ((EditText) next.findViewById(R.id.cet_passwd)).setText(parts[1]);
            next.findViewById(R.id.btn_login).performClick();
            AppHarness.waitFor("the login reply", () -> shadowOf(next).peekNextStartedActivity() != null);
            start(shadowOf(next).getNextStartedActivity());
            // Let the main screen's first list load arrive before printing it again.
            Thread.sleep(1500);
            AppHarness.waitFor("looper", () -> true);
        }
    }

    private static Activity start(Intent intent) throws Exception {
        // The started intent only names a class, so the class is loaded by name and narrowed to
        // Activity before Robolectric can build it.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // The always-true condition idles the main looper once, so posted work runs before the
        // text is collected.
        AppHarness.waitFor("looper", () -> true);
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen reached: " + type.getSimpleName() + texts);
        // Null when the screen asked for nothing, so the permissions line is printed only for
        // screens that asked.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked != null) {
            System.out.println("Permissions asked: " + String.join(", ", asked.requestedPermissions));
        }
        return activity;
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not VISIBLE prunes its whole subtree, so hidden children are never
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so blank labels and fields add no separators.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
