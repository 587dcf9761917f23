/*
 * Fills the shared account form from the profile's intent extras. Only the name field is
 * submitted, under the key "name", to staff/account/info; the face, mobile and verify state are
 * display only.
 */
package com.synovia.staffLtd.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.synovia.staffLtd.R;
import com.synovia.staffLtd.model.Data;
import com.synovia.staffLtd.widget.GlideCircleTransform;

/**
 * Base data from the profile: shows the face, mobile and verify state it was handed and edits the
 * name. RESULT_OK makes the profile reload.
 */
public class BaseDataActivity extends AccountEditActivity {
    public BaseDataActivity() {
        super(R.layout.activity_base_data, R.string.base_data_title, "staff/account/info",
                R.string.name_empty, R.string.修改成功,
                new String[]{"name"}, new int[]{R.id.et_name});
    }

    @Override
    public void initData() {
        // The base initData runs first and sets the title bar text.
        super.initData();
        ImageView ivFace = (ImageView) findViewById(R.id.iv_face);
        String face = getIntent().getStringExtra("face");
        // A null face, an empty face or a single space falls back to the default picture. Any
        // other string, including longer blank strings, is handed to Glide with a circle crop.
        if (TextUtils.isEmpty(face) || TextUtils.equals(face, " ")) {
            ivFace.setImageResource(R.mipmap.order_default_pic);
        } else {
            Glide.with(this).load(face).transform(new GlideCircleTransform(this)).into(ivFace);
        }
        ((TextView) findViewById(R.id.tv_mobile)).setText(getIntent().getStringExtra("mobile"));
        ((EditText) findViewById(R.id.et_name)).setText(getIntent().getStringExtra("name"));
        // A missing "verify" extra gives null, which showVerify ignores, so the layout's own text
        // stays.
        showVerify((TextView) findViewById(R.id.tv_verify), (Data.Verify) getIntent().getSerializableExtra("verify"));
    }
}
