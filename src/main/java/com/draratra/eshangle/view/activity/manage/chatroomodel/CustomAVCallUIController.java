/*
 * Renders custom chat messages inside a chat row. onDraw reads the message's cmd, inflates one of
 * several received-row layouts, fills it from the message payload and adds it to the supplied
 * message view group. The payload is plain text for cmd 0 and an image URL for cmd 3; for the
 * goods and order cards it is a JSON string parsed into MsgBean or MsgOrderBean. Clicking a card
 * starts the goods detail, sale order detail or return order detail screen, passing ids plus the
 * current user's store and user fields. One lazily created instance is shared through getInstance.
 */
package com.draratra.eshangle.view.activity.manage.chatroomodel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.ProjectApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.app.User;
import com.draratra.eshangle.controller.parse.ParseResponse;
import com.draratra.eshangle.view.activity.common.GoodsDetailActivity;
import com.draratra.eshangle.view.activity.manage.ecloundstorage.EcloundReturnOrderDetailActitity;
import com.draratra.eshangle.view.activity.manage.ecloundstorage.EcloundSaleOrderDetailActitity;
import com.draratra.frame.controller.util.DeviceUtil;
import com.draratra.frame.controller.util.GlideUtils;
import com.draratra.frame.controller.util.ImageUtil;
import com.draratra.frame.controller.util.LogUtil;
import com.tencent.qcloud.tim.uikit.component.face.FaceManager;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;

import java.text.MessageFormat;
import java.util.List;

public class CustomAVCallUIController {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static CustomAVCallUIController mController;

    public static CustomAVCallUIController getInstance() {
        if (mController == null) {
            mController = new CustomAVCallUIController();
        }
        return mController;
    }

