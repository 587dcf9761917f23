// Stand-in for the aigestudio DatePicker library's calendar view (cn.aigestudio.datepicker), written from the app's callers.
package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import cn.aigestudio.datepicker.cons.DPMode;

/**
 * Month calendar for picking one day. Tapping a day reports it at once as "yyyy-M-d" (no zero
 * padding, e.g. "2017-3-5"); "确定" reports the day currently selected, which also covers
 * picking the day that is already selected.
 */
public class DatePicker extends LinearLayout {

    public interface OnDatePickedListener {
        void onDatePicked(String date);
    }

    private final CalendarView calendar;
    private DPMode mode = DPMode.SINGLE;
    private OnDatePickedListener listener;

    public DatePicker(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);

        calendar = new CalendarView(context);
        addView(calendar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        calendar.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                picked(year, month, dayOfMonth);
            }
        });

        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density + 0.5f);
        confirm.setPadding(pad, pad, pad, pad);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(calendar.getDate());
                picked(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            }
        });
        addView(confirm, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the given month (month is 1 to 12). Today is selected when it is in that month,
     * otherwise the first day.
     */
    public void setDate(int year, int month) {
        Calendar c = Calendar.getInstance();
        if (c.get(Calendar.YEAR) != year || c.get(Calendar.MONTH) != month - 1) {
            c.clear();
            c.set(year, month - 1, 1);
        }
        calendar.setDate(c.getTimeInMillis(), false, true);
    }

    public void setMode(DPMode mode) {
        this.mode = mode;
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        this.listener = listener;
    }

    /** Month is zero-based here, as in Calendar. */
    private void picked(int year, int month, int day) {
        if (mode == DPMode.SINGLE && listener != null) {
            listener.onDatePicked(year + "-" + (month + 1) + "-" + day);
        }
    }
}
