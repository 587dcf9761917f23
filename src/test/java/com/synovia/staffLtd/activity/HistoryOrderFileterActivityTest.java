/*
 * Tests the history filter screen's own refusals and holds click and pickDay, which
 * HistoryOrderActivityTest imports to drive the same screen. pickDay taps a start or end field,
 * sets the date on the newest alert dialog's DatePicker, confirms with the positive button and
 * lets the looper run after each tap.
 */
package com.synovia.staffLtd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;

import com.synovia.staffLtd.AppHarness;
import com.synovia.staffLtd.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryOrderFileterActivityTest {

    /** Taps a view and lets ButterKnife re-enable clicks. */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppHarness.waitFor("looper", () -> true);
    }

    /** Opens the start or end picker and confirms the day daysAgo days before today. */
    static void pickDay(Activity screen, int id, int daysAgo) {
        click(screen, id);
        // The date field opens an AlertDialog whose view is the platform DatePicker, so the newest
        // alert is the one just opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        Calendar day = Calendar.getInstance();
        // Counts back from today, with Calendar rolling month and year as needed: daysAgo 3 on the
        // 2nd gives the last day of the month before minus one.
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        ((DatePicker) shadowOf(dialog).getView()).updateDate(day.get(Calendar.YEAR),
                day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.waitFor("looper", () -> true);
    }

    @Test
    public void confirmIsRefusedWithNothingChosenOrEndBeforeStart() {
        // The intent HistoryOrderActivity starts it with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryOrderFileterActivity.class);
        HistoryOrderFileterActivity filter =
                Robolectric.buildActivity(HistoryOrderFileterActivity.class, intent).setup().get();

        click(filter, R.id.tv_confirm);
        assertEquals("请选择筛选条件", ShadowToast.getTextOfLatestToast());

        // Start two days ago and end three days ago puts the end a day before the start, which
        // must be refused.
        pickDay(filter, R.id.tv_start_time, 2);
        pickDay(filter, R.id.tv_end_time, 3);
        click(filter, R.id.tv_confirm);
        assertEquals("结束时间要大于开始时间", ShadowToast.getTextOfLatestToast());

        // Reset leaves nothing chosen again.
        click(filter, R.id.tv_reset);
        click(filter, R.id.tv_confirm);
        assertEquals("请选择筛选条件", ShadowToast.getTextOfLatestToast());
        // None of the three refusals closes the screen.
        assertFalse(filter.isFinishing());
    }
}
