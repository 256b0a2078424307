package com.draratra.eshangle.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.bean.DeliveryGoodsBean;

import java.util.List;

/**
 * Colour/size stock rows under a goods item on the stock alarm detail. The bean holds no
 * fields yet, so the rows show only their labels.
 */
public class StockAlarmDetailAdapter extends ListRowAdapter<DeliveryGoodsBean, StockAlarmDetailAdapter.ViewHold> {

	public StockAlarmDetailAdapter(List<DeliveryGoodsBean> data) {
		super(data, R.layout.item_stock_alarm_detail);
	}

	@Override
	protected ViewHold createHolder(View row) {
		return new ViewHold(row);
	}

	@Override
	protected void bind(ViewHold hold, DeliveryGoodsBean bean) {
		hold.tvColor.setText(R.string.adapter_color);
		hold.tvSize.setText(R.string.adapter_size);
		hold.tvStorage.setText(R.string.adapter_storage);
	}

	static class ViewHold {
		public TextView tvColor;
		public TextView tvSize;
		public TextView tvStorage;

		public ViewHold(View view) {
			tvColor = (TextView) view.findViewById(R.id.tv_color);
			tvSize = (TextView) view.findViewById(R.id.tv_size);
			tvStorage = (TextView) view.findViewById(R.id.tv_storage);
		}
	}

}
