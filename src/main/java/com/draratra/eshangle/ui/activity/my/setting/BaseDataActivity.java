/*
 * Lists base-data setting entries (products, brands, warehouses, terminals, clients and printer
 * selection) and opens the matching management screen when one is tapped. initData shows or hides
 * the first five entries from a permission list by position. The printer entry is not part of that
 * list. Navigation uses the base class's animated start and finish helpers.
 */
package com.draratra.eshangle.ui.activity.my.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.logic.PermissionHelper;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.framework.base.BaseSwipeFragmentActivity;

import java.util.List;

/**
 * 基础数据Activity
 * @see 商品档案设置
 * @see 品牌档案设置
 * @see 仓库档案设置
 * @see 终端档案设置
 * @see 客户档案设置
 */
public class BaseDataActivity extends BaseSwipeFragmentActivity {
	private TextView mTvTitle;
	private ImageView mIvBack;
	private DisplayItem mMyParameter,mMyBrand;
	private DisplayItem mMyStorage,mMyTerminal;
	private DisplayItem mMyClient;
	private DisplayItem dspPrinterSetting;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_data);
		initView();
		initData();
	}

	private void initView() {
		mTvTitle 			= (TextView)        findViewById(R.id.tv_title);
		mIvBack   			= (ImageView)       findViewById(R.id.iv_back);
		mMyParameter        = (DisplayItem)     findViewById(R.id.my_parameter);
		mMyBrand            = (DisplayItem)     findViewById(R.id.my_brand);
		mMyStorage          = (DisplayItem)     findViewById(R.id.my_storage);
		mMyTerminal         = (DisplayItem)     findViewById(R.id.my_terminal);
		mMyClient           = (DisplayItem)     findViewById(R.id.my_client);
		dspPrinterSetting   = (DisplayItem)     findViewById(R.id.dspPrinterSetting);
		
		mMyParameter.setOnClickListener(this);
		mMyBrand.setOnClickListener(this);
		mMyStorage.setOnClickListener(this);
		mMyTerminal.setOnClickListener(this);
		mMyClient.setOnClickListener(this);
		dspPrinterSetting.setOnClickListener(this);
	}
	
	private void initData() {
		mTvTitle.setText(getString(R.string.setting_basedata));
		// The back icon is made visible and wired here rather than in initView.
		mIvBack.setVisibility(View.VISIBLE);
		mIvBack.setOnClickListener(this);
		// The list is read by index: 0 parameter, 1 brand, 2 storage, 3 terminal, 4 client. True
		// shows the row, and false removes it from the layout with GONE.
		List<Boolean> mPermissions = PermissionHelper.getInstance().getBaseDataPermission();
		// A null or empty list leaves every row at its layout visibility. A shorter list such as
		// [true, false] sets only the first two rows (parameter shown, brand gone) and leaves the
		// rest untouched. Entries past index 4 match no case and are ignored.
		if(mPermissions!=null&&mPermissions.size()>0){
			for (int i = 0; i < mPermissions.size(); i++) {
				switch(i){
				case 0:
					mMyParameter.setVisibility(mPermissions.get(i)?View.VISIBLE:View.GONE);
					break;
					
				case 1:
					mMyBrand.setVisibility(mPermissions.get(i)?View.VISIBLE:View.GONE);
					break;
				
				case 2:
					mMyStorage.setVisibility(mPermissions.get(i)?View.VISIBLE:View.GONE);
					break;
					
				case 3:
					mMyTerminal.setVisibility(mPermissions.get(i)?View.VISIBLE:View.GONE);
					break;
					
				case 4:
					mMyClient.setVisibility(mPermissions.get(i)?View.VISIBLE:View.GONE);
					break;
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				super.finishAnimationActivity();
				break;
				
			//跳转到商品档案设置
			case R.id.my_parameter:
				Intent it0 = new Intent(BaseDataActivity.this, ParameterSettingActivity.class);
				super.startAnimationActivity(it0);
				break;
				
			//跳转到品牌档案设置
			case R.id.my_brand:
				Intent it1 = new Intent(BaseDataActivity.this, BrandManageActivity.class);
				super.startAnimationActivity(it1);
				break;
				
			//跳转到仓库档案设置
			case R.id.my_storage:
				Intent it2 = new Intent(BaseDataActivity.this, StorageManageActivity.class);
				super.startAnimationActivity(it2);
				break;
				
			//跳转到终端档案设置
			case R.id.my_terminal:
				Intent it3 = new Intent(BaseDataActivity.this, TerminalManageActivity.class);
				super.startAnimationActivity(it3);
				break;
				
			//跳转到客户档案设置
			case R.id.my_client:
				Intent it4 = new Intent(BaseDataActivity.this, ClientLevelListActivity.class);
				super.startAnimationActivity(it4);
				break;
				
			// The printer entry opens printer selection and is never hidden by the permission
			// list.
			case R.id.dspPrinterSetting:
				Intent it5 = new Intent(BaseDataActivity.this, SelectPrinterActivity.class);
				super.startAnimationActivity(it5);
				break;
				
			default:
				break;
		}
	}
}
