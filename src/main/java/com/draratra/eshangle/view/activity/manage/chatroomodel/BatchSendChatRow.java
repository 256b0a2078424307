/*
 * Chat row that shows a batch-sent message built from two string attributes of its EMMessage:
 * "msg" holds the text and "imgMsg" an image URL. Either part is hidden when its attribute is
 * empty, and tapping the image opens it in BrowsePhotosActivity.
 */
package com.draratra.eshangle.view.activity.manage.chatroomodel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.view.activity.manage.ecloundstorage.BrowsePhotosActivity;
import com.draratra.frame.controller.util.GlideUtils;

public class BatchSendChatRow extends EaseChatRow {
    TextView tvMessageText;
    ImageView imvMessageImage;
    private View llContent;
    /**
     * Kept from the constructor to load the image and to start the photo activity.
     */
    private Context context;


    public BatchSendChatRow(Context context, EMMessage message, int position, BaseAdapter
            adapter) {
        super(context, message, position, adapter);
        this.context = context;
    }

    /**
     * @apiNote 加载布局
     */
    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.layout_batch_send_chat_row, this);
    }

    /**
     * @apiNote 初始化View控件
     */
    @Override
    protected void onFindViewById() {
        tvMessageText = (TextView) findViewById(R.id.tv_message_text);
        imvMessageImage = (ImageView) findViewById(R.id.imv_message_image);
        llContent = findViewById(R.id.ll_content);
    }

    /**
     * @apiNote 加载数据源
     */
    @Override
    protected void onSetUpView() {
        // An absent attribute falls back to an empty string, so the checks below treat missing and
        // blank values the same way.
        final String message = this.message.getStringAttribute("msg", "");
        final String image = this.message.getStringAttribute("imgMsg", "");
        if (TextUtils.isEmpty(message)) {
            tvMessageText.setVisibility(View.GONE);
        } else {
            tvMessageText.setVisibility(View.VISIBLE);
            tvMessageText.setText(message);
        }
        if (TextUtils.isEmpty(image)) {
            imvMessageImage.setVisibility(View.GONE);
        } else {
            imvMessageImage.setVisibility(View.VISIBLE);
            // The listener captures this row's own URL, so the tapped image opens the picture it
            // shows.
            imvMessageImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkPic(image);
                }
            });
            GlideUtils.loadImage(context, image, imvMessageImage);
        }
    }

    private void checkPic(String url) {
        Intent intent = new Intent(context, BrowsePhotosActivity.class);
        // The photo screen receives the URL under the "url" extra.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * @apiNote 数据源发生变化时 更新视图
     */
    @Override
    protected void onUpdateView() {

    }

    @Override
    protected void onBubbleClick() {

    }

}
