/*
 * Drives a two-level ExpandableListView of EditAuthorityBean entries, where each group row and
 * child row shows a checkbox image reflecting isSelect(). Counts and child beans come from mData,
 * a list of lists. A group row's title and check state come from the separate mGroupList, so index
 * i of mGroupList must describe group i of mData. Clicks are not handled here: each bind attaches
 * listeners that pass the clicked view's id and positions to the IEditAuthorityListener. The
 * checkbox images only change when rows are bound again.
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

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.bean.EditAuthorityBean;
import com.draratra.eshangle.listener.IEditAuthorityListener;

import java.util.List;

public class EditAuthorityAdapter extends BaseExpandableListAdapter{

    private LayoutInflater mInflater = null;
    private List<EditAuthorityBean> mGroupList = null;
    private List<List<EditAuthorityBean>> mData = null;
    private Context mContext;
    private IEditAuthorityListener mIEditAuthorityListener;

    public EditAuthorityAdapter(Context context,List<List<EditAuthorityBean>> data, List<EditAuthorityBean> groupList){
    	this.mContext = context;
        // The inflater comes from the given context, so inflated rows use that context's theme.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mGroupList = groupList;
        mData = data;
    }
    
    public void setIEditAuthorityListener(IEditAuthorityListener iEditAuthorityListener){
        mIEditAuthorityListener = iEditAuthorityListener;
    }
    
    /**
     * Replaces only the child lists. mGroupList keeps its constructor value, and no change
     * notification is sent here, so the caller must refresh the view itself.
     */
    public void setData(List<List<EditAuthorityBean>> data){
        mData = data;
    }
    
    /**
     * The group count comes from mData. mGroupList must have at least this many entries, because
     * getGroupView indexes it with the same position.
     */
    public int getGroupCount() {
        return mData.size();
    }
    
    public int getChildrenCount(int groupPosition) {
        return mData.get(groupPosition).size();
    }

    public List<EditAuthorityBean> getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    public EditAuthorityBean getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids repeat across groups; for example, child 0 of every group gets id 0. hasStableIds
     * returns false, so the list does not rely on these ids.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public boolean hasStableIds() {
        return false;
    }

    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    	GroupViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_group_auth, null);
			holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
        // The group bean is read from mGroupList; getGroup returns the child list instead.
        EditAuthorityBean bean = mGroupList.get(groupPosition);
        if(bean.isSelect()){
            holder.mIvChoose.setImageResource(R.drawable.ic_cb_check);
        }else{
            holder.mIvChoose.setImageResource(R.drawable.ic_cb_normal);
        }
        // Listeners are set again on every bind, so a recycled row reports its current position
        // instead of the one it was first bound to. The menu area and the checkbox both call
        // onGroupClick, and v.getId() tells the receiver which of them was tapped.
        holder.mRlMenu.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (mIEditAuthorityListener != null) {
                    mIEditAuthorityListener.onGroupClick(v.getId(), groupPosition);
                }
            }});
        
        holder.mIvChoose.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (mIEditAuthorityListener != null) {
                    mIEditAuthorityListener.onGroupClick(v.getId(), groupPosition);
                }
            }});
        // Expanded groups get the normal indicator drawable; collapsed groups get the pressed
        // drawable.
        if(isExpanded){
            holder.mIvIndicator.setImageResource(R.drawable.ic_group_indicator_normal);
        }else{
            holder.mIvIndicator.setImageResource(R.drawable.ic_group_indicator_press);
        }
        holder.mGroupName.setText(bean.getMenuTitle());
        return convertView;
    }

    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
    	ChildViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_child_auth, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        EditAuthorityBean menu = getChild(groupPosition, childPosition);
        if(menu.isSelect()){
            holder.ivChoose.setImageResource(R.drawable.ic_cb_check);
        }else{
            holder.ivChoose.setImageResource(R.drawable.ic_cb_normal);
        }
        // As with groups, the listener is rebuilt on each bind so it carries this row's current
        // group and child positions. Only the checkbox forwards clicks, through onChildClick.
        holder.ivChoose.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (mIEditAuthorityListener != null) {
                    mIEditAuthorityListener.onChildClick(v.getId(), groupPosition,childPosition);
                }
            }});
        holder.tvTitle.setText(menu.getMenuTitle());
        return convertView;
    }

    /**
     * Returning true makes every child selectable, so the list view delivers child click events.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    
    /**
     * Caches a group row's menu area, checkbox, title and expand indicator.
     */
    private class GroupViewHolder {
        RelativeLayout mRlMenu;
        ImageView mIvChoose;
        TextView mGroupName;
        ImageView mIvIndicator;
        
        public GroupViewHolder(View view){
        	mRlMenu = (RelativeLayout) view.findViewById(R.id.rl_menu);
        	mIvChoose = (ImageView) view.findViewById(R.id.iv_choose);
        	mGroupName = (TextView) view.findViewById(R.id.tv_group_name);
        	mIvIndicator = (ImageView) view.findViewById(R.id.iv_indicator);
        }
    }
    
    /**
     * Caches a child row's checkbox and title.
     */
    private class ChildViewHolder {
    	ImageView ivChoose;
    	TextView tvTitle;
        
        public ChildViewHolder(View view){
        	tvTitle = (TextView) view.findViewById(R.id.tv_title);
        	ivChoose = (ImageView) view.findViewById(R.id.iv_choose);
        }
    }
}
