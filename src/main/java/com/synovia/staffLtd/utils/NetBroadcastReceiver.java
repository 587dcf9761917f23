/*
 * Listens for connectivity broadcasts and, when the mobile or Wi-Fi network is connected, posts
 * true on the default EventBus under the tag "network_connected" so subscribers can reload data.
 * Losing the network posts nothing.
 */
package com.synovia.staffLtd.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.simple.eventbus.EventBus;

public class NetBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo=manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo  wifiNetInfo=manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Either network type may be absent on a device, so each NetworkInfo is checked for null
        // before isConnected.
        if((mobNetInfo != null && mobNetInfo.isConnected())||(wifiNetInfo != null && wifiNetInfo.isConnected())){
            //说明网络恢复,此时应该把部分数据重新添加；
            EventBus.getDefault().post(true,"network_connected");
        }
    }
}
