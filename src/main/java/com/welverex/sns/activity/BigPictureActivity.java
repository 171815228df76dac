/*
 * Full-screen picture viewer with screenshots blocked by FLAG_SECURE. For picture_type 0 or 10, it
 * shows every URL indexed by ImageLoader in a horizontal pager that snaps one page at a time and
 * opens at PICTURE_POSITION. For any other type, it loads the single picture_url into a PhotoView.
 * Both lists are emptied on pause.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.welverex.sns.R;
import com.welverex.sns.adapter.BigPicAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BigPicBean;
import com.welverex.sns.utils.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import uk.co.senab.photoview.PhotoView;

public class BigPictureActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.recycler_pic)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv)
    PhotoView iv;
    /**
     * A LinkedHashMap keeps the keys in the order putAll delivers them, and that order becomes the
     * page order.
     */
    private HashMap<String, Integer> picturePositions = new LinkedHashMap<>();

    private List<BigPicBean> pictureList = new ArrayList<>();

    @Override
    public void initData3() {
        super.initData3();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        //获取大图
        Intent intent = getIntent();
        //解析大图类型
        int picture_type = intent.getIntExtra("picture_type", 0);
        // A missing picture_type defaults to 0, so it also takes the pager path.
        if (picture_type == 0 || picture_type == 10) {
            mRecyclerView.setVisibility(View.VISIBLE);
            //查找图片位置
            int PICTURE_POSITION = intent.getIntExtra("PICTURE_POSITION", 0);
            // Only the keys (URLs) are used and the Integer values are ignored, so page i shows
            // the i-th key.
            picturePositions.putAll(ImageLoader.getInstance().getIndexMap());
            if (picturePositions.size() > 0) {
                Set<Map.Entry<String, Integer>> entries = picturePositions.entrySet();
                for (Map.Entry<String, Integer> entry : entries) {
                    String key = entry.getKey();
                    BigPicBean bigPcture = new BigPicBean();
                    bigPcture.setUrl(key);
                    pictureList.add(bigPcture);
                }
            }

            BigPicAdapter bigPicAdapter = new BigPicAdapter();
            mRecyclerView.setAdapter(bigPicAdapter);
            bigPicAdapter.setNewData(pictureList);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
            pagerSnapHelper.attachToRecyclerView(mRecyclerView);
            // Opens at the requested page with no offset; for example, PICTURE_POSITION 2 shows
            // the third URL.
            linearLayoutManager.scrollToPositionWithOffset(PICTURE_POSITION, 0);

        } else {
            iv.setVisibility(View.VISIBLE);
            String picture_url = intent.getStringExtra("picture_url");
            //读取大图
            Glide.with(getApplicationContext()).load(picture_url).into(iv);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_big_picture;
    }

    /**
     * The lists are refilled only in initData3.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pictureList.clear();
        picturePositions.clear();
    }

    /**
     * Any click registered with this listener closes the viewer.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
