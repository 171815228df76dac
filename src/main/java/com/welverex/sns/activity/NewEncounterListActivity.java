/*
 * Switches between two fragments in R.id.fl_encounter_contain with a two-button radio group.
 * selectTab is the single path for every switch. It records the position and recovers either
 * fragment by tag if its field is null. It then commits one transaction that hides both fragments
 * and a second that adds or shows the chosen one. The position is saved to the state bundle under
 * "position" and restored from it, and initData3 shows the tab held in currentPosition.
 */
package com.welverex.sns.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.fragment.EncounterChinaFragment;
import com.welverex.sns.fragment.EncounterFreignFrgment;
import com.welverex.sns.utils.AppLogger;

public class NewEncounterListActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView imgBack;

    @BindView(R.id.rb_china)
    RadioButton rbChina;
    @BindView(R.id.rb_foreign)
    RadioButton rbForeign;

    @BindView(R.id.encounter_rg)
    RadioGroup encounterRg;

    /**
     * Defaults to 0, so the first tab shown is the China fragment unless a saved state says
     * otherwise.
     */
    private int currentPosition;
    private EncounterChinaFragment chinaFragment;
    private EncounterFreignFrgment foreignFragment;


    @Override
    public int getLayoutId() {
        return R.layout.new_encounter_list_activity;
    }

    @Override
    public void initView() {
        super.initView();
        // selectTab itself calls setChecked, which can fire this listener again with the same
        // position. On that nested call the button is already checked, so setChecked does not
        // re-fire and the recursion stops. If the nested call created the fragment, the outer call
        // then takes the show branch.
        encounterRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int i) {
            AppLogger.debug("onCheckedChanged i=",""+i);
                switch (i) {
                    case R.id.rb_china:
                        selectTab(0);
                        break;
                    case R.id.rb_foreign:
                        selectTab(1);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the tab so onRestoreInstanceState can reselect it after recreation.
        outState.putInt("position", currentPosition);
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // getInt returns 0 when the key is missing, which selects the first tab.
        int position = savedInstanceState.getInt("position");
        selectTab(position);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void initData3() {
        super.initData3();
        // Shows the tab held in currentPosition, 0 unless it was set earlier.
        selectTab(currentPosition);
    }

    private void selectTab(int position) {
        currentPosition = position;
        // After recreation the FragmentManager re-attaches fragments but these fields start null,
        // so they are found by tag. The tags must match the ones used in add below.
        if (chinaFragment == null) {
            chinaFragment = (EncounterChinaFragment) getSupportFragmentManager().findFragmentByTag("EncounterChinaFragment");
        }
        if (foreignFragment == null) {
            foreignFragment = (EncounterFreignFrgment) getSupportFragmentManager().findFragmentByTag("EncounterFreignFrgment");
        }
        // Hiding runs and commits in its own transaction before the add or show transaction is
        // built.
        hideFragments(getSupportFragmentManager().beginTransaction());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A position other than 0 or 1 leaves both fragments hidden and shows nothing.
        switch (position) {
            case 0:
                rbChina.setChecked(true);
                if (chinaFragment == null) {
                    chinaFragment = new EncounterChinaFragment();
                    transaction.add(R.id.fl_encounter_contain, chinaFragment, "EncounterChinaFragment");
                } else {
                    transaction.show(chinaFragment);
                }
                AppLogger.debug("setTabSelection", "" + chinaFragment);
                break;
            case 1:
                rbForeign.setChecked(true);
                if (foreignFragment == null) {
                    foreignFragment = new EncounterFreignFrgment();
                    transaction.add(R.id.fl_encounter_contain, foreignFragment, "EncounterFreignFrgment");
                } else {
                    transaction.show(foreignFragment);
                }
                AppLogger.debug("setTabSelection position ", position + "+" + foreignFragment);
                break;
            default:
                break;
        }
        // commitAllowingStateLoss does not throw if the activity's state has already been saved;
        // the change may instead be lost on recreation.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (chinaFragment != null) {
            transaction.hide(chinaFragment);
        }
        if (foreignFragment != null) {
            transaction.hide(foreignFragment);
        }
        // Commits the transaction it was passed, so callers must not reuse or commit it again.
        transaction.commitAllowingStateLoss();
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }
}
