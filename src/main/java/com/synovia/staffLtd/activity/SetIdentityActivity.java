package com.synovia.staffLtd.activity;

import android.widget.TextView;

import com.synovia.staffLtd.R;
import com.synovia.staffLtd.model.Data;

/**
 * Identity verification: shows the verify state from the "verify" extra and sends the real name
 * and id number. RESULT_OK makes the profile reload.
 */
public class SetIdentityActivity extends AccountEditActivity {
    public SetIdentityActivity() {
        // Both the real name and the id number are required.
        super(R.layout.activity_set_identity, R.string.identity_title, "staff/account/verify",
                R.string.identity_empty, R.string.修改成功,
                new String[]{"real_name", "id_number"},
                new int[]{R.id.et_real_name, R.id.et_id_number});
    }

    @Override
    public void initData() {
        super.initData();
        // The state shown is the one from the extra when the screen opened; it is not reloaded
        // here.
        showVerify((TextView) findViewById(R.id.tv_verify), (Data.Verify) getIntent().getSerializableExtra("verify"));
    }
}
