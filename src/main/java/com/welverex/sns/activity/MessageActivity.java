/*
 * Hosts a MessageListFragment, with fragment mode turned off, in the layout's container view.
 */
package com.welverex.sns.activity;

import android.support.v4.app.FragmentTransaction;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.fragment.MessageListFragment;

public class MessageActivity extends BaseActivity {
    @Override
    public void initView() {
        super.initView();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        MessageListFragment messageListFragment = new MessageListFragment();
        messageListFragment.setFragmentMode(false);
        transaction.add(R.id.container, messageListFragment);
        // Allowing state loss lets the add go through even after state was saved, at the risk of
        // it not being restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_activity;
    }
}
