/*
 * Fills one row of the merchant list through the common adapter's convert hook. The three shown
 * text fields are made visible at 18dp, and each gets a label followed by the item's bill id. The
 * third and fourth left fields are hidden.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.server.SOrderListItemEnitity;

import java.util.List;

/**
 * 
 * 类说明： 供应链 --> 我的联盟商家列表；
 *
 */
public class MyAllyListAdapter extends BaseCommonAdapter<SOrderListItemEnitity> {

	public MyAllyListAdapter(Context context, List<SOrderListItemEnitity> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, SOrderListItemEnitity item) {
		TextView productNameText = (TextView) helper.getView(R.id.tvLeftFirst);// 店铺名字
		// Visibility is set on every bind, so the row does not depend on the layout's default
		// state.
		productNameText.setVisibility(View.VISIBLE);
		// COMPLEX_UNIT_DIP makes the size 18 density-independent pixels, so it scales with screen
		// density and not with the user's font scale.
		productNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		productNameText.setText("名字:" + item.getBillId());
		
		TextView productPriceText = (TextView) helper.getView(R.id.tvLeftTwo);// 地址
		productPriceText.setVisibility(View.VISIBLE);
		productPriceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		productPriceText.setText("地址:" + item.getBillId());
		
		TextView noText = (TextView) helper.getView(R.id.tvRightTwo);// 手机号
		noText.setVisibility(View.VISIBLE);
		noText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		noText.setText("手机号:" + item.getBillId());
		
		// These two fields are hidden so only name, address and phone remain, with the phone field
		// on the right side.
		helper.getView(R.id.tvLeftThree).setVisibility(View.GONE);
		helper.getView(R.id.tvLeftFour).setVisibility(View.GONE);
		
		ImageView imvDefault = (ImageView) helper.getView(R.id.imvDefault);
	}

}
