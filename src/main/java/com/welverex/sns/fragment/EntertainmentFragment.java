/*
 * Hosts a game page and a party page under a radio group and switches between them by hiding and
 * showing child fragments. initData adds the game page and records it as currentFragment, which
 * switchFragment needs to be non-null. Each later radio change sets which header controls are
 * visible, sets AppConfig.pendingTag and calls switchFragment. The header controls open the rank
 * list web page, the city video screen or a room type popup.
 */
package com.welverex.sns.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.welverex.sns.R;
import com.welverex.sns.constant.AppConfig;
import com.welverex.sns.activity.CityVideoActivity;
import com.welverex.sns.base.BaseFragment;
import com.welverex.sns.popup.RoomTypePopup;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.WebPageLauncher;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.utils.SystemConfigSaver;

/**
 * 娱乐页面
 */
public class EntertainmentFragment extends BaseFragment {
    @BindView(R.id.open_room_iv)
    ImageView ivOpenRoom;
    @BindView(R.id.btn_leaderboard)
    Button btnLeaderboard;
    @BindView(R.id.video_tv)
    TextView tvVideo;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    private View rootView;
    private com.welverex.sns.utils.PermissionHelper helper;
private String userType;
    private GameFragment gameFragment;
    private PartyFragment partyFragment;
    //fragment管理器
    private FragmentManager childFragmentManager;
    private CityVideoFragment cityVideoFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The child manager is fetched here, before initData uses it to add the first page.
        childFragmentManager = getChildFragmentManager();
        helper = new com.welverex.sns.utils.PermissionHelper(getActivity());
    }

    @Override
    protected View createView() {
        rootView = View.inflate(getActivity(), R.layout.entertainment_fragment, null);
        return rootView;
    }

    @Override
    public void initData() {
        super.initData();
        // The stored user type is read once and cached; the video entry is hidden only when it is
        // "2".
        userType =  UserPrefs.getInstance().getString("userType", "");
        gameFragment = new GameFragment();
        // The game page is added and shown directly, and currentFragment is set to it so later
        // switches have a page to hide. commitAllowingStateLoss lets the commit go ahead even
        // after the state has been saved.
        fragmentTransaction = childFragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.content_layout, gameFragment).show(gameFragment);
        fragmentTransaction.commitAllowingStateLoss();
        currentFragment = gameFragment;
        if ("2".equals(userType)){
            tvVideo.setVisibility(View.GONE);
        }else {
            tvVideo.setVisibility(View.VISIBLE);
        }

        ((RadioButton) radioGroup.findViewById(R.id.rb_game)).isChecked();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_game:
                        // Recreated only if null; normally this is the page added in initData.
                        if (gameFragment == null) {
                            gameFragment = new GameFragment();
                        }
                        AppConfig.pendingTag = AppConfig.gameTag;
                        switchFragment(gameFragment);
                        // The leaderboard is hidden only when SystemConfigSaver.isNeedUpdate() is
                        // true and the user type, read fresh from preferences here, is "1".
                        if (SystemConfigSaver.isNeedUpdate()&& UserPrefs.getInstance().getString("userType","").equals("1")){
                            btnLeaderboard.setVisibility(View.GONE);
                        }else{
                            btnLeaderboard.setVisibility(View.VISIBLE);
                        }
                        if ("2".equals(userType)){
                            tvVideo.setVisibility(View.GONE);
                        }else {
                            tvVideo.setVisibility(View.VISIBLE);
                        }
                        ivOpenRoom.setVisibility(View.GONE);
                        break;
                    case R.id.rb_party:
                        if (partyFragment == null) {
                            partyFragment = new PartyFragment();
                        }
                        // The party tab hides the leaderboard and video entries and shows the
                        // open-room button instead.
                        btnLeaderboard.setVisibility(View.GONE);
                        tvVideo.setVisibility(View.GONE);
                        ivOpenRoom.setVisibility(View.VISIBLE);
                        AppConfig.pendingTag = "party_tag";
                        switchFragment(partyFragment);
                        break;
                }
            }
        });
    }

    private FragmentTransaction fragmentTransaction;
    private Fragment currentFragment;

    private void switchFragment(Fragment targetFragment) {
        // Does nothing when there is no current page, no target, or the target is already the
        // current page.
        if (currentFragment == null || targetFragment == null || currentFragment == targetFragment) {
            return;
        }
        fragmentTransaction = childFragmentManager.beginTransaction();
        if (fragmentTransaction == null) {
            return;
        }
        // A page is added on its first switch and only shown after that. Hidden pages stay
        // attached, so their state is kept while the other tab is active.
        if (!targetFragment.isAdded()) {
            fragmentTransaction
                    .hide(currentFragment)
                    .add(R.id.content_layout, targetFragment)
                    .show(targetFragment)
                    .commitAllowingStateLoss();
        } else {
            fragmentTransaction
                    .hide(currentFragment)
                    .show(targetFragment)
                    .commitAllowingStateLoss();
        }
        // Recorded so the next switch hides this page.
        currentFragment = targetFragment;
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.btn_leaderboard, R.id.video_tv, R.id.open_room_iv})
    public void onViewClicked(View view) {
        // One handler serves all three header controls, chosen by the clicked view's id.
        switch (view.getId()) {
            case R.id.btn_leaderboard:
                WebPageLauncher launcher = new WebPageLauncher(getActivity());
                launcher.openRankList();
                break;
            case R.id.video_tv:
                Intent intent = new Intent(getActivity(), CityVideoActivity.class);
                startActivity(intent);
                break;
            case R.id.open_room_iv://开通直播间
                // The popup closes on back but not on a tap outside it.
                new XPopup.Builder(getContext()).dismissOnBackPressed(true).dismissOnTouchOutside(false)
                        .asCustom(new RoomTypePopup(getContext())).show();
                break;
        }
    }


}
