/*
 * Shows a swipeable guide built from semicolon-separated image URLs. The URLs come from the
 * "configuration_picture_yindao" SerMap extra, under the "1242*2208" key. Each URL gets a
 * center-cropped ImageView loaded through Glide. loadImages builds the whole view list before
 * initData attaches the adapter, which reads that list for its page count and its views. Tapping
 * the last page stores setShowGuide(false) in AppPreferences and closes the screen.
 */
package com.quatatia.base.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.quatatia.base.R;
import com.quatatia.base.data.bean.SerMap;
import com.quatatia.base.util.AppPreferences;
import com.umeng.commonsdk.statistics.common.MLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class GuideActivity extends BaseActivity {
    private List<ImageView> imageViews;
    public static final String IS_FROM_GUIDE_PAGE = "isFromGuidePage";

    /**
     * Load images
     */
    private void loadImages() {
        // Created before the early return, so when the extras are missing the adapter still sees
        // an empty list and a count of zero.
        imageViews = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            // initData continues after this return and attaches the adapter with no pages.
            finish();
            return;
        }
        SerMap serMap = (SerMap) bundle.get("configuration_picture_yindao");
        List<String> yinDaoImages = splitImageUrls(Objects.requireNonNull(serMap.getMap().get("1242*2208")).toString());
        MLog.e("yinDaoImages----------------------:", yinDaoImages.get(0));

        // For "a.png;b.png;c.png" three pages are built, and only the third gets the click
        // listener.
        for (int i = 0;i < yinDaoImages.size();i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            String imageUrl = yinDaoImages.get(i);
            MLog.d("str--------------------------------" + yinDaoImages.get(i));
            // The lambda captures this iteration's URL and view; post queues the Glide load on the
            // view instead of running it inline.
            imageView.post(() -> loadImage(imageUrl,imageView));
            if (i == yinDaoImages.size() - 1) {
                imageView.setOnClickListener( v -> onGuideClicked(v));
            }
            imageViews.add(imageView);
        }
    }

    /**
     * Load images
     * @param imageUrl url data
     * @param imageView image view
     */
    private void loadImage(String imageUrl,ImageView imageView) {
        Glide.with(this).load(imageUrl).into(imageView);
    }

    /**
     * Click event
     * @param v View
     */
    private void onGuideClicked(View v) {
        AppPreferences.getInstance(this).setShowGuide(false);
        finish();
    }

    private List<String> splitImageUrls(String imageUrlsStr) {
        // String.split drops trailing empty strings, so "a;b;" yields two URLs; Arrays.asList
        // returns a fixed-size list.
        return Arrays.asList(imageUrlsStr.split(";"));
    }

    @Override
    public void initData( Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide);
        loadImages();
        ViewPager viewPager = findViewById(R.id.view_pager);
        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
    }
    /**
     * adapter
     */
    public class GuidePagerAdapter extends PagerAdapter {

        private GuidePagerAdapter() {
        }

        @Override
        public int getCount() {
            // Pages are the prebuilt views, so the count equals the number of URLs.
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject( View view,  Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Adds the prebuilt view and returns it as the page key, which isViewFromObject
            // matches by identity.
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The removed view stays in imageViews and is added again when the pager brings the
            // page back.
            container.removeView(imageViews.get(position));
        }
    }

}
