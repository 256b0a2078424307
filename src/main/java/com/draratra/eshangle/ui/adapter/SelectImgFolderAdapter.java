/*
 * Lists image folders, one row each, showing the first image, a check mark on the one selected
 * folder, the image count and the folder name. The selected row is given at construction and can
 * be moved with setCurSelPosition, which only stores it, so the check marks change on the next
 * redraw.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.bean.ImageFloder;
import com.draratra.framework.util.ImageCacheLoader;

import java.util.List;

public class SelectImgFolderAdapter extends BaseAdapter {
	
	private List<ImageFloder> mDataList;
	private LayoutInflater mLayoutInflater;
	private Context mContext;

	/**
	 * Index of the selected folder; -1 marks none.
	 */
	private int position = -1;
	
	public SelectImgFolderAdapter(List<ImageFloder> data,int position) {
		this.mDataList = data;
		mContext = EshangleApplication.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);
		this.position = position;
	}
	
	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList == null ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHold hold;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.view_img_folder_item, null);
			hold = new ViewHold(convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		ImageFloder bean = mDataList.get(position);
		
		// Decodes the folder's first image from its file path and passes the target view to the
		// decoder; this runs on every bind of the row.
		Bitmap bitmap = ImageCacheLoader.decodeSampledBitmapFromResource(bean.getFirstImagePath(), hold.imvDefault);
		hold.imvDefault.setImageBitmap(bitmap);
		// Both branches set the check mark, so a recycled row does not keep the mark of the folder
		// it showed before.
		if (this.position == position) {
			hold.imvIsSelect.setVisibility(View.VISIBLE);
		} else {
			hold.imvIsSelect.setVisibility(View.INVISIBLE);	
		}
		// The count is followed by a Chinese counting word for pictures, so 12 shows as "12张".
		hold.tvFolderCount.setText(bean.getCount() + "张");
		// Only the first slash is removed, so "/Camera" shows as "Camera".
		hold.tvFolderName.setText(bean.getName().replaceFirst("/",""));
		return convertView;
	}
	
	public void setCurSelPosition(int position) {
		this.position = position;
	} 
	
	class ViewHold {
		public ImageView imvDefault;
		public ImageView imvIsSelect;
		public TextView tvFolderCount;
		public TextView tvFolderName;
		public ViewHold(View view) {
			imvDefault = (ImageView) view.findViewById(R.id.imvDefault);
			imvIsSelect = (ImageView) view.findViewById(R.id.imvIsSelect);
			tvFolderCount = (TextView) view.findViewById(R.id.tvFolderCount);
			tvFolderName = (TextView) view.findViewById(R.id.tvFolderName);
		}
	}

}
