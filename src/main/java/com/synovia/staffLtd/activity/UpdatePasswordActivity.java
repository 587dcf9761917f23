package com.synovia.staffLtd.activity;

import android.widget.EditText;

import com.synovia.staffLtd.R;

/**
 * Changes the password of an account: from login (nothing filled in) or from the profile (the
 * "phone" extra fills in the mobile).
 */
public class UpdatePasswordActivity extends AccountEditActivity {
    public UpdatePasswordActivity() {
        super(R.layout.activity_update_password, R.string.password_title, "staff/entry/passwd",
                R.string.password_empty, R.string.修改成功,
                new String[]{"mobile", "old_passwd", "new_passwd"},
                new int[]{R.id.et_mobile, R.id.et_old_passwd, R.id.et_new_passwd});
    }

    @Override
    public void initData() {
        // Without a "phone" extra the mobile field stays empty and must be typed; all three fields
        // are required.
        super.initData();
        ((EditText) findViewById(R.id.et_mobile)).setText(getIntent().getStringExtra("phone"));
    }
}
