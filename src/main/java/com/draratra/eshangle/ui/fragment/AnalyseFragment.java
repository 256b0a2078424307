/*
 * Shows the analysis menu: six entries whose visibility follows a permission list, each opening
 * its report screen on click. A long press offers to add that entry as a shortcut by recording its
 * key in mShortCut and opening a confirm dialog. Confirming hands the key to the background thread
 * as a message, and that thread posts the save request. The HTTP reply comes back to the UI thread
 * as a success or failure message. On success the returned shortcut list replaces the cached one,
 * the shortcut is added locally, and a refresh broadcast is sent.
 */
package com.draratra.eshangle.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.cache.AppDataCache;
import com.draratra.eshangle.data.enitity.ShortCutEnitity;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.logic.PermissionHelper;
import com.draratra.eshangle.logic.ShortcutHelper;
import com.draratra.eshangle.ui.activity.analyse.AchievementFormActivity;
import com.draratra.eshangle.ui.activity.analyse.AnalyseReturnActivity;
import com.draratra.eshangle.ui.activity.analyse.BestSalesRankActivity;
import com.draratra.eshangle.ui.activity.analyse.ClientRankActivity;
import com.draratra.eshangle.ui.activity.analyse.DeadStockActivity;
import com.draratra.eshangle.ui.activity.analyse.SalesActivity;
import com.draratra.eshangle.ui.activity.main.MainActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.framework.base.BaseWorkerFragment;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;

import java.util.ArrayList;
import java.util.List;

