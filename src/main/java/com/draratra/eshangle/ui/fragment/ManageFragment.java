/*
 * Builds the management screen: a pager of sales statistics pages loaded from the server, and an
 * expandable menu of management features filtered by permission flags. Creating the view sends a
 * background message whose handler posts the statistics request; the HTTP callback hands the
 * result or failure back through a UI message, which fills mManageList and rebuilds the pages. The
 * menu is built into mMenuList from string arrays and PermissionHelper flags, and the adapter and
 * the click callbacks both index it by group and child position. A long press stores the pressed
 * position and opens a confirm dialog; confirming posts the item's shortcut key to the server, and
 * a successful reply refreshes the cached shortcut list, adds the shortcut and sends a broadcast.
 */
package com.draratra.eshangle.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.bean.MenuItem;
import com.draratra.eshangle.data.cache.AppDataCache;
import com.draratra.eshangle.data.enitity.SaleStatisticsEnitity;
import com.draratra.eshangle.data.enitity.ShortCutEnitity;
import com.draratra.eshangle.listener.IManageExpandListener;
import com.draratra.eshangle.listener.ITipsLayoutListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.logic.PermissionHelper;
import com.draratra.eshangle.logic.ShortcutHelper;
import com.draratra.eshangle.ui.activity.main.MainActivity;
import com.draratra.eshangle.ui.activity.manage.finance.ERListActivity;
import com.draratra.eshangle.ui.activity.manage.goods.EnteringGoodsActivity;
import com.draratra.eshangle.ui.activity.manage.goods.InSaleGoodsListActivity;
import com.draratra.eshangle.ui.activity.manage.goods.OutSaleGoodsListActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.PurchaseOrderAddActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.PurchaseOrderListActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.PurchaseReturnListActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.PurchaseReturnOrderAddActivity;
import com.draratra.eshangle.ui.activity.manage.sale.ClientOrderListActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleOrderAddActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleOrderListActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleReturnListActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleReturnOrderAddActivity;
import com.draratra.eshangle.ui.activity.manage.sale.TerSaleOrderAddActivity;
import com.draratra.eshangle.ui.activity.manage.sale.TerSaleOrderListActivity;
import com.draratra.eshangle.ui.activity.manage.sale.TerSaleReturnAddOrderActivity;
import com.draratra.eshangle.ui.activity.manage.stock.BeginPeriodInStockAddInStockActivity;
import com.draratra.eshangle.ui.activity.manage.stock.BeginPeriodInStockListActivity;
import com.draratra.eshangle.ui.activity.manage.stock.GoodsInOutStockSearchModifyActivity;
import com.draratra.eshangle.ui.activity.manage.stock.ProduceInStockAddActivity;
import com.draratra.eshangle.ui.activity.manage.stock.ProduceInStockListActivity;
import com.draratra.eshangle.ui.activity.manage.stock.PurchaseInStockListActivity;
import com.draratra.eshangle.ui.activity.manage.stock.PurchaseReturnOutStockListActivity;
import com.draratra.eshangle.ui.activity.manage.stock.SaleOutStockListActivity;
import com.draratra.eshangle.ui.activity.manage.stock.SaleReturnInStockListActivity;
import com.draratra.eshangle.ui.activity.manage.stock.StockSearchActivity;
import com.draratra.eshangle.ui.activity.manage.stock.StockingListActivity;
import com.draratra.eshangle.ui.activity.manage.verify.VerifyPurchaseListModifyActivity;
import com.draratra.eshangle.ui.activity.manage.verify.VerifyPurchaseReturnListActivity;
import com.draratra.eshangle.ui.activity.manage.verify.VerifySaleListActivity;
import com.draratra.eshangle.ui.activity.manage.verify.VerifySaleReturnListActivity;
import com.draratra.eshangle.ui.activity.manage.zxdhh2.AttendMeeting2Activity;
import com.draratra.eshangle.ui.activity.manage.zxdhh2.AttendMeeting2AnalysisActivity;
import com.draratra.eshangle.ui.activity.manage.zxdhh2.OrderList2Activity;
import com.draratra.eshangle.ui.adapter.ManageExpandAdapter;
import com.draratra.eshangle.ui.adapter.WelcomePagerAdapter;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.framework.base.BaseWorkerFragment;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理
 *
 */
