/*
 * Builds the main business screen: a pull-to-refresh list of recent business records, with a
 * header that holds a pager of sales statistics and a grid of shortcut menu items that open sale,
 * purchase, stock, audit, finance and analysis screens. Every network request takes one path: a
 * MSG_BACK_* message is sent, handleBackgroundMessage starts an AsyncHttpTask post, and its
 * callback turns the result into a MSG_UI_* message that handleUiMessage applies to the views. The
 * record list is paged by mCurPageIndex and the last loaded pkId. It is replaced on
 * pull-to-refresh and extended when the middle of the list becomes visible. Long-pressing a menu
 * item asks to delete that shortcut; a confirmed deletion is sent to the server, removed locally
 * and announced by a broadcast that this fragment's own receiver answers by re-running initMenu.
 */
package com.draratra.eshangle.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.cache.AppDataCache;
import com.draratra.eshangle.data.cache.VariableDataCache;
import com.draratra.eshangle.data.enitity.BusinessEnitity;
import com.draratra.eshangle.data.enitity.SaleStatisticsEnitity;
import com.draratra.eshangle.data.enitity.ShortCutEnitity;
import com.draratra.eshangle.listener.ITipsLayoutListener;
import com.draratra.eshangle.listener.OnCommonItemClickListener;
import com.draratra.eshangle.listener.OnCommonLongClickListener;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.logic.ShortcutHelper;
import com.draratra.eshangle.ui.activity.analyse.AchievementFormActivity;
import com.draratra.eshangle.ui.activity.analyse.AnalyseReturnActivity;
import com.draratra.eshangle.ui.activity.analyse.BestSalesRankActivity;
import com.draratra.eshangle.ui.activity.analyse.ClientRankActivity;
import com.draratra.eshangle.ui.activity.analyse.DeadStockActivity;
import com.draratra.eshangle.ui.activity.analyse.SalesActivity;
import com.draratra.eshangle.ui.activity.main.MainActivity;
import com.draratra.eshangle.ui.activity.manage.SaleOrderDetailActivity;
import com.draratra.eshangle.ui.activity.manage.finance.ERListActivity;
import com.draratra.eshangle.ui.activity.manage.goods.EnteringGoodsActivity;
import com.draratra.eshangle.ui.activity.manage.goods.InSaleGoodsListActivity;
import com.draratra.eshangle.ui.activity.manage.goods.OutSaleGoodsListActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.PurchaseOrderAddActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.PurchaseOrderListActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.PurchaseReturnDetailActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.PurchaseReturnListActivity;
import com.draratra.eshangle.ui.activity.manage.purchase.PurchaseReturnOrderAddActivity;
import com.draratra.eshangle.ui.activity.manage.sale.ClientOrderListActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleOrderAddActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleOrderListActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleReturnDetailActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleReturnListActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleReturnOrderAddActivity;
import com.draratra.eshangle.ui.activity.manage.sale.TerSaleOrderAddActivity;
import com.draratra.eshangle.ui.activity.manage.sale.TerSaleOrderDetailActivity;
import com.draratra.eshangle.ui.activity.manage.sale.TerSaleOrderListActivity;
import com.draratra.eshangle.ui.activity.manage.sale.TerSaleReturnAddOrderActivity;
import com.draratra.eshangle.ui.activity.manage.stock.BeginPeriodInStockAddInStockActivity;
import com.draratra.eshangle.ui.activity.manage.stock.BeginPeriodInStockListActivity;
import com.draratra.eshangle.ui.activity.manage.stock.GoodsInOutStockSearchModifyActivity;
import com.draratra.eshangle.ui.activity.manage.stock.ProduceInStockAddActivity;
import com.draratra.eshangle.ui.activity.manage.stock.ProduceInStockListActivity;
import com.draratra.eshangle.ui.activity.manage.stock.PurchaseInStockDetailActivity;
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
import com.draratra.eshangle.ui.adapter.MainEShangLeAdapter;
import com.draratra.eshangle.ui.adapter.WelcomePagerAdapter;
import com.draratra.eshangle.ui.widget.MenuItem;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.eshangle.ui.widget.pulltorefresh.LoadMoreFtView;
import com.draratra.eshangle.ui.widget.pulltorefresh.LoadMoreFtView.LoadAgain;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshBase;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshBase.OnMiddleItemVisibleListener;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.draratra.eshangle.ui.widget.pulltorefresh.PullToRefreshListView;
import com.draratra.framework.base.BaseWorkerFragment;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Implements four listener interfaces so that list rows, radio and dialog buttons, menu item taps
 * and menu item long-presses all come back to methods of this one fragment.
 */
