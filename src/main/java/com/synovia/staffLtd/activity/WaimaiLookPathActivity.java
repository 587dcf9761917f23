/*
 * Shows a courier's delivery map. When the map asks for location, an AMap location client takes
 * one fix, the header shows that place, and the order list for the current order id is fetched
 * from the server. setMarkers then draws every returned order: the current order gets an
 * asynchronous ride route, drawn later in onRideRouteSearched, while the others get dotted grey
 * lines, and start and end markers carry merged labels. The location client lives between activate
 * and deactivate, and onPause also calls deactivate. A bottom sheet hands the shop or customer
 * coordinates, chosen by order type and status, to an external navigation app.
 */
package com.synovia.staffLtd.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.orhanobut.logger.Logger;
import com.synovia.staffLtd.R;
import com.synovia.staffLtd.listener.HttpRequestCallback;
import com.synovia.staffLtd.model.Items;
import com.synovia.staffLtd.model.StaffResponse;
import com.synovia.staffLtd.overlay.RideRouteOverlay;
import com.synovia.staffLtd.utils.AMapUtil;
import com.synovia.staffLtd.utils.HttpUtils;
import com.synovia.staffLtd.utils.SnackUtils;
import com.synovia.staffLtd.utils.ToastUtil;
import com.synovia.staffLtd.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WaimaiLookPathActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener, View.OnClickListener, AMapLocationListener, LocationSource, AMap.OnCameraChangeListener {
    @BindView(R.id.iv_back)
    ImageView titleBack;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_adder)
    TextView tvAdder;

    private AMap aMap;
    private MapView mapView;
    /**
     * Created together with the client in activate, so it is null until the map first activates
     * location.
     */
    public AMapLocationClientOption mLocationOption = null;
    private RouteSearch mRouteSearch;
    private RideRouteResult mRideRouteResult;
    /**
     * Non-null only between activate and deactivate; the iv_location click checks it before
     * restarting location.
     */
    AMapLocationClient mlocationClient;
    /**
     * Set by activate and cleared by deactivate; onLocationChanged ignores fixes while it is null.
     */
    LocationSource.OnLocationChangedListener mListener;
    private MyLocationStyle myLocationStyle;
    private Context mContext;
    private LatLonPoint mOEndPoint;                     //店铺坐标
    private LatLonPoint mEndPoint;                     //终点坐标
    /**
     * Stays null until the first successful fix; the camera fallback in setMarkers and the second
     * navigation option both read it.
     */
    private LatLonPoint point;                         //当前定位坐标
    private RouteSearch.FromAndTo fromAndTo;
    private RouteSearch.FromAndTo myAndFrom;
    /**
     * Overwritten in init from the intent, so it becomes null if the caller omits "order_status".
     */
    String orderStatus = "-1";
    String orderId = "-1";
    boolean useMoveToLocationWithMapMode = true;

    private ProgressDialog progDialog = null;// 搜索时进度条
    private int ROUTE_TYPE_RIDE = 4;

    private String o_addr;
    private String addr;
    /**
     * These four coordinates default to -1 when the intent lacks the matching extra.
     */
    private double endLat;
    private double endLng;
    private double oEndLat;
    private double oEndLng;
    private String staff_id;
    private String order_id;
    private String order_type;

    private String PAOTUI = "paotui";
    private String WAIMAI = "waimai";

    /**
     * Opaque orange for the current order's line; the grey below is for every other order's dotted
     * line.
     */
    private int color_deliver = Color.argb(255, 255, 102, 0);
    private int color_undeliver = Color.argb(255, 185, 181, 178);
    //虚线设置
    private int color_temp;
    private boolean isDottedLine = false;

    /**
     * Both zero means setMarkers found no origin for the current order, so the camera falls back
     * to the current fix.
     */
    private double locationLng = 0;
    private double locationLat = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_house_look_path);
        ButterKnife.bind(this);
        mContext = this;
        mapView = (MapView) findViewById(R.id.map);
        // The MapView must get onCreate before init calls getMap, and before any other lifecycle
        // call is forwarded to it.
        mapView.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void initView() {

    }

    private void init() {
        orderStatus = getIntent().getStringExtra("order_status");
        o_addr = getIntent().getStringExtra("o_addr");
        addr = getIntent().getStringExtra("addr");
        staff_id = getIntent().getStringExtra("staff_id");
        order_id = getIntent().getStringExtra("order_id");
        order_type = getIntent().getStringExtra("type");
        // getDoubleExtra returns the default -1 for an absent key, while getStringExtra above
        // returns null.
        endLat = getIntent().getDoubleExtra("lat", -1);
        endLng = getIntent().getDoubleExtra("lng", -1);
        oEndLat = getIntent().getDoubleExtra("o_lat", -1);
        oEndLng = getIntent().getDoubleExtra("o_lng", -1);

        Logger.e("orderStatus=" + orderStatus + ",staff_id=" + staff_id + ",order_type=" + order_type + ",o_addr=" + o_addr + 
                ",addr=" + addr + ",endLat=" + endLat + ",endLng=" + endLng + ",oEndLat=" + oEndLat + ",oEndLng=" + oEndLng);

        mEndPoint = getLatLonPoint(endLat, endLng);
        // The shop point is built only when both shop coordinates are nonzero; otherwise
        // mOEndPoint stays null.
        if (oEndLat != 0 && oEndLng != 0) {
            mOEndPoint = getLatLonPoint(oEndLat, oEndLng);
        }

        // The guard makes the map configuration run once, even if init is called again on the same
        // activity.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setLocationSource(this);// 设置定位监听
            aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
            aMap.getUiSettings().setZoomControlsEnabled(false);    //设置地图放大缩小按钮
            // Because setLocationSource(this) ran first, enabling the location layer makes the map
            // call activate, which starts the location client.
            aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
            // 设置定位的类型，有定位、跟随或地图根据面向方向旋转几种
            myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
            myLocationStyle.strokeColor(Color.TRANSPARENT);//设置定位蓝点精度圈的边框颜色
            myLocationStyle.radiusFillColor(Color.TRANSPARENT);//设置定位蓝点精度圆的填充颜色
            aMap.setMyLocationStyle(myLocationStyle);
        }
        aMap.clear();

        // This activity receives the route results, so ride searches finish in
        // onRideRouteSearched.
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
    }

    //请求所有路线
    private void requestAllRoute(final String api) {

        JSONObject object = new JSONObject();
        try {
            object.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The API path is relative; the request body carries only the order_id.
        HttpUtils.httpRequest(api, object.toString(), new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                try {
                    // An error code of "0" means success; any other code shows the server's
                    // message in a snackbar anchored on the shop name view.
                    if (response.error.equals("0")) {
                        List<Items> items = response.data.items;
                        setMarkers(items);
                    } else {
                        SnackUtils.show(tvShopName, response.message, null);
                    }
                } catch (Exception e) {
                    // Any exception while reading the response or drawing markers shows a toast
                    // and is written to the crash file instead of escaping the callback.
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                SnackUtils.show(tvShopName, getString(R.string.网络出了点小问题), null);
            }
        });
    }

    public void setMarkers(List<Items> items) {
        LatLng start;
        LatLng end;
        //相同的终点放入一个Map中
        HashMap<LatLng, String> endMarkerMap = new HashMap<>();
        //相同的起点放入一个Map中
        HashMap<LatLng, String> startMarkerMap = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            Items item = items.get(i);

            // Items with a zero origin get no line, no route and no start marker, but they still
            // get an end marker below.
            if (item.o_lng != 0 && item.o_lat != 0) {
                start = setLatLng(item.o_lat, item.o_lng);
                end = setLatLng(item.lat, item.lng);

                //当前订单按骑行路线规划，其余订单画虚线
                if (order_id.equals(item.order_id)) {
                    color_temp = color_deliver;
                    isDottedLine = false;
                    locationLat = item.o_lat;
                    locationLng = item.o_lng;

                    searchRoute(new LatLonPoint(item.o_lat, item.o_lng), new LatLonPoint(item.lat, item.lng));

                } else {
                    color_temp = color_undeliver;
                    isDottedLine = true;
                    // Other orders get only a straight dotted segment of width 15 from origin to
                    // destination, with no route search.
                    aMap.addPolyline(new PolylineOptions().
                            add(start, end)
                            .width(15)
                            .setDottedLine(isDottedLine)
                            .color(color_temp));
                }

                //相同的起点放入到同一个map中合并成此标识
                if (startMarkerMap.containsKey(setLatLng(item.o_lat, item.o_lng))) {
                    String s = startMarkerMap.get(setLatLng(item.o_lat, item.o_lng));
                    startMarkerMap.put(setLatLng(item.o_lat, item.o_lng), item.day_num_label + "/" + s);
                } else {
                    startMarkerMap.put(setLatLng(item.o_lat, item.o_lng), item.day_num_label);
                }
            }
            //相同的终点放进同一个map中，合并成此标识
            if (endMarkerMap.containsKey(setLatLng(item.lat, item.lng))) {
                String s = endMarkerMap.get(setLatLng(item.lat, item.lng));
                endMarkerMap.put(setLatLng(item.lat, item.lng), item.day_num_label + "/" + s);
            } else {
                endMarkerMap.put(setLatLng(item.lat, item.lng), item.day_num_label);
            }
        }

        //设置对应终点的标识
        for (Map.Entry<LatLng, String> latLngStringEntry : endMarkerMap.entrySet()) {
            LatLng key = latLngStringEntry.getKey();
            String value = latLngStringEntry.getValue();
            setMarkerView(key, R.mipmap.icon_song, value);
        }

        //设置对应起点的标识
        for (Map.Entry<LatLng, String> latLngStringEntry : startMarkerMap.entrySet()) {
            LatLng key = latLngStringEntry.getKey();
            String value = latLngStringEntry.getValue();
            setMarkerView(key, R.mipmap.icon_qu, value);
        }

        //未找到当前订单的起点时以当前定位为中心
        if (locationLat == 0 && locationLng == 0) {
            changeCamera(point.getLatitude(), point.getLongitude());
        } else {
            changeCamera(locationLat, locationLng);
        }

    }

    //画两个经纬度之间的线
    private void searchRoute(LatLonPoint start, LatLonPoint end) {
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
        RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo);
        // Each call sends one asynchronous query, and its result arrives later in
        // onRideRouteSearched.
        mRouteSearch.calculateRideRouteAsyn(query);
    }

    private LatLng setLatLng(double lat, double lng) {
        return new LatLng(lat, lng);
    }

    public LatLonPoint getLatLonPoint(double lat, double lng) {
        return new LatLonPoint(lat, lng);
    }

    /**
     * 定位成功后回调函数
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null mListener means the map has not activated location or has deactivated it, so any
        // late fix is dropped.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                // Clearing first removes the previous markers and lines, so a repeated fix redraws
                // everything from scratch.
                aMap.clear();
                point = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                setMarker(point, R.mipmap.icon_map, null);
                aMap.setOnCameraChangeListener(this);

                String address = aMapLocation.getAddress();
                String street = aMapLocation.getStreet();
                String aoiName = aMapLocation.getAoiName();
                // The area of interest name is preferred for the header, and the street is the
                // fallback when it is empty.
                if (TextUtils.isEmpty(aoiName)) {
                    tvShopName.setText(street);
                } else {
                    tvShopName.setText(aoiName);
                }

                tvAdder.setText(address);

                // The server request is sent only after a fix, because setMarkers may need point
                // to centre the camera.
                requestAllRoute("staff/waimai/order/allroute");
                // Location stops after one fix; only the iv_location click starts it again.
                mlocationClient.stopLocation();
            } else {
                // A failed fix is only logged, and the client keeps trying because stopLocation is
                // not reached.
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Log.e("errText", "onLocationChanged: " + errText);
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
    }

    //更新地图中心视图
    private void changeCamera(double lat, double lon) {
        // The target is zoom 18 with a tilt of 30 and a bearing of 30, animated over 1000 ms with
        // no completion callback.
        CameraUpdate cameraUpdate = CameraUpdateFactory
                .newCameraPosition(new CameraPosition(setLatLng(lat, lon),
                        18.0f, 30.0f, 30.0f));
        aMap.animateCamera(cameraUpdate, 1000, null);
    }

    private void setfromandtoMarker() {
        if (mOEndPoint != null)
            setMarker(mOEndPoint, R.mipmap.amap_shop, null);
        setMarker(mEndPoint, R.mipmap.amap_end, null);
    }

    private void setMarker(LatLonPoint point, int icon, @NonNull String snippet) {
        // Converts to a map LatLng through AMapUtil and delegates, so both overloads produce the
        // same centred marker.
        setMarker(AMapUtil.convertToLatLng(point), icon, snippet);
    }

    private void setMarker(LatLng point, int icon, @NonNull String snippet) {
        // An anchor of 0.5, 0.5 centres the icon on the coordinate instead of pinning its bottom
        // edge there.
        aMap.addMarker(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromResource(icon))
                .snippet(snippet).draggable(true).anchor(0.5f, 0.5f));
    }

    //设置自定义marker
    private void setMarkerView(LatLng point, int icon, @NonNull String snippet) {
        Log.e("setMarkerView", "setMarkerView: " + snippet + "--->latitude:" + point.latitude + "--->longitude:" + point.longitude);

        aMap.addMarker(new MarkerOptions().position(point)
                .icon(BitmapDescriptorFactory.fromView(getMyView(snippet, icon))).draggable(true).anchor(0.5f, 0.5f));
    }

    protected View getMyView(String snippet, @DrawableRes int resId) {
        // A fresh view is inflated without a parent for every marker, because each one becomes its
        // own bitmap.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_qu_marker, null);
        TextView tvMarker = (TextView) view.findViewById(R.id.tv_marker);
        ImageView ivMarker = (ImageView) view.findViewById(R.id.iv_marker);
        tvMarker.setText(snippet);
        ivMarker.setImageResource(resId);

        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        useMoveToLocationWithMapMode = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // deactivate stops and destroys the location client while paused, leaving mlocationClient
        // null until activate runs again.
        deactivate();
        useMoveToLocationWithMapMode = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarding lets the MapView keep its own state together with the activity's saved state.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 骑行路径搜索结果回调
     */
    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
        dismissProgressDialog();
        // Only 1000 is treated as success here; any other code, a null result or an empty path
        // list shows the no_result toast.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    mRideRouteResult = result;
                    // Only the first path is drawn, even when the search returns several.
                    final RidePath ridePath = mRideRouteResult.getPaths()
                            .get(0);
                    RideRouteOverlay rideRouteOverlay = new RideRouteOverlay(
                            this, aMap, ridePath, mRideRouteResult.getStartPos(),
                            mRideRouteResult.getTargetPos());
                    // removeFromMap runs before addToMap, then zoomToSpan fits the camera to this
                    // route's start and end.
                    rideRouteOverlay.removeFromMap();
                    rideRouteOverlay.addToMap();
                    rideRouteOverlay.zoomToSpan();

                    int dis = (int) ridePath.getDistance();
                    int dur = (int) ridePath.getDuration();
                    // The friendly duration and distance text is built here but only logged, not
                    // shown on screen.
                    String des = AMapUtil.getFriendlyTime(this, dur) + "(" + AMapUtil.getFriendlyLength(dis) + ")";
                    Logger.e("des" + des);

                } else {
                    ToastUtil.show(mContext, R.string.no_result);
                }
            } else {
                ToastUtil.show(mContext, R.string.no_result);
            }
        } else {

            ToastUtil.show(mContext, R.string.no_result);
        }
    }

    /**
     * 显示进度框
     */
    private void showProgressDialog() {
        // One dialog is created lazily and reused on every later call.
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }

    /**
     * 隐藏进度框
     */
    private void dismissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }


    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {

    }

    @Override
    @OnClick({R.id.iv_back, R.id.iv_location, R.id.iv_go})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_back:   //返回
                finish();
                break;

            case R.id.iv_location:      //重新定位
                // The client exists only between activate and deactivate, so at other times the
                // user is asked to wait.
                if (mlocationClient != null) {
                    mlocationClient.startLocation();
                } else {
                    ToastUtil.show(mContext, "请稍等...");
                }
                break;

            case R.id.iv_go:    //选择导航地图
                showDialog();
                break;
        }
    }

    public void showDialog() {
        // A new bottom sheet is built on every tap and dismissed by whichever option is chosen.
        final BottomSheetDialog dialog = new BottomSheetDialog(mContext);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.bottomsheet_navigation_dialog, null);

        TextView tvGaoDe = (TextView) dialogView.findViewById(R.id.tv_gaode);
        TextView tvBaiDu = (TextView) dialogView.findViewById(R.id.tv_baidu);
        TextView tvCancle = (TextView) dialogView.findViewById(R.id.tv_cancle);

        tvGaoDe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //已安装高德地图则导航，未安装则跳转到应用市场
                if (AMapUtil.isInstallByRead(mapPaks[0])) {
                    try {
                        // Status "3" navigates to the customer (mEndPoint and addr), while the
                        // earlier statuses navigate to the shop; any other status or type opens
                        // nothing, but the sheet still closes.
                        if (WAIMAI.equals(order_type)) {        //外卖订单
                            if ("3".equals(orderStatus)) {
                                AMapUtil.getGaoDeMapUri(mContext,
                                        "" + mEndPoint.getLatitude(),
                                        "" + mEndPoint.getLongitude(), addr);
                            } else if ("1".equals(orderStatus) || "2".equals(orderStatus) && !TextUtils.isEmpty(staff_id)) {
                                AMapUtil.getGaoDeMapUri(mContext,
                                        "" + mOEndPoint.getLatitude(),
                                        "" + mOEndPoint.getLongitude(), o_addr);
                            }
                        } else if (PAOTUI.equals(order_type)) {     //跑腿订单
                            if ("3".equals(orderStatus)) {
                                AMapUtil.getGaoDeMapUri(mContext, "" + mEndPoint.getLatitude(),
                                        "" + mEndPoint.getLongitude(), addr);
                            } else if ("1".equals(orderStatus)) {
                                AMapUtil.getGaoDeMapUri(mContext, "" + mOEndPoint.getLatitude(),
                                        "" + mOEndPoint.getLongitude(), o_addr);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(mContext, "您尚未安装高德地图", Toast.LENGTH_LONG).show();
                    // The market URI opens the store page for the missing package.
                    Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });

        tvBaiDu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否安装百度地图
                if (AMapUtil.isInstallByRead(mapPaks[1])) {
                    try {
                        if (WAIMAI.equals(order_type)) {        //外卖订单直接走此方法（起点经纬度+终点）
                            if ("3".equals(orderStatus)) {
                                // The origin is the current fix converted by gaoDeToBaidu, with
                                // element 0 used as latitude and element 1 as longitude; the
                                // destination is the raw intent coordinates. Before the first fix
                                // point is null, and the exception is caught below.
                                AMapUtil.getBaiduMapUri(mContext,
                                        "" + AMapUtil.gaoDeToBaidu(point.getLatitude(), point.getLongitude())[0],
                                        "" + AMapUtil.gaoDeToBaidu(point.getLatitude(), point.getLongitude())[1],
                                        "" + endLat,
                                        "" + endLng, addr);
                            } else if ("1".equals(orderStatus) || "2".equals(orderStatus) && !TextUtils.isEmpty(staff_id)) {
                                AMapUtil.getBaiduMapUri(mContext,
                                        "" + AMapUtil.gaoDeToBaidu(point.getLatitude(), point.getLongitude())[0],
                                        "" + AMapUtil.gaoDeToBaidu(point.getLatitude(), point.getLongitude())[1],
                                        "" + oEndLat,
                                        "" + oEndLng, o_addr);
                            }
                        } else if (PAOTUI.equals(order_type)) {     //跑腿订单直接走此方法（起点经纬度+终点）
                            if ("3".equals(orderStatus)) {
                                AMapUtil.getBaiduMapUri(mContext,
                                        "" + AMapUtil.gaoDeToBaidu(point.getLatitude(), point.getLongitude())[0],
                                        "" + AMapUtil.gaoDeToBaidu(point.getLatitude(), point.getLongitude())[1],
                                        "" + endLat,
                                        "" + endLng, addr);
                            } else if ("1".equals(orderStatus)) {
                                AMapUtil.getBaiduMapUri(mContext,
                                        "" + AMapUtil.gaoDeToBaidu(point.getLatitude(), point.getLongitude())[0],
                                        "" + AMapUtil.gaoDeToBaidu(point.getLatitude(), point.getLongitude())[1],
                                        "" + oEndLat,
                                        "" + oEndLng, o_addr);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(mContext, "您尚未安装百度地图", Toast.LENGTH_LONG).show();
                    // The market URI opens the store page for the second package in mapPaks.
                    Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });

        //取消
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * The index order matches the two sheet options: 0 for the first, 1 for the second.
     */
    public static String[] mapPaks = {"com.autonavi.minimap", "com.baidu.BaiduMap"};

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        // The client and its option are built only when none exists, as happens again after
        // deactivate; the listener and options are reapplied on every call.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
        }
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //开始定位
        mlocationClient.startLocation();
    }

    @Override
    public void deactivate() {
        // Clearing mListener makes onLocationChanged ignore late fixes, and destroying and nulling
        // the client makes the next activate build a new one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }
}
