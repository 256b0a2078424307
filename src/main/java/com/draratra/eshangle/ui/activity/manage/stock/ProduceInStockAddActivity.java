/*
 * Builds a production in-stock order from a date, a warehouse and goods with per color and size
 * counts, and posts it to the server. The draft button saves it with status "1" and the submit
 * button with status "2". When the launching intent carries an "enitity" extra, the screen is
 * filled from it for editing. Otherwise it fetches the warehouse list in the background and takes
 * the first entry as the default. Picker screens report back through onActivityResult, which
 * replaces or updates selGoods, rebuilds the flat details list from each goods' details, redraws
 * the rows with addGoods and shows the summed count. Network calls start from
 * handleBackgroundMessage and report through UI messages, which close the loading dialog and then
 * either toast an error or broadcast a refresh and finish.
 */
package com.draratra.eshangle.ui.activity.manage.stock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.BeginPeriodInStockListDetailColorEnitity;
import com.draratra.eshangle.data.enitity.BeginPeriodInStockListDetailDetailsEnitity;
import com.draratra.eshangle.data.enitity.BeginPeriodInStockListDetailEnitity;
import com.draratra.eshangle.data.enitity.BeginPeriodInStockListDetailSizeEnitity;
import com.draratra.eshangle.data.enitity.GoodsColorEnitity;
import com.draratra.eshangle.data.enitity.GoodsSizeEnitity;
import com.draratra.eshangle.data.enitity.SaveBeginPeriodInStockDetailEnitity;
import com.draratra.eshangle.data.enitity.SelectBeginPeriodInStockGoodsEnitity;
import com.draratra.eshangle.data.enitity.StorageEnitity;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.logic.HttpParamHelper;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.main.ScanActivity;
import com.draratra.eshangle.ui.activity.manage.SelectBeginPeriodInStockGoodsActivity;
import com.draratra.eshangle.ui.activity.manage.SelectProduceInStockGoodsActivity;
import com.draratra.eshangle.ui.activity.manage.SelectStorageActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.eshangle.ui.widget.TipsLayout;
import com.draratra.eshangle.ui.widget.dialog.LoadingDialog;
import com.draratra.eshangle.ui.widget.popupwindow.BasePopupWindow;
import com.draratra.eshangle.ui.widget.wheelview.WheelView;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.DateTimeUtil;
import com.draratra.framework.util.DisplayImageOptionsFactory;
import com.draratra.framework.util.ScrollPickUtil;
import com.draratra.framework.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ProduceInStockAddActivity extends BaseSwipeWorkerFragmentActivity
{
    /**
     * Request code for the count screen opened by tapping a goods row; its result updates the
     * selGoods entry at iCurSelPosition and then every total.
     */
    private static final int REQUEST_CODE_SELECT_AMOUNT_CODE = 7;

    /**
     * Request codes must stay distinct because onActivityResult routes each result only by this
     * number; this one returns a StorageEnitity under the "enitity" extra.
     */
    private static final int REQUEST_CODE_STORAGE = 1011;
    private static final int REQUEST_CODE_SELECT_GOODS = 1012; // 选择商品
    /**
     * A scan result with a non-empty "code" is passed on to the goods picker, so the final goods
     * data arrives under REQUEST_CODE_SELECT_GOODS.
     */
    private static final int REQUEST_CODE_SCAN_CODE = 131; // 扫码
    /**
     * 保存
     */
    protected static final int MSG_UI_SAVE_FAILED = 0x106;
    /**
     * Save outcome codes posted from the HTTP callback in save; handleUiMessage closes the loading
     * dialog for both, and only success closes the screen.
     */
    protected static final int MSG_UI_SAVE_SUCCESS = 0x107;

    /**
     * Background message that triggers getList; initGoods sends it only when no entity is passed
     * in, so that a default warehouse can be chosen.
     */
    private static final int MSG_BACK_GET_LIST = 0x20001;
    /**
     * UI outcomes of getList; failure only closes the dialog, so the warehouse placeholder stays
     * until the user picks one.
     */
    private static final int MSG_UI_GET_LIST_FAILED = 0x20003;
    private static final int MSG_UI_GET_LIST_SUCCESS = 0x20004;
    /**
     * 保存
     */
    protected static final int MSG_BACK_SAVE = 0x105;

    /**
     * Footer row holding the total count; it is made visible whenever a goods or count result
     * comes back.
     */
    private LinearLayout llAmount;
    private TextView tvAmount;
    private TextView tvStandard;

    private TextView tvAllAmount;

    /**
     * Its displayed text is the order date that save sends, and it is also the value the save
     * buttons compare against the placeholder.
     */
    private DisplayItem dspInStockDate;
    /**
     * Shows the warehouse name; validation checks only this text, while save reads the id and name
     * from mStorageEnitity.
     */
    private DisplayItem dspStorage;
    private LinearLayout llGoods;
    /**
     * Holds one entry per goods row in llGoods, in the same order, so a row's tag indexes this
     * list; each entry carries its own color/size lines and their summed inNumber.
     */
    private ArrayList<SelectBeginPeriodInStockGoodsEnitity> selGoods;
    private LoadingDialog mLoadingDialog;
    private TextView tvGoodsList; // 商品列表文字

    protected ImageLoader mImageLoader;

    protected DisplayImageOptions mOptions;
    protected ImageView mIvBack; // 返回按钮
    private ImageView mIvAdd; // 信息完善按钮
    protected ImageView mIvScan; // 扫码
    protected TipsLayout mTlLoading; // 加载动画
    protected RelativeLayout mRlAddGoods; // 添加商品

    private RelativeLayout rlAddGoods;
    private LinearLayout llBottom; // 保存

    // 日期选择
    private View swView = null;
    /**
     * Popup that hosts swView; initPopWindow builds it once and every date pick reuses it.
     */
    private BasePopupWindow scrollPickWindow; // 日期面板
    private ScrollPickUtil scrollPick = null;

    private TextView tvYear = null;
    private TextView tvMonth = null;
    private TextView tvDay = null;
    private TextView tvContentTip = null;

    private WheelView whView1 = null;
    private WheelView whView2 = null;
    private WheelView whView3 = null;

    private Button btnPickEnter = null; // 确定按钮
    private Button btnPickCancer = null; // 取消按钮
    private int iCurPickIndex = 0; // 当前选择日期的部分
    private Button btnSaveDraft = null;
    private Button btnSubmit = null;
    /**
     * Order status sent with save; the draft button sets it to "1" and the submit button to "2",
     * each just before MSG_BACK_SAVE is posted.
     */
    private String strOrderStatus = "1";
    /**
     * Warehouse that save sends; it comes from the default list, the warehouse picker or the
     * edited entity, and save needs it to be non-null.
     */
    private StorageEnitity mStorageEnitity;
    protected TextView mTvTitle; // 标题
    /**
     * Index into selGoods of the row whose count screen is open; it is -1 until a row is tapped,
     * and count results do not update a goods entry while it is -1.
     */
    private int iCurSelPosition = -1;
    /**
     * Primary key passed to the save request; it stays empty for a new order and takes the edited
     * entity's id in initGoods.
     */
    private String pkId = "";
    
    /**
     * Flat list of color/size lines that save sends; each picker result rebuilds it from every
     * selGoods entry's details, and edit mode appends to it directly.
     */
    private ArrayList<SaveBeginPeriodInStockDetailEnitity> details;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_begin_period_instock_detail);

        // Order matters: initData dereferences the views that initView looks up, so initView must
        // run first.
        initView();
        initData();
    }

    /**
     * Caches every view used later; the ids come from the shared detail layout set in onCreate.
     */
    protected void initView()
    {
        dspInStockDate = (DisplayItem) findViewById(R.id.my_order_code);
        dspStorage = (DisplayItem) findViewById(R.id.my_type);
        tvAllAmount = (TextView) findViewById(R.id.tvAllAmount);
        this.mIvAdd = (ImageView) findViewById(R.id.iv_add);
        this.mIvBack = (ImageView) findViewById(R.id.iv_back);
        this.mTvTitle = (TextView) findViewById(R.id.tv_title);
        this.llGoods = (LinearLayout) findViewById(R.id.ll_goods_list);
        this.llBottom = (LinearLayout) findViewById(R.id.llBottom);
        llAmount = (LinearLayout) findViewById(R.id.incAmount);
        mTlLoading = (TipsLayout) findViewById(R.id.tl_loading);
        this.rlAddGoods = (RelativeLayout) findViewById(R.id.rlAddGoods);
        mRlAddGoods = (RelativeLayout) findViewById(R.id.rl_add_goods);
        this.mIvScan = (ImageView) findViewById(R.id.iv_scan);
        tvGoodsList = (TextView) findViewById(R.id.tvGoodsList);
        btnSaveDraft = (Button) this.findViewById(R.id.btnSaveDraft);
        btnSubmit = (Button) this.findViewById(R.id.btnSubmit);
        tvAmount = (TextView) this.findViewById(R.id.tvAmount);
        tvStandard = (TextView) this.findViewById(R.id.tvStandard);
    }

    /**
     * Wires the click listeners to this activity's onClick, sets the add-mode visibility and
     * defaults, builds the date popup and then loads or fills the order.
     */
    protected void initData()
    {
        this.mImageLoader = ImageLoader.getInstance();
        this.mOptions = DisplayImageOptionsFactory.getInstance();
        this.mIvScan.setOnClickListener(this);
        this.mRlAddGoods.setOnClickListener(this);
        this.mIvAdd.setImageResource(R.drawable.iv_parameter_edit);
        this.mIvAdd.setVisibility(View.VISIBLE);
        this.mIvAdd.setOnClickListener(this);
        this.mIvBack.setOnClickListener(this);

        mTvTitle.setText("新增生产入库");
        dspInStockDate.setArrVisibility(View.VISIBLE);
        dspStorage.setArrVisibility(View.VISIBLE);
        dspInStockDate.setOnClickListener(this);
        dspStorage.setOnClickListener(this);
        
        btnSubmit.setOnClickListener(this);
        btnSaveDraft.setOnClickListener(this);

        // The save buttons compare against these exact placeholder strings to detect an unset
        // field; the date placeholder is replaced by today's date a few lines below, so in
        // practice only the warehouse can stay unset.
        dspInStockDate.setValue("请选择日期");
        dspStorage.setValue("请选择仓库");
        
        // The lists are created only when absent; initGoods relies on selGoods being empty here,
        // so that row index i matches selGoods index i.
        if(selGoods == null)
        {
            selGoods = new ArrayList<SelectBeginPeriodInStockGoodsEnitity>();
        }
        if(details == null)
        {
            details = new ArrayList<SaveBeginPeriodInStockDetailEnitity>();
        }
        
        llBottom.setVisibility(View.VISIBLE);
        rlAddGoods.setVisibility(View.VISIBLE);

        tvAllAmount.setVisibility(View.GONE);
        mIvAdd.setVisibility(View.GONE);
        mTlLoading.setVisibility(View.GONE);
        tvGoodsList.setVisibility(View.GONE);

        // The popup must exist before any date click, because showTimePickWindow and the confirm
        // handler use scrollPickWindow, swView and the cached wheels.
        initPopWindow();
        this.dspInStockDate.setValue(DateTimeUtil.getDate(DateTimeUtil.getCurrentTimeInLong()));

        // Runs last because, in edit mode, it overwrites the title, date and warehouse set above.
        initGoods();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back:
                super.finishAnimationActivity();
                break;
            case R.id.my_order_code:
                // An empty string makes the picker start at today's date.
                showTimePickWindow("");
                break;
            case R.id.my_type:
                Intent it = new Intent(this, SelectStorageActivity.class);
                super.startAnimationActivityForResult(it, REQUEST_CODE_STORAGE);
                break;
            case R.id.iv_scan:
                Intent intent = new Intent(this, ScanActivity.class);
                super.startAnimationActivityForResult(intent, REQUEST_CODE_SCAN_CODE);
                break;
            case R.id.rl_add_goods:
                // 添加商品
                Intent intent2 = new Intent(this, SelectProduceInStockGoodsActivity.class);
                // The current selection is passed along so the picker can return the full list,
                // which then replaces selGoods.
                intent2.putExtra("selGoods", selGoods);
                super.startAnimationActivityForResult(intent2, REQUEST_CODE_SELECT_GOODS);
                break;

            case R.id.btnSaveDraft:
                // Validation checks the date, then the warehouse, then the goods, and stops at the
                // first failure with a toast; nothing is sent unless all three pass.
                if (dspInStockDate.getValue() == null || dspInStockDate.getValue().equals("请选择日期"))
                {
                    showToast("请选择日期");
                }
                else if (dspStorage.getValue() == null || dspStorage.getValue().equals("请选择仓库"))
                {
                    showToast("请选择仓库");
                }
                else if (selGoods == null || selGoods.size() == 0)
                {
                    showToast("请选择商品");
                }
                else
                {
                	//不显示商品信息为null的item
	                for(int i = 0; i < details.size(); i++)
	                {
	                	// Removing an item shifts the later items left, so i is stepped back to
	                	// recheck the same index. For counts [null, "2"], the null at index 0 is
	                	// removed and "2" is then checked at index 0.
	                	if(details.get(i).getInNumber() == null)
	                	{
	                		details.remove(i);
	                		i--;
	                	}
	                }
                    // The dialog is shown before the background message is posted, and whichever
                    // save UI message comes back dismisses it.
                    strOrderStatus = "1";

                    if (mLoadingDialog == null)
                        mLoadingDialog = new LoadingDialog(this);
                    mLoadingDialog.setMessage("保存中...");
                    mLoadingDialog.show();
                    sendEmptyBackgroundMessage(MSG_BACK_SAVE);
                }
                break;
            case R.id.btnSubmit:
                if (dspInStockDate.getValue() == null || dspInStockDate.getValue().equals("请选择日期"))
                {
                    showToast("请选择日期");
                }
                else if (dspStorage.getValue() == null || dspStorage.getValue().equals("请选择仓库"))
                {
                    showToast("请选择仓库");
                }
                else if (selGoods == null || selGoods.size() == 0)
                {
                    showToast("请选择商品");
                }
                else
                {
                	// Does the same filtering as the draft path, by copying the lines that have a
                	// count into temp and then refilling details from it.
                	ArrayList<SaveBeginPeriodInStockDetailEnitity> temp = new ArrayList<SaveBeginPeriodInStockDetailEnitity>();
                	//不显示商品信息为null的item
	                for(int i = 0; i < details.size(); i++)
	                {
	                	if(details.get(i).getInNumber() != null)
	                	{
	                		temp.add(details.get(i));
	                	}
	                }
	                details.clear();
	                details.addAll(temp);
                    strOrderStatus = "2";

                    if (mLoadingDialog == null)
                        mLoadingDialog = new LoadingDialog(this);
                    mLoadingDialog.setMessage("保存中...");
                    mLoadingDialog.show();
                    sendEmptyBackgroundMessage(MSG_BACK_SAVE);
                }
                break;
            // Cancel only closes the panel, so the displayed date is kept.
            case R.id.btnTimeCancer: // 日期选择---取消
                scrollPickWindow.dismiss();
                break;

            case R.id.btnTimeEnter: // 日期选择---确定
                scrollPickWindow.dismiss();

                int yearIndex = 0;
                int monthIndex = 0;
                int dayIndex = 0;

                // Wheel positions are zero-based offsets from the first value each wheel was given
                // in showTimePickWindow.
                yearIndex = ScrollPickUtil.getWheel(R.id.year, swView).getCurrentItem();
                monthIndex = ScrollPickUtil.getWheel(R.id.month, swView).getCurrentItem();
                dayIndex = ScrollPickUtil.getWheel(R.id.day, swView).getCurrentItem();

                // The year wheel starts at 2000 and the month and day wheels start at 1, so year
                // index 5 gives 2005 and month index 0 gives "01"; %02d pads the month and day to
                // two digits.
                String date = String.format("%d-%02d-%02d", 2000 + yearIndex, monthIndex + 1, dayIndex + 1);

                this.dspInStockDate.setValue(date);
                break;
            default:
                break;
        }
    }

    /**
     * <p>
     * 【添加商品】
     * </p>
     * 
     * @param enititys
     */
    private void addGoods(ArrayList<SelectBeginPeriodInStockGoodsEnitity> enititys)
    {
        // Rebuilds every row from scratch on each call, so goods that were dropped disappear and
        // each tag always equals the current list index; a null list leaves the rows as they are.
        if (enititys != null)
        {
            LayoutInflater layoutInflater = LayoutInflater.from(this);

            llGoods.removeAllViews();// 清空
            // One-pixel-high, full-width parameters shared by all separator views.
            LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);

            for (int i = 0; i < enititys.size(); i++)
            {
                final SelectBeginPeriodInStockGoodsEnitity enitity = enititys.get(i);

                final View view = layoutInflater.inflate(R.layout.layout_sale_order_detail_goods, null);
                final RelativeLayout rl_container = (RelativeLayout) view.findViewById(R.id.rl_container);
                ImageView iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
                TextView tv_style_name = (TextView) view.findViewById(R.id.tv_style_name);
                TextView tv_standard = (TextView) view.findViewById(R.id.tv_standard);
                TextView tv_sale_price = (TextView) view.findViewById(R.id.tv_sale_price);

                // *********对上面的控件的内容进行初始化
                // 图片
                if (enitity.getImageIds() != null && enitity.getImageIds().size() > 0)
                {
                    // Only the first image id is shown, appended to Config.PICTURE_URL.
                    mImageLoader.displayImage(Config.PICTURE_URL + enitity.getImageIds().get(0), iv_goods, mOptions);
                }
                // 名称
                tv_name.setText(enitity.getGoName());
                // 商品编号
                tv_style_name.setText(getString(R.string.common_sale_style_name) + enitity.getGoCode());
                // 规格
                tv_standard.setText(getString(R.string.common_sale_standard) + enitity.getGoodsSpecStr());
                // 售价
                tv_sale_price.setTextColor(getResources().getColor(R.color.common_orange));
                // Shows the goods' summed count, which onActivityResult keeps as a string.
                tv_money.setText("已选择" + enitity.getInNumber());
                // The tag is the index into enititys; both callers pass selGoods itself, so the
                // click handler can fetch the matching entry.
                rl_container.setTag(i);

                rl_container.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(ProduceInStockAddActivity.this, BeginPeriodInStockStandardDetailActivity.class);
                        // The entry is read from selGoods at click time, so the count screen gets
                        // the current lines, and the position is remembered for onActivityResult.
                        iCurSelPosition = (Integer) rl_container.getTag();
                        intent.putExtra("SelectBeginPeriodInStockGoodsEnitity", (Serializable) selGoods.get(iCurSelPosition));
                        startActivityForResult(intent, REQUEST_CODE_SELECT_AMOUNT_CODE);
                    }
                });

                // Each row is followed by a separator, so N goods add 2N child views.
                llGoods.addView(view);
                // 添加分隔线
                View split = new View(this);
                split.setBackgroundColor(getResources().getColor(R.color.common_splitline));
                llGoods.addView(split, splitParam);
            }
        }
    }

    /**
     * Chooses between new and edit mode by whether the "enitity" extra is present.
     */
    private void initGoods()
    {
        BeginPeriodInStockListDetailEnitity enitity = (BeginPeriodInStockListDetailEnitity) getIntent().getSerializableExtra("enitity");
        if (enitity == null)
        {
            if (mLoadingDialog == null)
                mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setMessage("加载中...");
            mLoadingDialog.show();
            // New order: only the default warehouse is fetched, and the goods list starts empty.
            sendEmptyBackgroundMessage(MSG_BACK_GET_LIST);
        }
        else
        {
            // Edit mode: the screen is filled locally from the passed entity, without a network
            // call.
            mTvTitle.setText("编辑生产入库");

            pkId = enitity.getPkId();
            LayoutInflater layoutInflater = LayoutInflater.from(this);

            llGoods.removeAllViews();// 清空
            LinearLayout.LayoutParams splitParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);

            // Keeps the warehouse id and name for save, because validation looks only at the
            // display text.
            if(mStorageEnitity == null)
            {
            	mStorageEnitity = new StorageEnitity();
            }
            mStorageEnitity.setPkId(enitity.getEnId());
            mStorageEnitity.setEnName(enitity.getEnName());
            
            dspInStockDate.setValue(enitity.getOrderTime());
            dspStorage.setValue(enitity.getEnName());

            // Each detail entry becomes one row, one selGoods entry and one details line per color
            // and size.
            for (int i = 0; i < enitity.getDetails().size(); i++)
            {
                final BeginPeriodInStockListDetailDetailsEnitity detailEnitity = enitity.getDetails().get(i);
                
                // Per-goods copies kept on the selGoods entry, so the count screen and the later
                // totals in onActivityResult see only this goods' lines.
                List<SaveBeginPeriodInStockDetailEnitity> saveDetails = new ArrayList<SaveBeginPeriodInStockDetailEnitity>();
                List<GoodsColorEnitity> saveColors = new ArrayList<GoodsColorEnitity>();
                List<GoodsSizeEnitity> saveSizes = new ArrayList<GoodsSizeEnitity>();

                for (int j = 0; j < detailEnitity.getColors().size(); j++)
                {
                    BeginPeriodInStockListDetailColorEnitity color = detailEnitity.getColors().get(j);
                    
                    GoodsColorEnitity saveColor = new GoodsColorEnitity();
                    saveColor.setSvId(color.getSvId());
                    saveColor.setSvName(color.getSvName());
                    saveColors.add(saveColor);
                    
                    for(int k = 0; k < color.getSizes().size(); k++)
                    {
                    	BeginPeriodInStockListDetailSizeEnitity size = color.getSizes().get(k);
                    	//details
                    	 SaveBeginPeriodInStockDetailEnitity saveDetail = new SaveBeginPeriodInStockDetailEnitity();
                         // Each line joins the goods id and cost price with one color and one
                         // size, and the size id and count are turned into strings.
                         saveDetail.setGoId(detailEnitity.getGoId());
                         saveDetail.setColorSvId(color.getSvId());
                         saveDetail.setSizeSvId(String.valueOf(size.getSvId()));
                         saveDetail.setInNumber("" + size.getInNumber());
                         saveDetail.setCostPrice(detailEnitity.getCostPrice());
                         
                         // Sizes are collected only while walking the first color, so each size is
                         // listed once. For example, 2 colors with 3 sizes each give 6 detail
                         // lines, 2 colors and 3 sizes.
                         if(j == 0)
                         {
                        	 GoodsSizeEnitity saveSize = new GoodsSizeEnitity();
                             saveSize.setSvId("" + size.getSvId());
                             saveSize.setSvName(size.getSvName());
                             saveSizes.add(saveSize);
                         }
                         saveDetails.add(saveDetail);
                         // Each line is stored twice: in this goods' own list and in the flat
                         // details list that save sends.
                         details.add(saveDetail);
                    }
                   
                }

                final View view = layoutInflater.inflate(R.layout.layout_sale_order_detail_goods, null);
                final RelativeLayout rl_container = (RelativeLayout) view.findViewById(R.id.rl_container);
                ImageView iv_goods = (ImageView) view.findViewById(R.id.iv_goods);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
                TextView tv_style_name = (TextView) view.findViewById(R.id.tv_style_name);
                TextView tv_standard = (TextView) view.findViewById(R.id.tv_standard);
                TextView tv_sale_price = (TextView) view.findViewById(R.id.tv_sale_price);

                // *********对上面的控件的内容进行初始化
                // 图片
                if (detailEnitity.getImageIds() != null && detailEnitity.getImageIds().size() > 0)
                {
                    mImageLoader.displayImage(Config.PICTURE_URL + detailEnitity.getImageIds().get(0), iv_goods, mOptions);
                }
                // 名称
                tv_name.setText(detailEnitity.getGoName());
                // 商品编号
                tv_style_name.setText(getString(R.string.common_sale_style_name) + detailEnitity.getGoCode());
                // 规格
                tv_standard.setText(getString(R.string.common_sale_standard) + detailEnitity.getGoodsSpecStr());
                // 售价
                tv_sale_price.setTextColor(getResources().getColor(R.color.common_orange));
                tv_money.setText("已选择" + detailEnitity.getInNumber());
                // Tag i stays valid because selGoods began empty and gets this goods appended at
                // the end of the same pass, at index i.
                rl_container.setTag(i);

                rl_container.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(ProduceInStockAddActivity.this, BeginPeriodInStockStandardDetailActivity.class);
                        iCurSelPosition = (Integer) rl_container.getTag();
                        intent.putExtra("SelectBeginPeriodInStockGoodsEnitity", (Serializable) selGoods.get(iCurSelPosition));
                        startActivityForResult(intent, REQUEST_CODE_SELECT_AMOUNT_CODE);
                    }
                });

                llGoods.addView(view);
                // 添加分隔线
                View split = new View(this);
                split.setBackgroundColor(getResources().getColor(R.color.common_splitline));
                llGoods.addView(split, splitParam);

                SelectBeginPeriodInStockGoodsEnitity goods = new SelectBeginPeriodInStockGoodsEnitity();
                goods.setGoId(detailEnitity.getGoId());
                goods.setGoCode(detailEnitity.getGoCode());
                goods.setGoName(detailEnitity.getGoName());
                goods.setGoodsSpecStr(detailEnitity.getGoodsSpecStr());
                goods.setColorSvName(detailEnitity.getColorSvName());
                goods.setSizeSvName(detailEnitity.getSizeSvName());
                goods.setCostPrice(detailEnitity.getCostPrice());
                goods.setImageIds(detailEnitity.getImageIds());
                
                goods.setColors(saveColors);
                goods.setSizes(saveSizes);
                
                // The entry is marked selected and given the detail's count as text, along with
                // the color/size lines built above.
                goods.setSelect(true);
                goods.setInNumber(detailEnitity.getInNumber() + "");
                goods.setDetails(saveDetails);
                selGoods.add(goods);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 返回选择商品
        super.onActivityResult(requestCode, resultCode, data);

        // Results are used only when the screen returned RESULT_OK; every branch below reads
        // extras from data.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == REQUEST_CODE_STORAGE)
            {
                // The picker returns the chosen warehouse under "enitity", and its name replaces
                // the display text.
                mStorageEnitity = (StorageEnitity) data.getSerializableExtra("enitity");
                if (mStorageEnitity != null)
                {
                    this.dspStorage.setValue(mStorageEnitity.getEnName());
                }
            }
            else if (requestCode == REQUEST_CODE_SELECT_GOODS)
            {
                // The returned list replaces the current selection completely, so goods dropped in
                // the picker also leave details when it is rebuilt below.
                selGoods = (ArrayList<SelectBeginPeriodInStockGoodsEnitity>) data.getSerializableExtra("selGoods");
                llAmount.setVisibility(View.VISIBLE);
                
                // The total sums the integer counts and skips goods with a null count; for
                // example, "3", null and "5" give 8.
                int iAmount = 0;
                details.clear();
                for (SelectBeginPeriodInStockGoodsEnitity goods : selGoods)
                {
                    if (goods.getInNumber() != null)
                    {
                        iAmount += Integer.valueOf(goods.getInNumber());
                    }

                    if(goods.getDetails() != null)
                    {
                    	details.addAll(goods.getDetails());
                    }
                }

                addGoods(selGoods);

                tvStandard.setText("合计数量：");
                tvAmount.setText(iAmount + "");
            }
            else if (requestCode == REQUEST_CODE_SELECT_AMOUNT_CODE)
            {
                // Lines for the row at iCurSelPosition; their counts are summed into that goods'
                // inNumber, so 2, 0 and 4 give "6".
                ArrayList<SaveBeginPeriodInStockDetailEnitity> tempList = (ArrayList<SaveBeginPeriodInStockDetailEnitity>) data.getSerializableExtra("details");
                int iAmount = 0;
                for (SaveBeginPeriodInStockDetailEnitity detail : tempList)
                {
                    if (detail.getInNumber() != null)
                    {
                        iAmount += Integer.valueOf(detail.getInNumber());
                    }
                }

                if (tempList != null && iCurSelPosition != -1)
                {
                    selGoods.get(iCurSelPosition).setInNumber(iAmount + "");
                    selGoods.get(iCurSelPosition).setDetails(tempList);
                }

                llAmount.setVisibility(View.VISIBLE);
                
                // After one goods changes, the grand total and the flat details list are rebuilt
                // over all goods so that both match selGoods.
                int iAllAmount = 0;
                details.clear();
                for (SelectBeginPeriodInStockGoodsEnitity goods : selGoods)
                {
                    if (goods.getInNumber() != null)
                    {
                        iAllAmount += Integer.valueOf(goods.getInNumber());
                    }
                    
                    if(goods.getDetails() != null)
                    {
                    	details.addAll(goods.getDetails());
                    }
                }
                // The rows are redrawn so the tapped row shows its new count.
                addGoods(selGoods);

                tvStandard.setText("合计数量：");
                tvAmount.setText(iAllAmount + "");
            }
            else if (requestCode == REQUEST_CODE_SCAN_CODE)
            {
                // 扫码
                String code = data.getStringExtra("code");
                // An empty scan does nothing; otherwise the goods picker opens with the scanned
                // code and the current selection.
                if (!StringUtil.isEmpty(code))
                {
                    // 跳转到选择商品
                    Intent intent = new Intent(this, SelectProduceInStockGoodsActivity.class);
                    intent.putExtra("code", code);
                    intent.putExtra("selGoods", selGoods);
                    super.startAnimationActivityForResult(intent, REQUEST_CODE_SELECT_GOODS);
                }
            }
        }
    }

    /**
     * 初始化弹出效果 日期时间选择
     */
    private void initPopWindow()
    {
        // Screen density converts dp values to pixels for the panel height and the wheel sizes; a
        // density of 2.0 gives a 420-pixel panel.
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;

        swView = LayoutInflater.from(this).inflate(R.layout.view_common_timepick_, null);
        // 210为弹出面板高度
        scrollPickWindow = new BasePopupWindow(this, swView, LinearLayout.LayoutParams.MATCH_PARENT, (int) (210 * density));

        // The helper is bound to swView, and its static calls in showTimePickWindow work on the
        // wheels inside it.
        scrollPick = new ScrollPickUtil(swView);

        // These are static WheelView fields, so they apply to every wheel that reads them, not
        // only this panel's.
        WheelView.ADDITIONAL_ITEM_HEIGHT = (int) (17 * density);
        WheelView.TEXT_SIZE = (int) (15 * density);

        this.tvContentTip = (TextView) swView.findViewById(R.id.tvContentTip);
        this.btnPickEnter = (Button) swView.findViewById(R.id.btnTimeEnter);
        this.btnPickCancer = (Button) swView.findViewById(R.id.btnTimeCancer);

        this.btnPickEnter.setOnClickListener(this);
        this.btnPickCancer.setOnClickListener(this);

        // Cached so that showTimePickWindow can make the three wheels visible.
        whView1 = ScrollPickUtil.getWheel(R.id.year, swView);
        whView2 = ScrollPickUtil.getWheel(R.id.month, swView);
        whView3 = ScrollPickUtil.getWheel(R.id.day, swView);
    }

    /**
     * 打开日期选择
     * 
     * @param date
     */
    private void showTimePickWindow(String date)
    {
        // 关闭窗口
        if (this.scrollPickWindow.isShowing())
        {
            // An open panel is closed first, so showAtLocation below opens it fresh.
            this.scrollPickWindow.dismiss();
        }

        // 初始化年月日信息
        int defYear = 0;
        int defMonth = 0;
        int defDay = 0;
        Calendar currentDate = Calendar.getInstance();

        // Because && binds tighter than ||, an empty string takes this branch: today's year, the
        // month made 1-based by adding 1 to Calendar's 0-based month, and the day of the month.
        if (date == null || date.equals("") && date.indexOf(" ") <= 0) // 如果没有日期，手动设置
        {
            defYear = currentDate.get(Calendar.YEAR);
            defMonth = currentDate.get(Calendar.MONTH) + 1;
            defDay = currentDate.get(Calendar.DATE);
        }
        else
        // 如果有日期直接装入
        {
            // Otherwise the part before the first space is split on "-" into year, month and day.
            String[] spStr = date.substring(0, date.indexOf(" ")).split("-");

            defYear = Integer.parseInt(spStr[0]);
            defMonth = Integer.parseInt(spStr[1]);
            defDay = Integer.parseInt(spStr[2]);
        }

        // 初始化 年月日
        ScrollPickUtil.initWheel(R.id.year, 2000, currentDate.get(Calendar.YEAR), 0, null);
        // The year range, 2000 to the current year, matches the 2000 offset in the confirm
        // handler; the day wheel covers 1 to 31 in every month.
        ScrollPickUtil.initWheel(R.id.month, 1, 12, 0, null);
        ScrollPickUtil.initWheel(R.id.day, 1, 31, 0, null);

        // 显示年月日
        whView1.setVisibility(View.VISIBLE);
        whView2.setVisibility(View.VISIBLE);
        whView3.setVisibility(View.VISIBLE);

        // 取消虚拟键盘 或收起虚拟键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Any view in this window supplies the token, so the keyboard is closed before the panel
        // covers the bottom of the screen.
        imm.hideSoftInputFromWindow(mIvAdd.getWindowToken(), 0);

        // 设定提示信息
        ScrollPickUtil.isBeyond = false;

        // 设定开始年月日
        ScrollPickUtil.setWeelSelItem(defYear, defMonth, defDay);

        ScrollPickUtil.checkDate(null);

        // 显示窗口
        scrollPickWindow.showAtLocation(mIvAdd, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 保存
     */
    private void save()
    {

        // Runs from handleBackgroundMessage. It sends pkId, the warehouse id and name from
        // mStorageEnitity, strOrderStatus, the displayed date and the filtered details list. The
        // callback does not touch views: it passes a readable reason as MSG_UI_SAVE_FAILED or the
        // raw response as MSG_UI_SAVE_SUCCESS to handleUiMessage.
        AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance().getSaveProduceInStockRequestParm(pkId, mStorageEnitity.getPkId(), mStorageEnitity.getEnName(), strOrderStatus,
                dspInStockDate.getValue(), details), new HttpHandler<String>("", String.class)
        {

            @Override
            public void onFinish(String data, HttpError error)
            {
                if (HttpErrorHelper.isRequestError(data, error))
                {
                    Message msg = new Message();
                    msg.what = MSG_UI_SAVE_FAILED;
                    msg.obj = HttpErrorHelper.getRequestErrorReason(ProduceInStockAddActivity.this, data, error);
                    sendUiMessage(msg);
                }
                else
                {
                    Message msg = new Message();
                    msg.what = MSG_UI_SAVE_SUCCESS;
                    msg.obj = data;
                    sendUiMessage(msg);
                }
            }
        }, false, false, true);
    }

    /**
     * Turns the messages posted by initGoods and the save buttons into the two network calls.
     */
    @Override
    protected void handleBackgroundMessage(Message msg)
    {
        super.handleBackgroundMessage(msg);

        switch (msg.what)
        {
            case MSG_BACK_GET_LIST:

                this.getList();
                break;
            case MSG_BACK_SAVE:

                this.save();
                break;
            default:
                break;
        }
    }

    /**
     * Does the UI work for the network outcomes; every branch first closes the loading dialog if
     * it is showing.
     */
    @Override
    protected void handleUiMessage(Message msg)
    {
        super.handleUiMessage(msg);
        switch (msg.what)
        {
            case MSG_UI_SAVE_FAILED:

                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                {
                    mLoadingDialog.dismiss();
                }

                // msg.obj holds the reason string built in the HTTP callback.
                showToast(msg.obj.toString());
                break;
            case MSG_UI_SAVE_SUCCESS:

                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                {
                    mLoadingDialog.dismiss();
                }
                // The broadcast lets screens that listen for this action reload before this screen
                // closes.
                sendBroadcast(new Intent("action.manage.list.refresh"));

                showToast("保存成功");
                super.finishAnimationActivity();
                break;
            case MSG_UI_GET_LIST_FAILED:

                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                {
                    mLoadingDialog.dismiss();
                }
                break;
            case MSG_UI_GET_LIST_SUCCESS:
                if (mLoadingDialog != null && mLoadingDialog.isShowing())
                {
                    mLoadingDialog.dismiss();
                }

                // The first warehouse in the parsed list becomes the default; a null or empty list
                // leaves the placeholder in place.
                List<StorageEnitity> tempList = HttpParseHelper.getInstance().parseStorageListRequestResult(msg.obj.toString());

                if (tempList != null && tempList.size() > 0)
                {
                    mStorageEnitity = tempList.get(0);
                    dspStorage.setValue(mStorageEnitity.getEnName());
                }
                break;
            default:
                break;
        }
    }

    protected void getList()
    {
        // Requests the first page of the list, with page size Config.DEFAULT_PAGE_SIZE;
        // handleUiMessage parses the raw response string as a warehouse list.
        AsyncHttpTask.post(Config.HTTP_URL, HttpParamHelper.getInstance().getCommonListRequestParm("020017", "", 1, "1", Config.DEFAULT_PAGE_SIZE),
                new HttpHandler<String>("", String.class)
                {

                    @Override
                    public void onFinish(String data, HttpError error)
                    {
                        if (HttpErrorHelper.isRequestError(data, error))
                        {
                            Message msg = new Message();
                            msg.what = MSG_UI_GET_LIST_FAILED;
                            msg.obj = HttpErrorHelper.getRequestErrorReason(ProduceInStockAddActivity.this, data, error);
                            sendUiMessage(msg);
                        }
                        else
                        {
                            Message msg = new Message();
                            msg.obj = data;
                            msg.what = MSG_UI_GET_LIST_SUCCESS;
                            sendUiMessage(msg);
                        }
                    }
                }, false, false, true);
    }
}
