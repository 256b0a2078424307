/*
 * Runs the form for entering a new goods item or editing an existing one: pickers, pictures,
 * prices, and saving to the server. An "id" extra chooses edit mode and the base detail class
 * fills the form through onParseDetailResult; otherwise a storage list is fetched so the first
 * storage becomes the default. Network work goes through background messages (upload, save, list),
 * and each result comes back as a UI message that updates dialogs and views. Pictures are queued
 * in mPhotoList and uploaded one at a time, with mCurBitmap carrying the bitmap of the upload in
 * flight. Save first sends colors and sizes to EditGoodsCodeActivity, and the actual post happens
 * only when it returns codes.
 */
package com.draratra.eshangle.ui.activity.manage.goods;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.Constant;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.app.SdcardConfig;
import com.draratra.eshangle.data.cache.AppDataCache;
import com.draratra.eshangle.data.enitity.BrandEnitity;
import com.draratra.eshangle.data.enitity.EnterGoodsEnitity;
import com.draratra.eshangle.data.enitity.GoodsCategoryEnitity;
import com.draratra.eshangle.data.enitity.GoodsCodeEnitity;
import com.draratra.eshangle.data.enitity.GoodsColorEnitity;
import com.draratra.eshangle.data.enitity.GoodsSizeEnitity;
import com.draratra.eshangle.data.enitity.StorageEnitity;
import com.draratra.eshangle.data.enitity.SupplierEnitity;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.logic.UploadPictureHelper;
import com.draratra.eshangle.ui.activity.base.BaseManageDetailActivity;
import com.draratra.eshangle.ui.activity.main.ScanActivity;
import com.draratra.eshangle.ui.activity.manage.SelectBrandActivity;
import com.draratra.eshangle.ui.activity.manage.SelectCategoryActivity;
import com.draratra.eshangle.ui.activity.manage.SelectColorActivity;
import com.draratra.eshangle.ui.activity.manage.SelectPhotoActivity;
import com.draratra.eshangle.ui.activity.manage.SelectSizeActivity;
import com.draratra.eshangle.ui.activity.manage.SelectStorageActivity;
import com.draratra.eshangle.ui.activity.manage.SelectSupplierActivity;
import com.draratra.eshangle.ui.activity.manage.SelectUnitActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.EditArrIconItem;
import com.draratra.eshangle.ui.widget.EditItem;
import com.draratra.eshangle.ui.widget.dialog.ExitDialog;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.dialog.TipDialog;
import com.draratra.eshangle.ui.widget.popupwindow.SelectPopWindow;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.FileUtil;
import com.draratra.framework.util.ImageCacheLoader;
import com.draratra.framework.util.ImageLoaderUtil;
import com.draratra.framework.util.LogUtil;
import com.draratra.framework.util.PhotoUtil;
import com.draratra.framework.util.ScreenUtil;
import com.draratra.framework.util.ShareFunctionUtil;
import com.draratra.framework.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 商品入库
 */
public class EnteringGoodsActivity extends BaseManageDetailActivity {

	/**
	 * Codes with BACK in the name are handled in handleBackgroundMessage, off the UI thread; codes
	 * with UI are posted back and handled in handleUiMessage.
	 */
	private static final int MSG_BACK_UPLOAD_PICTURE = 0x01;
	private static final int MSG_UI_UPLOAD_PICTURE_SUCCESS = 0x03;
	private static final int MSG_UI_UPLOAD_PICTURE_FAILED = 0x04;
	private static final int MSG_UI_SAVE_SUCCESS = 0x05;
	private static final int MSG_UI_SAVE_FAILED = 0x06;
	
	private static final int MSG_BACK_SAVE = 0x02;
	
	/**
	 * Request codes for the picker screens, the camera, cropping and the code editor;
	 * onActivityResult dispatches on these values, so each must be distinct.
	 */
	private static final int REQUEST_CODE_CATEGORY = 1000;
	private static final int REQUEST_CODE_BRAND = 1001;
	private static final int REQUEST_CODE_UNIT = 1002;
	private static final int REQUEST_CODE_COLOR = 1003;
	private static final int REQUEST_CODE_STANDARD = 1004;
	private static final int REQUEST_CODE_PIC = 1005;
	private static final int REQUEST_CODE_TAKE_PHOTO = 1006;
	private static final int REQUEST_CODE_TAKE_PHOTO_CROP = 1007;
	private static final int REQUEST_CODE_SCAN = 1008;
	private static final int REQUEST_CODE_EDIT_CODE = 1009;
	private static final int REQUEST_CODE_SUPPLIER = 1010;
	private static final int REQUEST_CODE_STORAGE = 1011;
	private static final int REQUEST_CODE_DESCRIBE = 1012;

	/**
	 * Messages for the storage-list request, which is sent only when entering new goods.
	 */
	private static final int MSG_BACK_GET_LIST = 0x20001;
	private static final int MSG_UI_GET_LIST_FAILED = 0x20003;
	private static final int MSG_UI_GET_LIST_SUCCESS =0x20004; 
	
	private DisplayItem mMyCategory;
	private DisplayItem mMyBrand;
	private DisplayItem mMyUnit;
	private DisplayItem mMySupplier;
	private DisplayItem mMyStorage;
	private DisplayItem mMyColorCategory;
	private DisplayItem mMyGoodsStandard;
	private DisplayItem mDpDescribe;
	private EditItem mEiPresent;
	private EditItem mEiTag;
	private EditItem mEiSale;
	private EditItem mEiDiscount;
	private EditItem mEiInputGoodsName;
	private EditItem mEiInputGoodsStyle;
	private EditArrIconItem mEiAIInputGoodsName;
	private EditArrIconItem mEiAIInputGoodsStyle;
	private Button mBtnSave;
	private LoadingDialog mLoadingDialog;
	private RelativeLayout mRlPic;
	private LinearLayout mLlPic;
	private TextView mTvTitle;
	private ImageView mIvAdd;
	private ImageView mIvBack;
	
