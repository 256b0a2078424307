/*
 * Shows one sale order, wholesale or retail, fetched through the base detail screen, and lets the
 * user open its editor, preview a receipt or print one. The base class delivers the raw response
 * to onParseDetailResult, which fills mDetailEnitity and calls displayView. displayView fills the
 * fields and builds goodsPrintInfos, which the preview screen and sendReceipt both read. Printing
 * goes through the application-wide GpService: printReceipt checks the connection, command type
 * and status before sendReceipt builds ESC commands and sends them Base64-encoded on printer 0.
 */
package com.draratra.eshangle.ui.activity.manage;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.gprinter.aidl.GpService;
import com.gprinter.command.EscCommand;
import com.gprinter.command.GpCom;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsPrintInfoEnitity;
import com.draratra.eshangle.data.enitity.SaleGoodsEnitity;
import com.draratra.eshangle.data.enitity.SaleOrderEnitity;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageDetailActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleOrderEditRetailActivity;
import com.draratra.eshangle.ui.activity.manage.sale.SaleOrderEditWholeActivity;
import com.draratra.eshangle.ui.activity.my.setting.SelectPrinterActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.RemarkEditItem;
import com.draratra.framework.util.DisplayImageOptionsFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;

/**
 * 销售单-查看订单详情(零售与批发)
 * ClassName:SaleOrderDetailActivity
 */
public class SaleOrderDetailActivity extends BaseManageDetailActivity {
	
	/** 订单信息-编辑图标*/
	private ImageView mIvAdd;
	/** 订单信息-单据类型*/
	private DisplayItem mMyType;
	/** 订单信息-订单编号*/
	private DisplayItem mMyOrderCode;
	/** 订单信息-客户资料*/
	private DisplayItem mMyClientName;
	/** 订单信息-销售人员*/
	private DisplayItem mMyClerk;
	/** 订单信息-销售总数量*/
	private DisplayItem mMySum;
	/** 订单信息-支付方式*/
	private DisplayItem mMyPayWay;
	/** 订单信息-优惠后金额*/
	private DisplayItem mMyDiscountMoney;
	/** 订单信息-订货时间*/
	private DisplayItem mMyOrderTime;
	/** 订单信息-订单状态*/
	private DisplayItem mMyOrderStatus;
	/** 订单信息-备注*/
	private RemarkEditItem remark;
	/** 订单信息-送货地址*/
	private DisplayItem mMyDeliveryAddress;
	
	/**订单详情实体对象*/
	private SaleOrderEnitity mDetailEnitity;
	
