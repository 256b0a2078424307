/*
 * Pages a fixed list of ready-made views for the new friend screen, with all behaviour inherited
 * unchanged from WelcomePagerAdapter.
 */
package com.draratra.eshangle.ui.adapter;

import android.view.View;

import java.util.List;

/**
 * 新朋友页的两个页面；与 WelcomePagerAdapter 相同。
 */
public class NewFriendCustomerAdapter extends WelcomePagerAdapter {

    public NewFriendCustomerAdapter(List<View> pages) {
        super(pages);
    }
}