	/**
	 * Built up from the form on save and sent as the request body; in edit mode it is replaced by
	 * the parsed detail.
	 */
	private EnterGoodsEnitity mEnterGoodsEnitity;
	/**
	 * Server ids of uploaded pictures, in display order; the position of an id matches the offset
	 * of its thumbnail's view id from 10000.
	 */
	private ArrayList<String> mImageIds;
	/**
	 * Maps each picture id to its bitmap so the thumbnail row can be rebuilt after a delete
	 * without loading the pictures again; capacity 5 matches the five-picture limit.
	 */
	private HashMap<String, Bitmap> mImageMap;
	/**
	 * Queue of local file paths picked from the album and still waiting to be uploaded; the head
	 * is removed just before its upload starts.
	 */
	private ArrayList<String> mPhotoList;
	private GoodsCategoryEnitity mGoodsCategoryEnitity;
	private BrandEnitity mBrandEnitity;
	private SupplierEnitity mSupplierEnitity;
	private StorageEnitity mStorageEnitity;
	private ArrayList<GoodsColorEnitity> mGoodsColors;
	private ArrayList<GoodsSizeEnitity> mGoodsSizes;
	private ArrayList<GoodsCodeEnitity> mGoodsSpecs;
	/**
	 * Bitmap of the picture whose upload is in flight; uploadPic stores it under the id the server
	 * returns.
	 */
	private Bitmap mCurBitmap;
	/**
	 * Output file the camera writes to; its name is reused for the cropped copy in the cache
	 * folder.
	 */
	private File mTempFile;
	private TipDialog mTipDialog;
	private SelectPopWindow mSelectPopWindow;
	private String mUnit = "";
	/**
	 * Index of the thumbnail the user tapped, read when the delete confirmation is accepted.
	 */
	private int mDeletePicIndex = 0;
	private ExitDialog mExitDialog;
	/**
	 * True when an "id" extra was passed; it relaxes the storage check and leaves the status
	 * unchanged on save.
	 */
	private boolean isEditGoods = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entering_goods);
		initView();
		initData();
		// The guide image is shown when the first-welcome flag is false or the static isGuided2
		// flag is still false; setting the flag stops it from showing again on later creates in
		// the same process while the first-welcome flag is true.
		if(!AppDataCache.getInstance().getIsFirstWelcome() || Constant.isGuided2 == false){
			ShareFunctionUtil.showGuideImg(this, R.drawable.operation_2);
			Constant.isGuided2 = true;
		}
	}
	
	@Override
	protected void initView() {
		
		// A non-empty "id" means an existing goods item is being edited. In that case the base
		// initView runs with its detail loading left as it is; for new goods, detail loading is
		// switched off and the loading view is hidden.
		mId = getIntent().getStringExtra("id");
		if (mId != null && !mId.equals("")) {
			isEditGoods = true;
			super.initView();
		} else {
			isEditGoods = false;
			isGetDetail = false;
			super.initView();
			mTlLoading.setVisibility(View.GONE);
		}
		
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mIvAdd = (ImageView) findViewById(R.id.iv_add);
		mRlPic = (RelativeLayout) findViewById(R.id.rl_pic);
		mEiInputGoodsName = (EditItem) findViewById(R.id.ei_input_goods_name);
		mEiInputGoodsStyle = (EditItem) findViewById(R.id.ei_input_goods_style);
		mMyCategory = (DisplayItem) findViewById(R.id.my_category);
		mMyBrand = (DisplayItem) findViewById(R.id.my_brand);
		mMyUnit = (DisplayItem) findViewById(R.id.my_unit);
		mMySupplier = (DisplayItem) findViewById(R.id.my_supplier);
		mMyStorage = (DisplayItem) findViewById(R.id.my_storage);
		mEiPresent = (EditItem) findViewById(R.id.ei_present);
		mEiTag = (EditItem) findViewById(R.id.ei_tag);
		mEiSale = (EditItem) findViewById(R.id.ei_sale);
		mEiDiscount = (EditItem) findViewById(R.id.ei_discount);
		mMyColorCategory = (DisplayItem) findViewById(R.id.my_color_category);
		mMyGoodsStandard = (DisplayItem) findViewById(R.id.my_goods_standard);
		mEiAIInputGoodsName = (EditArrIconItem) findViewById(R.id.eai_input_goods_name);
		mEiAIInputGoodsStyle = (EditArrIconItem) findViewById(R.id.eai_input_goods_style);
		mDpDescribe = (DisplayItem) findViewById(R.id.my_goods_describe);
		mDpDescribe.setOnClickListener(this);
		mBtnSave = (Button) findViewById(R.id.btn_save);
		mLlPic = (LinearLayout) findViewById(R.id.ll_pic);
		
		// The discount starts at 1, so entering a tag price alone yields a sale price equal to it.
		// It is set before the watchers below are attached.
		mEiDiscount.setContent("1");
		
		mRlPic.setOnClickListener(this);
		mMyCategory.setOnClickListener(this);
		mMyBrand.setOnClickListener(this);
		mMyUnit.setOnClickListener(this);
		mMySupplier.setOnClickListener(this);
		mMyColorCategory.setOnClickListener(this);
		mMyGoodsStandard.setOnClickListener(this);
		mBtnSave.setOnClickListener(this);
		mMyStorage.setOnClickListener(this);
		mIvBack.setOnClickListener(this);
		mIvAdd.setOnClickListener(this);
		mIvAdd.setVisibility(View.GONE);
		mIvAdd.setImageResource(R.drawable.ic_code_white);

		// Both watchers compute sale = discount × tag price; for example, tag 200 and discount 0.8
		// give "160.0". If either field does not parse as a number, the sale field keeps its
		// previous value.
		mEiTag.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				String tag = mEiTag.getContent();
				String discount = mEiDiscount.getContent();
				if (!StringUtil.isEmpty(tag) && !StringUtil.isEmpty(discount)) {
					double dis = 0;
					double tagPrice = 0;
					try {
						dis = Double.parseDouble(discount);
						tagPrice = Double.parseDouble(tag);
					} catch (Exception e) {
						return;
					}
					mEiSale.setContent(dis*tagPrice + "");
				}
			}
		});
		mEiDiscount.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				String tag = mEiTag.getContent();
				String discount = mEiDiscount.getContent();
				if (!StringUtil.isEmpty(tag) && !StringUtil.isEmpty(discount)) {
					
					double dis = 0;
					double tagPrice = 0;					
					try {
						dis = Double.parseDouble(discount);
						tagPrice = Double.parseDouble(tag);
					} catch (Exception e) {
						return;
					}
					mEiSale.setContent(dis*tagPrice + "");
				}
			}
		});
	}
	
	private void initData() {
		
		// Only new goods fetch the storage list. In edit mode the storage row is hidden later in
		// initEditGoods.
		if (isEditGoods) {
			mTvTitle.setText(getString(R.string.goods_edit_goods));
		} else {
			mTvTitle.setText(getString(R.string.manage_entering_goods));
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			mLoadingDialog.setMessage("加载中...");
			mLoadingDialog.show();
			sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
		}
		
		// Each collection is created only if missing, so values that are already set are kept.
		if (mEnterGoodsEnitity == null) {
			mEnterGoodsEnitity = new EnterGoodsEnitity();
		}
		if (mImageIds == null) {
			mImageIds = new ArrayList<String>();
		}
		if (mImageMap == null) {
			mImageMap = new HashMap<String, Bitmap>(5);
		}
		if (mPhotoList == null) {
			mPhotoList = new ArrayList<String>();
		}
		mEiInputGoodsStyle.setInputTypeLetters();
		mEiPresent.setInputTypeDouble();
		mEiTag.setInputTypeDouble();
		mEiSale.setInputTypeDouble();
		// The sale price field is disabled, so its value comes only from the watchers or from the
		// loaded detail.
		mEiSale.setEtEnable(false);
		mEiDiscount.setInputTypeDouble();
	}
	
	/**
	 * Adds one thumbnail for bmp to the picture row. Bitmaps wider than 60 px are scaled down so
	 * their width is 60, for example a 300×300 crop scales by 0.2 to 60×60. The view id is 10000 +
	 * index, which onClick maps back to a delete index.
	 */
	private void addPicView(Bitmap bmp, int index) {
		
		View child = LayoutInflater.from(this).inflate(
				R.layout.layout_enter_goods_pic, null);
		Bitmap bitmap;
		if (bmp.getWidth() > 60) {
			float scale = 60.0f / bmp.getWidth();
			bitmap = ZooImage(bmp, scale);
		} else {
			bitmap = bmp;
		}
		ImageView ivPic = (ImageView) child.findViewById(R.id.iv_pic);
		ivPic.setImageBitmap(bitmap);
		child.setId(10000 + index);
		child.setOnClickListener(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ScreenUtil.dip2px(60), ScreenUtil.dip2px(60));
		lp.leftMargin = ScreenUtil.dip2px(10);
		mLlPic.addView(child, lp);
		mLlPic.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Loads a 60×60 version of a remote picture and adds its thumbnail only when loading
	 * completes; a failed or cancelled load adds nothing. Views join the row in completion order,
	 * but each keeps the id built from its own index.
	 */
	private void asycAddPicView(String imageUrl, final int index) {
		
		final View child = LayoutInflater.from(this).inflate(R.layout.layout_enter_goods_pic, null);
		final ImageView ivPic = (ImageView) child.findViewById(R.id.iv_pic);
		mImageLoader.loadImage(ImageLoaderUtil.buildUrl(imageUrl, 60, 60), new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				Bitmap bitmap;
				if (loadedImage.getWidth() > 60) {
					float scale = 60.0f / loadedImage.getWidth();
					bitmap = ZooImage(loadedImage, scale);
				} else {
					bitmap = loadedImage;
				}
				ivPic.setImageBitmap(bitmap);
				child.setId(10000 + index);
				child.setOnClickListener(EnteringGoodsActivity.this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ScreenUtil.dip2px(60), ScreenUtil.dip2px(60));
				lp.leftMargin = ScreenUtil.dip2px(10);
				mLlPic.addView(child, lp);
				mLlPic.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		
		Intent it;
		switch (v.getId()) {
		// Ids 10000 to 10004 are thumbnails 0 to 4. Each one records its index and asks for
		// confirmation; the removal itself happens in the dialog_btn_sure case.
		case 10000:
			mDeletePicIndex = 0;
			if (mTipDialog == null) {
				mTipDialog = new TipDialog(this, this);
			}
			mTipDialog.setTitle(getString(R.string.manage_sure_delete_pic));
			mTipDialog.show();
			break;
		case 10001:
			mDeletePicIndex = 1;
			if (mTipDialog == null) {
				mTipDialog = new TipDialog(this, this);
			}
			mTipDialog.setTitle(getString(R.string.manage_sure_delete_pic));
			mTipDialog.show();
			break;
		case 10002:
			mDeletePicIndex = 2;
			if (mTipDialog == null) {
				mTipDialog = new TipDialog(this, this);
			}
			mTipDialog.setTitle(getString(R.string.manage_sure_delete_pic));
			mTipDialog.show();
			break;
		case 10003:
			mDeletePicIndex = 3;
			if (mTipDialog == null) {
				mTipDialog = new TipDialog(this, this);
			}
			mTipDialog.setTitle(getString(R.string.manage_sure_delete_pic));
			mTipDialog.show();
			break;
		case 10004:
			mDeletePicIndex = 4;
			if (mTipDialog == null) {
				mTipDialog = new TipDialog(this, this);
			}
			mTipDialog.setTitle(getString(R.string.manage_sure_delete_pic));
			mTipDialog.show();
			break;
		// Back asks for confirmation through the exit dialog; exit_btn_sure finishes the screen.
		case R.id.iv_back:
			if (mExitDialog == null) {
				mExitDialog = new ExitDialog(this, this);
			}
			mExitDialog.show();
			
			break;
		case R.id.iv_add:
			it = new Intent(this, ScanActivity.class);
			startAnimationActivityForResult(it, REQUEST_CODE_SCAN);
			break;
		case R.id.my_brand:
			it = new Intent(this, SelectBrandActivity.class);
			startAnimationActivityForResult(it, REQUEST_CODE_BRAND);
			break;
		case R.id.my_storage:
			it = new Intent(EnteringGoodsActivity.this, SelectStorageActivity.class);
			startAnimationActivityForResult(it, REQUEST_CODE_STORAGE);
			break;
		// Checks the fields in order and stops at the first failure with a toast. Name: 1 to 50
		// characters. Cost and tag price: above 0, with cost not above tag. Discount: in (0, 1],
		// so 0.8 passes and 1.2 fails. Colors and sizes: the lists must exist. Storage: required
		// only for new goods.
		case R.id.btn_save:
			String name = mEiAIInputGoodsName.getText();
			String code = mEiAIInputGoodsStyle.getText();
			String present = mEiPresent.getContent();
			String tag = mEiTag.getContent();
			String sale = mEiSale.getContent();
			String discount = mEiDiscount.getContent();
			if (StringUtil.isEmpty(name)) {
				showToast("商品名称" + getString(R.string.common_toast_input_no_empty));
				break;
			}
			if (name.length() > 50) {
				showToast("商品名称太长，应该在50位以内");
				break;
			}
			if (StringUtil.isEmpty(code)) {
				showToast("商品款号" + getString(R.string.common_toast_input_no_empty));
				break;
			}
			if (StringUtil.isNumberLetters(code)) {
				showToast("商品款号不能存在特殊字符");
				break;
			}
			if (mGoodsCategoryEnitity == null) {
				showToast("请先选择商品分类");
				break;
			}
			if (mSupplierEnitity == null) {
				showToast("请先选择商品供应商");
				break;
			}
			if (StringUtil.isEmpty(present)) {
				showToast(mEiPresent.getTitle()	+ getString(R.string.common_toast_input_no_empty));
				break;
			}
			if (Double.valueOf(present) <= 0) {
				showToast("请录入正确的"+ mEiPresent.getTitle());
				break;
			}
			if (StringUtil.isEmpty(tag)) {
				showToast(mEiTag.getTitle()	+ getString(R.string.common_toast_input_no_empty));
				break;
			}
			if (Double.valueOf(tag) <= 0) {
				showToast("请录入正确的" + mEiTag.getTitle());
				break;				
			}
			if(Double.valueOf(tag) < Double.valueOf(present)) {
				showToast("成本价不能大于吊牌价");
				break;				
			}
			if (StringUtil.isEmpty(discount)) {
				showToast(mEiDiscount.getTitle() + getString(R.string.common_toast_input_no_empty));
				break;
			}
			double dis = Double.parseDouble(discount);
			if (dis == 0 || dis < 0 || dis > 1) {
				showToast("折扣率大于0小于或等于1");
				break;
			}
			if (StringUtil.isEmpty(sale)) {
				showToast(mEiSale.getTitle()+ getString(R.string.common_toast_input_no_empty));
				break;
			}
			if (mGoodsColors == null) {
				showToast("请先选择商品颜色");
				break;
			}
			if (mGoodsSizes == null) {
				showToast("请先选择商品规格");
				break;
			}
			// Edit mode hides the storage row and skips this check, so any storage already set is
			// kept.
			if (!isEditGoods && mStorageEnitity == null) {
				showToast("请先选择仓库");
				break;
			}
			if (mStorageEnitity != null) {
				mEnterGoodsEnitity.setEnId(mStorageEnitity.getPkId());
			}
			mEnterGoodsEnitity.setName(name);
			mEnterGoodsEnitity.setCode(code);
			mEnterGoodsEnitity.setCostPrice(Double.parseDouble(present));
			mEnterGoodsEnitity.setMarketPrice(Double.parseDouble(tag));
			mEnterGoodsEnitity.setDiscountPrice(Double.parseDouble(sale));
			mEnterGoodsEnitity.setDiscount(Double.parseDouble(discount));
			// The inline comment marks status 8 as stored but not yet reviewed; it is set only for
			// new goods.
			if (!isEditGoods) {
				mEnterGoodsEnitity.setStatus("8"); //商品入库状态，8入库未审 
			}
			if (mBrandEnitity != null) {
				mEnterGoodsEnitity.setBrId(mBrandEnitity.getPkId());
			}
			if (mGoodsCategoryEnitity != null) {
				mEnterGoodsEnitity.setGcId(mGoodsCategoryEnitity.getPkId());
				mEnterGoodsEnitity.setGtId(mGoodsCategoryEnitity.getGtId());
			}
			if (!StringUtil.isEmpty(mUnit)) {
				mEnterGoodsEnitity.setUnit(mUnit);
			}
			if (mSupplierEnitity != null) {
				mEnterGoodsEnitity.setSupplierCode(mSupplierEnitity.getCorpCode());
				mEnterGoodsEnitity.setSupplierType(String.valueOf(mSupplierEnitity.getCusType()));
			}
			if (mImageIds != null) {
				mEnterGoodsEnitity.setImageIds(mImageIds);
			}
			if (mGoodsColors != null) {
				mEnterGoodsEnitity.setColors(mGoodsColors);
			}
			if (mGoodsSizes != null) {
				mEnterGoodsEnitity.setSizes(mGoodsSizes);
			}
			if (mGoodsSpecs != null) {
				mEnterGoodsEnitity.setGoodsSpecs(mGoodsSpecs);
			}
			// The save is not sent here. EditGoodsCodeActivity receives the colors, sizes and
			// current specs, and the post happens in onActivityResult once it returns codes.
			it = new Intent(this, EditGoodsCodeActivity.class);
			it.putExtra("colors", mGoodsColors);
			it.putExtra("sizes", mGoodsSizes);
			it.putExtra("specs", mGoodsSpecs);
			it.putExtra("isEditGoods", isEditGoods);
			startAnimationActivityForResult(it, REQUEST_CODE_EDIT_CODE);
			break;
		case R.id.rl_pic:
			// At most five pictures; with fewer, a popup offers the camera (btn_left) or the album
			// (btn_right).
			if (mImageIds.size() >= 5) {
				showToast(R.string.popwindow_most_five_pics);
			} else {
				super.hideSoftInput(this);
				mSelectPopWindow = new SelectPopWindow(
						this,
						this,
						getString(R.string.popwindow_take_picture),
						getString(R.string.popwindow_phone_photo),
						R.drawable.ic_myinfor_take_photo,
						R.drawable.ic_myinfor_from_photo);
				mSelectPopWindow.showPopWindow();
				mSelectPopWindow.showAtLocation(
						(View) findViewById(R.id.ll_container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.my_category:
			it = new Intent(this, SelectCategoryActivity.class);
			startAnimationActivityForResult(it, REQUEST_CODE_CATEGORY);
			break;
		case R.id.my_unit:
			it = new Intent(this, SelectUnitActivity.class);
			startAnimationActivityForResult(it, REQUEST_CODE_UNIT);
			break;
		case R.id.my_supplier:
			it = new Intent(EnteringGoodsActivity.this, SelectSupplierActivity.class);
			// The picker receives a fixed "selfQuery" value of "00".
			it.putExtra("selfQuery", "00");
			startAnimationActivityForResult(it, REQUEST_CODE_SUPPLIER);
			break;
		case R.id.my_color_category:
			// Color and size choices depend on the category's gtId, so a category must be picked
			// first.
			if (mGoodsCategoryEnitity == null) {
				showToast(R.string.manage_select_goods_category_first);
			} else {
				it = new Intent(this, SelectColorActivity.class);
				it.putExtra("gtId", mGoodsCategoryEnitity.getGtId());
				it.putExtra("mGoodsColors", mGoodsColors);
				startAnimationActivityForResult(it, REQUEST_CODE_COLOR);
			}
			break;
		case R.id.my_goods_standard:
			if (mGoodsCategoryEnitity == null) {
				showToast(R.string.manage_select_goods_category_first);
			} else {
				it = new Intent(this, SelectSizeActivity.class);
				it.putExtra("gtId", mGoodsCategoryEnitity.getGtId());
				it.putExtra("mGoodsSizes", mGoodsSizes);
				startAnimationActivityForResult(it, REQUEST_CODE_STANDARD);
			}
			break;
		case R.id.my_goods_describe:
			it = new Intent(this, EditGoodsDescribeActivity.class);
			it.putExtra("content", mEnterGoodsEnitity.getContent());
			// This one uses the plain startActivityForResult, not the animated variant used
			// elsewhere.
			startActivityForResult(it, REQUEST_CODE_DESCRIBE);
			break;
			
		case R.id.exit_btn_cancel:
			if (mExitDialog != null && mExitDialog.isShowing()) {
				mExitDialog.dismiss();
			}
			
			break;
		case R.id.exit_btn_sure:
			if (mExitDialog != null && mExitDialog.isShowing()) {
				mExitDialog.dismiss();
			}
			super.finishAnimationActivity();
			
			break;
		case R.id.dialog_btn_cancel:
			if (mTipDialog != null && mTipDialog.isShowing()) {
				mTipDialog.dismiss();
			}
			break;
		// Confirmed delete: drops the id and its bitmap, then rebuilds the whole row so the view
		// ids are renumbered from 10000. For example, deleting index 1 of three pictures leaves
		// two views with ids 10000 and 10001.
		case R.id.dialog_btn_sure:
			if (mTipDialog != null && mTipDialog.isShowing()) {
				mTipDialog.dismiss();
			}
			String src = mImageIds.get(mDeletePicIndex);
			mImageIds.remove(mDeletePicIndex);
			mImageMap.remove(src);
			if (mImageIds.size() == 0) {
				mLlPic.setVisibility(View.GONE);
			}
			mLlPic.removeAllViews();
			for (int i = 0; i < mImageIds.size(); i++) {
				addPicView(mImageMap.get(mImageIds.get(i)), i);
			}
			break;
		// Starts the camera with its output directed to a new file in the photo folder; the result
		// arrives as REQUEST_CODE_TAKE_PHOTO.
		case R.id.btn_left:
			mSelectPopWindow.dismiss();
			Intent cameraintent = new Intent("android.media.action.IMAGE_CAPTURE");
			mTempFile = new File(SdcardConfig.PHOTO_FOLDER, new PhotoUtil().getPhotoFileName()); 
			cameraintent.putExtra("output", Uri.fromFile(mTempFile)); 
			startAnimationActivityForResult(cameraintent, REQUEST_CODE_TAKE_PHOTO);  
			break;
		case R.id.btn_right:
			mSelectPopWindow.dismiss();
			it = new Intent(this, SelectPhotoActivity.class);
			// Limits the album selection to the remaining slots, for example 2 uploaded pictures
			// allow 3 more.
			it.putExtra("max", 5 - mImageIds.size());
			startAnimationActivityForResult(it, REQUEST_CODE_PIC);			
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled or failed results are ignored for every request code.
		if (resultCode != RESULT_OK) {
			return;
		}

		if (mSelectPopWindow != null && mSelectPopWindow.isShowing()) {
			mSelectPopWindow.dismiss();
		}
		
		// Album paths replace the queue, and uploadPhotoList starts with the first of them.
		if (requestCode == REQUEST_CODE_PIC) { // 相册
			@SuppressWarnings("unchecked")
			ArrayList<String> paths = (ArrayList<String>) data.getSerializableExtra("paths");
			if (paths == null || paths.size() == 0) {
				return;
			}
			mPhotoList.clear();
			mPhotoList.addAll(paths);
			uploadPhotoList();
		} else if (requestCode == REQUEST_CODE_TAKE_PHOTO) { // 拍照
			// The camera has written mTempFile; it is handed to the crop screen next.
			startPhotoZoom(Uri.fromFile(mTempFile));
		} else if (requestCode == REQUEST_CODE_TAKE_PHOTO_CROP) {
			// The crop was started with return-data, so the cropped bitmap arrives in the "data"
			// extra. It is previewed at the next index, saved to the cache folder, and that cached
			// file is uploaded in the background.
			if (data == null) {
				return;
			}
			Bundle bundle = data.getExtras();
			if (bundle == null) {
				return;
			}
			// 在这里获得了剪裁后的Bitmap对象，可以用于上传
			Bitmap bmp = bundle.getParcelable("data");
			if (bmp == null) {
				return;
			}
			mCurBitmap = bmp;
			addPicView(bmp, mImageIds.size());
			FileUtil tool = new FileUtil();
			tool.SavePicInSdcard(bmp, SdcardConfig.CACHE_FOLDER + mTempFile.getName());
			System.gc();
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
			}
			mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_upload_pic));
			mLoadingDialog.show();
			Message msg = new Message();
			msg.what = MSG_BACK_UPLOAD_PICTURE;
			msg.obj = SdcardConfig.CACHE_FOLDER + mTempFile.getName();
			sendBackgroundMessage(msg);
		} else if (requestCode == REQUEST_CODE_CATEGORY) {
			// A new category can bring a different gtId, so any colors and sizes chosen before are
			// cleared along with their displayed values.
			mGoodsCategoryEnitity = (GoodsCategoryEnitity) data
					.getSerializableExtra("enitity");
			if (mGoodsCategoryEnitity != null) {
				mMyCategory.setValue(mGoodsCategoryEnitity.getName());
			}
			if (mGoodsColors != null && mGoodsColors.size() > 0) {
				mGoodsColors.clear();
				mMyColorCategory.setValue("");
			}
			if (mGoodsSizes != null && mGoodsSizes.size() > 0) {
				mGoodsSizes.clear();
				mMyGoodsStandard.setValue("");
			}
		} else if (requestCode == REQUEST_CODE_BRAND) {
			mBrandEnitity = (BrandEnitity) data.getSerializableExtra("enitity");
			if (mBrandEnitity != null) {
				mMyBrand.setValue(mBrandEnitity.getBrandName());
			}
		} else if (requestCode == REQUEST_CODE_UNIT) {
			mUnit = data.getStringExtra("unit");
			if (!StringUtil.isEmpty(mUnit)) {
				mMyUnit.setValue(mUnit);
			}
		} else if (requestCode == REQUEST_CODE_SUPPLIER) {
			mSupplierEnitity = (SupplierEnitity) data.getSerializableExtra("enitity");
			if (mSupplierEnitity != null) {
				mMySupplier.setValue(mSupplierEnitity.getCorpName());
			}
		} else if (requestCode == REQUEST_CODE_STORAGE) {
			mStorageEnitity = (StorageEnitity) data.getSerializableExtra("enitity");
			if (mStorageEnitity != null) {
				mMyStorage.setValue(mStorageEnitity.getEnName());
			}
		} else if (requestCode == REQUEST_CODE_COLOR) {
			// Selected names are joined with a trailing space each, for example "Red Blue ".
			mGoodsColors = (ArrayList<GoodsColorEnitity>) data.getSerializableExtra("colors");
			if (mGoodsColors != null && mGoodsColors.size() > 0) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < mGoodsColors.size(); i++) {
					sb.append(mGoodsColors.get(i).getName() + " ");
				}
				mMyColorCategory.setValue(sb.toString());
			}
		} else if (requestCode == REQUEST_CODE_STANDARD) {
			mGoodsSizes = (ArrayList<GoodsSizeEnitity>) data.getSerializableExtra("sizes");
			if (mGoodsSizes != null && mGoodsSizes.size() > 0) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < mGoodsSizes.size(); i++) {
					sb.append(mGoodsSizes.get(i).getName() + " ");
				}
				mMyGoodsStandard.setValue(sb.toString());
			}
		} else if (requestCode == REQUEST_CODE_EDIT_CODE) {
			// The code editor returns the codes and the colors; the save post is sent only when
			// codes came back.
			mGoodsSpecs = (ArrayList<GoodsCodeEnitity>) data.getSerializableExtra("codes");
			mGoodsColors = (ArrayList<GoodsColorEnitity>) data.getSerializableExtra("colors");
			if (mGoodsSpecs != null) {
				mEnterGoodsEnitity.setGoodsSpecs(mGoodsSpecs);
				mEnterGoodsEnitity.setColors(mGoodsColors);
				
				if (mLoadingDialog == null) {
					mLoadingDialog = new LoadingDialog(this);
				}
				if (isEditGoods) {
					mLoadingDialog.setMessage(getString(R.string.dialog_tip_save));
				} else {
					mLoadingDialog.setMessage(getString(R.string.dialog_tip_add));
				}
				mLoadingDialog.show();
				sendEmptyBackgroundMessage(MSG_BACK_SAVE);
			}
		} else if (requestCode == REQUEST_CODE_DESCRIBE) {
			String strContent = data.getStringExtra("content");
			if (strContent != null && !strContent.equals("")) {
				mEnterGoodsEnitity.setContent(strContent);
				mDpDescribe.setValue("已编辑");
			}
		}
	}
	
	/**
	 * Asks the crop screen for a 1:1 square output of 300×300 px, returned inline as a bitmap so
	 * the REQUEST_CODE_TAKE_PHOTO_CROP branch can read it.
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); //剪裁的比例， 1:1正方形 
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300); //输出图片大小 
		intent.putExtra("outputY", 300); 
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startAnimationActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO_CROP);
	}
	
	/**
	 * 描述：上传图片
	 */
	private void uploadPic(String filePath) {
		
		String response = "";
		try {

			// Runs on the background handler. A non-empty response is taken as the new picture's
			// id and stored together with mCurBitmap; an empty response or an exception reports a
			// network error to the UI.
			response = UploadPictureHelper.uploadPicture("00", filePath);

			if (StringUtil.isEmpty(response)) {
				Message responseMsg = new Message();
				responseMsg.what = MSG_UI_UPLOAD_PICTURE_FAILED;
				responseMsg.obj = getResources().getString(R.string.common_text_error_net);
				sendUiMessage(responseMsg);
			} else {
				mImageIds.add(response);
				mImageMap.put(response, mCurBitmap);
				sendEmptyUiMessage(MSG_UI_UPLOAD_PICTURE_SUCCESS);
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.e(e.getMessage());
			Message errorMsg = new Message();
			errorMsg.what = MSG_UI_UPLOAD_PICTURE_FAILED;
			errorMsg.obj = getResources().getString(R.string.common_text_error_net);
			sendUiMessage(errorMsg);
		}
	}
	
	/**
	 * 描述：保存
	 */
	private void save() {
		
		// Posts the goods as built in onClick and updated by the code editor; the handler turns
		// the outcome into a save success or failure UI message.
		AsyncHttpTask.post(Config.HTTP_URL,  HttpParamHelper.getInstance()
				.getGoodsSaveRequestParm(mEnterGoodsEnitity), new HttpHandler<String>("", String.class) {

			@Override
			public void onFinish(String data, HttpError error) {
				if (HttpErrorHelper.isRequestError(data,error)) {
					Message msg = new Message();
					msg.what = MSG_UI_SAVE_FAILED;
					msg.obj = HttpErrorHelper.getRequestErrorReason(EnteringGoodsActivity.this, data, error);
					sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = MSG_UI_SAVE_SUCCESS;
					msg.obj = data;
					sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}
	
	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		
		switch (msg.what) {
		// Dispatches queued background work; msg.obj carries the file path for picture uploads.
		case MSG_BACK_UPLOAD_PICTURE:
			uploadPic(msg.obj.toString());
			break;
		case MSG_BACK_SAVE:
			save();
			break;
		case MSG_BACK_GET_LIST:
			getList();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		
		switch (msg.what) {
		// The loading dialog stays up while more album paths are queued. uploadPhotoList then
		// starts the next one, and it does nothing once the queue is empty.
		case MSG_UI_UPLOAD_PICTURE_SUCCESS:
			if (mPhotoList != null && mPhotoList.size() == 0) {
				if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
					mLoadingDialog.dismiss();
				}
			}
			showToast(R.string.common_text_update_success);
			uploadPhotoList();
			break;
		// The thumbnail for the failed upload was added before the upload started, so the last
		// child is removed. The row is hidden if no picture has uploaded yet, and the queue then
		// moves on to the next path.
		case MSG_UI_UPLOAD_PICTURE_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			if (mImageIds.size() == 0) {
				mLlPic.setVisibility(View.GONE);
				mLlPic.removeViewAt(mLlPic.getChildCount() - 1);
			} else {
				mLlPic.removeViewAt(mLlPic.getChildCount() - 1);
			}
			showToast(msg.obj.toString());
			uploadPhotoList();
			break;
		case MSG_UI_SAVE_SUCCESS:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			// Broadcasts a refresh action before closing the screen.
			Intent intent = new Intent("action.manage.list.refresh");
			sendBroadcast(intent);
			showToast(R.string.common_text_save_success);
			super.finishAnimationActivity();
			break;
		case MSG_UI_SAVE_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			showToast(msg.obj.toString());
			break;
			
			
		case MSG_UI_GET_LIST_FAILED:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}		
			break;
		case MSG_UI_GET_LIST_SUCCESS:
			if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
			// The first storage in the list becomes the default selection. This case has no break
			// and falls into default, which only breaks.
			List<StorageEnitity> tempList = HttpParseHelper.getInstance().parseStorageListRequestResult(msg.obj.toString());
			if (tempList != null && tempList.size() > 0) {
				mStorageEnitity = tempList.get(0);
				mMyStorage.setValue(mStorageEnitity.getEnName());
			}
		default:
			break;
		}
	}
	
	/**
	 * 描述：上传图片
	 */
	private void uploadPhotoList() {
		
		// Processes only the head of the queue. It decodes a bitmap sampled to the thumbnail's
		// image view, removes the path, shows the preview, and sends the upload. The next call
		// comes from the upload result, so only one upload is in flight at a time.
		if (mPhotoList.size() != 0) {
			String filePath = mPhotoList.get(0);
			Bitmap bmp;
			try {
				View child = LayoutInflater.from(this).inflate(R.layout.layout_enter_goods_pic, null);
				ImageView ivPic = (ImageView) child.findViewById(R.id.iv_pic);
				bmp = ImageCacheLoader.decodeSampledBitmapFromResource(mPhotoList.get(0), ivPic);
			} catch (OutOfMemoryError e) {
				showToast("内存不足!");
				e.printStackTrace();
				return;
			}
			mPhotoList.remove(0);
			mCurBitmap = bmp;
			addPicView(bmp, mImageIds.size());
			System.gc();
			// The upload message is set only when the dialog is created here; a dialog that
			// already exists keeps the message it had.
			if (mLoadingDialog == null) {
				mLoadingDialog = new LoadingDialog(this);
				mLoadingDialog.setMessage(getResources().getString(R.string.dialog_tip_upload_pic));
			}
			if (!mLoadingDialog.isShowing()) {
				mLoadingDialog.show();
			}
			Message msg = new Message();
			msg.what = MSG_BACK_UPLOAD_PICTURE;
			msg.obj = filePath;
			sendBackgroundMessage(msg);
		}
	}
	
	/**
	 * 描述：缩放Bitmap
	 */
	protected static Bitmap ZooImage(Bitmap bitmap, float scale){
        Matrix matrix = new Matrix();   
        matrix.postScale(scale, scale); //长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
        return resizeBmp;
    }

	@Override
	protected String getDetailTitle() {
		return getString(R.string.manage_goods_edit);
	}

	@Override
	protected String getDetailRequestCode() {
		// Fixed request code string supplied to the base detail class.
		return "050009";
	}

	@Override
	protected void onParseDetailResult(String result) {
		// Replaces the form's entity with the loaded detail and then fills the views from it.
		mEnterGoodsEnitity = HttpParseHelper.getInstance()
				.parseBaseDataDetailRequestResult(result,
						EnterGoodsEnitity.class);
		initEditGoods();
	}
	
	/**
	 * 描述：处理加载详情数据，分别进行填充和赋值
	 */
	private void initEditGoods() {
		
		//图片初始处理
		ImageLoader mImageLoader = ImageLoader.getInstance();
		// Each picture is loaded synchronously into mImageMap so deletes can rebuild the row,
		// while its thumbnail is loaded separately through asycAddPicView.
		List<String> imageUrls = mEnterGoodsEnitity.getImageIds();
		for (int i = 0; i < imageUrls.size(); i++) {
			String imageUrl = imageUrls.get(i);
			Bitmap bitamp = mImageLoader.loadImageSync(imageUrl);
			mImageIds.add(imageUrls.get(i));
			mImageMap.put(imageUrls.get(i), bitamp);
			asycAddPicView(imageUrl, i);
		}
		
		isEditGoods = true;
		mMyStorage.setVisibility(View.GONE);
		mEiAIInputGoodsName.setText(mEnterGoodsEnitity.getName());
		mEiAIInputGoodsStyle.setText(mEnterGoodsEnitity.getCode());
		// Prices are shown with two decimals, for example 12.5 as "12.50"; the discount uses
		// String.valueOf, so 0.8 shows as "0.8".
		mEiPresent.setContent(String.format("%.2f", mEnterGoodsEnitity.getCostPrice()));
		mEiTag.setContent(String.format("%.2f", mEnterGoodsEnitity.getMarketPrice()));
		mEiSale.setContent(String.format("%.2f", mEnterGoodsEnitity.getDiscountPrice()));
		mEiDiscount.setContent(String.valueOf(mEnterGoodsEnitity.getDiscount()));
		
		// Category, brand and supplier objects are rebuilt from the detail fields. This lets the
		// save checks pass and lets the color and size pickers receive a gtId.
		if (mGoodsCategoryEnitity == null) {
			mGoodsCategoryEnitity = new GoodsCategoryEnitity();
		}
		mGoodsCategoryEnitity.setPkId(mEnterGoodsEnitity.getGcId());
		mGoodsCategoryEnitity.setGtId(mEnterGoodsEnitity.getGtId());
		mGoodsCategoryEnitity.setName(mEnterGoodsEnitity.getGcName());
		if (mGoodsCategoryEnitity != null) {
			mMyCategory.setValue(mGoodsCategoryEnitity.getName());
		}
		
		if (mBrandEnitity == null) {
			mBrandEnitity = new BrandEnitity();
		}
		mBrandEnitity.setPkId(mEnterGoodsEnitity.getBrId());
		mBrandEnitity.setBrandName(mEnterGoodsEnitity.getBrName());
		if (mBrandEnitity != null) {
			mMyBrand.setValue(mBrandEnitity.getBrandName());
		}
		
		mUnit = mEnterGoodsEnitity.getUnit();
		if (!StringUtil.isEmpty(mUnit)) {
			mMyUnit.setValue(mUnit);
		}
		
		if (mSupplierEnitity == null) {
			mSupplierEnitity = new SupplierEnitity();
		}
		mSupplierEnitity.setPkId(mEnterGoodsEnitity.getPkId());
		mSupplierEnitity.setCorpCode(mEnterGoodsEnitity.getSupplierCode());
		mSupplierEnitity.setCorpName(mEnterGoodsEnitity.getSupplierName());
		// Integer.valueOf throws NumberFormatException if the supplier type is not an integer
		// string.
		mSupplierEnitity.setCusType(Integer.valueOf(mEnterGoodsEnitity.getSupplierType()));
		if (mSupplierEnitity != null) {
			mMySupplier.setValue(mSupplierEnitity.getCorpName());
		}
		
		mGoodsColors = mEnterGoodsEnitity.getColors();
		if (mGoodsColors != null && mGoodsColors.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < mGoodsColors.size(); i++) {
				sb.append(mGoodsColors.get(i).getName() + " ");
			}
			mMyColorCategory.setValue(sb.toString());
		}
		
		mGoodsSizes = mEnterGoodsEnitity.getSizes();
		if (mGoodsSizes != null && mGoodsSizes.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < mGoodsSizes.size(); i++) {
				sb.append(mGoodsSizes.get(i).getName() + " ");
			}
			mMyGoodsStandard.setValue(sb.toString());
		}
		
		mGoodsSpecs = mEnterGoodsEnitity.getGoodsSpecs();
		
		mEnterGoodsEnitity.setContent(mEnterGoodsEnitity.getContent());
	}
	
	/**
	 * 描述：获得仓库列表
	 */
	protected void getList() {
		
		// Requests the first page of the storage list with the default page size, using list code
		// "020017"; the result comes back as a get-list UI message.
		AsyncHttpTask.post(
				Config.HTTP_URL,
				HttpParamHelper.getInstance().getCommonListRequestParm("020017", "",1, "1", Config.DEFAULT_PAGE_SIZE),
				new HttpHandler<String>("", String.class) {

					@Override
					public void onFinish(String data, HttpError error) {
						if (HttpErrorHelper.isRequestError(data, error)) {
							Message msg = new Message();
							msg.what = MSG_UI_GET_LIST_FAILED;
							msg.obj = HttpErrorHelper.getRequestErrorReason(
									EnteringGoodsActivity.this, data,
									error);
							sendUiMessage(msg);
						} else {
							Message msg = new Message();
							msg.obj = data;
							msg.what = MSG_UI_GET_LIST_SUCCESS;
							sendUiMessage(msg);
						}
					}
				}, false, false, true);
	}

}
