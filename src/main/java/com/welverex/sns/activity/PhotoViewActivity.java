/*
 * Shows a list of photos full screen in a swipeable pager, starting at a position passed in the
 * intent, with a "current/total" counter in the title. initWindow reads the photo list and start
 * index from intent extras. initView builds the adapter and keeps the counter in step with page
 * changes. The back image and the back key both end by finishing the activity.
 */
package com.welverex.sns.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.MyPhotoItemBean;
import com.welverex.sns.view.PhotoViewPager;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * @method 照片显示
 **/

public class PhotoViewActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.photo_view_pager)
    PhotoViewPager mViewPager;
    @BindView(R.id.title_tv)
    TextView tvTitle;

    /**
     * Zero-based index of the page on screen; the title shows it plus one, so index 2 of 10 photos
     * reads "3/10".
     */
    private int currentPosition;
    private PhotoPagerAdapter pagerAdapter;
    private List<MyPhotoItemBean> imageUrls;

    @Override
    protected void initWindow() {
        // Unchecked cast of the "urls" extra; initView calls imageUrls.size() directly, so it
        // relies on this extra having been read here first.
        imageUrls = (List<MyPhotoItemBean>) getIntent().getSerializableExtra("urls");
        currentPosition = getIntent().getIntExtra("position", 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_photo_view;
    }

    @Override
    public void initView() {
        tvTitle.setText((currentPosition + 1) + "/" + imageUrls.size());
        pagerAdapter = new PhotoPagerAdapter();
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;
                tvTitle.setText((currentPosition + 1) + "/" + imageUrls.size());
            }
        });

        // Setting the item after the adapter and listener are attached lets onPageSelected refresh
        // the title for a non-zero start; for position 0 the text set above already holds.
        mViewPager.setCurrentItem(currentPosition);
    }

    @OnClick(R.id.back_img)
    public void back() {
        addBaseLayout();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        addBaseLayout();
    }

    private void addBaseLayout() {
        finish();
    }

    public class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets a new PhotoView that Glide fills asynchronously, with the load tied
            // to this activity.
            String image_url = imageUrls.get(position).getImage_url();
            PhotoView photoView = new PhotoView(PhotoViewActivity.this);

            Glide.with(PhotoViewActivity.this)
                    .load(image_url)
                    .into(photoView);
            container.addView(photoView);
            return photoView;
        }

        @Override
        public int getCount() {
            // Null-safe count, so the adapter reports zero pages when no list was passed.
            return imageUrls != null ? imageUrls.size() : 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so all pages are destroyed and rebuilt rather than kept.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {    // 判断页面视图是否与该对象对应
            return view == object;
        }
    }
}
