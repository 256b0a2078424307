/*
 * Backs a two-level expandable menu whose group titles come from a string-array resource, filtered
 * by one permission flag per group, while group and child counts and child rows come from the
 * nested menu list. Group views look up titles in the filtered title list by position, so the
 * outer data list must line up with the granted groups in order. Each child row shows an icon, a
 * title, an optional add area and a message badge. Clicks and long clicks on a child row go to a
 * listener that can be set any time after construction.
 */
package com.draratra.eshangle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.bean.MenuItem;
import com.draratra.eshangle.listener.IManageExpandListener;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * <br>类描述: 【管理】二级列表适配器
 * <br>功能详细描述: 
 *
 */
public class ManageExpandAdapter extends BaseExpandableListAdapter{

	private Context mContext;
	private LayoutInflater mInflater = null;
	/**
	 * Holds one title item per granted group, in resource order; it is filled once in the
	 * constructor and is not changed by setData.
	 */
	private List<MenuItem> mGroupList = null;//存储的数据
	/**
	 * The outer index is the group position and the inner index is the child position; this list
	 * alone decides group and child counts.
	 */
	private List<List<MenuItem>> mData = null;//储存的数据

	/**
	 * Gets child clicks and long clicks; it may stay null, in which case those clicks do nothing.
	 */
	private IManageExpandListener mIManageExpandListener;
	private List<Boolean> mPermissions;//权限

	public ManageExpandAdapter(Context context, List<List<MenuItem>> data,List<Boolean> permissions){
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The field starts as null, so a fresh list is always created here before initGroupList
		// appends to it.
		if (mGroupList == null) {
			mGroupList = new ArrayList<MenuItem>();
		}
		this.mData = data;
		this.mPermissions = permissions;
		// Needs mContext to be set first, because it reads the group titles from resources.
		initGroupList(permissions);
	}
	
	public void setIManageExpandListener(IManageExpandListener iManageExpandListener){
		mIManageExpandListener = iManageExpandListener;
	}

	/**
	 * 用以初始化分组List
	 * <br>方法描述： 
	 */
	private void initGroupList(List<Boolean> permissions) {
		String[] groups = mContext.getResources().getStringArray(R.array.menu_manage_group);
		// When the flag count differs from the title count, a short toast (duration 0 is
		// Toast.LENGTH_SHORT) is shown and no groups are added, so mGroupList stays empty.
		if(permissions.size()!=groups.length){
			Toast.makeText(mContext, "权限匹配出错！", 0).show();
		}else{
			for (int i = 0; i < groups.length; i++) {
				// Only granted groups are kept, which shifts positions: for titles [A, B, C] and
				// flags [true, false, true], mGroupList becomes [A, C], and group position 1 shows
				// C.
				if(permissions.get(i)){//有权限
					MenuItem group = new MenuItem();
					group.setMenuMessageNumber(0);
					group.setMenuIcon(R.drawable.ic_my_client);
					group.setMenuTitle(groups[i]);
					mGroupList.add(group);
				}
			}
		}
	}
	
	/**
	 * 用以更新列表的数据
	 * @param data: 新数据
	 * <br>方法描述： 
	 */
	public void setData(List<List<MenuItem>> data){
		// Only the reference is replaced; the caller must call notifyDataSetChanged for the list
		// to redraw. The new outer list must still match mGroupList by position.
		mData = data;
	}
	
	/**
	 * 获取 组界面数量
	 */
	@Override
	public int getGroupCount() {
		return mData.size();
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with an empty inner list reports zero children and can still be expanded.
		return mData.get(groupPosition).size();
	}

	@Override
	public List<MenuItem> getGroup(int groupPosition) {
		// Returns that group's child list, not the title item from mGroupList.
		return mData.get(groupPosition);
	}

	@Override
	public MenuItem getChild(int groupPosition, int childPosition) {
		return mData.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds reports false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder groupViewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_group_manage, null);
			groupViewHolder = new GroupViewHolder(convertView);
			convertView.setTag(groupViewHolder);
		} else {
			groupViewHolder = (GroupViewHolder) convertView.getTag();
		}
		
		// An expanded group gets the normal indicator image and a collapsed group gets the pressed
		// one.
		if (isExpanded) { // ture is Expanded or false is not isExpanded
			groupViewHolder.mIvIndicator.setImageResource(R.drawable.ic_group_indicator_normal);
		} else {
			groupViewHolder.mIvIndicator.setImageResource(R.drawable.ic_group_indicator_press);
		}
		// 组标题
		groupViewHolder.mGroupName.setText(mGroupList.get(groupPosition).getMenuTitle());
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ChildViewHolder childViewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_child_manage, null);
			childViewHolder = new ChildViewHolder(convertView);
			convertView.setTag(childViewHolder);
		} else {
			childViewHolder = (ChildViewHolder) convertView.getTag();
		}
		MenuItem child = getChild(groupPosition, childPosition);
		if(child.isAdd()){//新增股
			childViewHolder.rlAdd.setVisibility(View.VISIBLE);
		}else{
			childViewHolder.rlAdd.setVisibility(View.GONE);
		}
		// Listeners are set again on every bind, so a recycled row reports its current positions
		// and not those of the row it last showed.
		childViewHolder.rlAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mIManageExpandListener != null) {
					// The add area and the row body both call onChildClick; the listener tells
					// them apart by the clicked view's id.
					mIManageExpandListener.onChildClick(v.getId(), groupPosition, childPosition);
				}

			}
		});
		childViewHolder.rlItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mIManageExpandListener != null) {
					mIManageExpandListener.onChildClick(v.getId(), groupPosition, childPosition);
				}

			}
		});
		childViewHolder.rlItem.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				if (mIManageExpandListener != null) {
					mIManageExpandListener.onChildLongClick(v.getId(), groupPosition, childPosition);
				}
				// Returning true consumes the long press, so no normal click on rlItem follows it.
				return true;
			}
		});
		childViewHolder.ivIcon.setImageResource(child.getMenuIcon());
		childViewHolder.tvTitle.setText(child.getMenuTitle());
		// A count of zero hides the badge; any other value, negative ones included, is shown as
		// its decimal text.
		if(child.getMenuMessageNumber()==0){
			childViewHolder.tvRedPoint.setVisibility(View.GONE);
		}else{
			childViewHolder.tvRedPoint.setVisibility(View.VISIBLE);
			childViewHolder.tvRedPoint.setText(child.getMenuMessageNumber()+"");
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets the list deliver child selection and click events for every child.
		return true;
	}

	
	private class GroupViewHolder {
		TextView mGroupName;
		ImageView mIvIndicator;
		public GroupViewHolder(View itemView) {
			mGroupName = (TextView) itemView.findViewById(R.id.tv_group_name);
			mIvIndicator = (ImageView) itemView.findViewById(R.id.iv_indicator);
		}
	}

	private class ChildViewHolder {
		ImageView ivIcon;
		TextView tvTitle;
		TextView tvRedPoint;
		RelativeLayout rlAdd;
		RelativeLayout rlItem;

		public ChildViewHolder(View itemView) {
			rlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);
			rlAdd = (RelativeLayout) itemView.findViewById(R.id.rl_add);
			ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
			tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
			tvRedPoint = (TextView) itemView.findViewById(R.id.tv_red_point);
		}
	}  
}
