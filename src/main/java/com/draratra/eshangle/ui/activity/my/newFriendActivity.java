/*
 * A "new friend" screen with a header of display items and a two-page pager: page 1 lists existing
 * customers and page 2 is a form for creating one. Both tab buttons and the pager's page listener
 * go through selectPage, which swaps the tab colours and icons. setAdapter fills the customer
 * list. A long press stores a row index and opens a confirmation dialog, whose sure button removes
 * that row and redraws the list. Item clicks open a goods detail screen only when the loaded
 * order's status is "1". getOrderDetailData and saveOrderDraftData send requests through HttpUtil
 * and hide a loading dialog on either outcome.
 */
package com.draratra.eshangle.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.request.ROrderEnitity;
import com.draratra.eshangle.data.enitity.server.SGoodsListItemEnitity;
import com.draratra.eshangle.data.enitity.server.SOrderDetailEnitity;
import com.draratra.eshangle.data.enitity.server.SOrderEnitity;
import com.draratra.eshangle.data.enitity.server.SOrderListItemEnitity;
import com.draratra.eshangle.parse.RemoteToServer;
import com.draratra.eshangle.parse.ServerDisplayToRequest;
import com.draratra.eshangle.ui.activity.base.BaseTitleActivity;
import com.draratra.eshangle.ui.activity.manage.zxdhh.GoodsDetailActivity;
import com.draratra.eshangle.ui.adapter.NewFrenidAllyListAdapter;
import com.draratra.eshangle.ui.adapter.NewFriendCustomerAdapter;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.ParentViewPager;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.framework.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的朋友界面
 */

