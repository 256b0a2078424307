/*
 * Lets the user enter a bar code, a stock count and an optional image for each color and size pair
 * of a goods item. initData crosses the color and size lists from the intent into mDataList, and
 * initCodes inflates one row per entry into mLlCode in the same order, so row index and list index
 * stay aligned. Scans, image uploads and image deletes act on a row recorded in mCurScanPos or
 * imvCurImage/imvCurRed, and the result arrives later in onActivityResult, handleUiMessage or
 * onClick. Confirming validates every row, writes the values back into the entries and returns
 * them with the colors through setResult.
 */
package com.draratra.eshangle.ui.activity.manage.goods;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.Constant;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.cache.AppDataCache;
import com.draratra.eshangle.data.enitity.GoodsCodeEnitity;
import com.draratra.eshangle.data.enitity.GoodsColorEnitity;
import com.draratra.eshangle.data.enitity.GoodsSizeEnitity;
import com.draratra.eshangle.ui.activity.base.BaseUploadPhotsActivity;
import com.draratra.eshangle.ui.activity.main.ScanActivity;
import com.draratra.eshangle.ui.widget.dialog.ExitDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.framework.util.DisplayImageOptionsFactory;
import com.draratra.framework.util.ImageLoaderUtil;
import com.draratra.framework.util.ShareFunctionUtil;
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑商品条码
 */
public class EditGoodsCodeActivity extends BaseUploadPhotsActivity {

	private Button mBtnEnter; // 输入
	private Button mBtnSure; // 确定
	private EditText mEtGoodsStock;
	private LinearLayout mLlCode; // container of the per-spec rows
	/**
	 * One entry per row, in the same order as the children of mLlCode; the click and result
	 * handlers look rows up by this shared index.
	 */
	private ArrayList<GoodsCodeEnitity> mDataList;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	/**
	 * Row whose bar code is being scanned
	 */
	private int mCurScanPos = 0;

