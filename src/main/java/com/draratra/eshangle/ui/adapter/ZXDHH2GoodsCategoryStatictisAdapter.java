/*
 * Binds one row of per-category goods statistics: a title with the style and ordered-style counts,
 * the quantity and money totals, and their shares within the category and the order. It also gives
 * each row a pair of background colours taken in turn from three colour resources. The pair is
 * cached in maps under the category id and then the row position. A row bound again at the same
 * position reuses its colours, and the shared pos counter advances only when a new pair is
 * assigned.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.zxdhh2.ZGoodsCategoryStatictisEnitity;
import com.draratra.framework.base.BaseEnitity;

import java.util.HashMap;
import java.util.List;

public class ZXDHH2GoodsCategoryStatictisAdapter
		extends BaseCommonAdapter<ZGoodsCategoryStatictisEnitity> {
	/**
	 * Used only to resolve colour resources by name during binding.
	 */
	private Context context;
	private List<ZGoodsCategoryStatictisEnitity> mDatas;
	private View.OnClickListener listener;
	/**
	 * Counts colour pairs handed out, so the rows cycle through three. pos%3+1 gives 0→1, 1→2,
	 * 2→3, 3→1, and these pick resources such as zxdhh2_1 and zxdhh2_1_bolder.
	 */
	private int pos = 0;
	/**
	 * Maps category id to a map from row position to the colours first given to that row, so the
	 * colour survives view recycling.
	 */
	private HashMap<String,HashMap<Integer,ColorSet>> maps = new HashMap<String,HashMap<Integer,ColorSet>>();

	public ZXDHH2GoodsCategoryStatictisAdapter(Context context,
			View.OnClickListener listener,
			List<ZGoodsCategoryStatictisEnitity> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
		this.mDatas = mDatas;
		this.listener = listener;
	}

	@Override
	public void convert(ViewHolder helper, ZGoodsCategoryStatictisEnitity item) {
		TextView tvCategoryName = helper.getView(R.id.tvCategoryName);
		tvCategoryName.setText(item.getGcName() + "(共" + item.getPreSkuNum()
				+ "款已订"+item.getOrderSkuNum()+"款)");
		TextView tvAmount = helper.getView(R.id.tvAmount);
		tvAmount.setText("数量:" + item.getTotalNum() + "件");
		TextView tvCategoryAmountPercent = helper.getView(R.id.tvCategoryAmountPercent);
		tvCategoryAmountPercent.setText("分类数量占比:" + item.getKindNumPer()+"%");
		TextView tvOrderAmountPercent = helper.getView(R.id.tvOrderAmountPercent);
		tvOrderAmountPercent.setText("订单数量占比:" + item.getNumPercentage()+"%");
		TextView tvMoney = helper.getView(R.id.tvMoney);
		tvMoney.setText("金额:￥" + item.getTotalMoney());
		TextView tvCategoryMoneyPercent = helper.getView(R.id.tvCategoryMoneyPercent);
		tvCategoryMoneyPercent.setText("分类金额占比:" + item.getKindMoneyPer()+"%");
		TextView tvOrderMoneyPercent = helper.getView(R.id.tvOrderMoneyPercent);
		tvOrderMoneyPercent.setText("订单金额占比:" + item.getMoneyPercentage()+"%");
		LinearLayout llMainBolder = helper.getView(R.id.llMainBolder);
		LinearLayout llMain = helper.getView(R.id.llMain);
		
		// The cache is keyed by position as well as category, so two rows of the same category at
		// different positions can hold different colours.
		int postion = helper.getPosition();
		// Cache hit: reapply the stored colours and leave pos unchanged.
		if(maps.get(item.getGcId()) != null && maps.get(item.getGcId()).get(postion) !=  null){
			llMainBolder.setBackgroundColor(maps.get(item.getGcId()).get(postion).getBolderColorId());
			llMain.setBackgroundColor(maps.get(item.getGcId()).get(postion).getColorId());					
		}else{
			// Resources are looked up by a built name at run time. zxdhh2_1..3 and their _bolder
			// variants must exist as colour resources, because getIdentifier returns 0 for a
			// missing name and getColor(0) then throws.
			int bolderId = context.getResources().getIdentifier("zxdhh2_" + ((pos%3)+1) +"_bolder", "color", context.getPackageName());
			int bolderColorId = context.getResources().getColor(bolderId);					
			llMainBolder.setBackgroundColor(bolderColorId);
			int Id = context.getResources().getIdentifier("zxdhh2_" + ((pos%3)+1), "color", context.getPackageName());
			int colorId = context.getResources().getColor(Id);					
			llMain.setBackgroundColor(colorId);
			// Despite the field names, ColorSet stores resolved colour values, not resource ids,
			// so the cached path can pass them straight to setBackgroundColor.
			ColorSet color = new ColorSet();
			color.setBolderColorId(bolderColorId);
			color.setColorId(colorId);
			// First row seen for this category: create its position map along with the first
			// entry.
			if(maps.get(item.getGcId()) == null){
				HashMap<Integer,ColorSet> colors = new HashMap<Integer, ColorSet>();
				colors.put(postion, color);
				maps.put(item.getGcId(), colors);
			}else{
				if(maps.get(item.getGcId()).get(postion) == null){
					maps.get(item.getGcId()).put(postion, color);
				}
			}					
			// Advanced only after a new pair is stored, so rows served from the cache never shift
			// the three-colour cycle for rows bound later.
			pos++;
		}			
	}
	/**
	 * Holds the resolved border and fill colours given to one row.
	 */
	public class ColorSet extends BaseEnitity{
		
		private static final long serialVersionUID = 1L;
		private int bolderColorId;
		private int colorId;
		public int getBolderColorId() {
			return bolderColorId;
		}
		public void setBolderColorId(int bolderColorId) {
			this.bolderColorId = bolderColorId;
		}
		public int getColorId() {
			return colorId;
		}
		public void setColorId(int colorId) {
			this.colorId = colorId;
		}
	}
}
