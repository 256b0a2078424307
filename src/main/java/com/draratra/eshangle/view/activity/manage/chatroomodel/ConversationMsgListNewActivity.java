/*
 * Customer-service screen with two tabs. initView fills a fragment list (chat records, then member
 * groups) and a matching title list, hands both to a pager adapter, and links the TabLayout to the
 * ViewPager in fixed mode. The right-hand search icon opens ToChatMemberList.
 */
package com.draratra.eshangle.view.activity.manage.chatroomodel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.view.activity.base.BaseFragmentActivity;
import com.draratra.eshangle.view.adapter.ConversationMsgListFragmentPagerAdapter;
import com.draratra.eshangle.view.fragment.ConversationMsgListActivityFragment;
import com.draratra.eshangle.view.fragment.GroupMembersFragment;

import java.util.ArrayList;
import java.util.List;

public class ConversationMsgListNewActivity extends BaseFragmentActivity {

    /**
     * fragments and titles are parallel lists. Index 0 pairs the chat record fragment with the
     * first title, and index 1 pairs the member group fragment with the second. Adding a tab
     * therefore means adding to both lists in the same order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager vp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate; initView looks up tab_layout and vp in it.
        setContentView(R.layout.conversationmsg_listnewactivity_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        tvTitle.setText("客服");
        imvRight.setImageResource(R.drawable.com_ic_search);
        imvRight.setVisibility(View.VISIBLE);
        tabLayout = findViewById(R.id.tab_layout);
        vp = findViewById(R.id.vp);
        initFragments();
        initTitles();
        // Both lists must already be filled when the adapter is built, which is why the two init
        // calls come first.
        ConversationMsgListFragmentPagerAdapter fragmentPagerAdapter = new ConversationMsgListFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        vp.setAdapter(fragmentPagerAdapter);
        tabLayout.setupWithViewPager(vp);
        // MODE_FIXED spreads the two tabs across the full width instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    private void initFragments() {
        ConversationMsgListActivityFragment fragment = new ConversationMsgListActivityFragment();
        GroupMembersFragment groupMembersFragment = new GroupMembersFragment();
        fragments.add(fragment);
        fragments.add(groupMembersFragment);
    }

    private void initTitles() {
        titles.add("聊天记录");
        titles.add("会员分组");
    }

    @Override
    protected void initListener() {
        imvRight.setOnClickListener(this);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Selecting a tab moves the pager to the page with the same index.
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base class handles the click first; this class acts only on the right icon.
        if(v == imvRight){
            startToActivity(new Intent(ConversationMsgListNewActivity.this, ToChatMemberList.class));
        }
    }
}
