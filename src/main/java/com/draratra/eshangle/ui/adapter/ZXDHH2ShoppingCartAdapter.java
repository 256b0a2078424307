/*
 * Renders a shopping cart grouped by brand, each brand row filling a nested goods list whose lines
 * show name, spec, prices, total and an amount stepper. Changing a stepper records that line in
 * the cur* fields and calls modifyShoppingCartAmount, which shows a dialog, sends the new quantity
 * and, on success, updates the line and forwards the change to the injected number listener.
 * Select and long-press taps are passed to the injected click listeners, tagged with the cart list
 * or the line's goods item.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.zxdhh2.ZShoppingCartlEnitity;
import com.draratra.eshangle.listener.INumberChangeListener;
import com.draratra.eshangle.parse.ParseRequest;
import com.draratra.eshangle.ui.widget.EditableListLinearLayout;
import com.draratra.eshangle.ui.widget.NumberInput;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.framework.util.DisplayImageOptionsFactory;
import com.draratra.framework.util.HttpUtil;

import java.util.List;

/**
 * 购物车列表
 */
public class ZXDHH2ShoppingCartAdapter extends BaseCommonAdapter<ZShoppingCartlEnitity> {

	/**
	 * Same list passed to the superclass; it is put on a view tag for select clicks and after a
	 * successful amount change, so the outer listeners receive every brand group.
	 */
	private List<ZShoppingCartlEnitity> mDatas;
	private LoadingDialog loadDlg;

	private ImageLoader mImageLoader;
	private DisplayImageOptions disOptions;

	private View.OnClickListener listener;
	private View.OnLongClickListener longClicListener;
	private INumberChangeListener numberChangeListener;
	private Context context;

	/**
	 * The cur* fields hold the goods line whose stepper changed last. modifyShoppingCartAmount and
	 * its success callback read them rather than taking parameters, so they must be assigned
	 * before that method is called.
	 */
	private ZShoppingCartlEnitity.ShoppingCartlGoods curData;
	private TextView tvCurHandAmount;
	private LinearLayout llCurInputNumber;
	private NumberInput nuiCurAmount;

	public ZXDHH2ShoppingCartAdapter(Context context, View.OnClickListener listener, View.OnLongClickListener longClicListener, INumberChangeListener numberChangeListener, List<ZShoppingCartlEnitity> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
		this.listener = listener;
		this.longClicListener = longClicListener;
		this.numberChangeListener = numberChangeListener;
		this.mDatas = mDatas;

		// One dialog serves every amount request: it is shown before sending and hidden in both
		// the success and the fail callback.
		loadDlg = new LoadingDialog(context);
		mImageLoader = ImageLoader.getInstance();
		disOptions = DisplayImageOptionsFactory.getInstance();
	}

	@Override
	public void convert(ViewHolder helper, ZShoppingCartlEnitity item) {
		TextView tvShopName = helper.getView(R.id.tvBandName);
		tvShopName.setText(item.getBrandName());

		EditableListLinearLayout<ZShoppingCartlEnitity.ShoppingCartlGoods> llParent = helper.getView(R.id.llGoodsList);
		llParent.setDataList(item.getShopcarts(), R.layout.zxdhh2_layout_item_order_goods2, new EditableListLinearLayout.IConvert<ZShoppingCartlEnitity.ShoppingCartlGoods>() {
			@Override
			public void convert(View vChild,final ZShoppingCartlEnitity.ShoppingCartlGoods data) {
				ImageView imvSelect = (ImageView) vChild.findViewById(R.id.imvSelect);

				ImageView imvGoods = (ImageView) vChild.findViewById(R.id.imvGoods);

				TextView tvName = (TextView) vChild.findViewById(R.id.tvName);
				TextView tvColor = (TextView) vChild.findViewById(R.id.tvColor);
				TextView tvDisPrice = (TextView) vChild.findViewById(R.id.tvDisPrice);
				TextView tvMarketPrice = (TextView) vChild.findViewById(R.id.tvMarketPrice);
				final TextView tvHandAmount = (TextView) vChild.findViewById(R.id.tvHandAmount);
				final NumberInput nuiAmount = (NumberInput) vChild.findViewById(R.id.nuiAmount);
				// The stepper counts in units of getSizeNum: a goods number of 12 with a size
				// number of 6 shows 2.
				nuiAmount.setNumber(data.getGoNum()/data.getSizeNum());
				nuiAmount.setINumberChangeListener(new INumberChangeListener() {
					@Override
					public void onNumberChanged(int number, LinearLayout llInputNumber) {
						// remember the row being edited so the request callback can update it
						curData=data;
						tvCurHandAmount=tvHandAmount;
						llCurInputNumber=llInputNumber;
						nuiCurAmount=nuiAmount;
						modifyShoppingCartAmount(data.getCartId(), number);
					}
				});
				tvName.setText(data.getGoName());
				tvColor.setText("规格:"+data.getGoodsSpecStr());
				tvDisPrice.setText("￥" + data.getDiscountPrice());
				tvMarketPrice.setText("￥" + data.getMarketPrice());
				tvHandAmount.setText("="+data.getGoNum()+"件");
				if (data.getGoodsImage() != null) {
					mImageLoader.displayImage(data.getGoodsImage(), imvGoods, disOptions);
				} else {
					imvGoods.setImageResource(R.drawable.ic_default_loading);
				}
				if(data.getIsSelect()){
					imvSelect.setImageResource(R.drawable.com_ic_selected);
				} else {
					imvSelect.setImageResource(R.drawable.com_ic_select);
				}
				imvSelect.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (!data.getIsSelect()) {
							((ImageView) arg0).setImageResource(R.drawable.com_ic_selected);
						} else {
							((ImageView) arg0).setImageResource(R.drawable.com_ic_select);
						}
						data.setIsSelect(!data.getIsSelect());
						arg0.setTag(mDatas);
						listener.onClick(arg0);
					}
				});
				vChild.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View arg0) {
						arg0.setTag(data);
						longClicListener.onLongClick(arg0);
						// Returning false reports the long press as not consumed, whatever the
						// outer listener did with it.
						return false;
					}
				});
			}
		});
	}
	private   void  modifyShoppingCartAmount(String cartId,final int quantity){
		loadDlg.setMessage("请稍候...");
		loadDlg.show();
		// Parameters are cleared before being added, so only cartId and the scaled quantity go
		// into this request.
		ParseRequest.clear();
		ParseRequest.addHashtable("cartId", cartId);
		// The quantity sent is the size number times the stepper value: a size number of 6 and a
		// stepper value of 3 sends 18.
		ParseRequest.addHashtable("quantity", curData.getSizeNum()*quantity);
		HttpUtil.request(this.context, ParseRequest.getRequestByHashtable("100037"), new HttpUtil.HttpResultListener() {
			@Override
			public void success(Message msg) {
				// On success the line's goods number is set to the stepper value, and the total
				// text is rebuilt from getGoNum.
				curData.setGoodsNum(quantity); 
				tvCurHandAmount.setText("="+curData.getGoNum()+"件");
				llCurInputNumber.setTag(mDatas);
				numberChangeListener.onNumberChanged(quantity, llCurInputNumber);
			
				loadDlg.hide();
			}

			@Override
			public void fail(Message msg) {
				loadDlg.hide();
				// On failure only the dialog and a toast change, and the line's data and total
				// text keep their old values.
				Toast.makeText(context, "修改失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
