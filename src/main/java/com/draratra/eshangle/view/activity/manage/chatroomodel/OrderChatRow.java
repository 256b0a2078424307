/*
 * Renders a chat message that carries an order in its custom attributes. The row chooses the
 * received or sent layout by the message's direction. It fills up to three goods images and the
 * order text from the attributes, and a tap on the bubble opens either the sale-order or the
 * return-order detail screen. The choice rests on orderReturnId, which onSetUpView reads and
 * onBubbleClick uses later. handleOrderMessage then shows the send status for outgoing messages,
 * or sends a read receipt for incoming one-to-one messages.
 */
package com.draratra.eshangle.view.activity.manage.chatroomodel;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.exceptions.HyphenateException;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.view.activity.manage.ecloundstorage.EcloundReturnOrderDetailActitity;
import com.draratra.eshangle.view.activity.manage.ecloundstorage.EcloundSaleOrderDetailActitity;
import com.draratra.frame.controller.util.GlideUtils;

import java.util.List;

public class OrderChatRow extends EaseChatRow {
    private ImageView imvGoods01, imvGoods02, imvGoods03;
    private TextView tvPayTime, tvOrderBillCode, getTvPayTypeAndTotal;
    private String orderId;
    /**
     * Zero means a sale order; any other value is a return-order id. It is set in onSetUpView and
     * read on bubble tap.
     */
    private long orderReturnId;
    private String storeId;
    private String storeLogo;

    public OrderChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // Received and sent messages use different layouts, but both must contain the ids looked
        // up in onFindViewById.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.layout_order_chatrow_received_item : R.layout.layout_order_chatrow_send_item, this);
    }

    @Override
    protected void onFindViewById() {
        imvGoods01 = (ImageView) findViewById(R.id.imv_goods01);
        imvGoods02 = (ImageView) findViewById(R.id.imv_goods02);
        imvGoods03 = (ImageView) findViewById(R.id.imv_goods03);
        tvOrderBillCode = (TextView) findViewById(R.id.tv_order_id);
        tvPayTime = (TextView) findViewById(R.id.tv_pay_time);
        getTvPayTypeAndTotal = (TextView) findViewById(R.id.tv_pay_type_total);
    }

    @Override
    protected void onUpdateView() {
        // Refreshes the whole list rather than only this row.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSetUpView() {
        // Missing attributes fall back to the given defaults, so the goods count shows "0" and the
        // amount "0.00" rather than null.
        orderId = message.getStringAttribute("orderId", "");
        storeId = message.getStringAttribute("storeId", "");
        String payTime = message.getStringAttribute("payTime", "");
        String imgs = message.getStringAttribute("imgs", "");
        String payType = message.getStringAttribute("payType", "");
        String billCode = message.getStringAttribute("billCode", "");
        String orderGoodsNum = message.getStringAttribute("orderGoodsNum", "0");
        String orderAmount = message.getStringAttribute("orderAmount", "0.00");
        storeLogo = message.getStringAttribute("headImg", "");
        // All three slots are hidden first, so only the slots filled below become visible.
        // Example: a list of two URLs shows imvGoods01 and imvGoods02 and leaves the third hidden.
        imvGoods01.setVisibility(GONE);
        imvGoods02.setVisibility(GONE);
        imvGoods03.setVisibility(GONE);
        if (imgs != null) {
            // imgs is parsed as a JSON array of image URLs. The loop visits every entry, but only
            // indexes 0 to 2 have a slot, so any further images are ignored.
            List<String> imgList = new Gson().fromJson(imgs, List.class);
            for (int i = 0; imgList != null && i < imgList.size(); i++) {
                if (i < 3) {
                    if (i == 0) {
                        imvGoods01.setVisibility(VISIBLE);
                        GlideUtils.loadImage(context, imgList.get(i), imvGoods01);
                    } else if (i == 1) {
                        imvGoods02.setVisibility(VISIBLE);
                        GlideUtils.loadImage(context, imgList.get(i), imvGoods02);
                    } else if (i == 2) {
                        imvGoods03.setVisibility(VISIBLE);
                        GlideUtils.loadImage(context, imgList.get(i), imvGoods03);
                    }
                }
            }
            // Read as an int and widened to long. The default 0 selects the sale-order label here
            // and the sale-order screen in onBubbleClick.
            orderReturnId = message.getIntAttribute("orderReturnId", 0);
            if (orderReturnId == 0)
                tvOrderBillCode.setText("订单编号:" + billCode);
            else tvOrderBillCode.setText("退货单编号:" + billCode);
            tvPayTime.setText("支付时间:" + payTime);
            // Joins payment type, goods count and amount into one line.
            getTvPayTypeAndTotal.setText("支付方式：" + payType + "     共" + orderGoodsNum + "件商品￥" + orderAmount);
        }

        // Runs after the fields are filled, for both directions.
        handleOrderMessage();
    }

    /**
     * A sale order passes its order id, store id and store logo. A return order passes only its
     * id, turned into a string so it travels as pkId just like the sale order's.
     */
    @Override
    protected void onBubbleClick() {
        Intent intent;
        if (orderReturnId == 0) {
            intent = new Intent(context, EcloundSaleOrderDetailActitity.class);
            intent.putExtra("pkId", orderId);
            intent.putExtra("storeId", storeId);
            intent.putExtra("fromChatRoom", true);
            intent.putExtra("storeLogo", storeLogo);
        } else {
            intent = new Intent(context, EcloundReturnOrderDetailActitity.class);
            intent.putExtra("pkId", orderReturnId + "");
            intent.putExtra("fromChatRoom", true);
        }
        context.startActivity(intent);
    }

    protected void handleOrderMessage() {
        // setMessageSendCallback lets later status changes reach this row. The switch shows the
        // current status: progress bar while in progress, status view when created or failed,
        // neither once sent.
        if (message.direct() == EMMessage.Direct.SEND) {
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
            // Only unacknowledged one-to-one messages get a read receipt; group messages are
            // skipped, and a failed receipt is only printed.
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
