/*
 * Tests the profile screen of an account that the stub server reports as unverified and without a
 * bank account. Before each test it logs in, opens main, taps the user entry and builds the
 * profile from the intent main started, then waits for the account to load. The tests check the
 * shown fields, the sex popup, the screen's behaviour with no cached profile and no server, and a
 * round through each editor. In that round, each editor is built from the intent the profile
 * started for a result, submitted, and its OK result is passed back to the profile with
 * receiveResult.
 */
package com.synovia.staffLtd.activity;

import static com.synovia.staffLtd.activity.AccountScreensTest.click;
import static com.synovia.staffLtd.activity.AccountScreensTest.fill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.synovia.staffLtd.AppHarness;
import com.synovia.staffLtd.R;
import com.synovia.staffLtd.model.Api;
import com.synovia.staffLtd.model.Global;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import org.simple.eventbus.EventBus;

import stubserver.StaffServer;

/** The profile of 13800000002 (not verified, no bank account), opened from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class UserManagerActivityTest {
    private StaffServer server;
    private UserManagerActivity profile;

    @Before
    public void openProfileFromMain() throws Exception {
        server = AppHarness.startServer();
        MainActivity main = AppHarness.openMain(AccountScreensTest.logIn("13800000002", "123456"));
        click(main, R.id.main_user);
        profile = Robolectric.buildActivity(UserManagerActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        // The progress wheel turning GONE marks the end of the account load, so the assertions
        // read loaded values.
        AppHarness.waitFor("the account", () -> profile.findViewById(R.id.progress_wheel).getVisibility() == View.GONE);
    }

    @After
    public void stopServer() {
        AppHarness.stop(server);
    }

    private String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAccountAndSetsSexThroughThePopup() {
        assertEquals("李四", text(profile, R.id.user_name));
        assertEquals("13800000002", text(profile, R.id.user_phone));
        assertEquals("女", text(profile, R.id.sex));
        assertEquals("未认证", text(profile, R.id.identity_status));
        assertEquals("未认证", text(profile, R.id.bank_status));
        assertEquals("所属配送站:城西配送组", text(profile, R.id.tv_groupInfo));

        click(profile, R.id.set_sex);
        // The application shadow gives the popup the sex entry has just shown.
        PopupWindow popup = shadowOf(profile.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.man).performClick();
        // Choosing an item closes the popup at once, while the new text appears only after the
        // request, hence the wait.
        assertFalse(popup.isShowing());
        AppHarness.waitFor("the new sex", () -> "男".equals(text(profile, R.id.sex)));
        // The man choice is sent to the server as sex 1.
        assertTrue(server.requests().contains("staff/account/sex {\"sex\":1}"));
    }

    @Test
    public void withNoCachedProfileTheEntriesWaitForTheLoadWhichShowsTheGroup() throws Exception {
        // With the cached user entry gone, the screen has nothing to show until a network load
        // succeeds.
        Hawk.delete("user");
        String api = Api.BASE_URL;
        // Binding port 0 gets a free port; closing it at once leaves a port with no listener, so
        // every request to it fails.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        Api.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        ActivityController<UserManagerActivity> controller = Robolectric.buildActivity(UserManagerActivity.class).setup();
        UserManagerActivity offline = controller.get();
        // Read right after setup, this is the default group text shown before any load.
        assertEquals("所属配送站:暂无所属配送站", text(offline, R.id.tv_groupInfo));
        AppHarness.waitFor("the failed load", () -> AppHarness.shows(offline.getWindow().getDecorView(), "网络出了点小问题"));
        // Clears earlier starts so that the null check below concerns only these taps.
        shadowOf(offline).clearNextStartedActivities();
        for (int entry : new int[]{R.id.user_title_layout, R.id.set_identity, R.id.update_pwd}) {
            click(offline, entry);
        }
        // None of the three entries starts an editor while the account is unloaded.
        assertNull(shadowOf(offline).getNextStartedActivity());

        // BASE_URL is a static field shared by all tests, so it is restored before the reload; the
        // true event tagged user_changed makes the screen load again, now from the live server.
        Api.BASE_URL = api;
        EventBus.getDefault().post(true, "user_changed");
        AppHarness.waitFor("the group", () -> "所属配送站:城西配送组".equals(text(offline, R.id.tv_groupInfo)));
        // This second screen is not covered by the @After, so it is torn down here.
        controller.pause().stop().destroy();
    }

    /** Taps the profile entry and builds the editor with the intent the profile started it with. */
    private ShadowActivity.IntentForResult openEditor(int entry) {
        click(profile, entry);
        // The recorded start keeps the intent, which submit() later hands back to the profile.
        return shadowOf(profile).getNextStartedActivityForResult();
    }

    /** Submits the editor, checks it returns OK, and hands that result back to the profile. */
    private void submit(Activity editor, ShadowActivity.IntentForResult started) {
        click(editor, R.id.btn_submit);
        AppHarness.waitFor("the editor to finish", () -> editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // receiveResult matches the intent to the request code the profile recorded; no data
        // intent is returned, so any new value the profile shows must come from elsewhere.
        shadowOf(profile).receiveResult(started.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void eachEditorChangesItsFieldAndTheProfileShowsIt() {
        ShadowActivity.IntentForResult started = openEditor(R.id.user_title_layout);
        Activity editor = Robolectric.buildActivity(BaseDataActivity.class, started.intent).setup().get();
        assertEquals("李四", text(editor, R.id.et_name));
        assertEquals("未认证", text(editor, R.id.tv_verify));
        // A single space counts as an empty name: the editor shows a toast and stays open.
        fill(editor, R.id.et_name, " ");
        click(editor, R.id.btn_submit);
        assertEquals(editor.getString(R.string.name_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        fill(editor, R.id.et_name, "李小四");
        submit(editor, started);
        AppHarness.waitFor("the new name", () -> "李小四".equals(text(profile, R.id.user_name)));

        started = openEditor(R.id.set_identity);
        editor = Robolectric.buildActivity(SetIdentityActivity.class, started.intent).setup().get();
        assertEquals("未认证", text(editor, R.id.tv_verify));
        fill(editor, R.id.et_real_name, "李四", R.id.et_id_number, "110101199001011234");
        submit(editor, started);
        AppHarness.waitFor("pending review", () -> "待审核".equals(text(profile, R.id.identity_status)));

        started = openEditor(R.id.set_bank);
        editor = Robolectric.buildActivity(SetBankActivity.class, started.intent).setup().get();
        fill(editor, R.id.et_account_name, "李四", R.id.et_bank_name, "工商银行", R.id.et_bank_card, "6222000011112222");
        submit(editor, started);
        AppHarness.waitFor("the bank account", () -> "已认证".equals(text(profile, R.id.bank_status)));

        started = openEditor(R.id.update_intro);
        editor = Robolectric.buildActivity(UpdateIntroActivity.class, started.intent).setup().get();
        fill(editor, R.id.et_intro, "熟悉城西");
        submit(editor, started);
        // The intro is checked through Global.intro, not through a profile view.
        AppHarness.waitFor("the new intro", () -> "熟悉城西".equals(Global.intro));

        // The password editor is only checked for the mobile number it is given; it is not
        // submitted.
        started = openEditor(R.id.update_pwd);
        editor = Robolectric.buildActivity(UpdatePasswordActivity.class, started.intent).setup().get();
        assertEquals("13800000002", text(editor, R.id.et_mobile));
    }
}
