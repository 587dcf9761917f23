/*
 * Runs as a foreground service that tracks the device's position and posts each fix to the
 * staff/entry/position endpoint. onCreate picks the AMap or Google Play location client according
 * to BaseApplication.MAP and shows an ongoing notification, while onStartCommand starts AMap
 * updates on a new thread. Both location paths end in requestUpdateAddress, which sends lng, lat
 * and, once known, the last order dateline. When the reply reports a new order, the service
 * broadcasts android.ijh.NEW_ORDER, stores the returned dateline in time and posts it on EventBus
 * under the "new_order" tag.
 */
package com.synovia.staffLtd.service;

import android.Manifest;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.synovia.staffLtd.R;
import com.synovia.staffLtd.activity.MainActivity;
import com.synovia.staffLtd.model.Api;
import com.synovia.staffLtd.model.StaffResponse;
import com.synovia.staffLtd.utils.HttpUtils;
import com.synovia.staffLtd.utils.ToastUtil;
import com.synovia.staffLtd.utils.Utils;
import com.synovia.staffLtd.widget.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestOrderService extends Service implements AMapLocationListener {
    public static final String TAG = RequestOrderService.class.getSimpleName();
    /**
     * Static, so it outlives a single service instance within the process; once the first AMap fix
     * sets it false, later instances send every fix, their first one included.
     */
    public static boolean isFirst = true;
    private GoogleApiClient googleApiClient;
    double lat, lng;//经纬度
    //声明mLocationOption对象
    AMapLocationClientOption mLocationOption;
    //声明mLocationClient对象
    AMapLocationClient mlocationClient;
    /**
     * Holds the last dateline returned with a new order; 0 means none has been received yet, and
     * then no dateline field is sent.
     */
    long time = 0;

    public RequestOrderService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // BaseApplication.MAP is never changed from Api.GAODE, so the AMap client is always
        // started; mlocationClient is only set by initGaodeMap.
        if (Api.GAODE.equals(BaseApplication.MAP)) {
            // Each start command spawns its own thread calling startLocation, so a repeated start
            // calls startLocation again on the same client.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mlocationClient.startLocation();
                }
            }).start();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();


        if (Api.GAODE.equals(BaseApplication.MAP)) {
            initGaodeMap();
        } else if (Api.GOOGLE.equals(BaseApplication.MAP)) {
            initGoogleMap();
        } else {
            Toast.makeText(this, "没有配置地图", Toast.LENGTH_SHORT).show();
        }
        // Tapping the notification opens MainActivity; FLAG_CANCEL_CURRENT replaces any earlier
        // PendingIntent with request code 0 for that intent.
        Intent notificationIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder foregroundNotification = new NotificationCompat.Builder(this);
        foregroundNotification
                .setContentText(getString(R.string.工作中))
                .setContentTitle(getString(R.string.app_name))
                .setSmallIcon(R.mipmap.notification_small_icon)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.launcher));
        // 291 is the id of the ongoing notification, which stays until stopForeground(true) in
        // onDestroy removes it.
        startForeground(291, foregroundNotification.build());
    }

    private void initGoogleMap() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                        onGoogleApiConnectSuccess();
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {

                    }
                }).addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                        Log.e(TAG, "onConnectionFailed: " + connectionResult.getErrorCode() + ":" + connectionResult.getErrorMessage());
                    }
                }).addApi(LocationServices.API).build();
        // connect() returns before the connection is made: location work starts only from
        // onConnected, and a failed connection is only logged.
        googleApiClient.connect();


    }

    private void onGoogleApiConnectSuccess() {
        // Runtime permission is checked only on Android 6.0 and later; if either fine or coarse
        // location is missing, no position is sent and no updates are requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(RequestOrderService.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(RequestOrderService.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "onGoogleApiConnectSuccess: 缺少定位相关权限");
                return;
            }
        }
        // Sends the last known fix at once, if there is one, so the server gets a position before
        // the first periodic update.
        Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        if (lastLocation != null) {
            double transLat = lastLocation.getLatitude();
            double transLng = lastLocation.getLongitude();
            requestUpdateAddress(transLat, transLng);
        }

        // Asks for high-accuracy updates about every 15 s, but accepts them as often as every 7 s.
        LocationRequest locationRequest = LocationRequest.create()
                .setInterval(15000)
                .setFastestInterval(7000)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (location != null) {
                    Log.e(TAG, "onLocationChanged: lat=" + location.getLatitude() + ":lng=" + location.getLongitude());
                    // Utils.transform returns longitude at index 0 and latitude at index 1, as the
                    // assignments below read it.
                    double[] doubles = Utils.transform(location.getLatitude(), location.getLongitude());
                    double transLat = doubles[1];
                    double transLng = doubles[0];
                    requestUpdateAddress(transLat, transLng);
                }
            }
        });
    }

    private void initGaodeMap() {
        //初始化client
        mlocationClient = new AMapLocationClient(RequestOrderService.this);
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption.setInterval(30 * 1000);

        //给定位客户端对象设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the notification shown in onCreate.
        stopForeground(true);
        mlocationClient.stopLocation();
        mlocationClient.onDestroy();
    }

    private void requestUpdateAddress(double lat, double lng) {
        JSONObject postData = new JSONObject();
        try {
            postData.put("lng", lng);
            postData.put("lat", lat);
            // Example: once a reply has stored 1500000000 in time, each post carries dateline
            // 1500000000 beside lng and lat; before that, only lng and lat are sent.
            if (time != 0) {
                postData.put("dateline", time);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = postData.toString();
        Call<StaffResponse> call = HttpUtils.requestData("staff/entry/position", s);
        call.enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse sr = response.body();
                    // Only an error of "0" with a new_order other than "0" counts as a new order;
                    // a null body or data throws and lands in the catch, which shows a toast and
                    // writes the exception to a crash file.
                    if (sr.error.equals("0")) {
                        if (!sr.data.new_order.equals("0")) {
                            Intent intent = new Intent("android.ijh.NEW_ORDER");
                            sendBroadcast(intent);
                            // parseLong throws on a non-numeric dateline; the broadcast has then
                            // already gone out, but time keeps its old value and no EventBus post
                            // is made.
                            time = Long.parseLong(sr.data.dateline);
                            EventBus.getDefault().post(sr.data.dateline, "new_order");
                        }
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (null != amapLocation) {
            // A fix with an error code is only logged, and lat and lng keep their previous values.
            if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                //定位成功回调信息，设置相关消息
                lat = amapLocation.getLatitude();//获取纬度
                lng = amapLocation.getLongitude();//获取经度
                // The first successful fix only updates lat and lng and is not sent; every later
                // one is posted.
                if (isFirst) {
                    isFirst = false;
                } else {
                    requestUpdateAddress(lat, lng);
                }


            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());

            }
        }
    }
}
