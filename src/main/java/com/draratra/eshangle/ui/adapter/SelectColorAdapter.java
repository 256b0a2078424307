/*
 * Lays out a flat list of goods colors as rows of three color cells each, so row r shows entries
 * 3r, 3r+1 and 3r+2. For each cell, getView binds the name, the picture and a selected or normal
 * style. It turns taps on the picture, the name field and the cell, and edits of the name, into
 * listener callbacks that carry the row and a slot from 0 to 2. setCurEditPosition records one row
 * and slot, and the next getView for that row focuses that slot's name field with the cursor at
 * the end, so it must be called before the list redraws.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsColorEnitity;
import com.draratra.eshangle.listener.ISelectColorClickListener;
import com.draratra.framework.util.DisplayImageOptionsFactory;

import java.util.List;

public class SelectColorAdapter extends BaseAdapter {

	private List<GoodsColorEnitity> mDataList;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	
	/**
	 * Receives every tap and name edit as a row and a slot; the matching list entry is at row * 3
	 * + slot.
	 */
	private ISelectColorClickListener listener;
	
	/**
	 * Row and slot whose name field should take focus; -1 matches no row, so nothing is focused
	 * until setCurEditPosition is called.
	 */
	int position = -1;
	int serial = -1;
	
	public SelectColorAdapter(List<GoodsColorEnitity> data,ISelectColorClickListener listener) {
		this.mDataList = data;
		mContext = EshangleApplication.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptionsFactory.getInstance();
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		// Counts rows of three cells, rounding up: 7 colors give 7 / 3 = 2 with remainder 1, so 3
		// rows, while 6 colors give exactly 2. A null list gives no rows.
		return mDataList == null ? 0 : mDataList.size() % 3 == 0 ? mDataList.size() / 3 : mDataList.size() / 3 + 1;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHold hold;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_select_color, null);
			hold = new ViewHold(convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		// A recycled row still carries the watchers of the row it showed before; removing them
		// first keeps the setText calls below from reporting a name change for that old row.
		hold.tvName1.removeTextChangedListener(hold.watcher1);
		hold.tvName2.removeTextChangedListener(hold.watcher2);
		hold.tvName3.removeTextChangedListener(hold.watcher3);
		
		// Slot 0 exists for every counted row, since row r is below the row count only when 3r is
		// below the list size.
		final GoodsColorEnitity bean1 = mDataList.get(position * 3 + 0);
		hold.tvName1.setText(bean1.getName());
		mImageLoader.displayImage(Config.PICTURE_URL + bean1.getImage(), hold.imvIcon1,mOptions);
		// Selected cells get the orange name and the select background; both branches set every
		// style, so a recycled view keeps none of its old state.
		if (bean1.isSelect()) {
			hold.tvName1.setTextColor(mContext.getResources().getColor(R.color.deep_orange));
			hold.llMain1.setBackgroundResource(R.drawable.layer_color_select);
		} else {
			hold.tvName1.setTextColor(mContext.getResources().getColor(R.color.light_black));
			hold.llMain1.setBackgroundResource(R.drawable.layer_color_normal);
		}
		
		// A tap on the picture of a selected color is reported separately through
		// onColorClickIcon; on an unselected color it acts as selecting it.
		hold.imvIcon1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bean1.isSelect()) {
					listener.onColorClickIcon(position, 0);
				} else {
					listener.onColorClick(position, 0);
				}
			}
		});
		
		// Consumes only the finger lift on an unselected color and reports it as a selection.
		// Every other event returns false so the EditText handles it, which lets the name of a
		// selected color be edited.
		hold.tvName1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isChoosing = true;
				if (!bean1.isSelect() && event.getAction() == MotionEvent.ACTION_UP) {
					listener.onColorClick(position, 0);
				} else {
					isChoosing = false;
				}
				return isChoosing;
			}
		});
		// A new watcher is made on each bind to capture this row's position; it is kept in the
		// holder so the next bind of this view can remove it.
		hold.watcher1 = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				listener.onColorNameChange(position, 0, s.toString());
			}
		};
		hold.tvName1.addTextChangedListener(hold.watcher1);
		
		// A tap anywhere on the cell reports a selection, even when the color is already selected.
		hold.llMain1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onColorClick(position, 0);
			}
		});
		
		// Slots 1 and 2 are bound only when their index is in range, and they are made visible
		// again because a recycled view may have hidden them for a shorter last row.
		if (position * 3 + 1 < mDataList.size()) {
			final GoodsColorEnitity bean2 = mDataList.get(position * 3 + 1);
			hold.llMain2.setVisibility(View.VISIBLE);
			hold.imvIcon2.setVisibility(View.VISIBLE);
			hold.tvName2.setVisibility(View.VISIBLE);
			hold.tvName2.setText(bean2.getName());
			mImageLoader.displayImage(Config.PICTURE_URL + bean2.getImage(), hold.imvIcon2,mOptions);
			if (bean2.isSelect()) {
				hold.tvName2.setTextColor(mContext.getResources().getColor(R.color.deep_orange));
				hold.llMain2.setBackgroundResource(R.drawable.layer_color_select);
			} else {
				hold.tvName2.setTextColor(mContext.getResources().getColor(R.color.light_black));
				hold.llMain2.setBackgroundResource(R.drawable.layer_color_normal);
			}
			hold.tvName2.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					boolean isChoosing = true;
					if (!bean2.isSelect() && event.getAction() == MotionEvent.ACTION_UP) {
						listener.onColorClick(position, 1);
					} else {
						isChoosing = false;
					}
					return isChoosing;
				}
			});
			hold.imvIcon2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (bean2.isSelect()) {
						listener.onColorClickIcon(position, 1);
					} else {
						listener.onColorClick(position, 1);
					}
				}
			});
			hold.watcher2 = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				@Override
				public void afterTextChanged(Editable s) {
					listener.onColorNameChange(position, 1, s.toString());
				}
			};
			hold.tvName2.addTextChangedListener(hold.watcher2);
			
			hold.llMain2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onColorClick(position, 1);
				}
			});
			
		}
		
		if (position * 3 + 2 < mDataList.size()) {
			final GoodsColorEnitity bean3 = mDataList.get(position * 3 + 2);
			hold.llMain3.setVisibility(View.VISIBLE);
			hold.imvIcon3.setVisibility(View.VISIBLE);
			hold.tvName3.setVisibility(View.VISIBLE);
			hold.tvName3.setText(bean3.getName());
			mImageLoader.displayImage(Config.PICTURE_URL + bean3.getImage(), hold.imvIcon3,mOptions);
			if (bean3.isSelect()) {
				hold.tvName3.setTextColor(mContext.getResources().getColor(R.color.deep_orange));
				hold.llMain3.setBackgroundResource(R.drawable.layer_color_select);
			} else {
				hold.tvName3.setTextColor(mContext.getResources().getColor(R.color.light_black));
				hold.llMain3.setBackgroundResource(R.drawable.layer_color_normal);
			}
			hold.tvName3.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean isChoosing = true;
					if (!bean3.isSelect() && event.getAction() == MotionEvent.ACTION_UP) {
						listener.onColorClick(position, 2);
					} else {
						isChoosing = false;
					}
					return isChoosing;
				}
			});
			
			hold.imvIcon3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (bean3.isSelect()) {
						listener.onColorClickIcon(position, 2);
					} else {
						listener.onColorClick(position, 2);
					}
				}
			});
			hold.watcher3 = new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				@Override
				public void afterTextChanged(Editable s) {
					listener.onColorNameChange(position, 2, s.toString());
				}
			};
			hold.tvName3.addTextChangedListener(hold.watcher3);
			
			hold.llMain3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onColorClick(position, 2);
				}
			});
			
		}
		
		// Hides missing cells on the last row while keeping their space. With 7 colors, row 2
		// holds index 6 only, and indices 7 and 8 are past the size, so slots 1 and 2 become
		// invisible.
		if (position * 3 + 1 >= mDataList.size()) {
			hold.llMain2.setVisibility(View.INVISIBLE);
			hold.imvIcon2.setVisibility(View.INVISIBLE);
			hold.tvName2.setVisibility(View.INVISIBLE);
		}
		if (position * 3 + 2 >= mDataList.size()) {
			hold.llMain3.setVisibility(View.INVISIBLE);
			hold.imvIcon3.setVisibility(View.INVISIBLE);
			hold.tvName3.setVisibility(View.INVISIBLE);
		}
		
		// Focus is applied after all bindings so the requested field takes it and its cursor moves
		// to the end of its text. The stored row and slot stay set and are applied again on every
		// later bind of that row.
		if (this.position == position) {
			switch (serial) {
			case 0:
				hold.tvName1.setFocusableInTouchMode(true);    
				hold.tvName1.setFocusable(true);    
				hold.tvName1.requestFocus();  
				hold.tvName1.setSelection(hold.tvName1.getText().length());
				break;
			case 1:
				hold.tvName2.setFocusableInTouchMode(true);    
				hold.tvName2.setFocusable(true);    
				hold.tvName2.requestFocus();  
				hold.tvName2.setSelection(hold.tvName2.getText().length());
				break;
			case 2:
				hold.tvName3.setFocusableInTouchMode(true);    
				hold.tvName3.setFocusable(true);    
				hold.tvName3.requestFocus();  
				hold.tvName3.setSelection(hold.tvName3.getText().length());
				break;
			}
		}
		return convertView;
	}
	
	/**
	 * Stores the row and slot to focus but does not redraw, so the list must be refreshed before
	 * the focus takes effect.
	 */
	public void setCurEditPosition(int position,int serial) {
		this.position = position;
		this.serial = serial;
	} 
	
	/**
	 * Caches the three cells' layouts, pictures and name fields found in item_select_color, plus
	 * the watchers currently attached to the name fields.
	 */
	class ViewHold {
		public RelativeLayout llMain1;
		public ImageView imvIcon1;
		public EditText tvName1;
		public RelativeLayout llMain2;
		public ImageView imvIcon2;
		public EditText tvName2;
		public RelativeLayout llMain3;
		public ImageView imvIcon3;
		public EditText tvName3;
		public TextWatcher watcher1, watcher2, watcher3;
		
		public ViewHold(View view) {
			llMain1 = (RelativeLayout) view.findViewById(R.id.llMain1);
			imvIcon1 = (ImageView) view.findViewById(R.id.imvIcon1);
			tvName1 = (EditText) view.findViewById(R.id.tvName1);
			llMain2 = (RelativeLayout) view.findViewById(R.id.llMain2);
			imvIcon2 = (ImageView) view.findViewById(R.id.imvIcon2);
			tvName2 = (EditText) view.findViewById(R.id.tvName2);
			llMain3 = (RelativeLayout) view.findViewById(R.id.llMain3);
			imvIcon3 = (ImageView) view.findViewById(R.id.imvIcon3);
			tvName3 = (EditText) view.findViewById(R.id.tvName3);
		}
	}

}
