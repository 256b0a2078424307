/*
 * Binds a list of shopping-cart entries to list rows; each row shows the product image, name,
 * style, spec, both prices, the ordered quantity in hands and the line total. The quantity field
 * is editable, and each edit is parsed and passed with the row position to the item-text-change
 * listener. The row then re-reads amount and money from the entry, so it relies on that listener
 * having updated the entry. A long press on the row's root reports the position to the long-click
 * listener. Both listeners are set from outside after construction and are expected to be set
 * before rows are edited or pressed.
 */
package com.draratra.eshangle.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.display.DShoppingCartListItemEnitity;
import com.draratra.eshangle.listener.IitemTextChangeListener;
import com.draratra.eshangle.listener.OnAdapterItemLongClickListener;
import com.draratra.framework.util.DisplayImageOptionsFactory;
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车列表适配器
 */
public class ZXDHHShoppingCartAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private int itemLayoutId;
	private ImageLoader mImageLoader;
	private DisplayImageOptions disOptions;

	/**
	 * The constructor replaces this list with the caller's own list, so changes the caller makes
	 * to it show up after notifyDataSetChanged.
	 */
	public List<DShoppingCartListItemEnitity> mDataList = new ArrayList<DShoppingCartListItemEnitity>();

	public IitemTextChangeListener itemTextChangeListener;

	public OnAdapterItemLongClickListener onAdapterItemLongClickListener;

	public void setItemTextChangeListener(
			IitemTextChangeListener itemTextChangeListener) {
		this.itemTextChangeListener = itemTextChangeListener;
	}

	public void setOnAdapterItemLongClickListener(
			OnAdapterItemLongClickListener onAdapterItemLongClickListener) {
		this.onAdapterItemLongClickListener = onAdapterItemLongClickListener;
	}

	public ZXDHHShoppingCartAdapter(Context context,
			List<DShoppingCartListItemEnitity> mDatas, int itemLayoutId) {
		mLayoutInflater = LayoutInflater.from(context);
		this.mDataList = mDatas;
		this.itemLayoutId = itemLayoutId;
		mImageLoader = ImageLoader.getInstance();
		disOptions = DisplayImageOptionsFactory.getInstance();

	}

	@Override
	public int getCount() {
		// A null list, which the constructor accepts, counts as empty, so no rows are drawn.
		return (mDataList == null) ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return (mDataList == null) ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an entry's id changes when entries before it are
		// added or removed.
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DShoppingCartListItemEnitity item = mDataList.get(position);

		// A fresh row is inflated on every call and convertView is ignored, which is why the
		// view-holder lint warning is suppressed; each row therefore gets its own text watcher and
		// never inherits one from a recycled row.
		View view = mLayoutInflater.inflate(itemLayoutId, null);
		// 加载网络图片

		ImageView imvDefault = (ImageView) view.findViewById(R.id.imvDefault);
		// A null or empty URL skips the loader and shows the default drawable as the background
		// instead.
		if (item.getPicUrl() != null && !("").equals(item.getPicUrl())) {
			mImageLoader.displayImage(item.getPicUrl(), imvDefault, disOptions);
		} else
			imvDefault.setBackgroundResource(R.drawable.ic_default_loading);

		TextView tvName = (TextView) view.findViewById(R.id.tvLeftFirst);
		tvName.setText(item.getName());
		TextView tvStyle = (TextView) view.findViewById(R.id.tvLeftTwo);
		tvStyle.setText("款号:" + item.getStyle());
		TextView tvStandard = (TextView) view.findViewById(R.id.tvLeftThree);
		tvStandard.setText("规格:" + item.getStandard());
		TextView tvMarketPrice = (TextView) view
				.findViewById(R.id.tvLeftFour);
		tvMarketPrice.setText("￥" + item.getMarketPrice() + " ");
		TextView tvDisPrice = (TextView) view
				.findViewById(R.id.tvLeftFourRight);
		tvDisPrice.setText("￥订货价:" + item.getDisPrice());

		final EditText edtAccount = (EditText) view
				.findViewById(R.id.edtLeftFiveRight);
		
		// The field shows hands, not pieces: amount divided by hand size with integer division,
		// e.g. amount 25 and hand size 10 shows 2. It is filled before the watcher is attached, so
		// this initial text does not fire the listener.
		edtAccount.setText(new StringBuilder().append(item.getAmount().intValue() / item.getHandSize().intValue()).toString());
		
		final TextView tvAccountResult = (TextView) view
				.findViewById(R.id.tvLeftFiveResult);
		// With hand size 10 and amount 25 this reads "*10件/手=25件", completing the hand count typed
		// to its left.
		tvAccountResult.setText("*"+item.getHandSize()+"件/手="+item.getAmount()+"件");
		
		final TextView tvMoney = (TextView) view
				.findViewById(R.id.tvLeftSixRight);
		tvMoney.setText("￥" + StringUtil.floatToStr(item.getMoney(), "0.0"));

		edtAccount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// An empty field counts as zero hands; text that does not parse as an int is
				// dropped without notifying the listener or touching the labels.
				int number = 0;

				if (!StringUtil.isEmpty(arg0.toString())) {
					try {
						number = Integer.valueOf(arg0.toString());
					} catch (NumberFormatException e) {
						return;
					}
				}
				// The listener is expected to store the new amount and money on the entry; the two
				// labels below are refreshed from the entry afterwards, so they show whatever it
				// stored.
				itemTextChangeListener.onTextChanged(number, position);
				tvAccountResult.setText("*"+item.getHandSize()+"件/手="+item.getAmount()+"件");
				tvMoney.setText("￥"
						+ StringUtil.floatToStr(item.getMoney(), "0.0"));
			}

		});

		view.findViewById(R.id.rlRoot).setOnLongClickListener(
				new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View arg0) {
						// Returning true consumes the long press so no click follows it.
						onAdapterItemLongClickListener.onItemLongClick(position);
						return true;
					}
				});
		return view;
	}
}
