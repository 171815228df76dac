/*
 * Shows the activity_fill_information_page layout and adds nothing to the base class's view setup.
 */
package com.welverex.sns.activity;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;

public class FillInformationPageActivity extends BaseActivity {

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fill_information_page;
    }
}