    // 当自定义消息回调时，用这个接口控制展示UI
    public void onDraw(ICustomMessageViewGroup parent, final CustomMessage data, final Context context) {
        // Null data is logged and skipped, so nothing is added to the row.
        if (data == null) {
            LogUtil.e("onCalling null data");
            return;
        }
        final int cmd = data.getCmd();
        View view = null;
        // cmd 0 is text, 1 an order card, 3 an image, 11 a browse-products goods card and 2 a
        // goods card. Any other cmd inflates nothing and leaves the row without content.
        switch (cmd) {
            case 0:
                // Inflated from the application instance with no parent; addMessageContentView
                // places the view in the row.
                view = (View) LayoutInflater.from(ProjectApplication.instance()).
                        inflate(R.layout.message_adapter_content_text, null, false);
                TextView msgBodyTV=view.findViewById(R.id.msg_body_tv);
                // FaceManager turns emoji codes in the text into images before display.
                FaceManager.handlerEmojiText(msgBodyTV, data.getMsg(), false);
                parent.addMessageContentView(view, false);
                break;
            case 1:
                view = (View) LayoutInflater.from(ProjectApplication.instance()).
                        inflate(R.layout.layout_order_chatrow_received_item, null, false);
                setOrderData(parent, data, view, context);
                break;
            case 3:
                view = (View) LayoutInflater.from(ProjectApplication.instance()).
                        inflate(R.layout.message_adapter_content_image, null, false);
                ImageView imagePreview = (ImageView) view.findViewById(R.id.content_image_iv);
                ImageView videoPlay = (ImageView) view.findViewById(R.id.video_play_btn);
                TextView videoDuration = (TextView) view.findViewById(R.id.video_duration_tv);
                // The layout also serves video messages, so the play button and duration are
                // hidden for a still image.
                videoPlay.setVisibility(View.GONE);
                videoDuration.setVisibility(View.GONE);
                GlideUtils.loadImage(ProjectApplication.instance(), data.getMsg(), imagePreview);
                // Forces the preview to 540 by 540 whatever the image's size.
                imagePreview.setLayoutParams(getImageParams(imagePreview.getLayoutParams()));
                imagePreview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ProjectApplication.getAppContext(), IMPhotoViewActivity.class);
                        // The activity is started from the application context rather than an
                        // activity, which Android allows only with FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The image URL is passed to the full-screen viewer as image_data.
                        intent.putExtra("image_data", data.getMsg());
                        ProjectApplication.getAppContext().startActivity(intent);
                    }
                });
                // Image content is added with true as the second argument; text and card content
                // use false.
                parent.addMessageContentView(view, true);

                break;
            case 11:
                view = (View) LayoutInflater.from(ProjectApplication.instance()).
                        inflate(R.layout.layout_goods_chat_row_received_browse_products_item, null, false);
                setBrowseProductsGoodsData(parent, data, view, context);
                break;
            case 2:
                view = (View) LayoutInflater.from(ProjectApplication.instance()).
                        inflate(R.layout.layout_goods_chat_row_received_item, null, false);
                setGoodsData(parent, data, view, context);
                break;
            default:
                break;
        }
    }

    /**
     * Changes and returns the same params object; the values are raw pixels, not dp.
     */
    private ViewGroup.LayoutParams getImageParams(ViewGroup.LayoutParams lp) {
        lp.width = 540;
        lp.height = 540;
        return lp;
    }

    private void setGoodsData(ICustomMessageViewGroup parent, CustomMessage data, View view, final Context context) {
        // getMsg is a JSON string here. The parsed bean supplies the image, name, sale price,
        // style number and goods id.
        final CustomMessage.MsgBean msgBean = ParseResponse.getRespObj(data.getMsg(), CustomMessage.MsgBean.class);
        ImageView imvGoods = (ImageView) view.findViewById(R.id.imv_goods);
        GlideUtils.loadImage(ProjectApplication.instance(), msgBean.getGoodsImg(), imvGoods);
        ((TextView) view.findViewById(R.id.tv_name)).setText(msgBean.getGoodsName());
        ((TextView) view.findViewById(R.id.tv_price)).setText(msgBean.getSalePrice());
        ((TextView) view.findViewById(R.id.tv_style_number)).setText(msgBean.getStyleNum());
        view.setClickable(true);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                // Along with the goods id, the detail screen receives the device id and the
                // current store id.
                intent.putExtra("imei", DeviceUtil.getDeviceID(context));
                intent.putExtra("fkStoreId", User.storeId);

                intent.putExtra("fkGoodsId", msgBean.getGoodsId());
                // GOODS_DETAIL_URL is filled with the goods id, an empty string and the logged-in
                // user id, in that order.
                String format = String.format(Config.GOODS_DETAIL_URL, msgBean.getGoodsId(), "", User.userId);
                intent.putExtra("title", "商品详情");
                intent.putExtra("imgUrl", msgBean.getGoodsImg());
                intent.putExtra("goodsName", msgBean.getGoodsName());
                intent.putExtra("desc", msgBean.getGoodsName());
                intent.putExtra("url", format);
                context.startActivity(intent);
            }
        });

        parent.addMessageContentView(view, false);
    }

    /**
     * Same as setGoodsData except that this card shows the tag price where the goods card shows
     * the style number. A click leads to the same goods detail screen with the same extras.
     */
    private void setBrowseProductsGoodsData(ICustomMessageViewGroup parent, CustomMessage data, View view, final Context context) {
        final CustomMessage.MsgBean msgBean = ParseResponse.getRespObj(data.getMsg(), CustomMessage.MsgBean.class);
        ImageView imvGoods = (ImageView) view.findViewById(R.id.imv_goods);
        GlideUtils.loadImage(ProjectApplication.instance(), msgBean.getGoodsImg(), imvGoods);
        ((TextView) view.findViewById(R.id.tv_name)).setText(msgBean.getGoodsName());
        ((TextView) view.findViewById(R.id.tv_price)).setText(msgBean.getSalePrice());
        ((TextView) view.findViewById(R.id.tv_tag_price)).setText(msgBean.getTagPrice());
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDetailActivity.class);
                intent.putExtra("imei", DeviceUtil.getDeviceID(context));
                intent.putExtra("fkStoreId", User.storeId);

                intent.putExtra("fkGoodsId", msgBean.getGoodsId());
                String format = String.format(Config.GOODS_DETAIL_URL, msgBean.getGoodsId(), "", User.userId);
                intent.putExtra("title", "商品详情");
                intent.putExtra("imgUrl", msgBean.getGoodsImg());
                intent.putExtra("goodsName", msgBean.getGoodsName());
                intent.putExtra("desc", msgBean.getGoodsName());
                intent.putExtra("url", format);
                context.startActivity(intent);
            }
        });
        parent.addMessageContentView(view, false);
    }

    private void setOrderData(ICustomMessageViewGroup parent, CustomMessage data, View view, final Context context) {
        // The order payload parses into MsgOrderBean, whose imgs field is itself a JSON array
        // string of image URLs.
        final CustomMessage.MsgOrderBean msgBean = ParseResponse.getRespObj(data.getMsg(), CustomMessage.MsgOrderBean.class);
        ImageView imvGoods01 = (ImageView) view.findViewById(R.id.imv_goods01);
        ImageView imvGoods02 = (ImageView) view.findViewById(R.id.imv_goods02);
        ImageView imvGoods03 = (ImageView) view.findViewById(R.id.imv_goods03);
        TextView orderIdTV = (TextView) view.findViewById(R.id.tv_order_id);
        TextView payTimeTV = (TextView) view.findViewById(R.id.tv_pay_time);
        TextView payTypeTotalTV = (TextView) view.findViewById(R.id.tv_pay_type_total);
        // All three thumbnails start hidden and only those given a URL are shown. With two URLs
        // the first two appear and the third stays hidden.
        imvGoods01.setVisibility(View.GONE);
        imvGoods02.setVisibility(View.GONE);
        imvGoods03.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(msgBean.getImgs())) {
            List<String> JsonArray = new Gson().fromJson(msgBean.getImgs(), List.class);
            for (int i = 0; i < JsonArray.size(); i++) {
                // At most three thumbnails are shown: with five URLs, indexes 3 and 4 are skipped.
                if (i < 3) {
                    if (i == 0) {
                        imvGoods01.setVisibility(View.VISIBLE);
                        ImageUtil.loadNetImage(JsonArray.get(i), imvGoods01);
                    } else if (i == 1) {
                        imvGoods02.setVisibility(View.VISIBLE);
                        ImageUtil.loadNetImage(JsonArray.get(i), imvGoods02);
                    } else {
                        imvGoods03.setVisibility(View.VISIBLE);
                        ImageUtil.loadNetImage(JsonArray.get(i), imvGoods03);
                    }
                }
            }
        }
        // A non-empty orderReturnId other than "0" marks a return order, while empty or "0" means
        // a sale order. The click handler below uses the inverse of this test, so the label and
        // the target screen always agree.
        if (!TextUtils.isEmpty(msgBean.getOrderReturnId()) && !msgBean.getOrderReturnId().equals("0")) {
            orderIdTV.setText(MessageFormat.format("退货单编号:{0}", msgBean.getBillCode()));
        } else {
            orderIdTV.setText(MessageFormat.format("订单编号:{0}", msgBean.getBillCode()));
        }
        payTimeTV.setText(MessageFormat.format("支付时间:{0}", msgBean.getPayTime()));
        // MessageFormat fills {0} with the pay type, {1} with the goods count and {2} with the
        // order amount.
        payTypeTotalTV.setText(MessageFormat.format("支付方式：{0}     共{1}件商品￥{2}", msgBean.getPayType(), msgBean.getOrderGoodsNum(), msgBean.getOrderAmount()));
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Sale orders open by orderId plus storeId, and return orders by orderReturnId
                // alone; both set fromChatRoom to true.
                if (TextUtils.isEmpty(msgBean.getOrderReturnId()) || msgBean.getOrderReturnId().equals("0")) {
                    intent = new Intent(context, EcloundSaleOrderDetailActitity.class);
                    intent.putExtra("pkId", msgBean.getOrderId());
                    intent.putExtra("storeId", msgBean.getStoreId());
                    intent.putExtra("fromChatRoom", true);
                } else {
                    intent = new Intent(context, EcloundReturnOrderDetailActitity.class);
                    intent.putExtra("pkId", msgBean.getOrderReturnId());
                    intent.putExtra("fromChatRoom", true);
                }
                context.startActivity(intent);
            }
        });
        parent.addMessageContentView(view, false);
    }

}
