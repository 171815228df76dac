/*
 * Two-tab account-history screen: a ViewPager holds an income fragment and a consume fragment, and
 * a MagicIndicator shows the tab titles from TAB_TITLES. initView builds the fragments and the
 * pager adapter; addBaseLayout, reached from initData3, builds the indicator's navigator with one
 * clickable title per entry and a colored line indicator, then links indicator and pager. Titles
 * and fragments pair by position, so their order must match.
 */
package com.welverex.sns.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.adapter.FragmentTabAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.base.BaseFragment;
import com.welverex.sns.fragment.ConsumeFragment;
import com.welverex.sns.fragment.IncomeFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class AccountNewDetailAcitivity extends BaseActivity {
    /**
     * Index 0 is income and 1 is consumption, the same order the fragments are added in initView.
     */
    private static final String[] TAB_TITLES = {"收益明细", "消费明细"};

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.view_pager)
    ViewPager viewPager;


    /**
     * Fixed-size list backed by TAB_TITLES; adding to it throws.
     */
    private List<String> titles = Arrays.asList(TAB_TITLES);
    private List<BaseFragment> fragments = new ArrayList<>();


    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_details_new_layout;
    }

    @Override
    public void initView() {
        super.initView();


        fragments.add(new IncomeFragment());
        final ConsumeFragment consumeFragment = new ConsumeFragment();
        fragments.add(consumeFragment);
        FragmentTabAdapter fragmentAdapter = new FragmentTabAdapter(titles, fragments, getSupportFragmentManager());
        viewPager.setAdapter(fragmentAdapter);
    }

    @Override
    public void initData3() {
        super.initData3();
        addBaseLayout();
    }

    private void addBaseLayout(){
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Tab count follows the titles list, and a null list yields no tabs.
                return titles == null ? 0 : titles.size();
            }

            // Called once per index; the listener captures index, so tapping tab 1 moves the pager
            // to page 1.
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setYOffset(UIUtil.dip2px(context, 3d));
                // The width is a raw 60f, while the offset above goes through UIUtil.dip2px with the
                // context.
                indicator.setLineWidth(60f);
                indicator.setColors(Color.parseColor("#FE3C30"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator,viewPager);
    }

}
