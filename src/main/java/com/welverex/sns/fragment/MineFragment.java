package com.welverex.sns.fragment;

/**
 * 普通用户（userType 1）的"我的"页：即 MyFragment 的用户视图（充值、会员、通话记录、明细、分享等入口）
 */
public class MineFragment extends MyFragment {
}
