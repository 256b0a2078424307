/*
 * A statistics menu screen. Tapping any of four rows opens the matching analysis activity and
 * passes along the inviteId from the launching intent.
 */
package com.draratra.eshangle.ui.activity.manage.zxdhh2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.ui.activity.base.BaseTitleActivity;

public class AnalysisTypeActivity extends BaseTitleActivity {

    private LinearLayout rlGoods;
    private LinearLayout rlBoSelction;
    private LinearLayout rlPriceSection;
    private LinearLayout rlGoodsCategoryDetail;

    private String inviteId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxdhh2_activity_analysis_type);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        rlGoods = (LinearLayout) findViewById(R.id.rlGoods);
        rlGoodsCategoryDetail = (LinearLayout) findViewById(R.id.rlGoodsCategoryDetail);
        rlPriceSection = (LinearLayout) findViewById(R.id.rlPriceSection);
        rlBoSelction = (LinearLayout) findViewById(R.id.rlBoSelction);
    }

    /**
     * Runs after initView in onCreate, because the rows must already be looked up before listeners
     * can be attached.
     */
    private void initData() {
        inviteId = getIntent().getStringExtra("inviteId");
        rlGoods.setOnClickListener(this);
        rlGoodsCategoryDetail.setOnClickListener(this);
        rlPriceSection.setOnClickListener(this);
        rlBoSelction.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Matches by view identity, not by ID. Taps on any other view reach only super.onClick.
        if(view == rlGoods){
            Intent intent =  new Intent(this,GoodsDetailAnalysisActivity.class);
            intent.putExtra("inviteId",inviteId);
            startActivity(intent);
        }else if(view == rlGoodsCategoryDetail){
            Intent intent =  new Intent(this,GoodsCategoryDetail2Activity.class);
            intent.putExtra("inviteId",inviteId);
            startActivity(intent);
        }else if(view == rlPriceSection){
            Intent intent =  new Intent(this,PriceAnalysisActivity.class);
            intent.putExtra("inviteId",inviteId);
            startActivity(intent);
        }else if(view == rlBoSelction){
            Intent intent =  new Intent(this,BoSectionAnalysisActivity.class);
            intent.putExtra("inviteId",inviteId);
            startActivity(intent);
        }
    }

    @Override
    protected Intent getRightGotoIntent() {
        // The right title action reopens this same class without an "inviteId" extra. The new
        // instance therefore reads null and passes null on to every analysis screen.
        Intent intent =  new Intent(this,AnalysisTypeActivity.class);
        return intent;
    }

    @Override
    protected String getDetailTitle() {
        return "订货统计";
    }
}
