/*
 * Chat row for a received product card. onSetUpView reads the name, image, sale and list price,
 * goods id and store id from string attributes of the EMMessage, fills the card and strikes
 * through the list price. The ids, name and image are kept in fields so that a bubble click can
 * open GoodsDetailActivity for the same product, with a detail URL built from
 * Config.GOODS_DETAIL_URL.
 */
package com.draratra.eshangle.view.activity.manage.chatroomodel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.view.activity.common.GoodsDetailActivity;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.GlideUtils;

public class BrowseProductsRow extends EaseChatRow {

    private TextView tvName;
    private TextView tvPrice;
    private ImageView imvGoods;
    /**
     * Filled in onSetUpView and read in onBubbleClick; they are null until set-up has run.
     */
    private String goodsId;
    private String goodsImg;
    private String goodsName;
    private String storeId;
    private TextView tvTagPrice;

    public BrowseProductsRow(Context context, EMMessage message, int position, BaseAdapter
            adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.layout_goods_chat_row_received_browse_products_item, this);
    }

    @Override
    protected void onFindViewById() {
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvTagPrice = (TextView) findViewById(R.id.tv_tag_price);
        imvGoods = (ImageView) findViewById(R.id.imv_goods);

    }

    @Override
    protected void onUpdateView() {
        // Asks the whole list to redraw rather than refreshing only this row.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSetUpView() {
        // Any exception is only printed, which leaves the row with whatever had been set before
        // it.
        try {
            goodsName = message.getStringAttribute("goodsName", "");
            goodsImg = message.getStringAttribute("goodsImg", "");
            String salePrice = message.getStringAttribute("salePrice", "");
            String tagPrice = message.getStringAttribute("tagPrice", "");
            goodsId = message.getStringAttribute("goodsId", "");
            storeId = message.getStringAttribute("storeId", "");
            tvName.setText(goodsName);
            // Both prices are shown as received, each after the currency sign; an absent price
            // shows the sign alone.
            tvPrice.setText("￥" + salePrice);
            tvTagPrice.setText("￥" + tagPrice);
            // Strike-through is added to the paint's existing flags, keeping the others.
            tvTagPrice.getPaint().setFlags(tvTagPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            GlideUtils.loadImage(context, goodsImg, imvGoods);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 当气泡被点击
     */
    @Override
    protected void onBubbleClick() {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        // The device id goes along as the "imei" extra.
        intent.putExtra("imei", DeviceUtil.getDeviceID(context));
        intent.putExtra("fkStoreId", storeId);
        intent.putExtra("fkGoodsId", goodsId);
        // The format gets the goods id, an empty second value and the current user id, in that
        // order.
        String url = String.format(Config.GOODS_DETAIL_URL, goodsId, "", User.userId);
        intent.putExtra("title", "商品详情");
        intent.putExtra("imgUrl", goodsImg);
        intent.putExtra("goodsName", goodsName);
        intent.putExtra("desc", goodsName);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