public class ManageFragment extends BaseWorkerFragment implements View.OnClickListener, IManageExpandListener {
	
	/**
	 * Cast from getActivity in onCreateView, so the fragment must be hosted by MainActivity or the
	 * cast throws ClassCastException. Used for resources, the dialog, starting activities and
	 * broadcasts.
	 */
	private MainActivity mActivity;
	private ExpandableListView mElManage;
	private ManageExpandAdapter mAdapter;
	/**二级菜单，按分组存放*/
	private List<List<MenuItem>> mMenuList; 
	/**bean集合*/
	private List<SaleStatisticsEnitity> mManageList;
	/**adapter数据显示列表*/
	private List<View> mViewList = new ArrayList<View>();
	
	/** viewPager */
	private ViewPager mVpManage;
	
	/** banner指示 */
	private RadioGroup mRgBanner;
	/**
	 * Tapping one of these four buttons jumps the pager to page 0, 1, 2 or 3, in that order; see
	 * onClick.
	 */
	private RadioButton mRbToday, mRbLastToday, mRbThisMonth, mRbLastMonth;
	/**顶部操作栏*/
	private LinearLayout llTop;
	
	/**用于 加载*/
	private TipsLayout mTlLoading;
	
	/**
	 * Created lazily by showDialog with this fragment as its click listener, so its cancel and
	 * confirm buttons arrive in onClick.
	 */
	private TipDialog mTipDialog;
	/**
	 * Group and child index of the last long-pressed item. They index the filtered mMenuList, not
	 * the raw permission lists, and are read when the dialog is confirmed.
	 */
	private int mGroupPos = 0;
	private int mChildPos =0;
	
	/*请求接口*/
	private static final int MSG_BACK_GET_DETAIL = 0x0101;
	private static final int MSG_UI_GET_DETAIL_FAILED = 0x0102;
	private static final int MSG_UI_GET_DETAIL_SUCCESS = 0x0103;
	
	/**
	 * Same pattern as the statistics codes: MSG_BACK_GET_SHORT carries the shortcut key in msg.obj
	 * to handleBackgroundMessage, and the two UI codes report the server's reply to
	 * handleUiMessage.
	 */
	private static final int MSG_BACK_GET_SHORT = 0x0115;
	private static final int MSG_UI_GET_SHORT_CUT_FAILED = 0x0113;
	private static final int MSG_UI_GET_SHORT_CUT_SUCCESS = 0x0114;

