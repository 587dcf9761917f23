package com.synovia.staffLtd.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.synovia.staffLtd.model.ActivityCollector;

/**
 * Base of the app's screens. onCreate calls initView (set the content and bind views) and then
 * initData; every screen is kept in ActivityCollector while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is in ActivityCollector before initView and initData run, and onDestroy takes
        // it out again.
        ActivityCollector.addActivity(this);
        // initView runs first because initData reads the views it binds.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    /** Sets the content view and binds the views. */
    public abstract void initView();

    /** Fills the views; called after initView. */
    public void initData() {
    }
}
