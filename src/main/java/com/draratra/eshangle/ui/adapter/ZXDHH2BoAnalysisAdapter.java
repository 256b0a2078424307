/*
 * Shows one row per wave with its id and planned ship date, and nests a ListView in each row for
 * that wave's category breakdown. Each time a row is bound, convert builds a new
 * BoDataAnalysisAdapter over item.getClassifyList(). That inner adapter fills each category's
 * name, quantity, quantity share, amount and amount share.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.zxdhh2.ZBoAnalyisisEnitity;

import java.util.List;

public class ZXDHH2BoAnalysisAdapter extends BaseCommonAdapter<ZBoAnalyisisEnitity> {
	
	
	private Context context;
	private List<ZBoAnalyisisEnitity> mDatas;

	public ZXDHH2BoAnalysisAdapter(Context context, List<ZBoAnalyisisEnitity> mDatas,
			int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
		this.context = context;
		this.mDatas = mDatas;
	}

	@Override
	public void convert(ViewHolder helper,ZBoAnalyisisEnitity item) {
		TextView tvBoName = helper.getView(R.id.tvBoName);
		// A batch id of 3 reads as 第3波段.
		tvBoName.setText("第"+item.getBatId()+"波段");
		TextView tvSendTime = helper.getView(R.id.tvSendTime);
		tvSendTime.setText("预定发货时间:"+item.getSendTime());
		//类别
		ListView lvContent = helper.getView(R.id.lvContent);
		// The inner adapter is built on every bind, so the nested list reflects the item passed to
		// this call and not one the row showed before.
		BoDataAnalysisAdapter adapter = new BoDataAnalysisAdapter(context, item.getClassifyList(), R.layout.zxdhh2_item_bo_data_anslysis);
		lvContent.setAdapter(adapter);
	}

	public class BoDataAnalysisAdapter extends BaseCommonAdapter<ZBoAnalyisisEnitity.BoDataAnalysisData>{

		public BoDataAnalysisAdapter(Context context,
				List<ZBoAnalyisisEnitity.BoDataAnalysisData> mDatas, int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}

		@Override
		public void convert(ViewHolder helper, ZBoAnalyisisEnitity.BoDataAnalysisData item) {
			TextView tvStyle = helper.getView(R.id.tvStyle);//类别款名
			// Prefixing with an empty string turns any value into text, so a null name shows as
			// the word null.
			tvStyle.setText(""+item.getpGcName());
			
			TextView tvAmount = helper.getView(R.id.tvAmount);//数量
			tvAmount.setText(""+item.getTotalNum());
			
			TextView tvDataPercent = helper.getView(R.id.tvDataPercent);//数量占比
			// Percentages are shown as given with a % sign appended, e.g. 12.5 becomes 12.5%;
			// nothing is computed here.
			tvDataPercent.setText(item.getNumPercentage()+"%");
			
			TextView tvMoney = helper.getView(R.id.tvMoney);//金额
			tvMoney.setText("￥"+item.getMoney());
			
			TextView tvMoneyPercent = helper.getView(R.id.tvMoneyPercent);//金额占比
			tvMoneyPercent.setText(item.getMoneyPercentage()+"%");
		}
		
	}
}