	/**
	 * Copied from EshangleApplication.mGpService at the start of every printReceipt call, so a
	 * printer connected after this screen opened is still picked up.
	 */
	public GpService mGpService = null;
	/** 预览打印 */
	private Button btnPrintPreview;
	/** 打印 */
	private Button btnPrintOrder;
	/** 单据打印信息 */
	private ArrayList<GoodsPrintInfoEnitity> goodsPrintInfos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because every findViewById there reads from it.
		setContentView(R.layout.activity_sale_order_detail);
		initView();
	}
	
	@Override
	protected void initView() {
		// The base initView runs first so its shared views and image loader fields exist before
		// this class sets its own.
		super.initView();
		
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptionsFactory.getInstance();
		
		mIvAdd = (ImageView) findViewById(R.id.iv_add);
		btnPrintPreview = (Button) findViewById(R.id.btnPrintPreview);
		btnPrintOrder = (Button) findViewById(R.id.btnPrintOrder);
		
		btnPrintPreview.setOnClickListener(this);
		btnPrintOrder.setOnClickListener(this);
		mIvAdd.setImageResource(R.drawable.iv_parameter_edit);
		mIvAdd.setVisibility(View.VISIBLE);
		mIvAdd.setOnClickListener(this);
		
		mMyType = (DisplayItem) findViewById(R.id.my_type);
		mMyOrderCode = (DisplayItem) findViewById(R.id.my_order_code);
		mMyClientName = (DisplayItem) findViewById(R.id.my_client_name);
		mMyClerk = (DisplayItem) findViewById(R.id.my_clerk);
		mMySum = (DisplayItem) findViewById(R.id.my_sum);
		mMyPayWay = (DisplayItem) findViewById(R.id.my_pay_way);
		mMyDiscountMoney = (DisplayItem) findViewById(R.id.my_discount_money);
		mMyOrderTime = (DisplayItem) findViewById(R.id.my_order_time);
		mMyOrderStatus = (DisplayItem) findViewById(R.id.my_order_status);
		remark = (RemarkEditItem) findViewById(R.id.rei_remark);
		mMyDeliveryAddress = (DisplayItem) findViewById(R.id.my_delivery_address);
		
		// The edit icon starts hidden; onParseDetailResult shows it again only for orders whose
		// status allows editing.
		mIvAdd.setVisibility(View.GONE);
		mMyOrderStatus.setVisibility(View.GONE);
	}
	
	@Override
	protected String getDetailTitle() {
		return getString(R.string.manage_sale_order_detail_title);
	}

	@Override
	protected String getDetailRequestCode() {
		// Request code handed to the base class to choose which detail request it sends; the value
		// is used as given.
		return "090002";
	}

	@Override
	protected void onParseDetailResult(String result) {
		// A parse failure is only logged, and mDetailEnitity keeps its earlier value, which is
		// null on first load.
		try {
			mDetailEnitity = HttpParseHelper.getInstance()
					.parseBaseDataDetailRequestResult(result, SaleOrderEnitity.class);
			// Only status 1 shows the edit icon; any other status, or a null result, hides it.
			if ((mDetailEnitity != null) && (mDetailEnitity.getOrderStatus() == 1)) {
				mIvAdd.setVisibility(View.VISIBLE);
			} else {
				mIvAdd.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even after a failed parse; displayView does nothing when mDetailEnitity is null.
		displayView();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The whole entity goes to the matching editor, and this detail screen finishes so it is
		// not left behind the editor.
		case R.id.iv_add:
			if (mDetailEnitity != null) {
				// 1:批发单,其他:零售单
				if (mDetailEnitity.getOrderType() == 1) {
					Intent it = new Intent(this, SaleOrderEditWholeActivity.class);
					it.putExtra("enitity", mDetailEnitity);
					startActivity(it);
					super.finishAnimationActivity();
				} else {
					Intent it = new Intent(this, SaleOrderEditRetailActivity.class);
					it.putExtra("enitity", mDetailEnitity);
					startActivity(it);
					super.finishAnimationActivity();
				}
			}
			break;
		case R.id.btnPrintPreview:
			if (mDetailEnitity != null) {
				// Totals are sent as strings; goodsPrintInfos stays null when the order has no
				// items, so the preview then gets null.
				Intent it = new Intent(this, PrintOrderPreviewActivity.class);
				it.putExtra("saleOrder", mDetailEnitity.getBillId());
				it.putExtra("time", mDetailEnitity.getOrderTime());
				it.putExtra("amount", mDetailEnitity.getTotalNum() + "");
				it.putExtra("receivable", mDetailEnitity.getDiscountTotalMoney() + "");
				it.putExtra("goodsPrintInfos", goodsPrintInfos);
				startActivity(it);
			}
			break;
		case R.id.btnPrintOrder:
			if (mDetailEnitity != null) {
				// The order must be loaded first, because sendReceipt reads the bill number, time
				// and totals from it.
				printReceipt();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 显示View视图
	 */
	private void displayView() {
		if (mDetailEnitity != null) {
			String strOrderStatue = "";
			// An unknown status leaves the string empty, so the type line reads like the type
			// label followed by "()".
			switch (mDetailEnitity.getOrderStatus()) {
			case 1:
				strOrderStatue = getString(R.string.common_sale_status_1);
				break;
			case 2:
				strOrderStatue = getString(R.string.common_sale_status_2);
				break;
			case 3:
				strOrderStatue = getString(R.string.common_sale_status_3);
				break;
			case 4:
				strOrderStatue = getString(R.string.common_sale_status_4);
				break;
			case 5:
				strOrderStatue = getString(R.string.common_sale_status_5);
				break;
			case 6:
				strOrderStatue = getString(R.string.common_sale_status_6);
				break;
			case 35:
				strOrderStatue = getString(R.string.common_sale_status_35);
				break;
			default:
				break;
			}
			// Only types 1 and 2 set the type line; any other type leaves it as the layout's
			// default.
			switch (mDetailEnitity.getOrderType()) {
			case 1:
				mMyType.setValue(getString(R.string.common_sale_type_1) + "(" + strOrderStatue + ")");
				break;
			case 2:
				mMyType.setValue(getString(R.string.common_sale_type_2) + "(" + strOrderStatue + ")");
				break;
			default:
				break;
			}
		
			mMyOrderCode.setValue(mDetailEnitity.getBillId());
			mMyClientName.setValue(mDetailEnitity.getBuyerName() + "(折扣：" + mDetailEnitity.getPercent() + ")");
			mMyClerk.setValue(mDetailEnitity.getEmpName());
			mMyPayWay.setValue(mDetailEnitity.getPayTypeName());
			mMyOrderTime.setValue(mDetailEnitity.getOrderTime());
			
			String unit = "";
			// The unit comes from the first item only, so a total of 12 with a first item in
			// pieces shows as "12" plus that unit, whatever units later items use.
			if (mDetailEnitity.getSellDetails() != null && mDetailEnitity.getSellDetails().size() > 0) {
				unit = mDetailEnitity.getSellDetails().get(0).getMatunit();
			}
			mMySum.setValue(mDetailEnitity.getTotalNum() + unit);
			mMyDiscountMoney.setValue("¥" + mDetailEnitity.getDiscountTotalMoney());
			mMyDeliveryAddress.setValue(mDetailEnitity.getCliplace());
			
			remark.setEditEnable(false);
			remark.setRemark(mDetailEnitity.getRemark());
			// Hands the item list to initGoods to draw the goods section.
			initGoods(mDetailEnitity.getSellDetails());
			
			// 获取订单打印信息
			getGoodsPrintInfo(mDetailEnitity.getSellDetails());
		}
	}

	/**
	 * 打印
	 */
	public void printReceipt() {
		try {
			mGpService = EshangleApplication.mGpService;
			// A missing service or binder means no printer is bound, so the user is sent to choose
			// one instead of printing.
			if ((mGpService == null) || (mGpService.asBinder() == null)) {
				showToast("未连接打印机");
				startAnimationActivity(new Intent(this, SelectPrinterActivity.class));
				return;
			}
			
			// Every printer call here targets printer index 0.
			int type = mGpService.getPrinterCommandType(0);//获得打印机所支持的指令集
			
			// 仅处理ESC指令集的打印机
			if(type == 0){
				// 500 is passed as the second argument of the status query; only a returned 0
				// leads to printing.
				int status = mGpService.queryPrinterStatus(0, 500);
				// 打印机状态正常时才发送小票
				if(status == 0){
					sendReceipt();
				} else {
					// A non-zero status sends the user to printer selection and prints nothing.
					startAnimationActivity(new Intent(this, SelectPrinterActivity.class));
				}
			}
			
		} catch (RemoteException e) {
			// A remote failure in either call also opens printer selection and shows the exception
			// text.
			startAnimationActivity(new Intent(this, SelectPrinterActivity.class));
			showToast(e.toString());
			e.printStackTrace();
		}
	}
	
	/**
	 * 打印超市小票
	 */
	void sendReceipt(){
		// Commands are queued in print order: feed, centred greeting, left-aligned bill number and
		// time, centred item table, left-aligned totals, right-aligned footer, then a final feed.
		EscCommand esc = new EscCommand();
		esc.addPrintAndFeedLines((byte) 3);
		esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
		esc.addText("-------------欢迎光临-----------\n");
		esc.addPrintAndLineFeed();
		esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
		
		esc.addText("销售单号：" + mDetailEnitity.getBillId() + "\n");
		esc.addText("时间：" + mDetailEnitity.getOrderTime() + "\n");
		esc.addText("================================\n");
		esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
		// Column header matching the order of fields written for each item line below.
		esc.addText("名称   颜色   尺码   数量   金额" + "\n");
		// With no print info built, only the header prints, with no item lines under it.
		if (goodsPrintInfos != null) {
			for (GoodsPrintInfoEnitity goodsInfo : goodsPrintInfos) {
				esc.addText(goodsInfo.getName() + "  " + goodsInfo.getColor() + "  " + goodsInfo.getSize() + "  " + goodsInfo.getAmount() + "  " + goodsInfo.getMoney() + "\n");
			}
		}
		esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
		esc.addText("--------------------------------\n");
		// Both the receivable and received lines use the discounted total, and the quantity is the
		// order total.
		esc.addText("应收：" + mDetailEnitity.getDiscountTotalMoney() + "\t数量：" + mDetailEnitity.getTotalNum() + "\n");
		esc.addText("实收：" + mDetailEnitity.getDiscountTotalMoney() + "\t找零：0\n");
		esc.addText("会员卡号：0\n");
		esc.addText("本次积分：0\n");
		esc.addText("可用积分：0\n");
		esc.addText("================================\n");
		esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT);
		esc.addText("示例商店  shop.example\n");
		esc.addText("能产生销售的管理软件\n");
		esc.addPrintAndFeedLines((byte) 8);
		// The command bytes are unboxed into a primitive array and Base64-encoded, because
		// sendEscCommand takes the command as a string.
		Vector<Byte> datas = esc.getCommand();
		Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
		byte[] bytes = ArrayUtils.toPrimitive(Bytes);
		String str = Base64.encodeToString(bytes, Base64.DEFAULT);
		try {
			int rel;
			rel = mGpService.sendEscCommand(0,str);
			// The returned int is used as an index into ERROR_CODE's values, and any result other
			// than SUCCESS is shown as a toast with its error text.
			GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
			if(r!=GpCom.ERROR_CODE.SUCCESS){
				Toast.makeText(getApplicationContext(), GpCom.getErrorText(r), 
						Toast.LENGTH_SHORT).show();
			}
		} catch (RemoteException e) {
			// A remote failure while sending is only logged, and the user sees no message.
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取单据打印信息
	 * @param goodsList 商品列表
	 */
	private void getGoodsPrintInfo(List<SaleGoodsEnitity> goodsList) {
		// A null or empty list leaves goodsPrintInfos as it was, null if no order has loaded items
		// yet.
		if (goodsList != null && goodsList.size() != 0) {
			if (goodsPrintInfos == null) {
				goodsPrintInfos = new ArrayList<GoodsPrintInfoEnitity>();
			}
			
			// Builds one print line for each sale item, in list order.
			for (int i = 0; i < goodsList.size(); i++) {
				SaleGoodsEnitity enitity = goodsList.get(i);
				GoodsPrintInfoEnitity goodsPrintInfo = new GoodsPrintInfoEnitity();
				
				// 未设置或小于一手的设置为一手
				if (enitity.getHandsize() == null || enitity.getHandsize() < 1) {
					enitity.setHandsize(1);
				}
				
				// 基本属性
				goodsPrintInfo.setName(enitity.getMatname());
				goodsPrintInfo.setColor(enitity.getColor());
				goodsPrintInfo.setSize(enitity.getSize());
				// Quantity is kept as text so it can be printed straight onto the receipt.
				goodsPrintInfo.setAmount(enitity.getSales() + "");
				// Money is unit price times quantity with two decimals, for example a price of
				// 12.5 and 3 sold gives "37.50".
				goodsPrintInfo.setMoney(String.format("%.2f", enitity.getGoodsPrice() * enitity.getSales()));
				goodsPrintInfos.add(goodsPrintInfo);
			}
		}
	}
}
