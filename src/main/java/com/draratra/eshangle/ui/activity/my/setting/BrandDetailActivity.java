/*
 * Shows one brand's detail by filling in the hooks of the base detail screen: the title, the
 * request code, the edit intent and the handling of the result. onParseDetailResult turns the
 * result string into a BrandEnitity, and displayView then writes its image, name and code into the
 * views. The edit button mIvAdd is made unclickable in initView and becomes clickable only once a
 * brand has been parsed.
 */
package com.draratra.eshangle.ui.activity.my.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.BrandEnitity;
import com.draratra.eshangle.logic.HttpParseHelper;
import com.draratra.eshangle.ui.activity.base.BaseDetailActivity;
import com.draratra.eshangle.ui.widget.DisplayItem;
import com.draratra.framework.util.DisplayImageOptionsFactory;
import com.draratra.framework.util.ImageLoaderUtil;

public class BrandDetailActivity extends BaseDetailActivity
{
    private ImageView mIvIcon;
    private DisplayItem mMyName;
    private DisplayItem mMyCode;
    
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;

    /**
     * Set only by onParseDetailResult. getSendIntent passes it to the edit screen under the
     * "enitity" extra.
     */
    private BrandEnitity mBrandEnitity;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_detail);
        // initView must run after setContentView because it looks up views in that layout; called
        // earlier, findViewById would find none of them.
        initView();
    }
    
    @Override
    protected void initView()
    {
        super.initView();
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mMyName = (DisplayItem) findViewById(R.id.my_name);
        mMyCode = (DisplayItem) findViewById(R.id.my_code);
        
        mImageLoader = ImageLoader.getInstance();
        mOptions = DisplayImageOptionsFactory.getInstance();
        
        // The code row is hidden, yet displayView still writes the code into it, so the value is
        // kept but not shown.
        mMyCode.setVisibility(View.GONE);
        // Stays disabled until displayView sees a non-null parsed brand.
        mIvAdd.setClickable(false);
    }

    @Override
    protected String getDetailTitle()
    {
        return getString(R.string.brand_manage_detail);
    }

    @Override
    protected String getDetailRequestCode()
    {
        // Request code this screen gives the base detail class for its detail request.
        return "020010";
    }

    @Override
    protected Intent getSendIntent()
    {
        Intent it = new Intent(this, BrandAddEditActivity.class);
        it.putExtra("enitity", mBrandEnitity);
        return it;
    }

    @Override
    protected void onParseDetailResult(String result)
    {
        // If parsing yields null, displayView changes nothing, so the rows stay blank and the
        // button stays unclickable.
        mBrandEnitity = HttpParseHelper.getInstance().parseBaseDataDetailRequestResult(result, BrandEnitity.class);
        displayView();
    }
    
    private void displayView()
    {
        if(mBrandEnitity != null)
        {
            mIvAdd.setClickable(true);
            
            // The image goes through ImageLoaderUtil with the shared loader and the options
            // fetched in initView.
            ImageLoaderUtil.displayImage(mImageLoader, mBrandEnitity.getImageId(), mIvIcon, mOptions);
            
            mMyName.setValue(mBrandEnitity.getBrandName());
            mMyCode.setValue(mBrandEnitity.getBrandCode());
        }
    }
}
