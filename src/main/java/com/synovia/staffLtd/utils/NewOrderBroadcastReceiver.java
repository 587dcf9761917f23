/*
 * Posts a new-order notification whenever its broadcast arrives. Tapping the notification opens
 * MainActivity, it plays a bundled raw sound, and it vibrates only if Global.vibrator is set at
 * that moment.
 */
package com.synovia.staffLtd.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.synovia.staffLtd.R;
import com.synovia.staffLtd.activity.MainActivity;
import com.synovia.staffLtd.model.Global;

/**
 * 弹出通知
 */

public class NewOrderBroadcastReceiver extends BroadcastReceiver {

    /**
     * Both fields are reassigned on every onReceive, so they carry nothing from one broadcast to
     * the next.
     */
    NotificationManager notificationManager;
    String appName = "";

    @Override
    public void onReceive(Context context, Intent intent) {

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        appName = context.getResources().getString(R.string.app_name);
        Intent notificationIntent = new Intent(context, MainActivity.class);
        // Request code 0 with an unchanged Intent means every broadcast reuses the same
        // PendingIntent, and FLAG_IMMUTABLE stops the receiving side from altering it.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_IMMUTABLE);
        //PendingIntent.getActivity第一个为上下文，第二个为0，第三个为接下来要跳转的页面的Intent,

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setTicker(context.getString(R.string.来新订单啦))
                .setContentText(context.getString(R.string.快去接单吧))
                .setContentTitle(appName)
                .setSmallIcon(R.mipmap.notification_small_icon)
                .setWhen(System.currentTimeMillis())//设置显示时间
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/sound"))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.launcher));
        if (Global.vibrator) {
            // Pattern in milliseconds: start at once, vibrate 500, pause 200, then vibrate 500
            // again.
            builder.setVibrate(new long[]{0, 500, 200, 500});
        }
        // The fixed id 273 makes each new order replace the previous notification instead of
        // adding another.
        notificationManager.notify(273, builder.build());
    }
}