public class newFriendActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
	/**服务器订单信息明细实体列表的选择数量参数**/

	private static final int REQUEST_CODE_SELELCT_AMOUNT = 1;
	
	private DisplayItem dspCompanyAddress,dspLoginName,dspPhoneNo,dspUserType;
	private View page1, page2;
	private EditItem ediLevel,ediLinkPhone,ediLinkMan,ediName,ediFax;
	private ListView lvCustomers;
	private ImageView imvCreateCustomer, imvSelExistCustomer,imvSave;
	/**
	 * The pager hosts the page1 and page2 views inflated in initView, at indexes 0 and 1.
	 */
	private ParentViewPager pViewPager;
	private LinearLayout llSelExistCustomer, llCreateCustomer;
	private LoadingDialog loadDlg;//等待框
	private String pkId;//ID
	private NewFriendCustomerAdapter customerAdapter;
	private BaseAdapter baseAdapter;
	/**
	 * The order loaded by getOrderDetailData; onItemClick reads its status and detail list.
	 */
	private SOrderEnitity sOrderEnitity = new SOrderEnitity();
	/**
	 * Rows shown in lvCustomers; the delete confirmation removes from this list by deletePos.
	 */
	private List<SOrderListItemEnitity> sOrderEnititys = new ArrayList<SOrderListItemEnitity>();
	/**
	 * The order sent as the body of the draft-save request.
	 */
	private ROrderEnitity rOrderEnitity = new ROrderEnitity();
	/**商品删除**/
	private TipDialog mTipDialog;
	/**
	 * -1 until a long press picks an item; the confirm button removes the list row at this index.
	 */
	private int deletePos = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initListener and initData use views that initView looks up, so they
		// must run after it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_friend);
		initView();
		initListener();
		initData();
	}
	
	@Override
	protected String getDetailTitle() {
		return "新的朋友";
	}
	
	@Override
	protected void initView() {
		super.initView();
		dspUserType = (DisplayItem) findViewById(R.id.dspUserType);
		dspCompanyAddress = (DisplayItem) findViewById(R.id.dspCompanyAddress);
		dspPhoneNo = (DisplayItem) findViewById(R.id.dspPhoneNo);
		dspLoginName = (DisplayItem) findViewById(R.id.dspLoginName);
		pViewPager = (ParentViewPager) findViewById(R.id.pViewPager);
		llSelExistCustomer = (LinearLayout) findViewById(R.id.llSelExistCustomer);
		llCreateCustomer = (LinearLayout) findViewById(R.id.llCreateCustomer);
		imvCreateCustomer = (ImageView) findViewById(R.id.imvCreateCustomer);
		imvSelExistCustomer = (ImageView) findViewById(R.id.imvSelExistCustomer);
		// The pages are inflated without a parent, so their children are found through page1 and
		// page2 rather than the activity's content view.
		page1 = getLayoutInflater().inflate(R.layout.layout_include_customer_page1, null);
		page2 = getLayoutInflater().inflate(R.layout.layout_include_customer_page2, null);
		lvCustomers = (ListView) page1.findViewById(R.id.lvCustomers);
		imvSave = (ImageView) page2.findViewById(R.id.imvSave);
		ediLevel = (EditItem) page2.findViewById(R.id.ediLevel);
		ediName = (EditItem) page2.findViewById(R.id.ediName);
		ediLinkMan = (EditItem) page2.findViewById(R.id.ediLinkMan);
		ediLinkPhone = (EditItem) page2.findViewById(R.id.ediLinkPhone);
		ediFax = (EditItem) page2.findViewById(R.id.ediFax);
	}

	protected void initListener() {
		// Clicks go to this activity's onClick, which switches on the view id.
		llSelExistCustomer.setOnClickListener(this);
		llCreateCustomer.setOnClickListener(this);
		imvSave.setOnClickListener(this);
		lvCustomers.setOnItemClickListener(this);
		lvCustomers.setOnItemLongClickListener(this);
	}

	protected void initData() {
		setAdapter();
		// The pager adapter is built once, with page1 at index 0 and page2 at index 1, the order
		// selectPage assumes.
		if (customerAdapter == null) {
			ArrayList<View> listViews = new ArrayList<View>();
			listViews.add(page1);
			listViews.add(page2);
			customerAdapter = new NewFriendCustomerAdapter(listViews);
		}
		
		ScrollView scvContent = (ScrollView) page1.findViewById(R.id.scvContent);
		
		scvContent.smoothScrollTo(0, 0);
		pViewPager.setAdapter(customerAdapter);
		pViewPager.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * Only onPageSelected acts, so swiping keeps the tab styling in step with the shown page.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			selectPage(position);
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	
	private void selectPage(int position) {
		// Position 0 highlights the select-existing tab in blue; any other position highlights the
		// create tab.
		if (position == 0) {
			llCreateCustomer.setBackgroundColor(getResources().getColor(R.color.gray_deep));
			llSelExistCustomer.setBackgroundColor(getResources().getColor(R.color.common_blue));
			imvCreateCustomer.setImageResource(R.drawable.inactive_create_customer);
			imvSelExistCustomer.setImageResource(R.drawable.add_select_users);
			
			ScrollView scvContent = (ScrollView) page1.findViewById(R.id.scvContent);
			
			scvContent.smoothScrollTo(0, 0);
		} else {
			llCreateCustomer.setBackgroundColor(getResources().getColor(R.color.common_blue));
			llSelExistCustomer.setBackgroundColor(getResources().getColor(R.color.gray_deep));
			imvCreateCustomer.setImageResource(R.drawable.add_create_customer);
			imvSelExistCustomer.setImageResource(R.drawable.inactive_select_users);
		}
	}
	
	/**
	 * 获取详情
	 */
	private void getOrderDetailData() {
		// Nothing is sent while pkId is null. Otherwise request "100017" is keyed by pkId, and on
		// success the reply is parsed into sOrderEnitity and the list is redrawn.
		if (pkId != null) {
				HttpUtil.request(this, ServerDisplayToRequest.getRequestByOne(
						"100017", "pkId", pkId), new HttpUtil.HttpResultListener() {
						@Override
						public void success(Message msg) {
							sOrderEnitity = RemoteToServer.getServerObj(msg.obj.toString(), SOrderEnitity.class);
							setAdapter();
							loadDlg.hide();
						}
						
						@Override
						public void fail(Message msg) {
							showToast(msg.obj.toString());
							loadDlg.hide();
						}
					});
		}
	}
	
	/**
	 * 设置页面数据
	 */
	private void setAdapter() {
		// All four display items get the same fixed text.
		dspUserType.setValue("用户类型");
		dspCompanyAddress.setValue("用户类型");
		dspLoginName.setValue("用户类型");
		dspPhoneNo.setValue("用户类型");
		
		SOrderListItemEnitity enitity = new SOrderListItemEnitity();
		enitity.setBillId("234234");
		
		// Rows are added only on the first call, when no adapter exists yet, so a row removed
		// later stays removed when setAdapter runs again. The three entries are the same object.
		if (baseAdapter == null) {
			sOrderEnititys.add(enitity);
			sOrderEnititys.add(enitity);
			sOrderEnititys.add(enitity);
		}
		
		// The list adapter is built once over sOrderEnititys; later calls only notify it.
		if (baseAdapter == null) {
			baseAdapter = new NewFrenidAllyListAdapter(this, sOrderEnititys, R.layout.layout_item_new_friend_customer_list);
			lvCustomers.setAdapter(baseAdapter);
		} else {
			baseAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		// Background message 1 is answered with UI message 2.
		switch (msg.what) {
		case 1:
			sendEmptyUiMessage(2);
			break;
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.llSelExistCustomer:
			pViewPager.setCurrentItem(0);
			selectPage(0);
			break;
		case R.id.llCreateCustomer:
			pViewPager.setCurrentItem(1);
			selectPage(1);
			break;
			// The save button only returns to page 0; it sends nothing.
			case R.id.imvSave:
				pViewPager.setCurrentItem(0);
				selectPage(0);
				break;
			// The dialog's buttons arrive here because the TipDialog is constructed with this
			// activity as its listener.
			case R.id.dialog_btn_cancel:
				if (mTipDialog != null && mTipDialog.isShowing()) {
					mTipDialog.dismiss();
				}
				break;
			case R.id.dialog_btn_sure:
				if (mTipDialog != null && mTipDialog.isShowing()) {
					mTipDialog.dismiss();
				}

				// deletePos must still be a valid index into the displayed list, or remove throws.
				sOrderEnititys.remove(deletePos);
				
				// Redraws through setAdapter, which now only notifies the adapter.
				setAdapter();
				break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row id indexes the order's detail list, not sOrderEnititys. Other order statuses
		// ignore the click.
		if ("1".equals(sOrderEnitity.getOrderStatus())) {
			SOrderDetailEnitity detail = sOrderEnitity.getDetails().get((int)id);
			SGoodsListItemEnitity sGoodsEnitity = new SGoodsListItemEnitity();
			sGoodsEnitity.setColors(detail.getColors());
			sGoodsEnitity.setDiscountPrice(detail.getDiscountPrice());
			sGoodsEnitity.setGoCode(detail.getGoCode());
			sGoodsEnitity.setGoId(detail.getGoId());
			sGoodsEnitity.setGoName(detail.getGoName());
			sGoodsEnitity.setGoodsSvName(detail.getGoodsSvName());
			sGoodsEnitity.setHandsize(detail.getHandsize());
			sGoodsEnitity.setImageIds(detail.getImageIds());
			sGoodsEnitity.setMarketPrice(detail.getMarketPrice());
			sGoodsEnitity.setSizeSvAllName(detail.getSizeSvAllName());
			sGoodsEnitity.setSizeSvName(detail.getSizeSvName());
			
			Intent intent = new Intent(this, GoodsDetailActivity.class);
			intent.putExtra("isEdit", true);
			intent.putExtra("iEditPos", (int)id);
			intent.putExtra("enitity", sGoodsEnitity);
			// Starts the goods detail in edit mode under request code 1, passing the detail index
			// and a goods entity copied field by field.
			startActivityForResult(intent, REQUEST_CODE_SELELCT_AMOUNT);
		}
	}
	
	@Override
	protected Intent getRightGotoIntent() {
		return null;
	}

	/**
	 * 保存订单草稿数据
	 */
	private void saveOrderDraftData() {
		// The loading dialog is shown before the request and hidden in both callbacks.
		loadDlg.setMessage("保存中...");
		loadDlg.show();
		HttpUtil.request(this, 
				ServerDisplayToRequest.getRequestByObj("100018", rOrderEnitity),
				new HttpUtil.HttpResultListener() {
			
			@Override
			public void success(Message msg) {
				loadDlg.hide();
				
				// After a successful save, it broadcasts "action.manage.list.refresh" and then
				// closes the screen.
				sendBroadcast(new Intent("action.manage.list.refresh"));
				finish();
			}

			@Override
			public void fail(Message msg) {
				loadDlg.hide();
				showToast(msg.obj.toString());
			}
		});
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog is created on the first long press and reused afterwards.
		if (mTipDialog == null) {
			mTipDialog = new TipDialog(this, this);
		}
		mTipDialog.setTitle("你确实要删除该商品吗");
		mTipDialog.show();
		
		// The row id is stored, and the sure button later uses it as the index into
		// sOrderEnititys.
		deletePos = (int) id;
		
		// Returning true consumes the long press, so the list does not deliver an item click
		// afterwards.
		return true;
	}

}
