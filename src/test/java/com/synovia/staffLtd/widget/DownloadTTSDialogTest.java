/*
 * Robolectric tests of DownloadTTSDialog's two download buttons, run against a local StaffServer
 * from AppHarness through a NewLoginActivity host. Each test points the static
 * HttpRequest.localServer at a port, so the download keeps its URL path but goes to that server,
 * then taps a button and waits for the dialog to close. Then it checks the toast, the progress
 * dialog, the saved file and the installer intent. tearDown clears the redirect, stops the server
 * and removes the downloaded files.
 */
package com.synovia.staffLtd.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.synovia.staffLtd.AppHarness;
import com.synovia.staffLtd.R;
import com.synovia.staffLtd.activity.NewLoginActivity;

import java.io.File;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.finalteam.okhttpfinal.HttpRequest;
import stubserver.StaffServer;

/** The TTS engine downloads, sent to the stand-in server instead of the hosts in the dialog. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTTSDialogTest {
    private static final File SDCARD = new File("/sdcard");
    private static final File XUNFEI = new File(SDCARD, "xunfei_tts.apk");
    private static final File GOOGLE = new File(SDCARD, "google_tts.apk");
    private StaffServer server;
    private boolean hadSdcard;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // Recorded so tearDown deletes /sdcard only when it did not exist before the test.
        hadSdcard = SDCARD.exists();
        server = AppHarness.startServer();
        host = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // localServer is static, so leaving it set would redirect downloads in later tests too.
        HttpRequest.localServer = null;
        server.stop();
        XUNFEI.delete();
        GOOGLE.delete();
        if (!hadSdcard) {
            SDCARD.delete();
        }
    }

    /** Shows the dialog, taps a download and waits until the dialog closes. */
    private DownloadTTSDialog download(int choice) {
        DownloadTTSDialog dialog = new DownloadTTSDialog(host);
        dialog.show();
        dialog.findViewById(choice).performClick();
        // The progress dialog must be up right after the click, or the later check that it has
        // closed would prove nothing.
        assertTrue(dialog.downloadDialog.isShowing());
        // The download finishes on another thread, so results are checked only after the dialog
        // closes.
        AppHarness.waitFor("the download", () -> !dialog.isShowing());
        return dialog;
    }

    @Test
    public void bothDownloadsFinishAndOpenTheInstaller() {
        HttpRequest.localServer = "http://127.0.0.1:" + server.port();
        for (File file : new File[]{XUNFEI, GOOGLE}) {
            // The file picks the button, so one loop covers both downloads and their target paths.
            DownloadTTSDialog dialog = download(file == XUNFEI ? R.id.xunfei : R.id.google);
            assertEquals(100, dialog.downloadDialog.getProgress());
            assertFalse(dialog.downloadDialog.isShowing());
            assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
            assertTrue(file.length() > 0);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // installer its own download started.
            Intent installer = shadowOf(host).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, installer.getAction());
            assertEquals(Uri.fromFile(file), installer.getData());
            assertEquals("application/vnd.android.package-archive", installer.getType());
        }
    }

    @Test
    public void failedDownloadSaysSo() throws Exception {
        // Binding port 0 gets a free port, and closing it leaves nothing listening, so the request
        // fails.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        HttpRequest.localServer = "http://127.0.0.1:" + closed.getLocalPort();
        DownloadTTSDialog dialog = download(R.id.xunfei);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.downloadDialog.isShowing());
        // A failed download must not start the installer.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
