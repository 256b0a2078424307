/*
 * Shows one sale order's detail, lists its goods, and prints a receipt through the GpService
 * printer service. onCreate binds the views in initView. When the detail response text arrives in
 * onParseDetailResult, it is parsed into mDetailEnitity, which decides whether the edit icon
 * shows. displayView then fills the fields and calls initGoodsInfo and then getGoodsPrintInfo, in
 * that order. goodsPrintInfos is shared by the print-preview screen and sendReceipt. The print
 * button runs printReceipt, which checks the service and the printer status before sendReceipt
 * builds and sends the ESC commands.
 */
package com.draratra.eshangle.ui.activity.manage.sale;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import com.draratra.eshangle.data.enitity.TerSaleOrderDetailEnitity;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageDetailActivity;
import com.draratra.eshangle.ui.activity.manage.CommonGoodsDetailActivity;
import com.draratra.eshangle.ui.activity.manage.PrintOrderPreviewActivity;
import com.draratra.eshangle.ui.activity.my.setting.SelectPrinterActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.RemarkEditItem;
import com.draratra.framework.util.DisplayImageOptionsFactory;
import com.draratra.framework.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;

/**
 * 销货单详情
 */
public class TerSaleOrderDetailActivity extends BaseManageDetailActivity {

	/**
	 * Edit icon; it is shown only when the parsed order has status 1, and clicking it opens
	 * TerSaleOrderAddActivity with the whole order.
	 */
	private ImageView mIvAdd;

	private DisplayItem mMyOrderStatus;//订单状态
	private DisplayItem mMyType;//销货单类型
	private DisplayItem mMyOrderCode;//销货单号
	private DisplayItem mMyClientName;//客户名称
	private DisplayItem mMyClerk;//营业员
	private DisplayItem mMyPayWay;//支付方式
	private DisplayItem mMyOrderTime;//创建时间
	private DisplayItem mMySum;//总数
	private DisplayItem mMyDiscountMoney;//总金额
	private DisplayItem mMyDeliveryAddress;//送货地址
	private RemarkEditItem remark;//备注
	
	/**
	 * Parsed order. It stays null until a parse succeeds, and every click branch checks it, so the
	 * buttons do nothing before the detail loads.
	 */
	private SaleOrderEnitity mDetailEnitity;
	private Button btnPrintPreview;//打印预览按钮
	private Button btnPrintOrder;//打印订单按钮
	
	/**
	 * Print rows built by getGoodsPrintInfo and read by the preview intent and by sendReceipt. It
	 * stays null when the order has no detail rows, and it is only appended to, never cleared.
	 */
	private ArrayList<GoodsPrintInfoEnitity> goodsPrintInfos;
	
