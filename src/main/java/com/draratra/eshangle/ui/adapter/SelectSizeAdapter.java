/*
 * Lays out the size entries three to a row. Each slot has an editable name, a background and an
 * icon. getView maps row r and slot k to list index r*3+k, and reports taps and name edits to an
 * ISelectColorClickListener by row and slot. The row views are reused through a tagged ViewHold.
 * That holder keeps each slot's TextWatcher, so the watcher can be removed before the slot is
 * rebound. setCurEditPosition marks one slot to receive focus the next time its row is bound.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsSizeEnitity;
import com.draratra.eshangle.listener.ISelectColorClickListener;

import java.util.List;

/**
 *		选择尺码
 */
public class SelectSizeAdapter extends BaseAdapter {
	/**
	 * Entries are read, never changed here; each entry's isSelect flag drives the colours and the
	 * touch handling.
	 */
	private List<GoodsSizeEnitity> mDataList;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	/**
	 * Called without a null check by every slot callback, so it must be non-null.
	 */
	private ISelectColorClickListener listener;
	
	/**
	 * The row and slot (0 to 2) to focus on the next bind; -1 means none. The field name matches
	 * the getView parameter, so the code uses this.position to read the field.
	 */
	int position = -1;
	int serial = -1;
	
	public SelectSizeAdapter(List<GoodsSizeEnitity> data, ISelectColorClickListener listener) {
		this.mDataList = data;
		this.mContext = EshangleApplication.getInstance();
		this.mLayoutInflater = LayoutInflater.from(mContext);
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// Rounds up to whole rows of three. For 7 entries, 7 % 3 is 1, so this gives 7 / 3 + 1 = 3
		// rows. For 6 entries it gives exactly 2.
		return mDataList == null ? 0 :  mDataList.size() % 3 == 0 ? mDataList.size() / 3 : mDataList.size() / 3 + 1;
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
		ViewHold hold;
		
		// The holder is created once per inflated view and read back from its tag on reuse.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_select_color, null);
			hold = new ViewHold(convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		
		// 0
		if (hold.watcher1 != null) {
			// The old watcher is removed before setText, so filling in this row's name does not
			// report a name change under the previous row's position.
			hold.tvName1.removeTextChangedListener(hold.watcher1);
			hold.watcher1 = null;
		}
		// Slot 0 always exists, because a row index below getCount implies r*3 < size.
		final GoodsSizeEnitity bean1 = mDataList.get(position * 3 + 0);
		hold.tvName1.setText(bean1.getName());
		
		// Selected entries get the orange text and select background; others get the normal look.
		if(bean1.isSelect()) {
			hold.tvName1.setTextColor(mContext.getResources().getColor(R.color.deep_orange));
			hold.llMain1.setBackgroundResource(R.drawable.layer_color_select);
		} else {
			hold.tvName1.setTextColor(mContext.getResources().getColor(R.color.light_black));
			hold.llMain1.setBackgroundResource(R.drawable.layer_color_normal);
		}
		
		// A selected slot's icon reports onColorClickIcon; an unselected one reports a plain
		// click. The icons start hidden in ViewHold.
		hold.imvIcon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bean1.isSelect()) {
                	listener.onColorClickIcon(position, 0);
				} else {
					listener.onColorClick(position, 0);
				}
            }
        });
		
		hold.tvName1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	// On an unselected slot, lifting the finger reports a click and consumes the
            	// event. Other actions, and every touch on a selected slot, return false and fall
            	// through to the EditText's own handling, so only a selected name can be edited.
            	if(!bean1.isSelect()) {
            		if(event.getAction() == MotionEvent.ACTION_UP) {
            			listener.onColorClick(position, 0);
            			return true;
            		} else {
            			return false;
            		}
            	} else {
            		return false;
            	}
            }
        });
		
		// Fires on every text change while this row is bound, reporting the slot's current
		// name. It is removed before the view is bound again.
		hold.watcher1 = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				listener.onColorNameChange(position, 0, s.toString());
			}
		};
		// Attached after setText, so only the user's later edits reach onColorNameChange.
		hold.tvName1.addTextChangedListener(hold.watcher1);
		
		hold.llMain1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	listener.onColorClick(position, 0);
            }
        });
		
		// 1
		if (hold.watcher2 != null) {
			// Slots 1 and 2 are fully reset before the bounds check: text, listeners and
			// background. A reused view therefore keeps nothing from an earlier row when the slot
			// has no entry.
			hold.tvName2.removeTextChangedListener(hold.watcher2);
			hold.watcher2 = null;
		}
		// Cleared first, so a slot past the end of the list shows nothing from an earlier row.
		hold.tvName2.setText("");
		hold.tvName2.setOnTouchListener(null);
		hold.imvIcon2.setOnClickListener(null);
		hold.llMain2.setOnClickListener(null);
		hold.llMain2.setBackgroundResource(R.drawable.layer_color_normal);
		// With 7 entries, row 2 has index 6 only. Indices 7 and 8 fail this check, so slots 1 and
		// 2 stay blank and take no taps.
		if(position * 3 + 1 < mDataList.size()) {
			final GoodsSizeEnitity bean2 = mDataList.get(position * 3 + 1);
			
			hold.tvName2.setText(bean2.getName());
			
			if(bean2.isSelect()) {
				hold.tvName2.setTextColor(mContext.getResources().getColor(R.color.deep_orange));
				hold.llMain2.setBackgroundResource(R.drawable.layer_color_select);
			} else {
				hold.tvName2.setTextColor(mContext.getResources().getColor(R.color.light_black));
				hold.llMain2.setBackgroundResource(R.drawable.layer_color_normal);
			}
			
			hold.tvName2.setOnTouchListener(new View.OnTouchListener() {
	            @Override
	            public boolean onTouch(View v, MotionEvent event) {
	            	if(!bean2.isSelect()) {
	            		if(event.getAction() == MotionEvent.ACTION_UP) {
	            			listener.onColorClick(position, 1);
	            			return true;
	            		} else {
	            			return false;
	            		}
	            	} else {
	            		return false;
	            	}
	            }
	        });
			
			hold.imvIcon2.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                if(bean2.isSelect()) {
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
			
			hold.llMain2.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	listener.onColorClick(position, 1);
	            }
	        });
		}
		
		// 2
		if (hold.watcher3 != null) {
			hold.tvName3.removeTextChangedListener(hold.watcher3);
			hold.watcher3 = null;
		}
		hold.tvName3.setText("");
		hold.tvName3.setOnTouchListener(null);
		hold.imvIcon3.setOnClickListener(null);
		hold.llMain3.setOnClickListener(null);
		hold.llMain3.setBackgroundResource(R.drawable.layer_color_normal);
		if(position * 3 + 2 < mDataList.size()) {
			final GoodsSizeEnitity bean3 = mDataList.get(position * 3 + 2);
			
			hold.tvName3.setText(bean3.getName());
			
			if(bean3.isSelect()) {
				hold.tvName3.setTextColor(mContext.getResources().getColor(R.color.deep_orange));
				hold.llMain3.setBackgroundResource(R.drawable.layer_color_select);
			} else {
				hold.tvName3.setTextColor(mContext.getResources().getColor(R.color.light_black));
				hold.llMain3.setBackgroundResource(R.drawable.layer_color_normal);
			}
			
			hold.tvName3.setOnTouchListener(new View.OnTouchListener() {
	            @Override
	            public boolean onTouch(View v, MotionEvent event) {
	            	if(!bean3.isSelect()) {
	            		if(event.getAction() == MotionEvent.ACTION_UP) {
	            			listener.onColorClick(position, 2);
	            			return true;
	            		} else {
	            			return false;
	            		}
	            	} else {
	            		return false;
	            	}
	            }
	        });
			
			hold.imvIcon3.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                if(bean3.isSelect()) {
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
			
			hold.llMain3.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	listener.onColorClick(position, 2);
	            }
	        });
		}
		
		// Only the marked row gets focus. The cursor goes to the end of the existing name so
		// typing appends to it.
		if(this.position == position) {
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

			default:
				break;
			}
		}
		
		return convertView;
	}
	
	/**
	 * Stores the target only; it takes effect when that row is next bound through getView.
	 */
	public void setCurEditPosition(int position, int serial) {
		this.position = position;
		this.serial = serial;
	}
	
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
		
		/**
		 * Kept so each watcher can be detached on the next bind; null means the slot has no
		 * watcher attached.
		 */
		public TextWatcher watcher1;
		public TextWatcher watcher2;
		public TextWatcher watcher3;
		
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
			
			// All three icons start hidden; getView never changes their visibility.
			imvIcon1.setVisibility(View.GONE);
			imvIcon2.setVisibility(View.GONE);
			imvIcon3.setVisibility(View.GONE);
		}
	}
}
