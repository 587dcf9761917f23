// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview), written from the app's callers.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker dialog built on the platform DatePicker. "确定" hands the picked day, at 00:00
 * local time, to the {@link OnTimeSelectListener}; "取消" closes it without a pick.
 */
public class TimePickerView {

    /** Fields the picker asks for. */
    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private Date time;
    private boolean cyclic;
    private boolean cancelable;
    private OnTimeSelectListener listener;

    /** Only {@link Type#YEAR_MONTH_DAY} exists, so the type picks nothing else. */
    public TimePickerView(Context context, Type type) {
        this.context = context;
    }

    /** Day the picker opens on; today when not set. */
    public void setTime(Date date) {
        time = date;
    }

    /**
     * Whether the library's wheels wrap around. The platform picker used here has its own
     * scrolling, so the value is only kept.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /** Whether back or a touch outside closes the picker. */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        Calendar start = Calendar.getInstance();
        if (time != null) {
            start.setTime(time);
        }
        final DatePicker picker = new DatePicker(context);
        picker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH),
                start.get(Calendar.DAY_OF_MONTH));

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(picker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onTimeSelect(pickedDate(picker));
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    /** Start (00:00 local time) of the picked day. */
    private static Date pickedDate(DatePicker picker) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return c.getTime();
    }
}
