/*
 * Loads one record by the "pkId" extra with request 3001004 and shows it on two swipeable pages,
 * MsgDetailFragment and MsgMemberFragment, under a row of two tab headers. initView builds the
 * headers and finds the pager, initListener needs that pager, and initData starts the request. The
 * pager gets its adapter only on success. The response also decides whether an edit button
 * appears; tapping it opens AddSendAllMsgActivity with the object this screen was launched with.
 * Header clicks and page changes both go through selectPage, which keeps the indicator, the tab
 * strip scroll and the pager in step and notifies the listener for that position.
 */
package com.draratra.eshangle.view.activity.manage.chatroomodel;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.MsgAndMemberDetailEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragmentActivity;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.adapter.MyTabPageAdapter;
import com.draratra.eshangle.view.fragment.MsgDetailFragment;
import com.draratra.eshangle.view.fragment.MsgMemberFragment;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class MsgAndMemberDetailActivity extends BaseFragmentActivity {
    private MyTabPageAdapter mMainPageAdapter;
    /**
     * One list per instance of this activity. Each successful response clears
     * and refills it.
     */
    protected ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Page asked for first; it is passed to the pager before any adapter exists.
     */
    public int curIndex = 0;
    public ViewPager pViewPager;
    private List<String> titles = new ArrayList<String>();
    /**
     * Tab headers in title order. A header's index is the page it selects, since titles and
     * fragments are added in the same order.
     */
    private List<View> views = new ArrayList<View>();
    /**
     * Header whose indicator is shown now; selectPage hides it first.
     */
    private View vLastPage;
    private static float textSize;
    private boolean isSwitchTitle = true;
    private String pkId;
    private MsgAndMemberDetailEnitity enitity;
    /**
     * Taken from the launching intent and passed on unchanged to AddSendAllMsgActivity; this class
     * never reads inside it.
     */
    private Serializable ecloundMsgListEnitity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.msgandmemberdetailactivity_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Must stay in the same order as the fragments added in onSuccess, so tab i matches page
        // i.
        titles.add("详情");
        titles.add("会员");

        // Each header is half the screen wide, so the two fill the row.
        LinearLayout.LayoutParams pTabTitleItemParams = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth() / 2,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout llTabButtom = (LinearLayout) findViewById(R.id.llTabButtom);

        boolean isFirst = true;
        for (String title : titles) {
            // Inflated without a parent; its size comes from the params given to addView below.
            View pView = getLayoutInflater().inflate(R.layout.fixed_layout_com_top_tab_page_item, null);
            TextView mTextView = (TextView) pView.findViewById(R.id.tvTitle);
            mTextView.setText(title);

            if (textSize != 0) {
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            }

            View vSplit = pView.findViewById(R.id.vSplit1);
            // Only the first header starts with a visible indicator, and it is stored as vLastPage
            // so the first selectPage can hide it.
            if (isFirst) {
                vSplit.setVisibility(View.VISIBLE);
                vLastPage = pView;
                isFirst = false;
            } else {
                vSplit.setVisibility(View.INVISIBLE);
            }
            pView.setOnClickListener(this);
            views.add(pView);
            llTabButtom.addView(pView, pTabTitleItemParams);
        }

        pViewPager = (ViewPager) findViewById(R.id.pViewPager);

    }


    @Override
    protected void initListener() {
        // Uses pViewPager from initView, so initView must run first.
        pViewPager.setOnPageChangeListener(pageChangeListener);
    }


    @Override
    protected void initData() {
        tvTitle.setText("群发消息详情");
        // A limit of 2 keeps both pages alive while swiping between them.
        pViewPager.setOffscreenPageLimit(2);
        // Set before any adapter exists; content appears only after getData succeeds.
        pViewPager.setCurrentItem(curIndex);
        pkId = getIntent().getStringExtra("pkId");
        // Stored only to be passed on if the user opens the editor.
        ecloundMsgListEnitity = getIntent().getSerializableExtra("ecloundMsgListEnitity");
        getData(pkId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends request code 3001004 with the id under "pkId". On success it sets the edit button and
     * rebuilds both pages. An error shows the server message, and a failure does nothing, leaving
     * the pager empty.
     */
    public void getData(String msgId){
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("pkId",msgId);
        RequestManager.reqAPI(MsgAndMemberDetailActivity.this,
                RequestParamsManager.addParams(className, "3001004",map),
                "3001004", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String responseObj) throws Exception {
                        enitity = ParseResponse.getRespObj(responseObj,MsgAndMemberDetailEnitity.class);
                        // A status equal to the fixed string hides the edit button. Any other
                        // status shows it, and a null status counts as other because equals is
                        // called on the literal.
                        if ("已发送".equals(enitity.getMsgStatus())) {
                            imvRight.setVisibility(View.GONE);
                        }else {
                            imvRight.setVisibility(View.VISIBLE);
                            imvRight.setImageResource(R.drawable.com_ic_modify);
                            // Only this branch registers the click listener, so onClick's imvRight
                            // case runs only after a response that showed the button.
                            imvRight.setOnClickListener(MsgAndMemberDetailActivity.this);
                        }

                        // Clearing first keeps exactly two fragments if a response arrives more
                        // than once.
                        fragments.clear();
                        fragments.add(new MsgDetailFragment(enitity));
                        fragments.add(new MsgMemberFragment(enitity));
                        // A new adapter for each response makes the pager show the new pages
                        // instead of the old ones.
                        mMainPageAdapter = new MyTabPageAdapter(getSupportFragmentManager());
                        mMainPageAdapter.setFragments(fragments);
                        pViewPager.setAdapter(mMainPageAdapter);
                    }

                    @Override
                    public void onError(String code, String msg) throws Exception {
                       ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onFailure() throws Exception {

                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Base-class views are handled first, then tab headers, then the edit button.
        super.onClick(v);
        if (views.contains(v)) {
            selectPage(views.indexOf(v));
        } else if (v == imvRight) {
            toAddSendAllMsgActivity();
        }
    }

    /**
     * Passes on the same serializable extra this screen received, then finishes, so going back
     * from the editor skips this screen.
     */
    private void toAddSendAllMsgActivity(){
         Intent intent =new Intent(this,AddSendAllMsgActivity.class);
         intent.putExtra("ecloundMsgListEnitity",ecloundMsgListEnitity);
         startActivity(intent);
         finish();
    }

    /**
     * Moves the indicator to header index, scrolls the tab strip to that header's x position, then
     * either hands off to the pager or notifies the listener. With no adapter yet, the pager step
     * is skipped and the listener is called at once.
     */
    private void selectPage(int index) {
        if (vLastPage != null) {
            vLastPage.findViewById(R.id.vSplit1).setVisibility(View.INVISIBLE);
        }
        vLastPage = views.get(index);
        views.get(index).findViewById(R.id.vSplit1).setVisibility(View.VISIBLE);

        int dx = (int) vLastPage.getX();
        scroView.scrollTo(dx, 0);

            // When the page changes, this fires onPageSelected and selectPage runs again. That
            // second call finds the page already current and notifies the listener, so this call
            // returns here.
            if (pViewPager.getAdapter() != null && pViewPager.getCurrentItem() != index) {
                pViewPager.setCurrentItem(index);
                return;
            }

        // The i-th listener registered answers for page i; missing or null entries are skipped.
        if (pageListeners.size() > index && pageListeners.get(index) != null) {
            pageListeners.get(index).pageSelect(index);
        }
    }


    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Swipes and setCurrentItem calls both end here, keeping the tab row in step with the
            // pager.
            selectPage(arg0);
        }
    };


    /**
     * Filled in call order; selectPage reads its indices as page indices.
     */
    public ArrayList<TabPageActivity.OnPageSelectedListener> pageListeners = new ArrayList();

    public void setPageSelectedListener(TabPageActivity.OnPageSelectedListener listener) {
        pageListeners.add(listener);
    }
}
