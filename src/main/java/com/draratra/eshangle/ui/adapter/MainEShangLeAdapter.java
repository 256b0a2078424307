/*
 * Binds business records to list rows, each showing a status icon, a type label, a quantity, an
 * employee name cut to a maximum length, an amount and a creation time. getView maps status
 * numbers to drawables and type codes to string resources, with fallbacks for values outside the
 * known set. Child views are cached in a ViewHold kept as the row tag, and a null list counts as
 * empty.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.BusinessEnitity;

import java.util.List;

/**
 * 业务列表
 */
public class MainEShangLeAdapter extends BaseAdapter
{

	private List<BusinessEnitity> mDataList;

	private Context mContext;

	private LayoutInflater mLayoutInflater;

	public MainEShangLeAdapter(List<BusinessEnitity> data)
	{
		mDataList = data;
		mContext = EshangleApplication.getInstance();
		mLayoutInflater = LayoutInflater.from(mContext);

	}

	@Override
	public int getCount()
	{
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mDataList == null ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHold viewHold = null;
		// Only new rows are inflated; recycled ones reuse their tagged ViewHold.
		if (convertView == null)
		{
			convertView = mLayoutInflater.inflate(R.layout.item_main_eshangle, null);
			viewHold = new ViewHold(convertView);
			convertView.setTag(viewHold);
		}
		else
		{
			viewHold = (ViewHold) convertView.getTag();
		}
		BusinessEnitity bean = mDataList.get(position);
		// Statuses 1 to 6 and 35 each have their own icon; any other status falls back to the
		// status 1 icon.
		switch (bean.getStatus())
		{
		case 1:
			viewHold.ivStatus.setImageResource(R.drawable.ic_sale_status_1);
			break;
		case 2:
			viewHold.ivStatus.setImageResource(R.drawable.ic_sale_status_2);
			break;
		case 3:
			viewHold.ivStatus.setImageResource(R.drawable.ic_sale_status_3);
			break;
		case 4:
			viewHold.ivStatus.setImageResource(R.drawable.ic_sale_status_4);
			break;
		case 5:
			viewHold.ivStatus.setImageResource(R.drawable.ic_sale_status_5);
			break;
		case 6:
			viewHold.ivStatus.setImageResource(R.drawable.ic_sale_status_6);
			break;
		case 35:
			viewHold.ivStatus.setImageResource(R.drawable.ic_sale_status_35);
			break;
		default:
			viewHold.ivStatus.setImageResource(R.drawable.ic_sale_status_1);
			break;
		}

		// Starts with the first type string, so a code other than 00 to 03 shows that label; codes
		// 00, 01, 02 and 03 map to type strings 1 to 4 in order.
		String strType = mContext.getString(R.string.common_business_type_1);
		if (bean.getType().equals("00"))
		{
			strType = mContext.getString(R.string.common_business_type_1);
		}
		else if (bean.getType().equals("01"))
		{
			strType = mContext.getString(R.string.common_business_type_2);
		}
		else if (bean.getType().equals("02"))
		{
			strType = mContext.getString(R.string.common_business_type_3);
		}
		else if (bean.getType().equals("03"))
		{
			strType = mContext.getString(R.string.common_business_type_4);
		}

		// The %d pattern needs an integral number, so getNumber must return an integer type.
		viewHold.tvTitle.setText("数量：" + String.format("%d", bean.getNumber()));
		// Names longer than seven characters are cut to seven and followed by "...", e.g. a
		// nine-character name shows its first seven characters and the dots.
		if (bean.getEmpName().length() > 7)
		{
			viewHold.tvName.setText(bean.getEmpName().subSequence(0, 7) + "...");
		}
		else
		{
			viewHold.tvName.setText(bean.getEmpName());
		}

		// tvTime holds the business type label, and tvTimeBottom holds the creation time.
		viewHold.tvTime.setText(strType);
		// Two decimals, e.g. an amount of 99.9 shows as 99.90.
		viewHold.tvContent.setText("金额：" + String.format("%.2f", bean.getAmount()));
		viewHold.tvTimeBottom.setText(bean.getCreateTime());

		return convertView;
	}

	/**
	 * Caches the six child views of one row, found once when it is inflated.
	 */
	class ViewHold
	{
		public TextView tvName;

		public TextView tvTime;

		public TextView tvContent;

		public TextView tvTitle;

		public ImageView ivStatus;

		public TextView tvTimeBottom;

		public ViewHold(View view)
		{
			tvName = (TextView) view.findViewById(R.id.tv_name);
			tvTime = (TextView) view.findViewById(R.id.tv_time);
			tvContent = (TextView) view.findViewById(R.id.tv_content);
			tvTitle = (TextView) view.findViewById(R.id.tv_title);
			ivStatus = (ImageView) view.findViewById(R.id.iv_status);
			tvTimeBottom = (TextView) view.findViewById(R.id.tv_time_bottom);
		}
	}
}
