/*
 * Pages through remote images in a ViewPager. Each page is an ImageView created on demand and
 * removed when the pager drops it. The title, the URL array and the start index come from the
 * intent.
 */
package com.dallevik.ycemployee.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dallevik.uiview.utils.GlideUtil;
import com.dallevik.ycemployee.R;

/**
 * 图片浏览：extras title 标题，urlArray 图片地址，pos 从第几张开始（默认第一张）
 */
public class PhotoBrowerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_photo_brower);
        setTitle(getIntent().getStringExtra("title"));
        setTopNavigationVisibility(View.VISIBLE, R.color.colorPrimary);
        setLeftImg(View.VISIBLE, R.mipmap.icon_back_white, null);

        // Required: getCount reads its length, so the array extra must be present.
        final String[] urlArray = getIntent().getStringArrayExtra("urlArray");
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urlArray.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so the view is also the key
                // object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PhotoBrowerActivity.this);
                // Loads the URL into the new view, with icon_empty_photo passed to
                // GlideUtil.Glide.
                GlideUtil.Glide(PhotoBrowerActivity.this, imageView, urlArray[position], R.mipmap.icon_empty_photo);
                // The view must be added to the container before it is returned, as the
                // PagerAdapter contract expects.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page that instantiateItem added for this position.
                container.removeView((View) object);
            }
        });
        // Set after the adapter is attached. ViewPager clamps an out-of-range pos to the first or
        // last page.
        viewPager.setCurrentItem(getIntent().getIntExtra("pos", 0));
    }
}
