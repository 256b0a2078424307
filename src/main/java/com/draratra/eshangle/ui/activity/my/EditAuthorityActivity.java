/*
 * Lets the user pick permissions from a two-level expandable list and hands the picked ones back
 * to the caller. R.array.permission supplies "title=code" pairs that map each shown title to its
 * permission code. Codes passed in through the intent decide which rows start checked, and child
 * titles whose code the current user lacks (per PermissionHelper) are left out. Group j owns child
 * list mMenuList.get(j), and clicks on either level keep a group's check in step with its
 * children. Saving collects the codes of the checked groups and children and returns them as the
 * "permission" extra with RESULT_OK.
 */
package com.draratra.eshangle.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.bean.EditAuthorityBean;
import com.draratra.eshangle.listener.IEditAuthorityListener;
import com.draratra.eshangle.logic.PermissionHelper;
import com.draratra.eshangle.ui.adapter.EditAuthorityAdapter;
import com.draratra.framework.base.BaseSwipeFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditAuthorityActivity extends BaseSwipeFragmentActivity implements IEditAuthorityListener {
	
	private ImageView mIvBack;
	private TextView mTvTitle;
	private Button mBtnSend;
	
	private ExpandableListView mElAuthority;
	private EditAuthorityAdapter mAdapter;
	
	/**
	 * One bean per title of R.array.auth_manage_group, in array order; the bean's select flag is
	 * the group's check box.
	 */
	private List<EditAuthorityBean> mGroupList;
	/**
	 * Child beans per group, indexed like mGroupList; several groups get an empty list.
	 */
	private List<List<EditAuthorityBean>> mMenuList;
	/**
	 * Permission codes chosen earlier, read from the intent; isExist, the only reader, uses them
	 * to decide which rows start checked.
	 */
	private List<String> mPermission;
	/**
	 * Maps a displayed title to its permission code; it is filled by initPermissionData and looked
	 * up for every row built in initData.
	 */
	private HashMap<String, String> mReversePermissionMap;
	/**
	 * Permission codes the current user holds; a child title is listed only when its code appears
	 * here.
	 */
	private List<String> userPermission = PermissionHelper.getInstance().getPermission();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_authority);
		initView();
		// The title-to-code map must exist before initData runs, because initData calls get on it
		// for every row and would throw a NullPointerException on a null map.
		initPermissionData();
		initData();
	}
	
	/**
	 * 初始化权限对应数据
	 */
	private void initPermissionData()
	{
		if (mReversePermissionMap == null)
		{
			mReversePermissionMap = new HashMap<String, String>(40);
		}
		try
		{
			String [] permission = getResources().getStringArray(R.array.permission);
			for (int i = 0; i < permission.length; i++)
			{
				// Each entry splits on "=", so "Stock=s1" maps "Stock" to "s1"; an entry with no
				// "=" throws on temp[1], and the empty catch ends the loop, leaving later entries
				// unmapped.
				String [] temp = permission[i].split("=");
				mReversePermissionMap.put(temp[0], temp[1]);
			}
		}
		catch (Exception e)
		{
		}
	}

	private void initView()
	{
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mBtnSend = (Button) findViewById(R.id.btn_send);
		
		mIvBack.setOnClickListener(this);
		mBtnSend.setOnClickListener(this);
		
		mBtnSend.setVisibility(View.VISIBLE);
		mBtnSend.setText(getString(R.string.common_text_save));
		
		mElAuthority = (ExpandableListView) findViewById(R.id.el_manage);//选择管理列表
	}
	
	private void initData()
	{
		mTvTitle.setText("编辑权限");
		userPermission = PermissionHelper.getInstance().getPermission();
		//从上一层获取已选择的权限信息
		mPermission = (List<String>) getIntent().getSerializableExtra("permisssion");
		// A missing extra leaves an empty list, so every row starts unchecked.
		if (mPermission == null)
		{
			mPermission = new ArrayList<String>();
		}
		if(mGroupList == null)
		{
			mGroupList = new ArrayList<EditAuthorityBean>();
		}
		String [] groupStrings = getResources().getStringArray(R.array.auth_manage_group);
		for(int i = 0; i < groupStrings.length;i++)
		{
			EditAuthorityBean item = new EditAuthorityBean();
			item.setMenuTitle(groupStrings[i]);
			// This first check only looks at the group's own code; the pass after the child lists
			// sets the final value.
			if(isExist(mReversePermissionMap.get(groupStrings[i])))
				item.setSelect(true);
			mGroupList.add(item);
		}
		if (mMenuList == null)
		{
			mMenuList = new ArrayList<List<EditAuthorityBean>>();
		}
		
		// Child lists are added to mMenuList in a fixed order (arrays 1, 7, 2, 3, 4, then three
		// empty lists, then 5 and 6), and that order must line up with the group titles, since
		// group position j reads child list j.
		String [] childStrings1 = getResources().getStringArray(R.array.auth_manage_child_1);
		String [] childStrings2 = getResources().getStringArray(R.array.auth_manage_child_2);
		String [] childStrings3 = getResources().getStringArray(R.array.auth_manage_child_3);
		String [] childStrings4 = getResources().getStringArray(R.array.auth_manage_child_4);
		String [] childStrings8 = getResources().getStringArray(R.array.auth_manage_child_5);
		String [] childStrings9 = getResources().getStringArray(R.array.auth_manage_child_6);
		String [] childStrings10 = getResources().getStringArray(R.array.auth_manage_child_7);
		//第一组数据
		List<EditAuthorityBean> childs1 = new ArrayList<EditAuthorityBean>();
		for(int i = 0; i < childStrings1.length;i++)
		{
			// A title whose code the user lacks, or that has no entry in the map, is skipped, so a
			// child list can be shorter than its array.
			if(!isExistUserPermission(childStrings1[i]))
				continue;
			EditAuthorityBean item = new EditAuthorityBean();
			item.setMenuTitle(childStrings1[i]);
			if(isExist(mReversePermissionMap.get(childStrings1[i])))
				item.setSelect(true);
			childs1.add(item);	
		}
		mMenuList.add(childs1);
		
		//第十组数据
		List<EditAuthorityBean> childs10 = new ArrayList<EditAuthorityBean>();
		for(int i = 0; i < childStrings10.length;i++)
		{
			if(!isExistUserPermission(childStrings10[i]))
				continue;
			EditAuthorityBean item = new EditAuthorityBean();
			item.setMenuTitle(childStrings10[i]);
			if(isExist(mReversePermissionMap.get(childStrings10[i])))
				item.setSelect(true);
			childs10.add(item);	
		}
		mMenuList.add(childs10);
		
		//第二组数据
		List<EditAuthorityBean> childs2 = new ArrayList<EditAuthorityBean>();
		for(int i = 0; i < childStrings2.length;i++)
		{
			if(!isExistUserPermission(childStrings2[i]))
				continue;
			EditAuthorityBean item = new EditAuthorityBean();
			item.setMenuTitle(childStrings2[i]);
			if(isExist(mReversePermissionMap.get(childStrings2[i])))
				item.setSelect(true);
			childs2.add(item);	
		}
		mMenuList.add(childs2);
		
		//第三组数据
		List<EditAuthorityBean> childs3 = new ArrayList<EditAuthorityBean>();
		for(int i = 0; i < childStrings3.length;i++)
		{
			if(!isExistUserPermission(childStrings3[i]))
				continue;
			EditAuthorityBean item = new EditAuthorityBean();
			item.setMenuTitle(childStrings3[i]);
			if(isExist(mReversePermissionMap.get(childStrings3[i])))
				item.setSelect(true);
			childs3.add(item);	
		}
		mMenuList.add(childs3);
		
		//第四组数据
		List<EditAuthorityBean> childs4 = new ArrayList<EditAuthorityBean>();
		for(int i = 0; i < childStrings4.length;i++)
		{
			if(!isExistUserPermission(childStrings4[i]))
				continue;
			EditAuthorityBean item = new EditAuthorityBean();
			item.setMenuTitle(childStrings4[i]);
			if(isExist(mReversePermissionMap.get(childStrings4[i])))
				item.setSelect(true);
			childs4.add(item);	
		}
		mMenuList.add(childs4);
		
		//第五组数据
		List<EditAuthorityBean> childs5 = new ArrayList<EditAuthorityBean>();
		// Groups five to seven have no children, so they can only be checked through their own
		// code or their group check box.
		mMenuList.add(childs5);
		
		//第六组数据
		List<EditAuthorityBean> childs6 = new ArrayList<EditAuthorityBean>();
		mMenuList.add(childs6);
		
		//第七组数据
		List<EditAuthorityBean> childs7 = new ArrayList<EditAuthorityBean>();
		mMenuList.add(childs7);
		
		//第八组数据
		List<EditAuthorityBean> childs8 = new ArrayList<EditAuthorityBean>();
		for (int i = 0; i < childStrings8.length; i++)
		{
			if(!isExistUserPermission(childStrings8[i]))
				continue;
			EditAuthorityBean item = new EditAuthorityBean();
			item.setMenuTitle(childStrings8[i]);
			if (isExist(mReversePermissionMap.get(childStrings8[i])))
				item.setSelect(true);
			childs8.add(item);
		}
		mMenuList.add(childs8);
		
		//第九组数据
		List<EditAuthorityBean> childs9 = new ArrayList<EditAuthorityBean>();
		for (int i = 0; i < childStrings9.length; i++)
		{
			if(!isExistUserPermission(childStrings9[i]))
				continue;
			EditAuthorityBean item = new EditAuthorityBean();
			item.setMenuTitle(childStrings9[i]);
			if (isExist(mReversePermissionMap.get(childStrings9[i])))
				item.setSelect(true);
			childs9.add(item);
		}
		mMenuList.add(childs9);
		
		
		// Recomputes each group's check: it is set when the group's own code was passed in, or
		// else as soon as one child is checked. For example, a group without its code whose
		// children are [unchecked, checked] ends up checked.
		for(int j = 0; j < mGroupList.size();j++)
		{
			boolean isAllSel = false;
			if(!isExist(mReversePermissionMap.get(mGroupList.get(j).getMenuTitle())))
			{
				for(int i = 0; i < mMenuList.get(j).size(); i++)
				{
					if(mMenuList.get(j).get(i).isSelect())
					{
						isAllSel = true;
						break;
					
					}
				}
			}else{
				isAllSel = true;
			}
			mGroupList.get(j).setSelect(isAllSel);
		}
		setAdapter();
		// The list takes focus only when no view inside its rows wants it, so clickable views
		// within rows can keep focus.
		mElAuthority.setDescendantFocusability(ExpandableListView.FOCUS_AFTER_DESCENDANTS);
	}
	
	/**
	 * Linear scan of the passed-in codes; a null argument, from a title with no mapping, never
	 * matches because equals(null) is false.
	 */
	private boolean isExist(String permission)
	{
		boolean exist = false;
		for(int i = 0; i < mPermission.size();i++)
		{
			if(mPermission.get(i).equals(permission))
			{
				exist = true;
				break;
			}
		}
		return exist;
	}
	
	/**
	 * Takes a display title, not a code: it looks up the title's code and scans the user's codes
	 * for it, so a title with no mapping yields false.
	 */
	private boolean isExistUserPermission(String permission)
	{
		boolean exist = false;
		for(int i = 0; i < userPermission.size();i++)
		{
			if(userPermission.get(i).equals(mReversePermissionMap.get(permission)))
			{
				exist = true;
				break;
			}
		}
		return exist;
	}
	
	/**
	 * The adapter is built once over the shared lists, so later edits to mGroupList and mMenuList
	 * only need a notify to show up.
	 */
	private void setAdapter()
	{
		if(mAdapter == null)
		{
			mAdapter = new EditAuthorityAdapter(this,mMenuList,mGroupList);
			mAdapter.setIEditAuthorityListener(this);
			mElAuthority.setAdapter(mAdapter);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			//回到上一层
			super.finishAnimationActivity();
			break;
		case R.id.btn_send:
			//保存使用权限
			ArrayList<String> permission = new ArrayList<String>();
			// Group codes are gathered first, then child codes, each in list order; a checked
			// title with no mapping adds null to the result.
			for(int i = 0; i < mGroupList.size();i++)
			{
				if(mGroupList.get(i).isSelect())
				{
					permission.add(mReversePermissionMap.get(mGroupList.get(i).getMenuTitle()));
				}
			}
			for(int i = 0; i < mMenuList.size();i++)
			{
				for(int k = 0; k < mMenuList.get(i).size();k++)
				{
					EditAuthorityBean bean = mMenuList.get(i).get(k);
					if(bean.isSelect())
					{
						permission.add(mReversePermissionMap.get(bean.getMenuTitle()));
					}
				}
			}
			Intent it = new Intent();
			it.putExtra("permission", permission);
			setResult(RESULT_OK, it);
			super.finishAnimationActivity();
		default:
			break;
		}	
	}

	/**
	 * Toggles one child and keeps its group in step: checking a child always checks the group,
	 * while unchecking it leaves the group checked only if another child still is. With children
	 * [checked, checked], unchecking the first keeps the group checked through the second.
	 */
	@Override
	public void onChildClick(int viewId, int groupPosition, int childPosition) {
		List<EditAuthorityBean> childList = mMenuList.get(groupPosition);
		EditAuthorityBean child = childList.get(childPosition);
		child.setSelect(!child.isSelect());
		// These set calls store back the same objects; the toggle has already changed them in
		// place.
		childList.set(childPosition, child);
		mMenuList.set(groupPosition, childList);
		if(!child.isSelect())
		{
			boolean isAllSel = false;
			for(int i = 0; i < mMenuList.get(groupPosition).size();i++)
			{
				if(mMenuList.get(groupPosition).get(i).isSelect())
				{
					isAllSel = true;
					break;
				}
			}
			mGroupList.get(groupPosition).setSelect(isAllSel);
		}else{
			mGroupList.get(groupPosition).setSelect(true);
		}
		setAdapter();
	}

	@Override
	public void onGroupClick(int viewId, int groupPosition) {
		
		// rl_menu only expands or collapses the group; iv_choose toggles the group check and
		// copies the new state to each child the user holds.
		switch (viewId) {
		case R.id.rl_menu:
			if(mElAuthority.isGroupExpanded(groupPosition))
				mElAuthority.collapseGroup(groupPosition);
			else
				mElAuthority.expandGroup(groupPosition);
			break;
		case R.id.iv_choose:
			//是否被选择
			EditAuthorityBean bean = mGroupList.get(groupPosition);
			bean.setSelect(!bean.isSelect());
			mGroupList.set(groupPosition, bean);
			// Checking a group expands it so its newly checked children are visible; unchecking
			// leaves the expansion as it is.
			if(bean.isSelect() && !mElAuthority.isGroupExpanded(groupPosition))
				mElAuthority.expandGroup(groupPosition);
			//子是否被选择
			List<EditAuthorityBean> childList = mMenuList.get(groupPosition);
			if(childList != null && childList.size() > 0)
			{
				for(int i = 0; i < childList.size();i++)
				{
					if(!isExistUserPermission(childList.get(i).getMenuTitle()))
						continue;
					
					EditAuthorityBean child = childList.get(i);
					child.setSelect(bean.isSelect());
					childList.set(i, child);
				}
			}
			mMenuList.set(groupPosition, childList);
			setAdapter();
			break;
		default:
			break;
		}
	}

}
