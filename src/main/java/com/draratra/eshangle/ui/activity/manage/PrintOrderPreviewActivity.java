/*
 * Shows a preview of a sales receipt and prints it on a receipt printer through the gprinter
 * GpService. initData reads the sale order, time, amount due, quantity and goods list from the
 * intent, writes the header lines and inflates one row per item. onResume refreshes the printer
 * name from EshangleApplication.printer. The print button calls printReceipt, which takes the
 * shared service from EshangleApplication and checks printer 0, opening SelectPrinterActivity when
 * no usable printer is found. Otherwise sendReceipt turns the same fields into ESC commands,
 * Base64-encodes the bytes and sends them, so those fields must already be filled by initData.
 */
package com.draratra.eshangle.ui.activity.manage;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gprinter.aidl.GpService;
import com.gprinter.command.EscCommand;
import com.gprinter.command.GpCom;
import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.GoodsPrintInfoEnitity;
import com.draratra.eshangle.ui.activity.base.BaseTitleActivity;
import com.draratra.eshangle.ui.activity.my.setting.SelectPrinterActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;

public class PrintOrderPreviewActivity extends BaseTitleActivity {
	private TextView tvSaleOrder;
	private TextView tvTime;
	private TextView tvGoodsTitle;
	private LinearLayout llGoods;
	private TextView tvReceivable;
	private TextView tvActuallyReceive;
	private TextView tvMembershipCard;
	private TextView tvThisIntegral;
	private TextView tvUsableIntegral;
	private TextView tvPrinterName;
	private TextView btnPrint;
	private TextView tvWelcome;
	private TextView tvSeparator1;
	private TextView tvSeparator2;
	private LinearLayout llMainPage;
	
