/*
 * Serves a fixed list of existing views as ViewPager pages, adding a page to the container on
 * instantiateItem and removing it on destroyItem.
 */
package com.draratra.eshangle.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以一组现成 View 为页面的 PagerAdapter。
 */
public class WelcomePagerAdapter extends PagerAdapter {

    private final List<View> mViews;

    public WelcomePagerAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view, so the pager matches a child to its page by
        // identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A view that still has a parent cannot be added again (addView throws
        // IllegalStateException), so it is detached from its old parent first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem.
        container.removeView((View) object);
    }
}
