/*
 * Base list adapter that turns each element into a row through the subclass's convert method.
 * getView gets a ViewHolder, either the one tagged on a recycled row or a new one on a freshly
 * inflated row, and calls convert with it and the element at that position. The holder caches
 * child views by id, so binding the same row again skips findViewById.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：子类只写 convert(helper, item)，行视图由 ViewHolder 复用。
 * 直接持有调用者传入的列表（不复制），调用者改了列表后 notifyDataSetChanged() 即可。
 */
public abstract class BaseCommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public BaseCommonAdapter(Context context, List<T> datas, int itemLayoutId) {
        mContext = context;
        mDatas = datas;
        mItemLayoutId = itemLayoutId;
    }

    public abstract void convert(ViewHolder helper, T item);

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never asks getItem for a position.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    /** 行 id 就是数据下标（列表有头部时 position 会偏移，id 不会） */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /**
     * 行视图的持有者，缓存 findViewById 的结果。
     */
    public static class ViewHolder {

        private final SparseArray<View> mViews = new SparseArray<View>();
        private final View mConvertView;
        private int mPosition;

        private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
            mPosition = position;
            // Inflated against the parent for its layout params but not attached, because the list
            // view adds the returned row itself.
            mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            // The tag is how get later recognises a recycled row.
            mConvertView.setTag(this);
        }

        public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId,
                int position) {
            // A recycled view without a ViewHolder tag is not reused, and a fresh row is inflated
            // instead.
            if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
                return new ViewHolder(context, parent, layoutId, position);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // 行会复用，每次绑定都要更新位置
            holder.mPosition = position;
            return holder;
        }

        public View getConvertView() {
            return mConvertView;
        }

        public int getPosition() {
            return mPosition;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            // The first lookup for an id goes to findViewById and later ones hit the cache. Each
            // row has its own cache, so views are never shared between rows.
            View view = mViews.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return (V) view;
        }
    }
}
