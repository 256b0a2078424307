/*
 * Binds goods category summaries into rows through BaseCommonAdapter, writing a caption with the
 * category's style and piece counts, a one-based row number, and its money and quantity shares.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.zxdhh2.ZGoodsCategoryDetail2Enitity;

import java.util.HashMap;
import java.util.List;

public class ZXDHH2GoodsCategoryDetail2Adapter extends BaseCommonAdapter<ZGoodsCategoryDetail2Enitity> {
	
	private Context context;
	private List<ZGoodsCategoryDetail2Enitity> mDatas;
	private int pos = 0;
    private HashMap<String, HashMap<Integer, ZXDHH2GoodsCategoryDetailAdapter.ColorSet>> maps = new HashMap<String, HashMap<Integer,ZXDHH2GoodsCategoryDetailAdapter.ColorSet>>();
    private View.OnClickListener listener;
	
	public ZXDHH2GoodsCategoryDetail2Adapter(Context context, View.OnClickListener listener,List<ZGoodsCategoryDetail2Enitity> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
		this.mDatas = mDatas;
		this.listener = listener;
	}

	@Override
	public void convert(ViewHolder helper,ZGoodsCategoryDetail2Enitity item) {
		TextView tvCategoryName = helper.getView(R.id.tvCategoryName);
		// For name A with 10 listed styles, 3 ordered styles and 25 pieces, the caption reads
		// A(共10款已订3款25件).
		tvCategoryName.setText(item.getpGcName()+"(共"+item.getPreSkuNum()+"款已订"+item.getOrderSkuNum()+"款"+item.getTotalNum()+"件)");
		TextView tvNumber = helper.getView(R.id.tvNumber);
		// The number adds one to the holder's zero-based position, so the first row shows <1>.
		tvNumber.setText("<"+(helper.getPosition()+1)+">");
		TextView tvAmount = helper.getView(R.id.tvAmount);
		tvAmount.setText("金额占比:"+item.getMoneyPercentage()+"%           数量占比:"+item.getNumPercentage()+"%");
		
	}

}
