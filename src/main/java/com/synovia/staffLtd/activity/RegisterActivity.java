package com.synovia.staffLtd.activity;

import com.synovia.staffLtd.R;

/**
 * Creates an account (mobile, password, name); on success it goes back to the login screen.
 */
public class RegisterActivity extends AccountEditActivity {
    /**
     * Keys and field ids are in the same order, and all three must be filled before anything is
     * sent.
     */
    public RegisterActivity() {
        super(R.layout.activity_register, R.string.register_title, "staff/entry/register",
                R.string.register_empty, R.string.register_done,
                new String[]{"mobile", "passwd", "name"},
                new int[]{R.id.et_mobile, R.id.et_passwd, R.id.et_name});
    }
}
