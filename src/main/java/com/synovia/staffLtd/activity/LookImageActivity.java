/*
 * Builds a PagerAdapter over the URL list read in initData. Each page is an ImageView created when
 * the pager asks for it and removed when the pager drops it. After the adapter is set, the pager
 * jumps to the requested page.
 */
package com.synovia.staffLtd.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.synovia.staffLtd.R;

import java.util.ArrayList;

/**
 * Full-screen pager over the order photos: the "pics" list in the extras bundle, opened at the
 * "page" extra. A tap on a photo closes it.
 */
public class LookImageActivity extends BaseActivity {
    private ViewPager imagePager;
    private ArrayList<String> pics;

    @Override
    public void initView() {
        setContentView(R.layout.activity_look_image);
        imagePager = (ViewPager) findViewById(R.id.image_pager);
    }

    @Override
    public void initData() {
        super.initData();
        pics = getIntent().getExtras().getStringArrayList("pics");
        // A missing list becomes an empty one, so getCount returns 0 and the pager shows no pages.
        if (pics == null) {
            pics = new ArrayList<>();
        }
        imagePager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pics.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The object returned by instantiateItem is the ImageView itself, so an identity
                // check is enough to match a page to its view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(LookImageActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                Glide.with(LookImageActivity.this).load(pics.get(position)).into(imageView);
                // Match-parent size lets FIT_CENTER scale the photo to the whole pager area.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Views are not reused. Coming back to a dropped page creates a new ImageView and
                // loads it again through Glide.
                container.removeView((View) object);
            }
        });
        // This runs after setAdapter so the page index is checked against the list. ViewPager
        // clamps an index past the end, for example page 5 with 3 pics opens the last photo; no
        // extra opens page 0.
        imagePager.setCurrentItem(getIntent().getIntExtra("page", 0));
    }
}