	/**
	 * Reassigned from EshangleApplication.mGpService on each printReceipt call, so it holds the
	 * service bound at print time.
	 */
	public GpService mGpService = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because initView looks up every view by id.
		setContentView(R.layout.activity_sale_order_detail);
		initView();
	}

	@Override
	protected void initView() {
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
		mMyDeliveryAddress = (DisplayItem) findViewById(R.id.my_delivery_address);
		remark = (RemarkEditItem) findViewById(R.id.rei_remark);

		// These items stay hidden, but displayView still fills them. The edit icon stays hidden
		// until the order status is known.
		mMyDeliveryAddress.setVisibility(View.GONE);
		mIvAdd.setVisibility(View.GONE);
		mMyOrderStatus.setVisibility(View.GONE);
		mMyType.setVisibility(View.GONE);
		mMyClerk.setVisibility(View.GONE);
		mMyPayWay.setVisibility(View.GONE);
	}

	@Override
	protected String getDetailTitle() {
		return getString(R.string.manage_sale_order_detail_title);
	}

	@Override
	protected String getDetailRequestCode() {
		return "090015";
	}

	@Override
	protected void onParseDetailResult(String result) {
		try {
			// If parsing throws, the assignment is skipped and mDetailEnitity keeps its earlier
			// value, which is null on first load.
			mDetailEnitity = HttpParseHelper.getInstance().parseBaseDataDetailRequestResult(result, SaleOrderEnitity.class);
			if(mDetailEnitity != null && mDetailEnitity.getOrderStatus() == 1){
				mIvAdd.setVisibility(View.VISIBLE);
			}else {
				mIvAdd.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs outside the try block so the view still updates after a parse failure; with a
		// null entity, displayView does nothing.
		displayView();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.iv_add:
			if (mDetailEnitity != null) {
				Intent it = new Intent(TerSaleOrderDetailActivity.this, TerSaleOrderAddActivity.class);
				it.putExtra("enitity", mDetailEnitity);
				startActivity(it);
				// Closes this detail screen after starting the editor, so going back from the
				// editor does not return here.
				super.finishAnimationActivity();
			}
			break;
		case R.id.btnPrintPreview:
			if (mDetailEnitity != null) {
				Intent printIntent = new Intent(this, PrintOrderPreviewActivity.class);
				printIntent.putExtra("saleOrder", mDetailEnitity.getBillId());
				printIntent.putExtra("time", mDetailEnitity.getOrderTime());
				// Quantity and amount are sent as strings by concatenating them with an empty
				// string.
				printIntent.putExtra("amount", mDetailEnitity.getTotalNum()+"");
				printIntent.putExtra("receivable", mDetailEnitity.getDiscountTotalMoney()+"");
				// This extra may be null when the order has no detail rows.
				printIntent.putExtra("goodsPrintInfos", goodsPrintInfos);
				startActivity(printIntent);
			}
			break;
		case R.id.btnPrintOrder:
			if (mDetailEnitity != null) {
				printReceipt();
			}
			break;
		default:
			break;
		}
	}

	private void displayView() {
		if (mDetailEnitity != null) {
			String strOrderStatue = "";
			// Statuses not listed here leave the text empty, so the type reads as, for example,
			// "type()".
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
			}
			// Order types other than 1 or 2 leave mMyType unset; that item is hidden anyway.
			switch (mDetailEnitity.getOrderType()) {
			case 1:
				mMyType.setValue(getString(R.string.common_sale_type_1) + "(" + strOrderStatue + ")");
				break;
			case 2:
				mMyType.setValue(getString(R.string.common_sale_type_2) + "(" + strOrderStatue + ")");
				break;
			}
			mMyOrderCode.setValue(mDetailEnitity.getBillId());
			// For example, buyer "A" with discount 0.9 is shown as "A(折扣：0.9)".
			mMyClientName.setValue(mDetailEnitity.getBuyerName()+"(折扣："+mDetailEnitity.getDiscount()+")");
			mMyClerk.setValue(mDetailEnitity.getEmpName());
			mMyPayWay.setValue(mDetailEnitity.getPayTypeName());
			mMyOrderTime.setValue(mDetailEnitity.getOrderTime());
			
			String unit = "";
			// The unit comes from the first row of getSellDetails, not getDetails, and is empty
			// when there are none. A total of 12 with unit "件" shows "12件".
			if (mDetailEnitity.getSellDetails() != null && mDetailEnitity.getSellDetails().size() > 0) {
				unit = mDetailEnitity.getSellDetails().get(0).getMatunit();
			}
			mMySum.setValue(mDetailEnitity.getTotalNum() + unit);
			mMyDiscountMoney.setValue("¥" + mDetailEnitity.getDiscountTotalMoney());
			mMyDeliveryAddress.setValue(mDetailEnitity.getCliplace());

			remark.setEditEnable(false);
			remark.setRemark(mDetailEnitity.getRemark());
			// initGoodsInfo must run first, because it multiplies each row's svNumber by handsize
			// in place, and getGoodsPrintInfo reads the result.
			initGoodsInfo(mDetailEnitity.getDetails());
			getGoodsPrintInfo(mDetailEnitity.getDetails());
		}
	}

	//商品详情
	protected void initGoodsInfo(List<TerSaleOrderDetailEnitity> list) {
		// A null or empty list adds no rows.
		if(list == null || list.size() == 0){
			return;
		}
		
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);

		for (int i = 0; i < list.size(); i++) {
			View view = layoutInflater.inflate(R.layout.layout_sale_order_detail_goods, null);
			
			final TerSaleOrderDetailEnitity enitity = list.get(i);
			// A handsize of 0 or less is raised to 1, so the multiplication below never zeroes or
			// flips the quantity.
			if (enitity.getHandsize() < 1){
				enitity.setHandsize(1);
			}
			// The quantity is scaled in place on the shared entity: svNumber 3 with handsize 5
			// becomes 15. Calling this again on the same list would multiply it again.
			enitity.setSvNumber(enitity.getSvNumber() * enitity.getHandsize());
			RelativeLayout rl_container = (RelativeLayout) view.findViewById(R.id.rl_container);
			ImageView iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
			TextView tv_style_name = (TextView) view.findViewById(R.id.tv_style_name);
			TextView tv_standard = (TextView) view.findViewById(R.id.tv_standard);
			TextView tv_sale_price = (TextView) view.findViewById(R.id.tv_sale_price);

			//点击进入详情
			rl_container.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					// The goods detail page gets the first image id, or null when the row has no
					// images.
					String goId = enitity.getGoId();
					String imageUrl = null;
					if(enitity.getImageIds() != null
							&& enitity.getImageIds().size() > 0) {
						imageUrl = enitity.getImageIds().get(0);
					}
					CommonGoodsDetailActivity.gotoGoodsDetailPage(goId, imageUrl);
				}
			});	
			
			//商品图片
			if (enitity.getImageIds() != null && enitity.getImageIds().size() > 0) {
				// With no image ids, the image view keeps its layout default.
				ImageLoaderUtil.displayImage(mImageLoader, enitity.getImageIds().get(0), iv_goods, mOptions);
			}
			
			//商品名称
			tv_name.setText(enitity.getGoName());
			//款号
			tv_style_name.setText(getString(R.string.common_sale_style_name) + enitity.getGoCode());
			//吊牌价
			tv_sale_price.setText(getString(R.string.manage_goods_price) + "：" + String.format("%.2f", enitity.getMarketPrice()));
			//数量
			tv_money.setText("[" + enitity.getSvNumber() + "] x " + String.format("%.2f", enitity.getDiscountPrice()) + "=¥" + String.format("%.2f", enitity.getDiscountPrice()*enitity.getSvNumber()));
			//规格
			tv_standard.setText(getString(R.string.common_sale_standard) + enitity.getGoodsSvName());
			
			// Each row is followed by a 1-pixel, full-width divider, including after the last row.
			mLlGoodsList.addView(view);
			//分割线
			View split = new View(this);
			split.setBackgroundColor(getResources().getColor(R.color.common_splitline));
			mLlGoodsList.addView(split, splitParam);
		}
	}

	/**
	 * 打印票据
	 */
	public void printReceipt() {
		try {
			mGpService = EshangleApplication.mGpService;
			// 获取查询板子的对象
			if (mGpService == null || mGpService.asBinder() == null) {
				// 如果板子没有连接，弹出可用的设备没有连接，跳转到蓝牙设备连接页面
				showToast("未连接打印机");
				startAnimationActivity(new Intent(this, SelectPrinterActivity.class));
				return;
			}
			
			// 查询打印机状态
			int printerType = mGpService.getPrinterCommandType(0);
			if (printerType != 0) {
				return;
			}
			
			// Queries the status with a timeout of 500. Only a result of 0 sends the receipt; any
			// other value opens printer selection.
			int r = mGpService.queryPrinterStatus(0, 500);
			if (r == 0) {
				sendReceipt();
			} else {
				startAnimationActivity(new Intent(this, SelectPrinterActivity.class));
			}
		} catch (RemoteException e) {
			// On a RemoteException, it opens printer selection and shows the exception text.
			startAnimationActivity(new Intent(this, SelectPrinterActivity.class));
			showToast(e.toString());
			e.printStackTrace();
		}

	}

	void sendReceipt() {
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
		esc.addText("名称   颜色   尺码   数量   金额\n");
		// When goodsPrintInfos is null, only the column header is printed.
		if (goodsPrintInfos != null) {
			for (GoodsPrintInfoEnitity goodsInfo : goodsPrintInfos) {
				// Columns are joined with two spaces and not padded, so their alignment depends on
				// the text lengths.
				esc.addText(goodsInfo.getName() + "  " + goodsInfo.getColor() + "  " + goodsInfo.getSize() + "  " + goodsInfo.getAmount() + "  " + goodsInfo.getMoney() + "\n");
			}
		}
		esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
		esc.addText("--------------------------------\n");
		// Both 应收 and 实收 print the discounted total; change, card number and points are printed as
		// a fixed 0.
		esc.addText("应收："+mDetailEnitity.getDiscountTotalMoney() +"\t数量："+mDetailEnitity.getTotalNum()+"\n");
		esc.addText("实收："+mDetailEnitity.getDiscountTotalMoney() +"\t找零：0\n");
		esc.addText("会员卡号：0\n");
		esc.addText("本次积分：0\n");
		esc.addText("可用积分：0\n");
		
		esc.addText("================================\n");
		esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT);
		esc.addText("示例商店  store.example\n");
		esc.addText("能产生销售的管理软件\n");		
		esc.addPrintAndFeedLines((byte) 8);
		
		// The command bytes are unboxed with ArrayUtils.toPrimitive and Base64-encoded, because
		// sendEscCommand takes a String.
		Vector<Byte> datas = esc.getCommand(); // 发送数据
		Byte[] byteArray = datas.toArray(new Byte[datas.size()]);
		byte[] bytes = ArrayUtils.toPrimitive(byteArray);
		String content = Base64.encodeToString(bytes, Base64.DEFAULT);
		
		try {
			int rs;
			rs = mGpService.sendEscCommand(0, content);
			// The returned int is used as an index into ERROR_CODE.values(). Any non-success code
			// shows the library's error text, while a RemoteException is only logged.
			GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rs];
			if (r != GpCom.ERROR_CODE.SUCCESS) {
				Toast.makeText(getApplicationContext(), GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}
	
	
	
	/**
	 * A null or empty list returns and leaves goodsPrintInfos as it was.
	 */
	private void getGoodsPrintInfo(List<TerSaleOrderDetailEnitity> list) {
		if(list == null || list.size() == 0){
			return;
		}
		
		// Created on first use; later calls append to the same list.
		if (goodsPrintInfos == null) {
			goodsPrintInfos = new ArrayList<GoodsPrintInfoEnitity>();
		}

		for (int i = 0; i < list.size(); i++) {
			final TerSaleOrderDetailEnitity enitity = list.get(i);
			GoodsPrintInfoEnitity goodsPrintInfo = new GoodsPrintInfoEnitity();
			if (enitity.getHandsize() < 1){
				enitity.setHandsize(1);
			}
			
			//商品名称
			goodsPrintInfo.setName(enitity.getGoName());
			//颜色
			goodsPrintInfo.setColor(enitity.getColorSvName());
			//尺码
			goodsPrintInfo.setSize(enitity.getSizeSvName());
			//数量
			goodsPrintInfo.setAmount(enitity.getSvNumber() + "");
			//金额
			goodsPrintInfo.setMoney(String.format("%.2f", enitity.getDiscountPrice()*enitity.getSvNumber()));

			goodsPrintInfos.add(goodsPrintInfo);
		}
	}
}
