package com.synovia.staffLtd.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import cn.finalteam.okhttpfinal.FileDownloadCallback;
import cn.finalteam.okhttpfinal.HttpRequest;

import com.synovia.staffLtd.R;
import com.synovia.staffLtd.adapter.ViewPagerAdapter;
import com.synovia.staffLtd.fragment.OrderCompleteFragment;
import com.synovia.staffLtd.fragment.WaitPendingFragment;
import com.synovia.staffLtd.fragment.WaitReceivingFragment;
import com.synovia.staffLtd.listener.HttpRequestCallback;
import com.synovia.staffLtd.model.StaffResponse;
import com.synovia.staffLtd.service.RegisterService;
import com.synovia.staffLtd.service.RequestOrderService;
import com.synovia.staffLtd.utils.ConfirmDialog;
import com.synovia.staffLtd.utils.HttpUtils;
import com.synovia.staffLtd.utils.NetBroadcastReceiver;
import com.synovia.staffLtd.utils.ToastUtil;
import com.synovia.staffLtd.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Main screen: the grab, pending and to-complete order lists as tabs, the ways to settings,
 * profile and history, and the background parts (location service, push registration, network
 * receiver, update check). Every screen that locates is reached from here, so the location
 * permission is asked for here.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /** The running main screen; the lists and settings call upData through it. */
    public static MainActivity instance;

    /**
     * Index of WaitPendingFragment in the list built in initData; it must move if that order
     * changes.
     */
    private static final int PENDING_TAB = 1;
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    /**
     * Matched in onRequestPermissionsResult.
     */
    private static final int LOCATION_REQUEST = 1;
    /**
     * hasLocationPermission is true only when both of these are granted.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    private NetBroadcastReceiver netReceiver;
    // The automatic check after each list load offers an update only once per screen.
    private boolean updateOffered = false;
    // The server's work status of this courier: "1" is working.
    private boolean working = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // instance is set before super.onCreate, so it already points here while initView and
        // initData run.
        instance = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_main);
        tabLayout = (TabLayout) findViewById(R.id.main_tabs);
        viewPager = (ViewPager) findViewById(R.id.main_pager);
        findViewById(R.id.main_user).setOnClickListener(this);
        findViewById(R.id.main_history).setOnClickListener(this);
        findViewById(R.id.main_setting).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new WaitReceivingFragment());
        fragments.add(new WaitPendingFragment());
        fragments.add(new OrderCompleteFragment());
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        // All three lists stay alive, so switching tabs never rebuilds a list and its adapter.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // Unregistered in onDestroy, like the network receiver below.
        EventBus.getDefault().register(this);
        netReceiver = new NetBroadcastReceiver();
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Only opened with a token (splash or login), so the push registration can be sent.
        startService(new Intent(this, RegisterService.class));
        // Asks only when one of the two is missing; the answer arrives in
        // onRequestPermissionsResult.
        if (!hasLocationPermission()) {
            ActivityCompat.requestPermissions(this, LOCATION, LOCATION_REQUEST);
        }
        // The work status is the server's, as settings shows it.
        HttpUtils.httpRequest("staff/account/index", "", new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                // A missing data block, or any status other than "1", counts as not working. A
                // failed request leaves working false, so the service does not start.
                working = response.data != null && "1".equals(response.data.status);
                // Both this reply and the permission answer call startWork, since either can come
                // first; the service starts only once both conditions hold.
                startWork();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_REQUEST) {
            // Runs whether the permission was granted or denied, because startWork checks it
            // again.
            startWork();
        }
    }

    private boolean hasLocationPermission() {
        for (String permission : LOCATION) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Starts the order service once the courier is working and may be located. */
    private void startWork() {
        if (working && hasLocationPermission()) {
            startService(new Intent(this, RequestOrderService.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(netReceiver);
        // instance is cleared only if it still points here, so a newer main screen keeps its
        // reference.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_user:
                startActivity(new Intent(this, UserManagerActivity.class));
                break;
            case R.id.main_history:
                startActivity(new Intent(this, HistoryOrderActivity.class));
                break;
            case R.id.main_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
        }
    }

    /**
     * The count of this courier's orders waiting for pickup, posted by the lists after each load.
     */
    @Subscriber(tag = "pending_count")
    private void pendingCount(String count) {
        // The title is rebuilt from the adapter each time, so counts do not pile up. For example,
        // count "3" gives "待取货(3)".
        TabLayout.Tab tab = tabLayout.getTabAt(PENDING_TAB);
        if (tab != null) {
            tab.setText(adapter.getPageTitle(PENDING_TAB) + "(" + count + ")");
        }
    }

    /**
     * Posted by settings: true when work starts, false on rest or logout.
     */
    @Subscriber(tag = "request_new_order")
    private void requestNewOrder(boolean start) {
        // Settings drives the service directly, apart from the startup check in initData.
        Intent i = new Intent(this, RequestOrderService.class);
        if (start) {
            startService(i);
        } else {
            stopService(i);
        }
    }

    /**
     * Asks the server for the current version and offers a newer one. Only a manual check (from
     * settings) says when there is nothing newer or the check failed.
     */
    public void upData(final Context context, final boolean manual) {
        // Automatic checks stop after the first offer; a manual check always asks the server.
        if (!manual && updateOffered) {
            return;
        }
        HttpUtils.httpRequest("staff/entry/version", "", new HttpRequestCallback() {
            @Override
            public void onSuccess(StaffResponse response) {
                final String version = response.data == null ? null : response.data.version;
                // A missing or empty version, or one equal to or older than the local version, is
                // not offered.
                if (!isNewer(version, Utils.getVersion())) {
                    if (manual) {
                        ToastUtil.show(context, getString(R.string.main_newest_version));
                    }
                    return;
                }
                if (!manual) {
                    // Only an automatic offer sets the flag, so a manual offer does not stop later
                    // automatic ones.
                    updateOffered = true;
                }
                // data is not null here, because isNewer is false for a null version.
                final String url = response.data.download;
                new ConfirmDialog(context)
                        .setCaption(getString(R.string.main_update_title))
                        .setMessage(getString(R.string.main_update_message, version))
                        .setNegativeButton(getString(R.string.main_update_later), null)
                        .setPositiveButton(getString(R.string.main_update_now), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                download(context, url);
                            }
                        })
                        .show();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (manual) {
                    ToastUtil.show(context, msg);
                }
            }
        });
    }

    /** Downloads the package behind a progress dialog and opens it for install. */
    private void download(final Context context, String url) {
        final ProgressDialog progress = new ProgressDialog(context);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog cannot be dismissed by the user; it stays until onFailure or onDone.
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.setTitle(R.string.正在下载);
        // The name is fixed, so every download goes to the same path in the app's external files.
        final File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "staff_update.apk");
        HttpRequest.download(url, file, new FileDownloadCallback() {
            @Override
            public void onStart() {
                super.onStart();
                progress.show();
            }

            @Override
            public void onProgress(int percent, long networkSpeed) {
                super.onProgress(percent, networkSpeed);
                progress.setProgress(percent);
            }

            @Override
            public void onFailure() {
                super.onFailure();
                progress.dismiss();
                ToastUtil.show(context, R.string.下载失败);
            }

            @Override
            public void onDone() {
                super.onDone();
                progress.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK is needed because the context passed in need not be an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A file link, as DownloadTTSDialog opens its package: the manifest's target allows it.
                intent.setDataAndType(Uri.fromFile(file), APK_TYPE);
                context.startActivity(intent);
            }
        });
    }

    /** Numeric comparison of dotted versions: "1.10" is newer than "1.9". */
    private static boolean isNewer(String remote, String local) {
        // An empty remote version is never newer.
        if (TextUtils.isEmpty(remote)) {
            return false;
        }
        String[] r = remote.split("\\.");
        // A missing local version counts as all zeros, so any remote version with a nonzero part
        // is newer.
        String[] l = TextUtils.isEmpty(local) ? new String[0] : local.split("\\.");
        // Missing parts count as 0, so "1.2" equals "1.2.0" and "1.2.1" is newer than "1.2".
        for (int i = 0; i < Math.max(r.length, l.length); i++) {
            int a = i < r.length ? versionPart(r[i]) : 0;
            int b = i < l.length ? versionPart(l[i]) : 0;
            if (a != b) {
                // The first differing part decides: "2.0" against "1.9" compares 2 with 1 and is
                // newer.
                return a > b;
            }
        }
        // Equal versions are not newer.
        return false;
    }

    private static int versionPart(String part) {
        // Non-digits are dropped, so "3-beta" gives 3 and "rc" gives 0.
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
