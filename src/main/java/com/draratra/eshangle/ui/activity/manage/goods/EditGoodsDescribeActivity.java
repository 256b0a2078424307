/*
 * Edits a goods description as plain text in which each HTML image tag is drawn as its picture
 * through an ImageSpan laid over the tag's own characters. After every edit the text is reparsed,
 * rebuilding maps keyed by each tag's start offset: its URL, its tag length, and a
 * start→midpoint→end chain used to keep the cursor out of a tag. Pictures come from the image
 * loader for tags already in the incoming content, or from UI message 3 for newly uploaded ones.
 * Finish returns the raw text, tags included, as the "content" result extra.
 */
package com.draratra.eshangle.ui.activity.manage.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.draratra.eshangle.app.Config;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.logic.HttpErrorHelper;
import com.draratra.eshangle.ui.activity.base.BaseUploadPhotsActivity;
import com.draratra.framework.network.AsyncHttpTask;
import com.draratra.framework.network.HttpError;
import com.draratra.framework.network.HttpHandler;
import com.draratra.framework.util.ScreenUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EditGoodsDescribeActivity extends BaseUploadPhotsActivity {
	private Button btnAddImage;
	private Button btnFinish;
	private EditText edtContent;
	private TextView tvTitle;
	private ImageView mIvBack;
	private ScrollView scvInput;
	/**
	 * Offset where an image tag starts in the edit text, mapped to that image's URL.
	 */
	private HashMap<Integer,String> mapImageUrl;
	/**
	 * Tag start offset mapped to the length of the tag built by getHtmlImgTag for its URL.
	 */
	private HashMap<Integer,Integer> mapImgUrlLen;
	/**
	 * Holds two links per tag: start→midpoint and midpoint→end, where the midpoint is start plus
	 * half the tag length.
	 */
	private HashMap<Integer,Integer> mapUrlCutRange;
	/**
	 * Entries of mapImageUrl sorted by ascending start offset; rebuilt by sortMap, so it reflects
	 * the map as of the last sort.
	 */
	private ArrayList<Map.Entry<Integer,String>> mappingList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_goods_describe);
		initView();
		initData();
	}

	@Override
	protected String getTopTitle() {
		return null;
	}
	@Override
	protected void initView() {
		super.initView();
		btnAddImage = (Button) findViewById(R.id.btnAddImage);
		btnFinish = (Button) findViewById(R.id.btnFinish);
		edtContent = (EditText) findViewById(R.id.edtContent);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		mIvBack = (ImageView) findViewById(R.id.iv_back);
		scvInput= (ScrollView) findViewById(R.id.scvInput);
		
		mIvBack.setOnClickListener(this);
		btnAddImage.setOnClickListener(this);
		btnFinish.setOnClickListener(this);
		scvInput.setOnClickListener(this);
		// Snaps a tapped cursor out of an image tag so typing never lands inside the tag text
		// hidden under the picture.
		edtContent.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("cjlcjl", "start="+edtContent.getSelectionStart());
				Log.d("cjlcjl", "end="+edtContent.getSelectionEnd());
				int start=edtContent.getSelectionStart();
				if (mappingList!= null) {
					for (Map.Entry<Integer, String> map : mappingList) {
						// Here imageEnd holds the tag's midpoint, not its end; tag at 40 with
						// length 19 gives 49.
						int imageStart=map.getKey();
						int imageEnd=mapUrlCutRange.get(imageStart);
						// Cursor in the first half, midpoint included, moves to the tag start: 45
						// becomes 40.
						if (start>=imageStart&&start<=imageEnd) {
							if (mapImageUrl.get(imageStart)!=null) {
								edtContent.setSelection(imageStart);
								break;
							}
						}
						// Cursor in the second half moves to the end through the midpoint link: 52
						// becomes 59.
						if (start>=imageEnd&&start<=mapUrlCutRange.get(imageEnd)) {
							edtContent.setSelection(mapUrlCutRange.get(imageEnd));
							break;
						}
					}
				}
				
			}
		});
		edtContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				Log.e("cjlcjl", "CharSequence arg0="+arg0);
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				Log.e("cjlcjl", "CharSequence arg0="+arg0);
				// An edit starting at a tag start that replaces exactly the tag's length with a
				// different length drops that image. addPic replaces a tag with same-length
				// spanned text, so it never triggers this.
				if (mapImgUrlLen!= null&&mapImgUrlLen.size()>0) {
					if (mapImgUrlLen.get(arg1)!=null) {
						if (arg2 == mapImgUrlLen.get(arg1)&&arg3!= mapImgUrlLen.get(arg1)) {//收到的是图片的url，并且判断是否做出修改
							if (mapImageUrl.get(arg1)!=null) {
								if (mImageIds!= null&&mImageIds.size()>0) {
									mImageIds.remove(mapImageUrl.get(arg1));
								}
								mapImageUrl.remove(arg1);
							}
						}
					}
				}
			}
			@Override
			public void afterTextChanged(Editable arg0) {
				Log.e("cjlcjl", "CharSequence arg0="+arg0);
				// Reparses the whole text after each change, so offsets stay right after typing
				// shifts the tags.
				parseHtmlToEdt(arg0.toString());
			}
		});
	}
	
	private void initData() {

		tvTitle.setText("商品描述");
		// Limits the picker to 99 photos in total.
		isQuickUpload =true;
		iMaxPhots =99;
		// Collections are created before setText because setText fires afterTextChanged, which
		// calls parseHtmlToEdt on them.
		if (mImageIds == null) {
			mImageIds = new ArrayList<String>();
		}

	    if (mapImageUrl == null) {
	    	mapImageUrl = new HashMap<Integer, String>();
		}
	    if (mapImgUrlLen == null) {
	    	mapImgUrlLen = new HashMap<Integer, Integer>();
	    }
	    if (mapUrlCutRange == null) {
	    	mapUrlCutRange = new HashMap<Integer, Integer>();
	    }
		// A missing extra gives null; parseHtmlToEdt then only clears the maps.
		String content = getIntent().getStringExtra("content");
		
		edtContent.setText(content);
		parseHtmlToEdt(content);
		if (mappingList!= null) {
			// Starts one asynchronous load per tag found; each span is placed when its image
			// arrives.
			for (Iterator<Map.Entry<Integer, String>> iterator = mappingList.iterator(); iterator.hasNext();) {
				Map.Entry<Integer, String> entry = iterator.next();
				int startIndex = entry.getKey();
				String imgUrl = entry.getValue();
				asycAddPicView(imgUrl, 0,startIndex,startIndex+mapImgUrlLen.get(startIndex));
			}
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.scvInput:
			edtContent.setFocusable(true);
			super.showSoftInput();
			break;
		case R.id.btnAddImage:
			// mImageIds counts the images in the text plus those recorded on upload.
			if (mImageIds.size()>=iMaxPhots) {
				showToast(R.string.popwindow_most_five_pics);
			}else{
				showSelPhotsWindow();
			}
			break;

		case R.id.btnFinish:
			// Closes the exit dialog before leaving so it is not left showing on a finished
			// activity.
			if (mExitDialog!= null&&mExitDialog.isShowing()) {
				mExitDialog.dismiss();
			}
			Intent data=new Intent();
			data.putExtra("content", edtContent.getText().toString());
			setResult(RESULT_OK, data);
			super.finishAnimationActivity();
			break;

		default:
			break;
		}
		
	}
	/**
	 * Posts to the base URL with no parameters and forwards the outcome as UI message 1 (error
	 * reason) or 2 (response data).
	 */
	protected void save() {
		AsyncHttpTask.post(Config.HTTP_URL, null, new HttpHandler<String>("", String.class) {
			@Override
			public void onFinish(String data, HttpError error) {
				if (HttpErrorHelper.isRequestError(data, error)) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = HttpErrorHelper.getRequestErrorReason(
							EditGoodsDescribeActivity.this, data, error);
					EditGoodsDescribeActivity.this.sendUiMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = data;
					EditGoodsDescribeActivity.this.sendUiMessage(msg);
				}
			}
		}, false, false, true);
	}
	/**
	 * Replaces a range of the edit text with the tag text carrying a picture span, so the text
	 * still holds the full tag.
	 */
	private void addPic(Context context,EditText edt,Bitmap bitmap,String imageUrl,int start,int end) {  
        ImageSpan imageSpan = new ImageSpan(context, bitmap);  
        SpannableString spannableString = new SpannableString(getHtmlImgTag(imageUrl));  
        spannableString.setSpan(imageSpan, 0, spannableString.length(),  
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        Editable editable=edt.getText();  
        int showStart=edt.getSelectionStart();  
        int showEnd=edt.getSelectionEnd();  
        // Passing -1 for start or end uses the current selection instead, which inserts at the
        // cursor or replaces selected text.
        if (start>=0&&end>=0) {  
        	showStart=start;  
        	showEnd=end;  
        }  
        editable.replace(showStart, showEnd, spannableString);  
    } 
	@Override
	public void handleUiMessage(Message message) {
		super.handleUiMessage(message);
		switch (message.what) {
		// Records the uploaded image at the cursor, then inserts its spanned tag there.
		case 3:
			String imageUrl=message.getData().getString("imageUrl");
			int start=edtContent.getSelectionStart();
			int urlLen=getHtmlImgTag(imageUrl).length();
			mapImageUrl.put(start, imageUrl);
			mImageIds.add(imageUrl);
			mapImgUrlLen.put(start, urlLen);
			// URL tag length 19 at cursor 40 stores 40→49 and 49→59.
			mapUrlCutRange.put(start, (urlLen/2)+start);
			mapUrlCutRange.put(((urlLen/2)+start), start+urlLen);
			sortMap();
			addPic(EditGoodsDescribeActivity.this, edtContent, (Bitmap)message.obj, imageUrl, -1, -1);
			break;
		default:
			break;
		}
	}

	private void parseHtmlToEdt(String content) {
		mapImageUrl.clear();
		mapImgUrlLen.clear();
		mapUrlCutRange.clear();
		if (content!= null&&!content.equals("")) {
			int start = 0;
			int end=0;
			String strContent=content;
			// Scans tags left to right and stops once either "<img src=" or "/>" is no longer
			// found.
			while (start!=-1&&end!=-1) {
				start = strContent.indexOf("<img src=",start);
				end = strContent.indexOf("/>", start);
				if (start!=-1&&end!=-1) {
					// Skips "<img src=" plus the quote (10 chars) and drops the quote and space
					// before "/>": for <img src="a.jpg" /> at 0, end is 17 and the URL is chars 10
					// to 15.
					StringBuffer strBuffer = new StringBuffer(strContent.substring(start+10, end-2));
					// Length is that of the rebuilt tag, so it matches the text only when the tag
					// has exactly getHtmlImgTag's spacing.
					int urlLen=getHtmlImgTag(strBuffer.toString()).length();
					mapImageUrl.put(start, strBuffer.toString());
					if (!mImageIds.contains(strBuffer.toString())) {
						mImageIds.add(strBuffer.toString());
					}
					mapImgUrlLen.put(start, urlLen);
					mapUrlCutRange.put(start, (urlLen/2)+start);
					mapUrlCutRange.put(((urlLen/2)+start), start+urlLen);
					// Resumes the search at the found "/>".
					start=start+(end-start);
				}
			}
		}
		sortMap();
	}

	private void sortMap() {
		if (mapImageUrl!=null) {
			// Copies and sorts the current entries so the click handler checks tags in text order.
			mappingList = new ArrayList<Map.Entry<Integer,String>>(mapImageUrl.entrySet());
			Collections.sort(mappingList, new Comparator<Map.Entry<Integer, String>>() {
				public int compare(Map.Entry<Integer, String> mapping1,Map.Entry<Integer, String> mapping2) {
					return (mapping1.getKey()).compareTo(mapping2.getKey());
				}
			});
		}
	}

	private String getHtmlImgTag(String imageUrl) {
		// A URL "a.jpg" gives a 19-character tag.
		return "<img src=\""+imageUrl+"\" />";
	}
	private void asycAddPicView(final String imageUrl,final int width,final int start,final int end){
		ImageLoader mImageLoader = ImageLoader.getInstance();
		 mImageLoader.loadImage(Config.PICTURE_URL+imageUrl, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String arg0, View arg1) {
			}
			
			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
			}
			
			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				Bitmap bitmap=arg2;
				// Scales images wider than the screen width minus 30 down to fit; with a 1080
				// screen, a 2100-wide bitmap is scaled by 1050/2100 = 0.5.
				if(bitmap.getWidth()>ScreenUtil.getScreenWidth()-30){
					bitmap=ZooImage(bitmap, (float)(ScreenUtil.getScreenWidth()-30)/bitmap.getWidth());
				}
				String text=edtContent.getText().toString();
				int tagStart=start;
				// Edits made during loading can move the tag, so if the recorded range no longer
				// holds it, the first occurrence of the same tag is used.
				if (end>text.length()||!text.substring(start, end).equals(getHtmlImgTag(imageUrl))) {
					tagStart=text.indexOf(getHtmlImgTag(imageUrl));
				}
				// Nothing is drawn when the tag is gone from the text.
				if (tagStart>=0) {
					addPic(EditGoodsDescribeActivity.this,edtContent, bitmap, imageUrl,tagStart,tagStart+(end-start));
				}
			}
			
			@Override
			public void onLoadingCancelled(String arg0, View arg1) {
			}
		});
	}
}