public class AnalyseFragment extends BaseWorkerFragment implements
		View.OnClickListener, View.OnLongClickListener {
	/**
	 * Values of msg.what: the two UI codes are sent from the HTTP callback and the background code
	 * starts the save request, so each handler switches on these.
	 */
	private static final int MSG_UI_GET_SHORT_CUT_FAILED = 275;
	private static final int MSG_UI_GET_SHORT_CUT_SUCCESS = 276;

	private static final int MSG_BACK_GET_SHORT = 277;

	private MainActivity mActivity;
	private DisplayItem mMyAchievementForm;
	private DisplayItem mMyClientRank;
	private DisplayItem mMyDeadStock;
	private DisplayItem mMySales;
	private DisplayItem mMyBestSalesRank;
	private DisplayItem mMyAnalyseReturn;

	private TipDialog mTipDialog;

	/**
	 * Key chosen by the most recent long press; it is read only when the confirm button is
	 * clicked, so a later long press before confirming replaces it.
	 */
	private String mShortCut="";

	public static AnalyseFragment newInstance() {
		AnalyseFragment rf = new AnalyseFragment();
		return rf;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_analyse, null);
		// The cast requires the host to be MainActivity; the activity is then used to start
		// screens, build the dialog and send broadcasts.
		mActivity = (MainActivity) getActivity();
		initView(view);
		// initView must run first, since initData changes the visibility of the items it looks up.
		initData();
		return view;
	}

	private void initView(View view) {
		mMyAchievementForm = (DisplayItem) view
				.findViewById(R.id.my_achievement_form);
		mMyClientRank = (DisplayItem) view.findViewById(R.id.my_client_rank);
		mMySales = (DisplayItem) view.findViewById(R.id.my_sales);
		mMyBestSalesRank = (DisplayItem) view.findViewById(R.id.my_best_sale_rank);
		mMyDeadStock = (DisplayItem) view.findViewById(R.id.my_dead_stock);
		mMyAnalyseReturn = (DisplayItem) view.findViewById(R.id.my_analyse_return);

		mMyAchievementForm.setOnClickListener(this);
		mMyClientRank.setOnClickListener(this);
		mMySales.setOnClickListener(this);
		mMyBestSalesRank.setOnClickListener(this);
		mMyDeadStock.setOnClickListener(this);
		mMyAnalyseReturn.setOnClickListener(this);
		mMyAchievementForm.setOnLongClickListener(this);
		mMyClientRank.setOnLongClickListener(this);
		mMySales.setOnLongClickListener(this);
		mMyBestSalesRank.setOnLongClickListener(this);
		mMyDeadStock.setOnLongClickListener(this);
		mMyAnalyseReturn.setOnLongClickListener(this);
	}

	private void initData() {
		List<Boolean> mPermissions = PermissionHelper.getInstance()
				.getAnalysePermission();
		// With no permission list, every entry keeps the visibility given in the layout.
		if (mPermissions == null || mPermissions.size() <= 0) {
			return;
		}
		// Each index maps to one entry in a fixed order, e.g. index 2 being false hides 我的业绩; a
		// shorter list leaves later entries as laid out, and indexes past 5 match no case.
		for (int i = 0; i < mPermissions.size(); i++) {
			switch (i) {
			case 0:// 销售分析
				mMySales.setVisibility(mPermissions.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 1:// 畅销排行
				mMyBestSalesRank.setVisibility(mPermissions.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 2:// 我的业绩
				mMyAchievementForm.setVisibility(mPermissions.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 3:// 客户排行
				mMyClientRank.setVisibility(mPermissions.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 4:// 滞销药品
				mMyDeadStock.setVisibility(mPermissions.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			case 5:// 退货分析
				mMyAnalyseReturn.setVisibility(mPermissions.get(i) ? View.VISIBLE
						: View.GONE);
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_sales:// 销售分析
			mActivity.startActivity(new Intent(mActivity, SalesActivity.class));
			break;
		case R.id.my_best_sale_rank:// 畅销排行
			mActivity.startActivity(new Intent(mActivity, BestSalesRankActivity.class));
			break;
		case R.id.my_achievement_form:// 我的业绩
			mActivity.startActivity(new Intent(mActivity, AchievementFormActivity.class));
			break;
		case R.id.my_client_rank:// 客户排行
			mActivity.startActivity(new Intent(mActivity, ClientRankActivity.class));
			break;
		case R.id.my_dead_stock:// 滞销药品
			mActivity.startActivity(new Intent(mActivity, DeadStockActivity.class));
			break;
		case R.id.my_analyse_return:// 退货分析
			mActivity.startActivity(new Intent(mActivity, AnalyseReturnActivity.class));
			break;
		// The TipDialog is built with this fragment as its listener, so its cancel and confirm
		// buttons arrive here alongside the menu items.
		case R.id.dialog_btn_cancel:
			if (mTipDialog != null && mTipDialog.isShowing()) {
				mTipDialog.dismiss();
			}
			break;
		case R.id.dialog_btn_sure:
			if (mTipDialog != null && mTipDialog.isShowing()) {
				mTipDialog.dismiss();
			}
			// The save is handed off to the background thread instead of running the request
			// inside this click handler.
			sendSavaShortCutMsg(mShortCut);
			break;
		}
	}
	
	@Override
	public boolean onLongClick(View v) {
		// Each entry maps to the key sent to the server as the shortcut value, while the dialog
		// title names the entry by its displayed title.
		switch (v.getId()) {
		case R.id.my_sales:
			mShortCut="analyse.sale";
			this.showDialog("是否添加"+mMySales.getTitle()+"快捷键");
			break;
		case R.id.my_best_sale_rank:
			mShortCut="analyse.best.sale.rank";
			this.showDialog("是否添加"+mMyBestSalesRank.getTitle()+"快捷键");
			break;
		case R.id.my_achievement_form:
			mShortCut="analyse.achievement.form";
			this.showDialog("是否添加"+mMyAchievementForm.getTitle()+"快捷键");
			break;
		case R.id.my_client_rank:
			mShortCut="phs:esl:analysis:customer";
			this.showDialog("是否添加"+mMyClientRank.getTitle()+"快捷键");
			break;
		case R.id.my_dead_stock:
			mShortCut="phs:esl:analysis:drug";
			this.showDialog("是否添加"+mMyDeadStock.getTitle()+"快捷键");
			break;
		case R.id.my_analyse_return:
			mShortCut="phs:esl:analysis:returns";
			this.showDialog("是否添加"+mMyAnalyseReturn.getTitle()+"快捷键");
			break;
		}
		// Returning true for every view keeps the long press from also firing onClick.
		return true;
	}
	
	private void showDialog(String tips){
		// One dialog is created lazily and reused; only its title changes per long press.
		if (mTipDialog == null) {
			mTipDialog = new TipDialog(mActivity, this);
		}
		mTipDialog.setTitle(tips);
		mTipDialog.show();
	}

	private void sendSavaShortCutMsg(String mShortCut) {
		Message msg = new Message();
		msg.what = MSG_BACK_GET_SHORT;
		msg.obj = mShortCut;
		// Picked up by handleBackgroundMessage, which starts the request with the key in obj.
		sendBackgroundMessage(msg);
	}

	private void getShortCut(final String value) {
		// The operation code and key are built into the request by the parameter helper, and the
		// reply is delivered to onFinish as a String.
		AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance()
				.operationShortCutRequestParm("010016", value),
				new HttpHandler<String>("", String.class) {
					@Override
					public void onFinish(String data, HttpError error) {
						// A transport error or an error reported inside the data both count as
						// failure; the reason text is attached in obj of the UI message.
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
							bundle.putString("shortCut", value);
							msg.setData(bundle);
							msg.what = MSG_UI_GET_SHORT_CUT_SUCCESS;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

	/**
	 * Rebuilds the cached shortcut list from the reply, keeping only each entry's personalized
	 * value in reply order; an empty reply caches an empty list.
	 */
	private void parseRequestShortCutResult(String result) {
		List<ShortCutEnitity> tempList = HttpParseHelper.getInstance()
				.parseShortCutRequestResult(result);
		ArrayList<String> shortCuts = new ArrayList<String>();
		for (ShortCutEnitity enitity : tempList) {
			shortCuts.add(enitity.getPersonalizedValue());
		}
		AppDataCache.getInstance().setShortCut(shortCuts);
	}

	@Override
	protected void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case MSG_BACK_GET_SHORT: {
			getShortCut(msg.obj.toString());
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case MSG_UI_GET_SHORT_CUT_FAILED:
			showToast("添加快捷键失败");
			break;
		case MSG_UI_GET_SHORT_CUT_SUCCESS:
			// The cache is updated first, so it already holds the new list when the refresh
			// broadcast goes out.
			parseRequestShortCutResult(msg.obj.toString());
			// The key that was sent travels with the reply, so later long presses do not affect it.
			ShortcutHelper.getInstance().addShortCut(mActivity, msg.getData().getString("shortCut"));
			showToast("添加快捷键成功");
			mActivity.sendBroadcast(new Intent("action.short.cut.refresh"));
			break;
		default:
			break;
		}
	}
}