	private String saleOrder;
	private String time;
	private String receivable;
	private String actuallyReceive;
	private String membershipCard;
	private String thisIntegral;
	private String usableIntegral;
	private String amount;
	/**
	 * May be null when the extra is absent; initPrintInfo then adds no rows.
	 */
	private ArrayList<GoodsPrintInfoEnitity> goodsPrintInfos;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_print_preview);
		// initView must come first, because initData writes into the views it looks up.
		initView();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		tvSaleOrder = (TextView) findViewById(R.id.tvSaleOrder);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvGoodsTitle = (TextView) findViewById(R.id.tvGoodsTitle);
		llGoods = (LinearLayout) findViewById(R.id.llGoods);
		tvReceivable = (TextView) findViewById(R.id.tvReceivable);
		tvActuallyReceive = (TextView) findViewById(R.id.tvActuallyReceive);
		tvMembershipCard = (TextView) findViewById(R.id.tvMembershipCard);
		tvThisIntegral = (TextView) findViewById(R.id.tvThisIntegral);
		tvUsableIntegral = (TextView) findViewById(R.id.tvUsableIntegral);
		tvPrinterName = (TextView) findViewById(R.id.tvPrinterName);
		btnPrint = (Button) findViewById(R.id.btnPrint);
        tvWelcome = (TextView) findViewById(R.id.tvWelcome);
        tvSeparator1 = (TextView) findViewById(R.id.tvSeparator1);
        tvSeparator2 = (TextView) findViewById(R.id.tvSeparator2);
        llMainPage = (LinearLayout) findViewById(R.id.llMainPage);
	}
	
	private void initData() {
		tvTitle.setText("打印预览");
		btnPrint.setOnClickListener(this);
		saleOrder = getIntent().getStringExtra("saleOrder");
		time = getIntent().getStringExtra("time");
		receivable = getIntent().getStringExtra("receivable");
		amount = getIntent().getStringExtra("amount");
		// An unchecked cast: the extra is expected to be an ArrayList of GoodsPrintInfoEnitity.
		goodsPrintInfos = (ArrayList<GoodsPrintInfoEnitity>) getIntent().getSerializableExtra("goodsPrintInfos");
		tvSaleOrder.setText("销售单号：" + saleOrder);
		tvTime.setText("时间：" + time);
		tvReceivable.setText("应收：" + receivable + "         数量：" + amount);
		// The amount received is shown as the amount due, with change fixed at 0; sendReceipt
		// prints the same values.
		tvActuallyReceive.setText("实收：" + receivable + "         找零：" + 0);
		// Shows "未连接" (not connected) when no printer is recorded on the application.
		tvPrinterName.setText(EshangleApplication.printer == null ? "未连接" : EshangleApplication.printer.getName());
		initPrintInfo(goodsPrintInfos);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on each resume so the name changes after the user returns from choosing a
		// printer.
		tvPrinterName.setText(EshangleApplication.printer == null ? "未连接" : EshangleApplication.printer.getName());
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnPrint:
			printReceipt();
			break;
		default:
			break;
		}
	}
	@Override
	protected String getDetailTitle() {
		return null;
	}

	@Override
	protected Intent getRightGotoIntent() {
		return null;
	}

    private void initPrintInfo(List<GoodsPrintInfoEnitity> goodsList) {
		if (goodsList == null || goodsList.size() == 0) {
			return;
		}
    	LayoutInflater layoutInflater = LayoutInflater.from(this);
		LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    	for (int i = 0; i < goodsList.size(); i++) {
    		// Inflated without a parent; the layout params come from addView below.
    		View view = layoutInflater.inflate(R.layout.layout_print_goods, null);
    		GoodsPrintInfoEnitity enitity = goodsList.get(i);
    		TextView tvName = (TextView) view.findViewById(R.id.tvName);
    		TextView tvColor = (TextView) view.findViewById(R.id.tvColor);
    		TextView tvSize = (TextView) view.findViewById(R.id.tvSize);
    		TextView tvAmount = (TextView) view.findViewById(R.id.tvAmount);
    		TextView tvMoney = (TextView) view.findViewById(R.id.tvMoney);
    		String strName = enitity.getName();
    		// Only the preview is shortened: a 10-character name shows its first 8 characters plus
    		// "...", while the printed receipt uses the full name.
    		if (strName != null && strName.length() > 8) {
    			strName = strName.substring(0, 8) + "...";
    		}
    		tvName.setText(strName);
    		tvColor.setText(enitity.getColor());
    		tvSize.setText(enitity.getSize());
    		tvAmount.setText(enitity.getAmount());
    		tvMoney.setText(enitity.getMoney());
    		llGoods.addView(view, splitParam);
    	}
    }

    
    /***********************************   打印相关   ***********************************************/
    public GpService mGpService = null;
	/**
	 * The service is read again from the application on every call, so a service connected after
	 * this screen opened is still picked up.
	 */
	public void printReceipt() {
		try {
			mGpService = EshangleApplication.mGpService;
			// With no service or binder, the user goes to printer selection and nothing is
			// printed.
			if (mGpService == null || mGpService.asBinder() == null) {
				super.startAnimationActivity(new Intent(this, SelectPrinterActivity.class));
				return;
			}
			// Printer index 0 is used for both calls; a command type other than 0 ends the method
			// without printing or any message.
			int type = mGpService.getPrinterCommandType(0);
			if (type == 0) {
				int status = mGpService.queryPrinterStatus(0, 500);
				// Printing goes ahead only when the status is 0; any other status sends the user
				// to printer selection.
				if (status == 0) {
					sendReceipt();
				} else {
					super.startAnimationActivity(new Intent(this, SelectPrinterActivity.class));
				}
			}
		} catch (RemoteException e1) {
			super.startAnimationActivity(new Intent(this, SelectPrinterActivity.class));
			showToast(e1.toString());
			e1.printStackTrace();
		}
	}
    
	// 打印小票
	void sendReceipt() {

		EscCommand esc = new EscCommand();
		// Three blank lines are fed before the header.
		esc.addPrintAndFeedLines((byte) 3);

		// 标题
		esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
		esc.addText("-------------" + "欢迎光临" + "-----------\n");
		esc.addPrintAndLineFeed();

		/* 头部通用信息打印 */
		esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT); // 设置打印左对齐

		esc.addText("销售单号：" + saleOrder + "\n"); // 打印文字
		esc.addText("时间：" + time + "\n");
		esc.addText("================================\n");

		// 详情
		esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
		esc.addText("名称   颜色   尺码   数量   金额\n");
		// Each item is one line with its fields separated by two spaces and no padding, so whether
		// columns line up under the header depends on the value lengths.
		for (GoodsPrintInfoEnitity goodsInfo : goodsPrintInfos) {
			esc.addText(goodsInfo.getName() + "  " + goodsInfo.getColor() + "  " + goodsInfo.getSize() + "  " + goodsInfo.getAmount() + "  " + goodsInfo.getMoney() + "\n");
		}
		esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT); // 设置打印左对齐
		esc.addText("--------------------------------\n");
		esc.addText("应收：" + receivable + "\t数量：" + amount + "\n");
		esc.addText("实收：" + receivable + "\t找零：" + 0 + "\n");
		// Membership card and both points lines always print 0.
		esc.addText("会员卡号：" + 0 + "\n");
		esc.addText("本次积分：" + 0 + "\n");
		esc.addText("可用积分：" + 0 + "\n");
		esc.addText("================================\n");

		// 结尾
		esc.addSelectJustification(EscCommand.JUSTIFICATION.RIGHT); // 设置打印右对齐
		esc.addText("e商乐  shop-app.example\n");
		esc.addText("能产生销售的管理软件\n");
		
		// 走纸
		esc.addPrintAndFeedLines((byte) 8);

		Vector<Byte> datas = esc.getCommand(); // 取得指令数据
		// The Vector of boxed Bytes is turned into a primitive byte[] because
		// Base64.encodeToString needs byte[]; the service takes the command as Base64 text.
		Byte[] boxed = datas.toArray(new Byte[datas.size()]);
		byte[] bytes = ArrayUtils.toPrimitive(boxed);
		String base64Command = Base64.encodeToString(bytes, Base64.DEFAULT);
		int rs;
		try {
			rs = mGpService.sendEscCommand(0, base64Command);
			// The returned int is an index into GpCom.ERROR_CODE; any code other than SUCCESS is
			// shown as a short toast with its error text.
			GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rs];
			if (r != GpCom.ERROR_CODE.SUCCESS) {
				Toast.makeText(getApplicationContext(), GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
			}
		} catch (RemoteException e) {
			showToast(e.toString());
			e.printStackTrace();
		}
	}
}
