package com.synovia.staffLtd.activity;

import android.widget.EditText;

import com.synovia.staffLtd.R;
import com.synovia.staffLtd.model.Global;

/**
 * The courier's introduction, filled in from Global.intro (stored by the profile). RESULT_OK
 * makes the profile reload.
 */
public class UpdateIntroActivity extends AccountEditActivity {
    public UpdateIntroActivity() {
        super(R.layout.activity_update_intro, R.string.intro_title, "staff/account/intro",
                R.string.intro_empty, R.string.修改成功,
                new String[]{"intro"}, new int[]{R.id.et_intro});
    }

    @Override
    public void initData() {
        // The intro field starts with Global.intro; text of only spaces is refused on submit like
        // an empty one.
        super.initData();
        ((EditText) findViewById(R.id.et_intro)).setText(Global.intro);
    }
}
