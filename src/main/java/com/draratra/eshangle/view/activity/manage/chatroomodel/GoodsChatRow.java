/*
 * Renders a chat message that carries goods data in string attributes, using `EaseChatRow`'s
 * inflate, find-views, set-up and click hooks. The direction of the message picks the send or
 * receive layout. `onSetUpView` reads the attributes into the views and into fields that
 * `onBubbleClick` later uses to open `GoodsDetailActivity`. It then either tracks send status for
 * outgoing messages or acknowledges incoming one-to-one messages as read.
 */
package com.draratra.eshangle.view.activity.manage.chatroomodel;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.exceptions.HyphenateException;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.view.activity.common.GoodsDetailActivity;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.GlideUtils;

public class GoodsChatRow extends EaseChatRow {

    private ImageView imvGoods;
    private TextView tvName,tvPrice,tvStyleNumber;

    /**
     * Filled in `onSetUpView` and read in `onBubbleClick`; they stay null until setup has run.
     */
    private String goodsId,storeId;

    private String goodsImg;

    private String goodsName;

    public GoodsChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
       // Inflates into this row itself, so the layout children become this view's children.
       inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
               R.layout.layout_goods_chat_row_received_item : R.layout.layout_goods_chat_row_send_item, this);
    }

    @Override
    protected void onFindViewById() {
        tvName=(TextView)findViewById(R.id.tv_name);
        tvPrice=(TextView)findViewById(R.id.tv_price);
        tvStyleNumber=(TextView) findViewById(R.id.tv_style_number);

        imvGoods=(ImageView)findViewById(R.id.imv_goods);


    }

    @Override
    protected void onUpdateView() {
        // Refreshes the whole adapter, not only this row.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSetUpView() {
        try {
            // A missing attribute becomes "". If any read throws, the remaining fields and views
            // stay unset, but `handleGoodsMessage` still runs.
            goodsName = message.getStringAttribute("goodsName","");
            String styleNum = message.getStringAttribute("styleNum", "");
            goodsImg = message.getStringAttribute("goodsImg","");
            String price = message.getStringAttribute("salePrice","");
            goodsId = message.getStringAttribute("goodsId", "");
            storeId = message.getStringAttribute("storeId", "");

            tvName.setText(goodsName);
            // For example, a salePrice of "12.50" is shown as "￥12.50".
            tvPrice.setText("￥"+price);
            tvStyleNumber.setText(styleNum);

            GlideUtils.loadImage(context, goodsImg, imvGoods);
        } catch (Exception e) {
            e.printStackTrace();
        }
        handleGoodsMessage();
    }

    @Override
    protected void onBubbleClick() {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        // The device id is passed under the "imei" key.
        intent.putExtra("imei", DeviceUtil.getDeviceID(context));
        intent.putExtra("fkStoreId", storeId);
        intent.putExtra("fkGoodsId", goodsId);

        // Fills the URL template's placeholders with the goods id, an empty string and the current
        // user id, in that order.
        String goodsShareUrl = String.format(Config.GOODS_DETAIL_URL, goodsId, "", User.userId);
        intent.putExtra("title", "商品详情");
        intent.putExtra("imgUrl", goodsImg);
        intent.putExtra("goodsName", goodsName);
        intent.putExtra("desc", goodsName);
        intent.putExtra("url", goodsShareUrl);
        context.startActivity(intent);
    }

    protected void handleGoodsMessage() {
        if (message.direct() == EMMessage.Direct.SEND) {
            // Sent messages register the send callback, then map status to the indicators: CREATE
            // and FAIL show the status view, INPROGRESS shows the progress bar, and SUCCESS hides
            // both.
            setMessageSendCallback();
            switch (message.status()) {
                case CREATE:
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);

                    break;
                case SUCCESS:
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.GONE);
                    break;
                case FAIL:
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS:
                    progressBar.setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        } else {
            // acknowledge received single-chat messages as read
            if (!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
                try {
                    EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
