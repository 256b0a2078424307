/*
 * Fills one row of the new-friend merchant list through the common adapter's convert hook. The
 * first three left text fields are made visible, and each gets a label followed by the item's bill
 * id. Unlike the ally list, the phone goes to the third left field, and text sizes keep the
 * layout's defaults.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.server.SOrderListItemEnitity;

import java.util.List;

public class NewFrenidAllyListAdapter extends BaseCommonAdapter<SOrderListItemEnitity> {

	public NewFrenidAllyListAdapter(Context context, List<SOrderListItemEnitity> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, SOrderListItemEnitity item) {
		TextView productNameText = (TextView) helper.getView(R.id.tvLeftFirst);// 店铺名字
		productNameText.setVisibility(View.VISIBLE);
		productNameText.setText("名字:" + item.getBillId());
		
		TextView productPriceText = (TextView) helper.getView(R.id.tvLeftTwo);// 地址
		productPriceText.setVisibility(View.VISIBLE);
		productPriceText.setText("地址:" + item.getBillId());
		
		TextView noText = (TextView) helper.getView(R.id.tvLeftThree);// 手机号
		noText.setVisibility(View.VISIBLE);
		noText.setText("手机号:" + item.getBillId());
		
		ImageView imvDefault = (ImageView) helper.getView(R.id.imvDefault);
	}

}