	/**
	 * Returned to the caller on confirm, with svImage replaced for colors whose first row got a
	 * new upload.
	 */
	private ArrayList<GoodsColorEnitity> mGoodsColors;
	private ArrayList<GoodsSizeEnitity> mGoodsSizes;
	private List<GoodsCodeEnitity> mGoodsSpecs;
	private boolean isEditGoods = false;
	/**
	 * The image and delete marker of the row that started the latest upload or delete;
	 * handleUiMessage and the dialog confirm branch act on them.
	 */
	private ImageView imvCurImage, imvCurRed;
	private TipDialog mTipDialog;
	private ExitDialog mExitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_goods_code);
		initView();
		initData();
		// Shows the guide image unless both flags are set; isGuided3 is then set, but the image
		// still shows whenever getIsFirstWelcome returns false.
		if (!AppDataCache.getInstance().getIsFirstWelcome()
				|| !Constant.isGuided3) {
			ShareFunctionUtil.showGuideImg(this, R.drawable.operation_3);
			Constant.isGuided3 = true;
		}
	}

	/**
	 * initiate views
	 */
	@Override
	protected void initView() {
		super.initView();
		mBtnEnter = (Button) findViewById(R.id.btn_enter);
		mBtnSure = (Button) findViewById(R.id.btn_sure);
		mLlCode = (LinearLayout) findViewById(R.id.ll_code);
		mEtGoodsStock = (EditText) findViewById(R.id.et_goods_stock);
		mBtnSure.setOnClickListener(this);
		mBtnEnter.setOnClickListener(this);
	}

	/**
	 * initiate data
	 */
	private void initData() {
		mTvTitle.setText(getString(R.string.manage_goods_edit_code));
		iMaxPhots = 1; // 设置照片张数
		if (mDataList == null) {
			mDataList = new ArrayList<GoodsCodeEnitity>();
		}
		mImageLoader = ImageLoader.getInstance();
		mOptions = DisplayImageOptionsFactory.getInstance();
		// In edit mode the bulk stock input and each row's stock input are hidden.
		isEditGoods = this.getIntent().getBooleanExtra("isEditGoods", false);

		if (isEditGoods) {
			findViewById(R.id.rlTopStock).setVisibility(View.GONE);
		}

		if (mImageIds == null) {
			mImageIds = new ArrayList<String>();
		}

		mGoodsColors = (ArrayList<GoodsColorEnitity>) getIntent()
				.getSerializableExtra("colors");
		mGoodsSizes = (ArrayList<GoodsSizeEnitity>) getIntent()
				.getSerializableExtra("sizes");
		mGoodsSpecs = (List<GoodsCodeEnitity>) getIntent()
				.getSerializableExtra("specs");

		// existing bar codes keyed by "sizeId_colorId"
		Map<String, String> barCodes = new HashMap<String, String>();
		// Keys use size pkId then color svId, the same order the lookup below builds from
		// size.getPkId() and color.getPkId().
		if (mGoodsSpecs != null && !mGoodsSpecs.isEmpty()) {
			for (GoodsCodeEnitity spec : mGoodsSpecs) {
				barCodes.put(
						String.format("%s_%s", spec.getPkId(), spec.getSvId()),
						spec.getBarCode());
			}
		}

		if (mGoodsColors == null) {
			mGoodsColors = new ArrayList<GoodsColorEnitity>();
		}
		if (mGoodsSizes == null) {
			mGoodsSizes = new ArrayList<GoodsSizeEnitity>();
		}

		// Colors form the outer loop, so each color's sizes are contiguous; with 2 colors and 3
		// sizes this gives 6 entries, where indices 0 and 3 are first and 2 and 5 are last. If
		// there are no sizes, no entries are made.
		for (GoodsColorEnitity color : mGoodsColors) {
			int i = 0;
			for (GoodsSizeEnitity size : mGoodsSizes) {
				GoodsCodeEnitity code = new GoodsCodeEnitity();
				// Only the first row of a color carries its image; a non-empty svImage marks a
				// custom image, otherwise the default image is used.
				if (i == 0) {
					code.setFirst(true);
					code.setImage(color.getImage());
					code.setSvImage(color.getSvImage());
					if (color.getSvImage() != null
							&& !color.getSvImage().equals(""))
						code.setDaultImg(false);
					else
						code.setDaultImg(true);
				}

				// With a single size the same entry is both first and last, and initCodes then
				// treats it as first.
				if (i == mGoodsSizes.size() - 1) {
					code.setLast(true);
				}
				i++;
				code.setColor(color.getName());
				code.setSvId(color.getPkId());
				code.setSize(size.getName());
				code.setPkId(size.getPkId());
				code.setStorage(0);
				code.setBarCode(barCodes.get(String.format("%s_%s",
						size.getPkId(), color.getPkId())));
				mDataList.add(code);
			}
		}
		initCodes();
	}

	/**
	 * Adds one editable row per color/size combination
	 */
	private void initCodes() {
		// Rows are added in list order, which keeps child index i matched to mDataList index i.
		if (mDataList != null && mDataList.size() != 0) {
			for (int i = 0; i < mDataList.size(); i++) {
				// Copied into a per-iteration local so the scan listener records this row's index.
				int position = i;
				View child = LayoutInflater.from(this).inflate(
						R.layout.layout_edit_goods_code, null);
				TextView tv_feature = (TextView) child
						.findViewById(R.id.tv_feature);
				ImageView iv_code = (ImageView) child.findViewById(R.id.iv_code);
				TextView tv_standard = (TextView) child
						.findViewById(R.id.tv_standard);
				EditText et_code = (EditText) child.findViewById(R.id.et_code);
				EditText et_stock = (EditText) child
						.findViewById(R.id.et_stock);
				final Button btnUnLoadImage = (Button) child
						.findViewById(R.id.btnUnLoadImage);
				final RelativeLayout rlTopDetail = (RelativeLayout) child
						.findViewById(R.id.rlTopDetail);
				final View vBottomSplitLine = child
						.findViewById(R.id.vBottomSplitLine);
				final View vSplitLine = child
						.findViewById(R.id.vSplitLine);

				if (isEditGoods)
					child.findViewById(R.id.rlItemStock).setVisibility(
							View.GONE);
				final ImageView imvImage = (ImageView) child
						.findViewById(R.id.iv_pic);
				final ImageView imvRed = (ImageView) child
						.findViewById(R.id.imvRedDelete);
				tv_feature.setText(new StringBuilder("商品特征：").append(
						mDataList.get(i).getColor()).toString());
				tv_standard.setText(new StringBuilder("商品规格：").append(
						mDataList.get(i).getSize()).toString());
				et_stock.setText(String.valueOf(0));
				et_code.setText(mDataList.get(i).getBarCode());// 商品条码

				// The first row of a color shows the image header; the last row keeps its bottom
				// line; middle rows hide the header and both lines, so each color reads as one
				// block.
				if (mDataList.get(i).isFirst()) {
					vBottomSplitLine.setVisibility(View.GONE);
					String imageUrl = "";
					if (mDataList.get(i).isDaultImg()) {
						imageUrl = mDataList.get(i).getImage();
						imvRed.setVisibility(View.GONE);
					} else {
						imageUrl = mDataList.get(i).getSvImage();
						imvRed.setVisibility(View.VISIBLE);
					}
					// The tag stored under the iv_pic key keeps the default image, so a delete can
					// restore it; the plain tag is left unset until an upload.
					imvImage.setTag(R.id.iv_pic, mDataList.get(i).getImage());
					mImageLoader.displayImage(ImageLoaderUtil.buildUrl(
							imageUrl, 60, 60), imvImage, mOptions);
				} else if (mDataList.get(i).isLast()) {
					vSplitLine.setVisibility(View.GONE);
					rlTopDetail.setVisibility(View.GONE);
				} else {
					rlTopDetail.setVisibility(View.GONE);
					vSplitLine.setVisibility(View.GONE);
					vBottomSplitLine.setVisibility(View.GONE);
				}

				iv_code.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mCurScanPos = position;
						Intent is = new Intent(EditGoodsCodeActivity.this,
								ScanActivity.class);
						// Request code 1 marks a scan result in onActivityResult.
						EditGoodsCodeActivity.super
								.startAnimationActivityForResult(is, 1);
					}
				});

				btnUnLoadImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mImageIds.size() >= 5) {
							showToast(R.string.popwindow_most_five_pics);
						} else {
							// Records this row as the upload target and clears mImageIds, so each
							// selection holds at most one photo.
							imvCurImage = imvImage;
							imvCurRed = imvRed;
							iMaxPhots = 1;
							if (mImageIds != null) {
								mImageIds.clear();
							}
							showSoftkeyboard(mEtGoodsStock, false);
							showSelPhotsWindow();
						}
					}
				});

				imvRed.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Records the row first; the dialog's confirm branch in onClick restores
						// this row's image.
						imvCurImage = imvImage;
						imvCurRed = imvRed;
						if (mTipDialog == null) {
							mTipDialog = new TipDialog(
									EditGoodsCodeActivity.this,
									EditGoodsCodeActivity.this);
						}
						mTipDialog
								.setTitle(getString(R.string.manage_sure_delete_pic));
						mTipDialog.show();
					}
				});
				mLlCode.addView(child);
			}
		}

	}

	/**
	 * click
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		String stock, code;

		switch (v.getId()) {
		case R.id.btn_enter: //输入
			stock = mEtGoodsStock.getText().toString();
			if (StringUtil.isEmpty(stock)) {
				showToast("请先输入库存");
				return;
			}
			// Copies the bulk stock value into every row's stock field; the confirm step still
			// parses each field.
			if (mDataList != null && !mDataList.isEmpty()) {
				for (int i = 0; i < mDataList.size(); i++) {
					View child = mLlCode.getChildAt(i);
					EditText et_stock = (EditText) child
							.findViewById(R.id.et_stock);
					et_stock.setText(stock);
				}
			}
			break;
		case R.id.btn_sure: // 确定
			// Rows are processed in order, and each row is saved before the next is checked. A bad
			// bar code or stock count stops the loop with a toast, so earlier rows stay updated
			// and no result is sent.
			for (int i = 0; i < mDataList.size(); i++) {
				View child = mLlCode.getChildAt(i);
				EditText et_code = (EditText) child.findViewById(R.id.et_code);
				EditText et_stock = (EditText) child
						.findViewById(R.id.et_stock);
				final ImageView imvImage = (ImageView) child
						.findViewById(R.id.iv_pic);
				stock = et_stock.getText().toString();
				code = et_code.getText().toString();
				// An empty bar code is kept as ""; lengths 2 to 20 pass; a length of 1 or more
				// than 20 is rejected.
				if (StringUtil.isEmpty(code)) {
					code = "";
					et_code.setText(code);
				} else if (code.length() > 1 && code.length() <= 20) {
					// valid bar code
				} else {
					showToast("请输入正确的商品条码");
					return;
				}
				if (StringUtil.isEmpty(stock)) {
					et_stock.setText(String.valueOf(0));
					stock = "0";
				}

				// The plain tag is a non-empty url only after an upload on this row; it is null
				// before any upload and "" after a delete.
				String strImagePath = (String) imvImage
						.getTag();
				GoodsCodeEnitity enitity = mDataList.get(i);
				for (int j = 0; j < mGoodsColors.size(); j++) {
					GoodsColorEnitity colorEnitity = mGoodsColors.get(j);
					if (colorEnitity.getPkId().equals(enitity.getSvId())) {
						// Only a first row carries the color image, so only it may change the
						// color's svImage.
						if (enitity.isFirst() && strImagePath != null
								&& !strImagePath.equals("")) {
							colorEnitity.setSvImage(strImagePath);
							mGoodsColors.set(j, colorEnitity);
						}
					}
				}

				enitity.setBarCode(code);
				int stockNum;
				// An empty stock was already set to "0"; a non-numeric value or one out of int
				// range ends the confirm.
				try {
					stockNum = Integer.parseInt(stock);
				} catch (NumberFormatException e) {
					showToast("请输入正确的库存");
					return;
				}
				enitity.setStorage(stockNum);
				mDataList.set(i, enitity);
			}
			Intent it = new Intent();
			it.putExtra("codes", mDataList);
			it.putExtra("colors", mGoodsColors);
			setResult(RESULT_OK, it);
			EditGoodsCodeActivity.super.finishAnimationActivity();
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
			// Restores the default image saved under the iv_pic key, and the empty plain tag keeps
			// confirm from saving a custom image for this row.
			mImageLoader.displayImage((String) imvCurImage
					.getTag(R.id.iv_pic), imvCurImage, mOptions);
			imvCurImage.setTag("");
			imvCurRed.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled results are ignored; isQuickUpload is set before the base class handles photo
		// results.
		if (resultCode == RESULT_OK) {
			isQuickUpload = true;
			super.onActivityResult(requestCode, resultCode, data);
			if (mSelectPopWindow != null && mSelectPopWindow.isShowing()) {
				mSelectPopWindow.dismiss();
			}
			if (requestCode == 1) {
				// A scanned code goes into the row recorded when its scan icon was tapped; an
				// empty code leaves the field unchanged.
				String code = data.getStringExtra("code");
				if (!StringUtil.isEmpty(code)) {
					View child = mLlCode.getChildAt(mCurScanPos);
					EditText et_code = (EditText) child
							.findViewById(R.id.et_code);
					et_code.setText(code);
				}
			}
		}
	}

	@Override
	protected String getTopTitle() {
		return null;
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {

		// Message 3 carries the uploaded bitmap and its url; the url becomes the plain tag that
		// confirm reads, and the delete marker is shown.
		case 3:
			Bundle bundle = msg.getData();
			imvCurImage.setImageBitmap((Bitmap) msg.obj);
			imvCurImage.setTag(bundle.getString("imageUrl"));
			imvCurRed.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