	/**
	 * Takes no arguments; the fragment loads its own data when its view is created.
	 */
	public static ManageFragment newInstance() {
		ManageFragment rf = new ManageFragment();
		return rf;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_manage, null);
		// Assigned before initView and initExpandableList run, because initExpandableList reads
		// string arrays through it and the request callbacks pass it to HttpErrorHelper.
		mActivity = (MainActivity) getActivity();
		// 实例化控件
		initView(view);
		// Runs after initView, so mElManage is already found; it creates mAdapter, which the group
		// expand listener registered in initView reads.
		initExpandableList();
		return view;
	}
	

	/**
	 * 初始化控件
	 * 
	 * @param view
	 */
	private void initView(View view) {
		llTop = (LinearLayout) view.findViewById(R.id.ll_operator);
		mElManage = (ExpandableListView) view.findViewById(R.id.el_manage);
		mVpManage = (ViewPager) view.findViewById(R.id.vp_manage);
		mRgBanner = (RadioGroup) view.findViewById(R.id.rg_banner);
		mRbToday = (RadioButton) view.findViewById(R.id.rb_today);
		mRbLastToday = (RadioButton) view.findViewById(R.id.rb_last_today);
		mRbThisMonth = (RadioButton) view.findViewById(R.id.rb_this_month);
		mRbLastMonth = (RadioButton) view.findViewById(R.id.rb_last_month);
		mTlLoading = (TipsLayout) view.findViewById(R.id.tl_loading);
		// Each period button routes to onClick, which moves the pager to the matching page.
		mRbToday.setOnClickListener(this);
		mRbLastToday.setOnClickListener(this);
		mRbThisMonth.setOnClickListener(this);
		mRbLastMonth.setOnClickListener(this);
		llTop.setVisibility(View.GONE);
		/***
		 * 展开一个分组时收起其他分组*/
		mElManage.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
				 // Accordion behaviour: expanding group 2 of 4 collapses groups 0, 1 and 3, so at
				 // most one group stays open. mAdapter is set in initExpandableList before any
				 // group can be expanded.
				 for (int i = 0; i < mAdapter.getGroupCount(); i++) {  
		                if (groupPosition != i) {// 将其他的父项隐藏  
		                	mElManage.collapseGroup(i);  
		                }  
		            }  
			}
		});
		
		mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {

			@Override
			public void onTipLayoutClick(int btnId) {
				// Only the load-failed view retries. It puts the tips layout back into the state
				// used before the first request and resends MSG_BACK_GET_DETAIL. Other button ids
				// are ignored.
				switch (btnId) {
				case R.id.layout_load_faile:
					mTlLoading.show(1);
					sendEmptyBackgroundMessage(MSG_BACK_GET_DETAIL);
					break;
				default:
					break;
				}
			}
		});
		
		// Created before the first request, so a success message always has a list to fill.
		if(mManageList == null){
			mManageList = new ArrayList<SaleStatisticsEnitity>();
		}
		
		// State 1 is shown while the request runs; handleUiMessage switches to state 2 on failure
		// or hides the layout on success.
		mTlLoading.show(1);
		sendEmptyBackgroundMessage(MSG_BACK_GET_DETAIL);
	}
	
	
	/** 初始化多级菜单*/
	private void initExpandableList(){
		// mMenuList is kept on the fragment and cleared before the menu is built, so building
		// the menu twice on one instance lists each group once.
		if(mMenuList == null){
			mMenuList = new ArrayList<List<MenuItem>>();
		}
		mMenuList.clear();
		
		/***
		 * 根据资源文件设置menu二级数组*/
		String[] childStrings1 = mActivity.getResources().getStringArray(R.array.menu_manage_child_1);
		String[] childStrings2 = mActivity.getResources().getStringArray(R.array.menu_manage_child_2);
		String[] childStrings3 = mActivity.getResources().getStringArray(R.array.menu_manage_child_3);
		String[] childStrings4 = mActivity.getResources().getStringArray(R.array.menu_manage_child_4);
		String[] childStrings5 = mActivity.getResources().getStringArray(R.array.menu_manage_child_5);
		String[] childStrings6 = mActivity.getResources().getStringArray(R.array.menu_manage_child_6);
		String[] childStrings7 = mActivity.getResources().getStringArray(R.array.menu_manage_child_7);
		
		// One flag per child item across all groups, read by running index: sales from 0, purchase
		// from 5, stock from 7, goods from 16, finance from 19, audit from 20, online ordering
		// from 24. If group 7 has three titles it reads up to flag 26, so the list needs at least
		// 27 entries or get throws IndexOutOfBoundsException.
		List<Boolean> mManagePermissions = PermissionHelper.getInstance().getManagePermission();
		// Reused as a variable only; each child gets a fresh MenuItem, so items never share state.
		MenuItem item = null;//子条目的实体类
		
		//1、销售管理
		List<MenuItem> childs1 = new ArrayList<MenuItem>();
		for (int i = 0; i < childStrings1.length; i++) {
			item = new MenuItem();
			// A title whose index has no case still becomes an item with only its title set, and
			// it is listed if its flag allows.
			switch (i) {
			case 0://客户订单
				item.setListClass(ClientOrderListActivity.class);
				item.setAddClass(null);
				item.setShortCut("phs:esl:sales:customer");
				item.setMenuIcon(R.drawable.ic_manage_client_order);
				break;
			case 1://销售订单
				item.setAdd(true);
				item.setListClass(SaleOrderListActivity.class);
				item.setAddClass(SaleOrderAddActivity.class);
				item.setShortCut("phs:esl:sales:order");
				item.setMenuIcon(R.drawable.ic_manage_sale_order);
				break;
			case 2://销售退货订单
				item.setAdd(true);
				item.setListClass(SaleReturnListActivity.class);
				item.setAddClass(SaleReturnOrderAddActivity.class);
				item.setShortCut("phs:esl:sales:orderreturn");
				item.setMenuIcon(R.drawable.ic_manage_sale_return);
				break;
			case 3://终端订单
				item.setAdd(true);
				item.setListClass(TerSaleOrderListActivity.class);
				item.setAddClass(TerSaleOrderAddActivity.class);
				item.setShortCut("phs:esl:sales:terminalorder");
				item.setMenuIcon(R.drawable.ic_manage_sale_order);
				break;
			case 4://终端退货订单
				// With isAdd false, a tap on the add view does nothing in onChildClick, even
				// though an add class is set. A tap on the row still opens
				// TerSaleReturnAddOrderActivity through the list class.
				item.setAdd(false);
				item.setListClass(TerSaleReturnAddOrderActivity.class);
				item.setAddClass(TerSaleReturnAddOrderActivity.class);
				item.setShortCut("phs:esl:sales:terminalorderreturn");
				item.setMenuIcon(R.drawable.ic_manage_sale_return);
				break;
			default:
				break;
			}

			item.setMenuTitle(childStrings1[i]);
			// The flag is checked after the item is built, so a denied item is dropped and later
			// positions shift down. If flag 1 is denied, the sale return item ends up at position
			// 1 of childs1.
			if(mManagePermissions.get(i)){
				childs1.add(item);
			}
		}
				
		//2、采购管理
		List<MenuItem> childs2 = new ArrayList<MenuItem>();
		for (int i = 0; i < childStrings2.length; i++) {
			item = new MenuItem();
			
			switch (i) {
			case 0://采购订单
				item.setAdd(true);
				item.setListClass(PurchaseOrderListActivity.class);
				item.setAddClass(PurchaseOrderAddActivity.class);
				item.setShortCut("phs:esl:purchase:order");
				item.setMenuIcon(R.drawable.ic_manage_purchase_order);
				break;
			case 1://采购退货
				item.setAdd(true);
				item.setListClass(PurchaseReturnListActivity.class);
				item.setAddClass(PurchaseReturnOrderAddActivity.class);
				item.setShortCut("phs:esl:purchase:orderreturn");
				item.setMenuIcon(R.drawable.ic_manage_purchase_return);
				break;
			default:
				break;
			}
			item.setMenuTitle(childStrings2[i]);
			// The offset of 5 skips the five sales flags, so two purchase titles read flags 5 and
			// 6.
			if(mManagePermissions.get(i+5)){
				childs2.add(item);
			}
		}		
	
		//3、库存管理
		List<MenuItem> childs3 = new ArrayList<MenuItem>();
		for (int i = 0; i < childStrings3.length; i++) {
			item = new MenuItem();
			item.setMenuMessageNumber(0);
			switch (i) {
			case 0://库存查询
				item.setListClass(StockSearchActivity.class);
				item.setAddClass(null);
				item.setShortCut("phs:esl:inventory:query");
				item.setMenuIcon(R.drawable.ic_manage_stock_search);
				break;
			case 1://出入库查询
				item.setListClass(GoodsInOutStockSearchModifyActivity.class);
				item.setAddClass(null);
				item.setShortCut("phs:esl:inventory:inneroutterquery");
				item.setMenuIcon(R.drawable.ic_manage_outin_stock_search);
				break;
			case 2://销售出库
				item.setListClass(SaleOutStockListActivity.class);
				item.setAddClass(null);
				item.setShortCut("phs:esl:inventory:outbound");
				item.setMenuIcon(R.drawable.ic_manage_sale_out_stock);
				break;
			case 3://期初入库
				item.setAdd(true);					
				item.setListClass(BeginPeriodInStockListActivity.class);
				item.setAddClass(BeginPeriodInStockAddInStockActivity.class);
				item.setShortCut("phs:esl:inventory:init");
				item.setMenuIcon(R.drawable.ic_manage_begin_period_in_stock);
				break;
			case 4://生产入库
				item.setAdd(true);
				item.setListClass(ProduceInStockListActivity.class);
				item.setAddClass(ProduceInStockAddActivity.class);
				item.setShortCut("phs:esl:inventory:storage");
				item.setMenuIcon(R.drawable.ic_manage_produce_in_stock);
				break;
			case 5://采购入库
				item.setListClass(PurchaseInStockListActivity.class);
				item.setAddClass(null);
				item.setShortCut("phs:esl:inventory:purchase");
				item.setMenuIcon(R.drawable.ic_manage_purchase_in_stock);
				break;
			case 6://销售退货入库
				item.setListClass(SaleReturnInStockListActivity.class);
				item.setAddClass(null);
				item.setShortCut("phs:esl:inventory:orderreturn");
				item.setMenuIcon(R.drawable.ic_manage_sale_return);
				break;
			case 7://采购退货出库
				item.setListClass(PurchaseReturnOutStockListActivity.class);
				item.setAddClass(null);
				item.setShortCut("phs:esl:inventory:purchasereturn");
				item.setMenuIcon(R.drawable.ic_manage_purchase_return_out_stock);
				break;
			case 8://盘库
				item.setListClass(StockingListActivity.class);
				item.setAddClass(null);
				item.setShortCut("phs:esl:inventory:taking");
				item.setMenuIcon(R.drawable.ic_manage_stock_stocking);
				break;
			default:
				break;
			}
			item.setMenuTitle(childStrings3[i]);
			// Stock flags start at 7, after the purchase flags, so nine stock titles read flags 7
			// through 15.
			if(mManagePermissions.get(i+7)){
				childs3.add(item);
			}
		}
		
		//4、商品管理
		List<MenuItem> childs4 = new ArrayList<MenuItem>();
		for (int i = 0; i < childStrings4.length; i++) {
			item = new MenuItem();
			item.setMenuMessageNumber(0);
			switch (i) {
			case 0://商品录入
				item.setListClass(EnteringGoodsActivity.class);
				item.setAddClass(null);
				item.setShortCut("phs:esl:commodity:entry");
				item.setMenuIcon(R.drawable.ic_manage_goods_enter);
				break;
			case 1://商品销售
				item.setListClass(InSaleGoodsListActivity.class);
				item.setAddClass(null);
				item.setShortCut("phs:esl:commodity:insale");
				item.setMenuIcon(R.drawable.ic_manage_goods_sale);
				break;
			case 2://商品下架
				item.setListClass(OutSaleGoodsListActivity.class);
				item.setAddClass(null);
				item.setShortCut("phs:esl:commodity:outsale");
				item.setMenuIcon(R.drawable.ic_manage_goods_soldout);
				break;
			default:
				break;
			}
			item.setMenuTitle(childStrings4[i]);
			// Goods flags 16 to 18 follow the stock flags 7 to 15.
			if(mManagePermissions.get(i+16)){
				childs4.add(item);
			}
		}
		
		//5、财务管理
		List<MenuItem> childs5 = new ArrayList<MenuItem>();
		for (int i = 0; i < childStrings5.length; i++) {
			item = new MenuItem();
			item.setMenuMessageNumber(0);
			switch (i) {
			case 0://费用明细
				item.setListClass(ERListActivity.class);
				item.setAddClass(null);
				item.setShortCut("phs:esl:financial:expenditure");
				item.setMenuIcon(R.drawable.ic_manage_finance);
				break;
			default:
				break;
			}
			item.setMenuTitle(childStrings5[i]);
			// One finance title reads flag 19; the audit group below starts at 20.
			if(mManagePermissions.get(i+19)){
				childs5.add(item);
			}
		}
		
		//6、账款审核
		List<MenuItem> childs6 = new ArrayList<MenuItem>();
		for (int i = 0; i < childStrings6.length; i++) {
			item = new MenuItem();
			item.setMenuMessageNumber(0);
			switch (i) {
			case 0://销售审核
				item.setListClass(VerifySaleListActivity.class);
				item.setAddClass(null);
				item.setShortCut("phs:esl:audit:salesorder");
				item.setMenuIcon(R.drawable.ic_manage_sale_verify);
				break;
			case 1://销售退货审核
				item.setListClass(VerifySaleReturnListActivity.class);
				item.setAddClass(null);
				item.setShortCut("phs:esl:audit:orderreturn");
				item.setMenuIcon(R.drawable.ic_manage_sale_return_verify);
				break;
			case 2://采购审核
				item.setListClass(VerifyPurchaseListModifyActivity.class);
				item.setAddClass(null);
				item.setShortCut("phs:esl:audit:purchase");
				item.setMenuIcon(R.drawable.ic_manage_purchase_verify);
				break;
			case 3://采购退货审核
				item.setListClass(VerifyPurchaseReturnListActivity.class);
				item.setAddClass(null);
				item.setShortCut("phs:esl:audit:purchasereturn");
				item.setMenuIcon(R.drawable.ic_manage_sale_return_verify);
				break;
			default:
				break;
			}
			item.setMenuTitle(childStrings6[i]);
			// Audit flags start at 20, so four audit titles use 20 through 23; online ordering
			// starts at 24.
			if(mManagePermissions.get(i+20)){
				childs6.add(item);
			}
		}
			
		//在线订货会
		List<MenuItem> childs7 = new ArrayList<MenuItem>();
		for (int i = 0; i < childStrings7.length; i++) {
			item = new MenuItem();
			item.setMenuMessageNumber(0);
			switch (i) {
			case 0://参加订货会
				item.setListClass(AttendMeeting2Activity.class);
				item.setAddClass(null);
				item.setShortCut("phs:esl:onlineordering:order");
				item.setMenuIcon(R.drawable.ic_manage_sale_verify);
				break;
			case 1://订单列表
				item.setListClass(OrderList2Activity.class);
				item.setAddClass(null);
				item.setShortCut("phs:esl:onlineordering:orderlist");
				item.setMenuIcon(R.drawable.ic_manage_sale_return_verify);
				break;
			case 2://订货会统计
				item.setListClass(AttendMeeting2AnalysisActivity.class);
				item.setAddClass(null);
				item.setShortCut("phs:esl:onlineordering:statistic");
				item.setMenuIcon(R.drawable.ic_manage_sale_return_verify);
				break;
			default:
				break;
			}
			item.setMenuTitle(childStrings7[i]);
			if(mManagePermissions.get(i+24)){
				childs7.add(item);
			}
		}
		
		// Group flags decide which groups enter mMenuList, in flag order. A group is added only
		// when its flag is true and it kept at least one child. Skipped groups leave no gap: with
		// flags true, false, true, mMenuList holds sales at position 0 and stock at position 1.
		List<Boolean> mPermissions = PermissionHelper.getInstance()
				.getManageGroupPermission();
		if (mPermissions != null && mPermissions.size() > 0) {
			for (int i = 0; i < mPermissions.size(); i++) {
				if (mPermissions.get(i)) {
					switch (i) {
					case 0: //销售管理			
						if(childs1.size() > 0){
							mMenuList.add(childs1);
						}
						break;
					case 1://采购管理
						if(childs2.size() > 0){
							mMenuList.add(childs2);
						}
						break;
					case 2://库存管理
						if(childs3.size() > 0){
							mMenuList.add(childs3);
						}
						break;
					case 3://商品管理
						if(childs4.size() > 0){
							mMenuList.add(childs4);
						}
						break;
					// Group flag 4 adds childs6 and flag 5 adds childs7. Flags past index 5 fall
					// to default and add nothing.
					case 4://账单审核
						if(childs6.size() > 0){
							mMenuList.add(childs6);
						}
						break;
					case 5://在线订货会
						if(childs7.size() > 0){
							mMenuList.add(childs7);
						}
						break;
					default:
						break;
					}
				}
			}
		}
		// The same group flag list is passed on, so the adapter receives both the filtered groups
		// and the raw flags.
		setAdapter(mPermissions);
		// FOCUS_AFTER_DESCENDANTS lets views inside the rows take focus first; the list itself
		// takes focus only when none of them wants it.
		mElManage.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
	}
	
	private void setAdapter(List<Boolean> mPermissions){
		// The adapter is created only on the first call, with that call's list and flags. Later
		// calls reattach the same adapter and notify it that mMenuList was refilled.
		if(mAdapter == null){
			mAdapter = new ManageExpandAdapter(mActivity,mMenuList,mPermissions);
			mAdapter.setIManageExpandListener(this);
		}
		mElManage.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_today:
			mVpManage.setCurrentItem(0, true);
			break;
		case R.id.rb_last_today:
			mVpManage.setCurrentItem(1, true);
			break;
		case R.id.rb_this_month:
			mVpManage.setCurrentItem(2, true);
			break;
		case R.id.rb_last_month:
			mVpManage.setCurrentItem(3, true);
			break;
		// These two ids come from mTipDialog, which showDialog gave this fragment as its listener.
		case R.id.dialog_btn_cancel:
			if(mTipDialog != null && mTipDialog.isShowing()){
				mTipDialog.dismiss();
			}
			break;
		case R.id.dialog_btn_sure:
			if(mTipDialog != null && mTipDialog.isShowing()){
				mTipDialog.dismiss();
			}
			// Uses the positions saved by the last long press and looks the item up again in
			// mMenuList when the dialog is confirmed.
			MenuItem menu = mMenuList.get(mGroupPos).get(mChildPos);
			// The shortcut value is sent to the server on the background thread. The shortcut is
			// added locally once the server confirms.
			sendSavaShortCutMsg(menu.getShortCut());
			break;
		default:
			break;
		}
	}
	@Override
	public void onChildClick(int viewId,int groupPosition, int childPosition) {
		// viewId tells which view in the row was tapped. The row itself opens the list activity;
		// any other view opens the add activity only when isAdd is set, and otherwise does
		// nothing.
		MenuItem menu = mMenuList.get(groupPosition).get(childPosition);
		if(viewId == R.id.rl_item){
			startActivity(menu.getListClass());
		}else{
			if(menu.isAdd()){
				startActivity(menu.getAddClass());
			}
		}
	}
	
	private void startActivity(Class<?>cls){
		// Every menu activity is started from the host activity. The fade transition is applied
		// right after startActivity, as overridePendingTransition requires.
		Intent it = new Intent(mActivity,cls);
		mActivity.startActivity(it);
		mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	private void showDialog(String tips){
		// Built once and reused; each call only changes the title before showing the dialog.
		if(mTipDialog == null){
			mTipDialog = new TipDialog(mActivity, this);
		}
		mTipDialog.setTitle(tips);
		mTipDialog.show();
	}
	
	@Override
	public void onChildLongClick(int viewId,int groupPosition, int childPosition) {
		// Stored before the dialog opens, because the confirm tap reaches onClick later and
		// carries no position of its own.
		mGroupPos = groupPosition;
		mChildPos = childPosition;
		MenuItem menu = mMenuList.get(groupPosition).get(childPosition);
		showDialog("是否添加" + menu.getMenuTitle() + "快捷键");
	}	
	
	/**
	 * 获取经营统计数据
	 */
	private void getDetail() {
		// Posts the statistics request. The callback does not touch views; it posts
		// MSG_UI_GET_DETAIL_FAILED with an error reason, or MSG_UI_GET_DETAIL_SUCCESS with the raw
		// response, for handleUiMessage.
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
			.getManageRequestParm(), new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_GET_DETAIL_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(
							mActivity, data, error);
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.obj = data;
					msg.what = MSG_UI_GET_DETAIL_SUCCESS;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}
	
	@Override
	public void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
		// Both cases only start an asynchronous request; the replies come back through
		// sendUiMessage.
		case MSG_BACK_GET_DETAIL:
			getDetail();
			break;
		case MSG_BACK_GET_SHORT:
			// msg.obj holds the shortcut key that sendSavaShortCutMsg put there.
			getShortCut(msg.obj.toString());
			break;
		default:
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_GET_DETAIL_FAILED:
			// State 2 of the tips layout; tapping its load-failed view retries through the
			// listener set in initView.
			mTlLoading.show(2);
			break;
		case MSG_UI_GET_DETAIL_SUCCESS:
			// An empty parsed list leaves mManageList empty, so initViewPager builds no pages.
			List<SaleStatisticsEnitity> tempList = HttpParseHelper.getInstance().parseManageListRequestResult(msg.obj.toString());
			// The list is cleared before a reload, then filled with the results.
			mManageList.clear();
			mManageList.addAll(tempList);
			initViewPager();
			mTlLoading.hide();
			break;
		case MSG_UI_GET_SHORT_CUT_FAILED:
			showToast("添加快捷键失败");
			break;
		case MSG_UI_GET_SHORT_CUT_SUCCESS://保存快捷键成功
			// The reply is parsed first, so the server's shortcut list is cached before the new
			// key is added locally and the broadcast goes out.
			parseRequestShortCutResult(msg.obj.toString());
			// The key that was sent travels with the reply, so later long presses do not affect it.
			ShortcutHelper.getInstance().addShortCut(mActivity, msg.getData().getString("shortCut"));
			showToast("添加快捷键成功");
			// Sent only after the shortcut is added, so receivers registered for this action see
			// the updated shortcuts.
			mActivity.sendBroadcast(new Intent("action.short.cut.refresh"));
			break;
		default:
			break;
		}
	}

	private void initViewPager() {
		// Rebuilt from scratch on every successful load, with one page per statistics entry in
		// list order, so page 0 shows the first entry.
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		mViewList.clear();
		for (int i = 0; i < mManageList.size(); i++) {
			View view = inflater.inflate(R.layout.layout_viewpager_manage, null);
			// A view inflated with a null parent gets no layout params from its XML root, so
			// full-size params are set here before the view goes into the pager.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(params);
			TextView tv_sale_money = (TextView)view.findViewById(R.id.tv_sale_money);
			TextView tv_sale_number = (TextView)view.findViewById(R.id.tv_sale_number);
			TextView tv_sale_bishu = (TextView)view.findViewById(R.id.tv_sale_bishu);
			TextView tv_sale_rank = (TextView)view.findViewById(R.id.tv_sale_rank);
			SaleStatisticsEnitity bean = mManageList.get(i);
			// Shows the amount with two decimals after a ¥ sign: a total of 1234.5 shows as
			// ¥1234.50. String.format uses the default locale, so the decimal separator follows
			// the device setting.
			tv_sale_money.setText("¥"+String.format("%.2f", Double.valueOf(bean.getTotalAmount())));
			tv_sale_number.setText(bean.getSales() + "" );
			tv_sale_bishu.setText(bean.getCount() + "");
			tv_sale_rank.setText(bean.getRanking() + "");
			// mViewList is cleared before the pages are rebuilt, so each load holds one set of pages.
			mViewList.add(view);
		}
		// A new pager adapter is made on each load, wrapping the rebuilt mViewList.
		WelcomePagerAdapter adapter = new WelcomePagerAdapter(mViewList);
		mVpManage.setAdapter(adapter);
		// Setting these listeners on each load replaces the previous ones, so reloads do not stack
		// callbacks.
		mVpManage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mVpManage.setCurrentItem(position, true);
				// Checks the group's child at the same index as the page, so page 2 checks the
				// third button. The group must have at least as many children as there are pages,
				// because getChildAt returns null past the end.
				mRgBanner.check(mRgBanner.getChildAt(position).getId());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		mRgBanner.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The four checked ids map to pages 0 to 3; any other id leaves the pager where it
				// is.
				switch (checkedId) {
				case R.id.rb_eshangle:
					mVpManage.setCurrentItem(0, true);
					break;
				case R.id.rb_manage:
					mVpManage.setCurrentItem(1, true);
					break;
				case R.id.rb_analyse:
					mVpManage.setCurrentItem(2, true);
					break;
				case R.id.rb_my:
					mVpManage.setCurrentItem(3, true);
					break;
				default:
					break;
				}
			}
		});
	}
	 
	 private void sendSavaShortCutMsg(String mShortCut){
		 // Wraps the key in a background message, so handleBackgroundMessage starts the request
		 // the same way as the statistics request.
		 Message msg = new Message();
		 msg.what = MSG_BACK_GET_SHORT;
		 msg.obj = mShortCut;
		 sendBackgroundMessage(msg);
	 }
	 
	 /**
	 * 保存快捷键
	 */
	private void getShortCut(final String value) {
		// The request is built from a fixed operation code and the key. value is final so the
		// callback can copy it into the bundle of the reply message.
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
				.operationShortCutRequestParm(
						"010016", value),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_GET_SHORT_CUT_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									mActivity, data, error);
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.obj = data;
							Bundle bundle = new Bundle();
							// Stored under "shortCut", the name handleUiMessage reads back when it
							// adds the shortcut locally.
							bundle.putString("shortCut", value);
							msg.setData(bundle);
							msg.what = MSG_UI_GET_SHORT_CUT_SUCCESS;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}
	
	/**
	 * 解析保存快捷键的返回
	 */
	private void parseRequestShortCutResult(String result) {
		// Replaces the cached shortcut list with the personalized values from the reply, in reply
		// order; a reply with no entries caches an empty list.
		List<ShortCutEnitity> tempList = HttpParseHelper.getInstance()
				.parseShortCutRequestResult(result);
		ArrayList<String> shortCuts = new ArrayList<String>();
		for (ShortCutEnitity enitity : tempList) {
			shortCuts.add(enitity.getPersonalizedValue());
		}
		AppDataCache.getInstance().setShortCut(shortCuts);
	}
	
}
