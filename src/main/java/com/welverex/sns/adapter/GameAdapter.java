/*
 * Adds a setData method that replaces the list of game items on the inherited GameSelectAdapter.
 */
package com.welverex.sns.adapter;

import com.welverex.sns.bean.GameBean;

import java.util.List;

/**
 * 通话中小游戏/真心话列表，条目同 GameSelectAdapter
 */
public class GameAdapter extends GameSelectAdapter {

    public void setData(List<GameBean> list) {
        setNewData(list);
    }
}