public class EShangLeFragment extends BaseWorkerFragment implements
		OnItemClickListener, OnClickListener, OnCommonItemClickListener,
		OnCommonLongClickListener {
	/**
	 * Background codes (MSG_BACK_*) are switched on in handleBackgroundMessage and UI codes
	 * (MSG_UI_*) in handleUiMessage, and each request has a success and a failure UI code. All
	 * eighteen values are distinct, and they must stay so because each handler picks its case by
	 * msg.what alone.
	 */
	private static final int MSG_BACK_GET_LIST = 0X101;
	private static final int MSG_BACK_LOAD_MORE_LIST = 0X103;
	private static final int MSG_BACK_REFERSH_LIST = 0X104;
	private static final int MSG_UI_GET_LIST_FAILED = 0X105;
	private static final int MSG_UI_GET_LIST_SUCCESS = 0X106;
	private static final int MSG_UI_LOAD_MORE_LIST_SUCCESS = 0X109;
	private static final int MSG_UI_LOAD_MORE_LIST_FAILED = 0X110;
	private static final int MSG_UI_REFERSH_LIST_SUCCESS = 0X111;
	private static final int MSG_UI_REFERSH_LIST_FAILED = 0X112;
	private static final int MSG_BACK_GET_SHORT = 0X115;
	private static final int MSG_BACK_DEL_SHORT = 0X118;
	private static final int MSG_UI_GET_SHORT_CUT_FAILED = 0X113;
	private static final int MSG_UI_GET_SHORT_CUT_SUCCESS = 0X114;
	private static final int MSG_UI_DEL_SHORT_CUT_FAILED = 0X116;
	private static final int MSG_UI_DEL_SHORT_CUT_SUCCESS = 0X117;
	private static final int MSG_BACK_GET_DETAIL = 0X119;
	private static final int MSG_UI_GET_DETAIL_FAILED = 0X120;
	private static final int MSG_UI_GET_DETAIL_SUCCESS = 0X121;

	/**
	 * Overlay over the record list; tapping its failure layout puts it back into loading and
	 * re-sends MSG_BACK_GET_LIST.
	 */
	private TipsLayout mTlLoading;
	/**
	 * Overlay over the statistics pager; tapping its failure layout re-sends MSG_BACK_GET_DETAIL.
	 */
	private TipsLayout mTopTlLoading;
	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView;
	/**
	 * Footer that shows load-more progress; it stays hidden until the first load-more starts.
	 */
	private LoadMoreFtView mFootview;
	private MainEShangLeAdapter mEShangLeAdapter;
	/**
	 * Backing list that the adapter wraps directly. It is created once in initData, read under a
	 * synchronized block for paging, and changed under the same lock by the parse methods.
	 */
	private List<BusinessEnitity> mDataList;
	// 页码
	private int mCurPageIndex = 1;
	/**
	 * Header view added to the list; every MenuItem field below is looked up inside it.
	 */
	private View mHeadView;
	/**
	 * Cast from getActivity in onCreateView, so this fragment can only be hosted by MainActivity
	 * without a ClassCastException.
	 */
	private MainActivity mActivity;
	private List<Boolean> mMenuList;
	private MenuItem ci_client_order;
	private MenuItem ci_sale_order;
	private MenuItem ci_stock_search;
	private MenuItem ci_stock_inout_search;
	private MenuItem ci_sale_out_stock;
	private MenuItem ci_enter_goods;
	private MenuItem ci_in_sale;
	private MenuItem ci_out_sale;
	private MenuItem ci_verify_sale;
	private MenuItem ci_analyse_sales;
	private MenuItem ci_analyse_rank;
	private MenuItem ci_analyse_form;
	private MenuItem ci_analyse_client;
	private MenuItem ci_analyse_dead;
	private MenuItem ci_analyse_return;
	private MenuItem ci_begin_period_in_stock;
	private MenuItem ci_purchase_in_stock;
	private MenuItem ci_produce_in_stock;
	private MenuItem ci_verify_sale_return;
	private MenuItem ci_verify_purchase;
	private MenuItem ci_purchase_order;
	private MenuItem ci_purchase;
	private MenuItem ci_purchase_return;
	private MenuItem ci_singe_purchase;
	private MenuItem ci_sale_return_order;
	private MenuItem ci_sale_return_instock;
	private MenuItem ci_purchase_return_out_stock;
	private MenuItem ci_stocking;
	private MenuItem ci_verify_purchase_return;
	private MenuItem ci_manage_finance;
	private MenuItem ci_terminalorder_sale_order;
	private MenuItem ci_terminalorder_sale_return_order;
	private MenuItem ci_zxdhh_statistic_analysis;
	private MenuItem ci_zxdhh_order;
	private MenuItem ci_zxdhh_order_list;
	private ViewPager mVpManage;
	private RadioGroup mRgBanner;
	private RadioButton mRbToday, mRbLastToday, mRbThisMonth, mRbLastMonth;
	/**
	 * One inflated page per statistics entry, cleared and refilled each time the statistics load.
	 */
	private List<View> mViewList = new ArrayList<View>();
	/**
	 * Statistics entries behind the pager, in page order.
	 */
	private List<SaleStatisticsEnitity> mManageList;
	/**
	 * Created lazily by showDialog and reused for every delete prompt.
	 */
	private TipDialog mTipDialog;
	/**
	 * Menu item last long-pressed. Its string parameter is what the confirm button sends for
	 * deletion and what removeShortCut receives on success.
	 */
	private MenuItem deleteMenuItem;
	/**
	 * Non-null once registered; registerBroadcast checks it so the receiver is registered at most
	 * once per fragment instance.
	 */
	private RefreshBroadCastReceiver mReceiver;

	public static EShangLeFragment newInstance() {
		EShangLeFragment rf = new EShangLeFragment();
		return rf;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_eshangle, null);
		mActivity = (MainActivity) getActivity();
		// The order matters: initView creates the overlays, list and header that initData shows
		// and initViewData wires up, so moving either call ahead of initView would dereference
		// null views.
		initView(view);
		initData();
		initViewData();
		registerBroadcast();
		return view;
	}

	/**
	 * Registers on the activity, not the fragment, so onDestroy must unregister through mActivity.
	 * The early return keeps a second onCreateView on the same instance from registering a
	 * duplicate receiver.
	 */
	private void registerBroadcast() {
		if (mReceiver != null) {
			return;
		}
		mReceiver = new RefreshBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.short.cut.refresh");
		mActivity.registerReceiver(mReceiver, filter);
	}

	private void initView(View view) {
		mPullRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.rlv_common);
		// Header, footer, adapter and row clicks are all set on this inner ListView.
		mListView = mPullRefreshListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);
		mListView.setSelector(R.drawable.common_transparent);
		mVpManage = (ViewPager) view.findViewById(R.id.vp_manage);
		mRgBanner = (RadioGroup) view.findViewById(R.id.rg_banner);
		mRbToday = (RadioButton) view.findViewById(R.id.rb_today);
		mRbLastToday = (RadioButton) view.findViewById(R.id.rb_last_today);
		mRbThisMonth = (RadioButton) view.findViewById(R.id.rb_this_month);
		mRbLastMonth = (RadioButton) view.findViewById(R.id.rb_last_month);
		mTopTlLoading = (TipsLayout) view.findViewById(R.id.tl_top_loading);
		mTopTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {

			@Override
			public void onTipLayoutClick(int btnId) {
				switch (btnId) {
				// Only the failure layout reacts: the overlay goes back to loading and the
				// statistics request is repeated, while other button ids are ignored.
				case R.id.layout_load_faile:
					mTopTlLoading.show(1);
					sendEmptyBackgroundMessage(MSG_BACK_GET_DETAIL);
					break;
				default:
					break;
				}
			}
		});
		mRbToday.setOnClickListener(this);
		mRbLastToday.setOnClickListener(this);
		mRbThisMonth.setOnClickListener(this);
		mRbLastMonth.setOnClickListener(this);
		if (mManageList == null) {
			mManageList = new ArrayList<SaleStatisticsEnitity>();
		}
		mTlLoading = (TipsLayout) view.findViewById(R.id.tl_loading);
		mTlLoading.setITipsLayoutListener(new ITipsLayoutListener() {

			@Override
			public void onTipLayoutClick(int btnId) {
				switch (btnId) {
				// Same retry rule as the top overlay, but the record list's first-page request is
				// repeated.
				case R.id.layout_load_faile:
					mTlLoading.show(1);
					sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
					break;
				default:
					break;
				}
			}
		});
		mFootview = new LoadMoreFtView(mActivity);
		mFootview.setText("");
		// The retry callback repeats load-more with the current page index; mCurPageIndex only
		// advances on success, so the same page is asked for again.
		mFootview.setmLoadagain(new LoadAgain() {

			@Override
			public void loadDataAgain() {
				mFootview.setVisibility(View.VISIBLE);
				mFootview.setStatus(1);
				sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
			}
		});
		// Added while hidden so the footer exists before any adapter is set; onMiddleVisible and
		// the retry callback make it visible.
		mFootview.setVisibility(View.GONE);
		mListView.addFooterView(mFootview);
		mHeadView = mActivity.getLayoutInflater().inflate(
				R.layout.layout_fragment_eshangle_head, null);
		// Adding the header shifts every row position by one, which onItemClick undoes with
		// getHeaderViewsCount.
		mListView.addHeaderView(mHeadView);
		ci_client_order = (MenuItem) mHeadView
				.findViewById(R.id.ci_client_order);
		ci_sale_order = (MenuItem) mHeadView.findViewById(R.id.ci_sale_order);
		ci_stock_search = (MenuItem) mHeadView
				.findViewById(R.id.ci_stock_search);
		ci_terminalorder_sale_order = (MenuItem) mHeadView
				.findViewById(R.id.ci_terminalorder_sale_order);
		ci_terminalorder_sale_return_order = (MenuItem) mHeadView
				.findViewById(R.id.ci_terminalorder_sale_return_order);
		ci_stock_inout_search = (MenuItem) mHeadView
				.findViewById(R.id.ci_stock_inout_search);
		ci_sale_out_stock = (MenuItem) mHeadView
				.findViewById(R.id.ci_sale_out_stock);
		ci_enter_goods = (MenuItem) mHeadView.findViewById(R.id.ci_enter_goods);
		ci_in_sale = (MenuItem) mHeadView.findViewById(R.id.ci_in_sale);
		ci_out_sale = (MenuItem) mHeadView.findViewById(R.id.ci_out_sale);
		ci_verify_sale = (MenuItem) mHeadView.findViewById(R.id.ci_verify_sale);
		ci_analyse_sales = (MenuItem) mHeadView
				.findViewById(R.id.ci_analyse_sales);
		ci_analyse_rank = (MenuItem) mHeadView
				.findViewById(R.id.ci_analyse_rank);
		ci_analyse_form = (MenuItem) mHeadView
				.findViewById(R.id.ci_analyse_form);
		ci_analyse_client = (MenuItem) mHeadView
				.findViewById(R.id.ci_analyse_client);
		// Field names and view ids differ for this item and the next: onCommonItemClick matches
		// ci_analyse_dead_goods_rank and ci_analyse_sale_return.
		ci_analyse_dead = (MenuItem) mHeadView
				.findViewById(R.id.ci_analyse_dead_goods_rank);
		ci_analyse_return = (MenuItem) mHeadView
				.findViewById(R.id.ci_analyse_sale_return);
		ci_begin_period_in_stock = (MenuItem) mHeadView
				.findViewById(R.id.ci_begin_period_in_stock);
		ci_produce_in_stock = (MenuItem) mHeadView
				.findViewById(R.id.ci_produce_in_stock);
		ci_purchase_in_stock = (MenuItem) mHeadView
				.findViewById(R.id.ci_purchase_in_stock);
		ci_verify_sale_return = (MenuItem) mHeadView
				.findViewById(R.id.ci_verify_sale_return);
		ci_verify_purchase = (MenuItem) mHeadView
				.findViewById(R.id.ci_verify_purchase);
		ci_purchase_order = (MenuItem) mHeadView
				.findViewById(R.id.ci_purchase_order);
		ci_purchase = (MenuItem) mHeadView.findViewById(R.id.ci_purchase);
		ci_purchase_return = (MenuItem) mHeadView
				.findViewById(R.id.ci_purchase_return);
		ci_singe_purchase = (MenuItem) mHeadView
				.findViewById(R.id.ci_singe_purchase);
		ci_sale_return_order = (MenuItem) mHeadView
				.findViewById(R.id.ci_sale_return_order);
		ci_sale_return_instock = (MenuItem) mHeadView
				.findViewById(R.id.ci_sale_return_instock);
		ci_purchase_return_out_stock = (MenuItem) mHeadView
				.findViewById(R.id.ci_purchase_return_out_stock);
		ci_stocking = (MenuItem) mHeadView.findViewById(R.id.ci_stocking);
		ci_verify_purchase_return = (MenuItem) mHeadView
				.findViewById(R.id.ci_verify_purchase_return);
		
		ci_manage_finance = (MenuItem) mHeadView.findViewById(R.id.ci_manage_finance);
		
		ci_zxdhh_order =(MenuItem) mHeadView.findViewById(R.id.ci_zxdhh_order);
		ci_zxdhh_order_list=(MenuItem) mHeadView.findViewById(R.id.ci_zxdhh_order_list);
		ci_zxdhh_statistic_analysis=(MenuItem) mHeadView.findViewById(R.id.ci_zxdhh_statistic_analysis);
		
		// Taps on all thirty-five menu items go to onCommonItemClick, which tells them apart by
		// the item's view id.
		ci_client_order.setOnCommonItemClickListener(this);
		ci_sale_order.setOnCommonItemClickListener(this);
		ci_stock_search.setOnCommonItemClickListener(this);
		ci_stock_inout_search.setOnCommonItemClickListener(this);
		ci_sale_out_stock.setOnCommonItemClickListener(this);
		ci_enter_goods.setOnCommonItemClickListener(this);
		ci_in_sale.setOnCommonItemClickListener(this);
		ci_out_sale.setOnCommonItemClickListener(this);
		ci_verify_sale.setOnCommonItemClickListener(this);
		ci_analyse_sales.setOnCommonItemClickListener(this);
		ci_analyse_rank.setOnCommonItemClickListener(this);
		ci_analyse_form.setOnCommonItemClickListener(this);
		ci_analyse_client.setOnCommonItemClickListener(this);
		ci_analyse_dead.setOnCommonItemClickListener(this);
		ci_analyse_return.setOnCommonItemClickListener(this);
		ci_begin_period_in_stock.setOnCommonItemClickListener(this);
		ci_purchase_in_stock.setOnCommonItemClickListener(this);
		ci_produce_in_stock.setOnCommonItemClickListener(this);
		ci_verify_sale_return.setOnCommonItemClickListener(this);
		ci_verify_purchase.setOnCommonItemClickListener(this);
		ci_purchase_order.setOnCommonItemClickListener(this);
		ci_purchase.setOnCommonItemClickListener(this);
		ci_purchase_return.setOnCommonItemClickListener(this);
		ci_singe_purchase.setOnCommonItemClickListener(this);
		ci_sale_return_order.setOnCommonItemClickListener(this);
		ci_sale_return_instock.setOnCommonItemClickListener(this);
		ci_purchase_return_out_stock.setOnCommonItemClickListener(this);
		ci_stocking.setOnCommonItemClickListener(this);
		ci_verify_purchase_return.setOnCommonItemClickListener(this);	
		ci_manage_finance.setOnCommonItemClickListener(this);	
		ci_terminalorder_sale_order.setOnCommonItemClickListener(this);
		ci_terminalorder_sale_return_order.setOnCommonItemClickListener(this);
		ci_zxdhh_order.setOnCommonItemClickListener(this);
		ci_zxdhh_order_list.setOnCommonItemClickListener(this);
		ci_zxdhh_statistic_analysis.setOnCommonItemClickListener(this);
		
		// Long-presses on the same items go to onLongClick, which offers to delete that item as a
		// shortcut.
		ci_client_order.setOnCommonLongClickListener(this);
		ci_sale_order.setOnCommonLongClickListener(this);
		ci_stock_search.setOnCommonLongClickListener(this);
		ci_stock_inout_search.setOnCommonLongClickListener(this);
		ci_sale_out_stock.setOnCommonLongClickListener(this);
		ci_enter_goods.setOnCommonLongClickListener(this);
		ci_in_sale.setOnCommonLongClickListener(this);
		ci_out_sale.setOnCommonLongClickListener(this);
		ci_verify_sale.setOnCommonLongClickListener(this);
		ci_analyse_sales.setOnCommonLongClickListener(this);
		ci_analyse_rank.setOnCommonLongClickListener(this);
		ci_analyse_form.setOnCommonLongClickListener(this);
		ci_analyse_client.setOnCommonLongClickListener(this);
		ci_analyse_dead.setOnCommonLongClickListener(this);
		ci_analyse_return.setOnCommonLongClickListener(this);
		ci_begin_period_in_stock.setOnCommonLongClickListener(this);
		ci_purchase_in_stock.setOnCommonLongClickListener(this);
		ci_produce_in_stock.setOnCommonLongClickListener(this);
		ci_verify_sale_return.setOnCommonLongClickListener(this);
		ci_verify_purchase.setOnCommonLongClickListener(this);
		ci_purchase_order.setOnCommonLongClickListener(this);
		ci_purchase.setOnCommonLongClickListener(this);
		ci_purchase_return.setOnCommonLongClickListener(this);
		ci_singe_purchase.setOnCommonLongClickListener(this);
		ci_sale_return_order.setOnCommonLongClickListener(this);
		ci_sale_return_instock.setOnCommonLongClickListener(this);
		ci_purchase_return_out_stock.setOnCommonLongClickListener(this);
		ci_stocking.setOnCommonLongClickListener(this);
		ci_verify_purchase_return.setOnCommonLongClickListener(this);	
		ci_manage_finance.setOnCommonLongClickListener(this);
		ci_terminalorder_sale_order.setOnCommonLongClickListener(this);
		ci_terminalorder_sale_return_order.setOnCommonLongClickListener(this);
		ci_zxdhh_order.setOnCommonLongClickListener(this);
		ci_zxdhh_order_list.setOnCommonLongClickListener(this);
		ci_zxdhh_statistic_analysis.setOnCommonLongClickListener(this);
		
		// Each string is the key sent when the item's shortcut is deleted and passed to
		// removeShortCut afterwards. ci_purchase_in_stock and ci_purchase share one key, so
		// deleting either sends the same value.
		ci_client_order.setStrParameter("phs:esl:sales:customer");
		ci_sale_order.setStrParameter("phs:esl:sales:order");
		ci_stock_search.setStrParameter("phs:esl:inventory:query");
		ci_stock_inout_search.setStrParameter("phs:esl:inventory:inneroutterquery");
		ci_sale_out_stock.setStrParameter("phs:esl:inventory:outbound");
		ci_enter_goods.setStrParameter("phs:esl:commodity:entry");
		ci_in_sale.setStrParameter("phs:esl:commodity:insale");
		ci_out_sale.setStrParameter("phs:esl:commodity:outsale");
		ci_verify_sale.setStrParameter("phs:esl:audit:salesorder");
		ci_analyse_sales.setStrParameter("analyse.sale");
		ci_analyse_rank.setStrParameter("analyse.best.sale.rank");
		ci_analyse_form.setStrParameter("analyse.achievement.form");
		ci_analyse_client.setStrParameter("phs:esl:analysis:customer");
		ci_analyse_dead.setStrParameter("phs:esl:analysis:drug");
		ci_analyse_return.setStrParameter("phs:esl:analysis:returns");
		ci_begin_period_in_stock.setStrParameter("phs:esl:inventory:init");
		ci_purchase_in_stock.setStrParameter("phs:esl:inventory:purchase");
		ci_produce_in_stock.setStrParameter("phs:esl:inventory:storage");
		ci_verify_sale_return.setStrParameter("phs:esl:audit:orderreturn");
		ci_verify_purchase.setStrParameter("phs:esl:audit:purchase");
		ci_purchase_order.setStrParameter("phs:esl:purchase:order");
		ci_purchase.setStrParameter("phs:esl:inventory:purchase");
		ci_purchase_return.setStrParameter("phs:esl:purchase:orderreturn");
		ci_singe_purchase.setStrParameter("phs:esl:inventory:singepurchase");
		ci_sale_return_order.setStrParameter("phs:esl:sales:orderreturn");
		ci_sale_return_instock.setStrParameter("phs:esl:inventory:orderreturn");
		ci_purchase_return_out_stock.setStrParameter("phs:esl:inventory:purchasereturn");
		ci_stocking.setStrParameter("phs:esl:inventory:taking");
		ci_verify_purchase_return.setStrParameter("phs:esl:audit:purchasereturn");
		ci_manage_finance.setStrParameter("phs:esl:financial:expenditure");
		ci_terminalorder_sale_order.setStrParameter("phs:esl:sales:terminalorder");
		ci_terminalorder_sale_return_order.setStrParameter("phs:esl:sales:terminalorderreturn");
		ci_zxdhh_order.setStrParameter("phs:esl:onlineordering:order");
		ci_zxdhh_order_list.setStrParameter("phs:esl:onlineordering:orderlist");
		ci_zxdhh_statistic_analysis.setStrParameter("phs:esl:onlineordering:statistic");
		
		// Items left out of this list keep their add control. For those items, onCommonItemClick
		// starts an add screen on rl_add and a list screen on rl_item.
		ci_client_order.setAddVisible(View.GONE);
		ci_stock_search.setAddVisible(View.GONE);
		ci_stock_inout_search.setAddVisible(View.GONE);
		ci_sale_out_stock.setAddVisible(View.GONE);
		ci_enter_goods.setAddVisible(View.GONE);
		ci_in_sale.setAddVisible(View.GONE);
		ci_out_sale.setAddVisible(View.GONE);
		ci_verify_sale.setAddVisible(View.GONE);
		ci_analyse_sales.setAddVisible(View.GONE);
		ci_analyse_rank.setAddVisible(View.GONE);
		ci_analyse_form.setAddVisible(View.GONE);
		ci_analyse_client.setAddVisible(View.GONE);
		ci_analyse_dead.setAddVisible(View.GONE);
		ci_analyse_return.setAddVisible(View.GONE);
		ci_purchase_in_stock.setAddVisible(View.GONE);
		ci_verify_sale_return.setAddVisible(View.GONE);
		ci_verify_purchase.setAddVisible(View.GONE);
		ci_purchase.setAddVisible(View.GONE);
		ci_singe_purchase.setAddVisible(View.GONE);
		ci_sale_return_instock.setAddVisible(View.GONE);
		ci_purchase_return_out_stock.setAddVisible(View.GONE);
		ci_stocking.setAddVisible(View.GONE);
		ci_verify_purchase_return.setAddVisible(View.GONE);	
		ci_manage_finance.setAddVisible(View.GONE);	
		
		ci_terminalorder_sale_return_order.setAddVisible(View.GONE);
		ci_zxdhh_order.setAddVisible(View.GONE);
		ci_zxdhh_order_list.setAddVisible(View.GONE);
		ci_zxdhh_statistic_analysis.setAddVisible(View.GONE);
		// Applies shortcut visibility once every item is found; it runs again after shortcuts load
		// and on each refresh broadcast.
		initMenu();
	}

	/**
	 * 初始化快捷键
	 */
	private void initMenu() {
		// Position i in the helper's list controls one fixed item, in an order unlike the field
		// order: true shows it, false hides it. Positions past 34 hit the default case and are
		// ignored, and a shorter list leaves later items as they were. For example, [true, false]
		// shows the client order item, hides the sale order item and touches no other.
		ArrayList<Boolean> menuList = ShortcutHelper.getInstance().getMenuList();
		for (int i = 0; i < menuList.size(); i++) {
			switch (i) {
			case 0:
				ci_client_order.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 1:
				ci_sale_order.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 2:
				ci_sale_return_order.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 3:
				ci_purchase_order.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 4:
				ci_purchase.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 5:
				ci_purchase_return.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 6:
				ci_singe_purchase.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 7:
				ci_stock_search.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 8:
				ci_stock_inout_search.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 9:
				ci_sale_out_stock.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 10:
				ci_begin_period_in_stock.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 11:
				ci_produce_in_stock.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 12:
				ci_purchase_in_stock.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 13:
				ci_sale_return_instock.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 14:
				ci_purchase_return_out_stock.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 15:
				ci_stocking.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 16:
				ci_enter_goods.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 17:
				ci_in_sale.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 18:
				ci_out_sale.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 19:
				ci_manage_finance.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 20:
				ci_verify_sale.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 21:
				ci_verify_sale_return.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 22:
				ci_verify_purchase.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 23:
				ci_verify_purchase_return.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 24:
				ci_zxdhh_order.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 25:
				ci_zxdhh_order_list.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 26:
				ci_zxdhh_statistic_analysis.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 27:
				ci_analyse_sales.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 28:
				ci_analyse_rank.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 29:
				ci_analyse_dead.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 30:
				ci_analyse_form.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 31:
				ci_analyse_client.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 32:
				ci_analyse_return.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 33:
				ci_terminalorder_sale_order.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 34:
				ci_terminalorder_sale_return_order.setVisibility(menuList.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			default:
				break;
			}
		}
	}

	private void initData() {
		// Lists are created only when missing, so rows kept by this fragment instance survive a
		// rebuilt view.
		if (mDataList == null) {
			mDataList = new ArrayList<BusinessEnitity>();
		}
		if (mMenuList == null) {
			mMenuList = ShortcutHelper.getInstance().getMenuList();
		}
		// Statistics and the first record page are requested side by side, each with its own
		// overlay set to loading.
		mTopTlLoading.show(1);
		sendEmptyBackgroundMessage(MSG_BACK_GET_DETAIL);
		mTlLoading.show(1);
		sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);

		// Only one shortcut key is requested: the terminal-order key when the user type is 4,
		// otherwise the sale-order key. sendGetShortCutMsg drops it when the user lacks that
		// permission.
		if (VariableDataCache.getInstance().getUserType() == 4) {
			sendGetShortCutMsg("phs:esl:sales:terminalorder");
		} else {
			sendGetShortCutMsg("phs:esl:sales:order");
		}

	}

	private void initViewData() {
		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Pull-to-refresh reloads the statistics and replaces the record list;
						// only the top overlay is switched to loading here.
						mTopTlLoading.show(1);
						sendEmptyBackgroundMessage(MSG_BACK_GET_DETAIL);
						sendEmptyBackgroundMessage(MSG_BACK_REFERSH_LIST);
					}
				});
		mPullRefreshListView
				.setOnMiddleVisibleListener(new OnMiddleItemVisibleListener() {

					@Override
					public void onMiddleVisible() {
						// Reaching the middle of the list starts loading the next page and shows
						// the footer in its loading state.
						mFootview.setVisibility(View.VISIBLE);
						mFootview.setStatus(1);
						sendEmptyBackgroundMessage(MSG_BACK_LOAD_MORE_LIST);
					}
				});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row positions include the header, so with one header view, position 3 becomes index 2.
		// The header gives a negative index and the footer an index equal to the list size; both
		// are ignored.
		int index = position - mListView.getHeaderViewsCount();
		// 点击表头或表尾时不处理
		if (index < 0 || index >= mDataList.size()) {
			return;
		}
		BusinessEnitity enitity = mDataList.get(index);
		// The record type picks the detail screen: "01" to "04" map to the four screens below, and
		// any other type falls through to the sale order detail. Every branch passes the record's
		// pkId as "id".
		if (enitity.getType().equals("01")) {
			Intent it = new Intent(mActivity, SaleReturnDetailActivity.class);
			it.putExtra("id", enitity.getPkId());
			mActivity.startActivity(it);
		} else if (enitity.getType().equals("02")) {
			Intent it = new Intent(mActivity, PurchaseInStockDetailActivity.class);
			it.putExtra("id", enitity.getPkId());
			mActivity.startActivity(it);
		} else if (enitity.getType().equals("03")) {
			Intent it = new Intent(mActivity, PurchaseReturnDetailActivity.class);
			it.putExtra("id", enitity.getPkId());
			mActivity.startActivity(it);
		} else if (enitity.getType().equals("04")) {
			Intent it = new Intent(mActivity, TerSaleOrderDetailActivity.class);
			it.putExtra("id", enitity.getPkId());
			mActivity.startActivity(it);
		} else {
			Intent it = new Intent(mActivity, SaleOrderDetailActivity.class);
			it.putExtra("id", enitity.getPkId());
			mActivity.startActivity(it);
		}
	}

	private void setAdapter() {
		// The adapter is built once around mDataList itself, so later changes to that list only
		// need notifyDataSetChanged.
		if (mEShangLeAdapter == null) {
			mEShangLeAdapter = new MainEShangLeAdapter(mDataList);
		}
		// setAdapter runs after every successful load, so this attaches the adapter only the first
		// time.
		if (mListView.getAdapter() == null) {
			mListView.setAdapter(mEShangLeAdapter);
		}

		// The no-data overlay appears only when there are no records and no shortcut menu entries.
		// With shortcuts present, the overlay is hidden even with zero records, so the header
		// stays reachable.
		if (mDataList.size() == 0
				&& ShortcutHelper.getInstance().getMenuList().size() == 0) {
			mTlLoading.show(5, getResources().getString(
					R.string.common_loading_no_data));
		} else {
			mTlLoading.hide();
		}
		mEShangLeAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// The four period radio buttons select pager pages 0 to 3. The dialog button cases are
		// reached because showDialog passes this fragment to TipDialog.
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
		case R.id.dialog_btn_cancel:
			if (mTipDialog != null && mTipDialog.isShowing()) {
				mTipDialog.dismiss();
			}
			break;
		case R.id.dialog_btn_sure:
			if (mTipDialog != null && mTipDialog.isShowing()) {
				mTipDialog.dismiss();
			}
			// deleteMenuItem was set by onLongClick before the dialog could be confirmed, so the
			// key sent is the one the user was asked about.
			sendDelShortCutMsg(deleteMenuItem.getStrParameter());
			break;
		default:
			break;
		}

	}

	private Hashtable<String, Object> getRequestParam() {
		// lastId stays empty when no records are loaded; otherwise it is the pkId of the last
		// loaded record, sent with the page index and Config.DEFAULT_PAGE_SIZE.
		String lastId = "";
		// Locked on the list because the parse methods change it under the same lock.
		synchronized (mDataList) {
			if (mDataList != null && mDataList.size() > 0) {
				lastId = mDataList.get(mDataList.size() - 1).getPkId();
			}
		}
		return HttpParamHelper.getInstance().getCommonListRequestParm(
				"090007", "", mCurPageIndex,
				lastId, Config.DEFAULT_PAGE_SIZE);
	}

	private Hashtable<String, Object> getRefreshRequestParam() {
		// Refresh reloads from page 1 enough rows to cover what is loaded plus one: 25 loaded rows
		// ask for 26, and an empty list asks for 10. The result replaces the list, so refreshing
		// keeps about as many rows as were on screen.
		int i = mDataList.size() == 0 ? 10 : mDataList.size() + 1;
		return HttpParamHelper.getInstance().getCommonListRequestParm(
				"090007", "", 1, "", i);
	}

	/**
	 * 获取数据列表
	 */
	private void getList(final int type) {
		Hashtable<String, Object> request = null;
		// Only the refresh path uses the page-1 parameters; initial and load-more requests both
		// use the current page index.
		if (type == MSG_BACK_REFERSH_LIST) {
			request = getRefreshRequestParam();
		} else {
			request = getRequestParam();
		}
		AsyncHttpTask.post(Config.HTTP_URL, request,
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						// type is final so the callback can map it to the matching UI code. On
						// failure, msg.obj holds the reason text from HttpErrorHelper; on success,
						// it holds the raw response.
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							if (type == MSG_BACK_GET_LIST) {
								msg.what = MSG_UI_GET_LIST_FAILED;
							} else if (type == MSG_BACK_LOAD_MORE_LIST) {
								msg.what = MSG_UI_LOAD_MORE_LIST_FAILED;
							} else if (type == MSG_BACK_REFERSH_LIST) {
								msg.what = MSG_UI_REFERSH_LIST_FAILED;
							}
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									mActivity, data, error);
							sendUiMessage(msg);

						} else {
							Message msg = new Message();
							msg.obj = data;
							if (type == MSG_BACK_GET_LIST) {
								msg.what = MSG_UI_GET_LIST_SUCCESS;
							} else if (type == MSG_BACK_LOAD_MORE_LIST) {
								msg.what = MSG_UI_LOAD_MORE_LIST_SUCCESS;
							} else if (type == MSG_BACK_REFERSH_LIST) {
								msg.what = MSG_UI_REFERSH_LIST_SUCCESS;
							}
							sendUiMessage(msg);
						}

					}

				}, false, false, true);

	}

	/**
	 * 获取快键键
	 */
	private void getShortCut(final String value, final String requestCode) {
		// One method serves both fetch and delete: the request code chooses the server operation
		// and, in the callback, whether the result is reported as a delete or a get. Only "010017"
		// counts as delete; any other code is reported as a get.
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
				.operationShortCutRequestParm(requestCode, value),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							if (requestCode.equals("010017")) {
								msg.what = MSG_UI_DEL_SHORT_CUT_FAILED;
							} else {
								msg.what = MSG_UI_GET_SHORT_CUT_FAILED;
							}
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									mActivity, data, error);
							sendUiMessage(msg);

						} else {
							Message msg = new Message();
							msg.obj = data;
							if (requestCode.equals("010017")) {
								msg.what = MSG_UI_DEL_SHORT_CUT_SUCCESS;
							} else {
								msg.what = MSG_UI_GET_SHORT_CUT_SUCCESS;
							}
							sendUiMessage(msg);
						}

					}

				}, false, false, true);

	}

	@Override
	public void onCommonItemClick(ViewGroup parentView, View view) {
		// parentView is the MenuItem and view is the part tapped inside it. Items with add and
		// list parts check for rl_add or rl_item and ignore other parts, while single-screen items
		// open their screen whatever part was tapped. Ids with no case do nothing.
		switch (parentView.getId()) {
		case R.id.ci_client_order:
			// it is declared in this first case and reused by later cases, which works because the
			// whole switch body is one scope; moving or removing this case means moving the
			// declaration too.
			Intent it = new Intent(mActivity, ClientOrderListActivity.class);
			mActivity.startActivity(it);
			break;
		case R.id.ci_sale_order:
			if (view.getId() == R.id.rl_add) {
				it = new Intent(mActivity, SaleOrderAddActivity.class);
				mActivity.startActivity(it);
			} else if (view.getId() == R.id.rl_item) {
				it = new Intent(mActivity, SaleOrderListActivity.class);
				mActivity.startActivity(it);
			}
			break;
		case R.id.ci_sale_return_order:
			if (view.getId() == R.id.rl_add) {
				it = new Intent(mActivity, SaleReturnOrderAddActivity.class);
				mActivity.startActivity(it);
			} else if (view.getId() == R.id.rl_item) {
				it = new Intent(mActivity, SaleReturnListActivity.class);
				mActivity.startActivity(it);
			}
			break;
		case R.id.ci_terminalorder_sale_order:
			if (view.getId() == R.id.rl_add) {
				it = new Intent(mActivity, TerSaleOrderAddActivity.class);
				mActivity.startActivity(it);
			} else if (view.getId() == R.id.rl_item) {
				it = new Intent(mActivity, TerSaleOrderListActivity.class);
				mActivity.startActivity(it);
			}
			break;
		case R.id.ci_terminalorder_sale_return_order:
			if (view.getId() == R.id.rl_add) {
				it = new Intent(mActivity, TerSaleReturnAddOrderActivity.class);
				mActivity.startActivity(it);
			} else if (view.getId() == R.id.rl_item) {
				it = new Intent(mActivity, TerSaleReturnAddOrderActivity.class);
				mActivity.startActivity(it);
			}
			break;
		case R.id.ci_purchase_order:
			if (view.getId() == R.id.rl_add) {
				it = new Intent(mActivity, PurchaseOrderAddActivity.class);
				mActivity.startActivity(it);
			} else if (view.getId() == R.id.rl_item) {
				it = new Intent(mActivity, PurchaseOrderListActivity.class);
				mActivity.startActivity(it);
			}
			break;
		case R.id.ci_purchase:
			it = new Intent(mActivity, ClientOrderListActivity.class);
			mActivity.startActivity(it);
			break;
		case R.id.ci_purchase_return:
			if (view.getId() == R.id.rl_add) {
				it = new Intent(mActivity, PurchaseReturnOrderAddActivity.class);
				mActivity.startActivity(it);
			} else if (view.getId() == R.id.rl_item) {
				it = new Intent(mActivity, PurchaseReturnListActivity.class);
				mActivity.startActivity(it);
			}
			break;
		case R.id.ci_singe_purchase:
			it = new Intent(mActivity, ClientOrderListActivity.class);
			mActivity.startActivity(it);
			break;
		case R.id.ci_stock_search:
			it = new Intent(mActivity, StockSearchActivity.class);
			mActivity.startActivity(it);
			break;
		case R.id.ci_stock_inout_search:
			Intent intent = new Intent(mActivity, GoodsInOutStockSearchModifyActivity.class);
			mActivity.startActivity(intent);
			break;
		case R.id.ci_sale_out_stock:
			it = new Intent(mActivity, SaleOutStockListActivity.class);
			mActivity.startActivity(it);
			break;
		case R.id.ci_begin_period_in_stock:
			if (view.getId() == R.id.rl_add) {
				it = new Intent(mActivity, BeginPeriodInStockAddInStockActivity.class);
				mActivity.startActivity(it);
			} else if (view.getId() == R.id.rl_item) {
				it = new Intent(mActivity, BeginPeriodInStockListActivity.class);
				mActivity.startActivity(it);
			}
			break;
		case R.id.ci_produce_in_stock:
			if (view.getId() == R.id.rl_add) {
				it = new Intent(mActivity, ProduceInStockAddActivity.class);
				mActivity.startActivity(it);
			} else if (view.getId() == R.id.rl_item) {
				it = new Intent(mActivity, ProduceInStockListActivity.class);
				mActivity.startActivity(it);
			}
			break;
		case R.id.ci_purchase_in_stock:
			it = new Intent(mActivity, PurchaseInStockListActivity.class);
			mActivity.startActivity(it);
			break;
		case R.id.ci_sale_return_instock:
			it = new Intent(mActivity, SaleReturnInStockListActivity.class);
			mActivity.startActivity(it);
			break;
		case R.id.ci_purchase_return_out_stock:
			it = new Intent(mActivity, PurchaseReturnOutStockListActivity.class);
			mActivity.startActivity(it);
			break;
		case R.id.ci_stocking:
			it = new Intent(mActivity, StockingListActivity.class);
			mActivity.startActivity(it);
			break;
		case R.id.ci_enter_goods:
			it = new Intent(mActivity, EnteringGoodsActivity.class);
			mActivity.startActivity(it);
			break;
		case R.id.ci_in_sale:
			it = new Intent(mActivity, InSaleGoodsListActivity.class);
			mActivity.startActivity(it);
			break;
		case R.id.ci_out_sale:
			it = new Intent(mActivity, OutSaleGoodsListActivity.class);
			mActivity.startActivity(it);
			break;
		case R.id.ci_manage_finance:
			it = new Intent(mActivity, ERListActivity.class);
			mActivity.startActivity(it);
			break;
		case R.id.ci_verify_sale:
			it = new Intent(mActivity, VerifySaleListActivity.class);
			mActivity.startActivity(it);
			break;
		case R.id.ci_verify_sale_return:
			it = new Intent(mActivity, VerifySaleReturnListActivity.class);
			mActivity.startActivity(it);
			break;
		case R.id.ci_verify_purchase:
			it = new Intent(mActivity,
					VerifyPurchaseListModifyActivity.class);
			mActivity.startActivity(it);
			break;
		case R.id.ci_verify_purchase_return:
			it = new Intent(mActivity, VerifyPurchaseReturnListActivity.class);
			mActivity.startActivity(it);
			break;
		case R.id.ci_zxdhh_order:
			it = new Intent(mActivity, AttendMeeting2Activity.class);
			mActivity.startActivity(it);
			break; 
		case R.id.ci_zxdhh_order_list:
			it = new Intent(mActivity, OrderList2Activity.class);
			mActivity.startActivity(it);
			break; 
		case R.id.ci_zxdhh_statistic_analysis:
			it = new Intent(mActivity, AttendMeeting2AnalysisActivity.class);
			mActivity.startActivity(it);
			break; 
		
		case R.id.ci_analyse_sales:
			it = new Intent(mActivity, SalesActivity.class);
			mActivity.startActivity(it);
			break;
		case R.id.ci_analyse_rank:
			it = new Intent(mActivity, BestSalesRankActivity.class);
			mActivity.startActivity(it);
			break;
		case R.id.ci_analyse_dead_goods_rank:
			it = new Intent(mActivity, DeadStockActivity.class);
			mActivity.startActivity(it);
			break;
		case R.id.ci_analyse_form:
			it = new Intent(mActivity, AchievementFormActivity.class);
			mActivity.startActivity(it);
			break;
		case R.id.ci_analyse_client:
			it = new Intent(mActivity, ClientRankActivity.class);
			mActivity.startActivity(it);
			break;
		case R.id.ci_analyse_sale_return:
			it = new Intent(mActivity, AnalyseReturnActivity.class);
			mActivity.startActivity(it);
			break;
		}
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		switch (msg.what) {
		case MSG_BACK_GET_LIST:
			getList(MSG_BACK_GET_LIST);
			break;
		case MSG_BACK_LOAD_MORE_LIST:
			getList(MSG_BACK_LOAD_MORE_LIST);
			break;
		case MSG_BACK_REFERSH_LIST:
			getList(MSG_BACK_REFERSH_LIST);
			break;
		case MSG_BACK_GET_SHORT:
			// These two request codes must agree with the "010017" check in getShortCut, which
			// decides whether the result is reported as a delete.
			getShortCut(msg.obj.toString(), "010016");
			break;
		case MSG_BACK_DEL_SHORT:
			getShortCut(msg.obj.toString(), "010017");
			break;
		case MSG_BACK_GET_DETAIL:
			getDetail();
			break;
		default:
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
		case MSG_UI_GET_LIST_FAILED:
			mTlLoading.show(2);
			break;
		case MSG_UI_GET_LIST_SUCCESS:
			// The page index advances only on success, before the rows are added. Starting at 1, a
			// first load of page 1 leaves it at 2, so the next load-more asks for page 2; a
			// failure leaves it unchanged, so a retry asks for the same page.
			mCurPageIndex++;
			parseRequestListResult(msg.obj.toString());
			mTlLoading.hide();
			setAdapter();
			break;
		case MSG_UI_LOAD_MORE_LIST_SUCCESS:
			mCurPageIndex++;
			parseRequestListResult(msg.obj.toString());
			mPullRefreshListView.onRefreshComplete();
			setAdapter();
			mFootview.setStatus(3);
			break;
		case MSG_UI_LOAD_MORE_LIST_FAILED:
			mPullRefreshListView.onRefreshComplete();
			mFootview.setStatus(4);
			break;
		case MSG_UI_REFERSH_LIST_SUCCESS:
			mPullRefreshListView.onRefreshComplete();
			parseRefreshRequestListResult(msg.obj.toString());
			// Refresh replaced the list rather than appending. When the index is still 1 (for
			// example, because the first load failed) and at least 10 rows came back, it moves to
			// 2 so the next load-more does not fetch page 1 again; past 1 it is left as is.
			if (mDataList.size() >= 10 && mCurPageIndex == 1) {
				mCurPageIndex++;
			}
			setAdapter();
			break;
		case MSG_UI_REFERSH_LIST_FAILED:
			mPullRefreshListView.onRefreshComplete();
			showToast(R.string.common_text_refresh_failed);
			break;
		case MSG_UI_GET_SHORT_CUT_FAILED:
			// A failed shortcut fetch resets the pull indicator and the footer the same way a
			// failed load-more does.
			mPullRefreshListView.onRefreshComplete();
			mFootview.setStatus(4);
			break;
		case MSG_UI_GET_SHORT_CUT_SUCCESS:
			// Stores the fetched shortcut values, then re-applies visibility from ShortcutHelper's
			// menu list.
			parseRequestShortCutResult(msg.obj.toString());
			initMenu();
			mTlLoading.hide();
			break;
		case MSG_UI_DEL_SHORT_CUT_FAILED:
			showToast("删除快捷键失败");
			break;
		case MSG_UI_DEL_SHORT_CUT_SUCCESS:
			// Removes the shortcut locally by the same key the server was asked to delete, then
			// broadcasts the refresh action; this fragment's receiver answers by re-running
			// initMenu.
			ShortcutHelper.getInstance().removeShortCut(mActivity,
					deleteMenuItem.getStrParameter());
			showToast("删除快捷键成功");
			mActivity.sendBroadcast(new Intent("action.short.cut.refresh"));
			mTlLoading.hide();
			break;
		case MSG_UI_GET_DETAIL_FAILED:
			mTopTlLoading.show(2);
			break;
		case MSG_UI_GET_DETAIL_SUCCESS:
			List<SaleStatisticsEnitity> tempList = HttpParseHelper.getInstance()
					.parseManageListRequestResult(msg.obj.toString());
			// Statistics are replaced, not merged. mViewList is cleared first so initViewPager
			// builds one page per entry instead of appending to the old pages.
			mManageList.clear();
			mManageList.addAll(tempList);
			mViewList.clear();
			initViewPager();
			mTopTlLoading.hide();
			break;
		default:
			break;
		}
	}

	private void parseRefreshRequestListResult(String result) {
		List<BusinessEnitity> tempList = HttpParseHelper.getInstance()
				.parseBusinessListRequestResult(result);
		// A null parse result leaves the current rows in place; otherwise the rows are swapped
		// under the list lock.
		if (tempList != null) {
			synchronized (mDataList) {
				mDataList.clear();
				mDataList.addAll(tempList);
			}
		}
	}

	private void parseRequestListResult(String result) {
		List<BusinessEnitity> tempList = HttpParseHelper.getInstance()
				.parseBusinessListRequestResult(result);
		// Appends under the list lock; a null parse result adds nothing.
		if (tempList != null) {
			synchronized (mDataList) {
				mDataList.addAll(tempList);
			}
		}

	}

	private void parseRequestShortCutResult(String result) {
		List<ShortCutEnitity> tempList = HttpParseHelper.getInstance()
				.parseShortCutRequestResult(result);
		ArrayList<String> shortCuts = new ArrayList<String>();
		// Keeps only each entry's personalized value, in the order parsed, and hands the list to
		// AppDataCache.setShortCut.
		for (ShortCutEnitity enitity : tempList) {
			shortCuts.add(enitity.getPersonalizedValue());
		}
		AppDataCache.getInstance().setShortCut(shortCuts);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters through the same activity it was registered on; registerBroadcast runs in
		// onCreateView, so a receiver exists once any view was created.
		if (mReceiver != null) {
			mActivity.unregisterReceiver(mReceiver);
		}
	}

	private class RefreshBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the refresh action that registerBroadcast filters for re-reads menu visibility.
			if (intent.getAction().equals("action.short.cut.refresh")) {
				initMenu();
			}
		}

	}

	private void showDialog(String tips) {
		// One dialog is reused, and only its title changes per prompt. This fragment is passed in
		// as the listener, and onClick holds the cancel and confirm cases.
		if (mTipDialog == null) {
			mTipDialog = new TipDialog(mActivity, this);
		}
		mTipDialog.setTitle(tips);
		mTipDialog.show();
	}

	@Override
	public void onLongClick(ViewGroup parentView, View view) {
		// The prompt names the item by its title, and the item is kept in deleteMenuItem for the
		// confirm button and the delete-success handler.
		showDialog("是否删除" + ((MenuItem) parentView).getTitle() + "快捷键");
		deleteMenuItem = (MenuItem) parentView;
	}

	/**
	 * 发送获取快捷键得指令
	 * 
	 * @param mShortCut
	 */
	private void sendGetShortCutMsg(String mShortCut) {
		List<String> permissions = AppDataCache.getInstance().getPermission();
		// The request is sent only if the key is in the cached permission list; otherwise nothing
		// is fetched and the menu keeps its current visibility.
		if (permissions.contains(mShortCut)) {
			Message msg = new Message();
			msg.what = MSG_BACK_GET_SHORT;
			msg.obj = mShortCut;
			sendBackgroundMessage(msg);
		}
	}

	/**
	 * 发送删除快捷键命令
	 */
	private void sendDelShortCutMsg(String mShortCut) {
		// Unlike sendGetShortCutMsg, no permission check is made before the delete is queued.
		Message msg = new Message();
		msg.what = MSG_BACK_DEL_SHORT;
		msg.obj = mShortCut;
		sendBackgroundMessage(msg);
	}

	private void initViewPager() {
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		// Builds one page per statistics entry in list order, so page i shows mManageList.get(i).
		for (int i = 0; i < mManageList.size(); i++) {
			View view = inflater.inflate(R.layout.layout_viewpager_manage, null);
			// Inflating with a null parent drops the root's layout_* attributes, so full-size
			// params are set by hand.
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			view.setLayoutParams(params);
			TextView tv_sale_money = (TextView) view
					.findViewById(R.id.tv_sale_money);
			TextView tv_sale_number = (TextView) view
					.findViewById(R.id.tv_sale_number);
			TextView tv_sale_bishu = (TextView) view
					.findViewById(R.id.tv_sale_bishu);
			TextView tv_sale_rank = (TextView) view
					.findViewById(R.id.tv_sale_rank);
			SaleStatisticsEnitity bean = mManageList.get(i);
			// The amount is shown with two decimals after a yuan sign: 1234.5 becomes ¥1234.50.
			tv_sale_money.setText("¥"+ String.format("%.2f", Double.valueOf(bean.getTotalAmount())));
			tv_sale_number
					.setText(String.valueOf(bean.getSales()));
			tv_sale_bishu.setText(String.valueOf(bean.getCount()));
			tv_sale_rank.setText(String.valueOf(bean.getRanking()));
			mViewList.add(view);
		}
		// A new adapter is set on every rebuild, so the pager shows exactly the pages now in
		// mViewList.
		WelcomePagerAdapter adapter = new WelcomePagerAdapter(mViewList);
		mVpManage.setAdapter(adapter);
		mVpManage.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mVpManage.setCurrentItem(position, true);
				// Selecting a page checks the radio child at the same index, so the group needs at
				// least as many children as there are pages.
				mRgBanner.check(mRgBanner.getChildAt(position).getId());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		mRgBanner.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Checked ids map to pages 0 to 3; any other id leaves the pager where it is.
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

	/**
	 * 获取统计信息
	 */
	private void getDetail() {
		// The callback reports either the error reason or the raw response, and handleUiMessage
		// parses a success into mManageList.
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
				.getManageRequestParm(), new HttpHandler<String>("",
				String.class) {

			@Override
			public void onFinish(String data, HttpError error) {
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = MSG_UI_GET_DETAIL_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(mActivity,
							data, error);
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

}
