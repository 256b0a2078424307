/*
 * Loads one record by the id in the "memberId" extra and shows it on two swipeable pages under a
 * row of two tab headers. initView builds the headers and finds the pager, and initListener uses
 * that pager, so it must run after initView. initData starts the request, and the pager gets its
 * adapter only when the request succeeds. Header clicks and page changes both go through
 * selectPage, which moves the indicator, scrolls the tab strip and keeps the pager and headers in
 * step, then notifies any listener registered for that position.
 */
package com.draratra.eshangle.view.activity.manage.chatroomodel;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.model.enitity.response.MemberAndChildDetailEnitity;
import com.draratra.eshangle.net.NetStatusListener;
import com.draratra.eshangle.net.RequestManager;
import com.draratra.eshangle.net.RequestParamsManager;
import com.draratra.eshangle.view.activity.base.BaseFragmentActivity;
import com.draratra.eshangle.view.activity.common.TabPageActivity;
import com.draratra.eshangle.view.adapter.MyTabPageAdapter;
import com.draratra.eshangle.view.fragment.MemberAndChicldDetailMemberFragment;
import com.draratra.eshangle.view.fragment.MemberAndChildDetailChildFragment;
import com.draratra.frame.controller.util.ScreenUtil;
import com.draratra.frame.controller.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class MebberAndChildDetailActivity extends BaseFragmentActivity {
    private MyTabPageAdapter mMainPageAdapter;
    /**
     * Owned by this instance of the activity. Each successful response clears and refills it.
     */
    protected ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Page asked for first; initData passes it to the pager before any adapter exists.
     */
    public int curIndex = 0;
    public ViewPager pViewPager;
    private List<String> titles = new ArrayList<String>();
    /**
     * Tab header views in title order. A header's index here is the page it selects, because the
     * titles and the fragments are added in the same order.
     */
    private List<View> views = new ArrayList<View>();
    /**
     * Header whose indicator is shown now; selectPage hides it before marking the new one.
     */
    private View vLastPage;
    /**
     * Custom title size in dip; while it is zero the layout's own size stays.
     */
    private static float textSize;
    private boolean isSwitchTitle = true;
    private String pkId;
    private MemberAndChildDetailEnitity enitity;
    private Serializable ecloundMsgListEnitity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.msgandmemberdetailactivity_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Tab i matches the i-th fragment added in onSuccess, so this order must match that one.
        titles.add("个人资料");
        titles.add("成员资料");

        // Each header takes half the screen width, so the two headers fill the row.
        LinearLayout.LayoutParams pTabTitleItemParams = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth() / 2,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout llTabButtom = (LinearLayout) findViewById(R.id.llTabButtom);

        boolean isFirst = true;
        for (String title : titles) {
            // Inflated without a parent; width and height come from the params passed to addView
            // below.
            View pView = getLayoutInflater().inflate(R.layout.fixed_layout_com_top_tab_page_item, null);
            TextView mTextView = (TextView) pView.findViewById(R.id.tvTitle);
            mTextView.setText(title);

            if (textSize != 0) {
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            }

            View vSplit = pView.findViewById(R.id.vSplit1);
            // Only the first header starts with its indicator visible, and it becomes vLastPage so
            // the first selectPage can hide it.
            if (isFirst) {
                vSplit.setVisibility(View.VISIBLE);
                vLastPage = pView;
                isFirst = false;
            } else {
                vSplit.setVisibility(View.INVISIBLE);
            }
            // Clicks reach onClick, which maps the header back to its index.
            pView.setOnClickListener(this);
            views.add(pView);
            llTabButtom.addView(pView, pTabTitleItemParams);
        }

        pViewPager = (ViewPager) findViewById(R.id.pViewPager);

    }


    @Override
    protected void initListener() {
        // Needs pViewPager from initView, or this throws a NullPointerException.
        pViewPager.setOnPageChangeListener(pageChangeListener);
    }


    @Override
    protected void initData() {
        tvTitle.setText("会员信息");
        // A limit of 2 keeps both pages alive, so swiping back and forth does not rebuild either
        // fragment.
        pViewPager.setOffscreenPageLimit(2);
        // No adapter is set yet, so pages appear only after getData succeeds.
        pViewPager.setCurrentItem(curIndex);
        // The id comes in under "memberId" and goes to the server under the key "pkId".
        pkId = getIntent().getStringExtra("memberId");
        getData(pkId);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends request code 3001011 (used for both the parameters and the call). On success it
     * replaces both pages with fresh fragments built from the parsed result. An error only shows
     * the server message, and a failure does nothing, which leaves the pager without an adapter.
     */
    public void getData(String memberId){
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("pkId",memberId);
        RequestManager.reqAPI(MebberAndChildDetailActivity.this,
                RequestParamsManager.addParams(className, "3001011",map),
                "3001011", className, true, new NetStatusListener() {
                    @Override
                    public void onSuccess(String code, String responseObj) throws Exception {
                        enitity = ParseResponse.getRespObj(responseObj,MemberAndChildDetailEnitity.class);
                        // Clearing first keeps exactly two fragments if a response arrives more
                        // than once.
                        fragments.clear();
                        fragments.add(new MemberAndChicldDetailMemberFragment(enitity));
                        fragments.add(new MemberAndChildDetailChildFragment(enitity));
                        // A new adapter for each response makes the pager drop the old pages and
                        // show the new ones.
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
        // The base class handles its own views first; a click on a tab header then selects its
        // page.
        super.onClick(v);
        if (views.contains(v)) {
            selectPage(views.indexOf(v));
        }
    }

    /**
     * Before any adapter is set, the pager step below is skipped and the listener is notified at
     * once. Example: tapping header 1 before the response arrives moves the indicator and calls
     * pageListeners.get(1) directly, and the pager stays empty.
     */
    private void selectPage(int index) {
        if (vLastPage != null) {
            vLastPage.findViewById(R.id.vSplit1).setVisibility(View.INVISIBLE);
        }
        vLastPage = views.get(index);
        views.get(index).findViewById(R.id.vSplit1).setVisibility(View.VISIBLE);

        int dx = (int) vLastPage.getX();
        scroView.scrollTo(dx, 0);

            // When the page changes, this fires onPageSelected, which calls selectPage again. That
            // second call finds the page already current and notifies the listener, so this call
            // returns here.
            if (pViewPager.getAdapter() != null && pViewPager.getCurrentItem() != index) {
                pViewPager.setCurrentItem(index);
                return;
            }

        // Listeners are matched by position, so the i-th one registered gets page i. Missing or
        // null entries are skipped.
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
            // Both swipes and setCurrentItem calls end here, so the tab row always follows the
            // pager.
            selectPage(arg0);
        }
    };


    /**
     * Filled in call order by setPageSelectedListener; selectPage treats its indices as page
     * indices.
     */
    public ArrayList<TabPageActivity.OnPageSelectedListener> pageListeners = new ArrayList();

    public void setPageSelectedListener(TabPageActivity.OnPageSelectedListener listener) {
        pageListeners.add(listener);
    }
}
