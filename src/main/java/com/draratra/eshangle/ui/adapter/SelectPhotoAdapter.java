/*
 * Shows photos from local storage in a grid of square cells, three to a screen width, each with a
 * mark that reflects whether the photo is selected. The cell size is computed once at construction
 * and applied to each photo view as its holder is created. Images are loaded by path through an
 * SDCardImageLoader that is set up with the screen size.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.bean.SelectPhotoBean;
import com.draratra.framework.util.SDCardImageLoader;
import com.draratra.framework.util.ScreenUtil;

import java.util.List;

public class SelectPhotoAdapter extends BaseAdapter {
	// Context
	private Context mContext;
	// 数据
	private List<SelectPhotoBean> mImageList = null;
	// 加载图片
	private SDCardImageLoader mImageloader;
	
	/**
	 * Width and height of each photo: the screen width less 8 dp, split in three. For example, a
	 * 1080-pixel screen where 8 dp is 24 pixels gives 352 by 352.
	 */
	private RelativeLayout.LayoutParams mImageParam;
	
	public SelectPhotoAdapter(Context context, List<SelectPhotoBean> imagePathList) {
		mContext = context;
		mImageList = imagePathList;
		mImageloader = new SDCardImageLoader(
				ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
		mImageParam = new RelativeLayout.LayoutParams(
				(ScreenUtil.getScreenWidth() - ScreenUtil.dip2px(8)) / 3, 
				(ScreenUtil.getScreenWidth() - ScreenUtil.dip2px(8)) / 3);
	}

	@Override
	public int getCount() {
		return mImageList == null ? 0 : mImageList.size();
	}

	@Override
	public Object getItem(int position) {
		return mImageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_photo, null);
			holder = new ViewHold(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}
		// 设置图片
		SelectPhotoBean bean = mImageList.get(position);
		// The view is tagged with the path of the photo it now shows before loading begins, so a
		// recycled view carries the path of its current row.
		holder.iv_photo.setTag(bean.getImagePath());
		mImageloader.loadImage(4, bean.getImagePath(), holder.iv_photo);
		// Both branches set the mark, so a recycled cell does not keep its last state.
		if (bean.isSelect()) {
			holder.view_select.setBackgroundResource(R.drawable.ic_select_selected);
		} else {
			holder.view_select.setBackgroundResource(R.drawable.ic_select_normal);
		}
		return convertView;
	}
	
	private class ViewHold {
		public View view_select;
		public ImageView iv_photo;
		public ViewHold(View view) {
			iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
			iv_photo.setLayoutParams(mImageParam);
			view_select = view.findViewById(R.id.view_select);
		}
	}

}
