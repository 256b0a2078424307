/*
 * Full-screen popup that lists image folders from the given list. Tapping a row reports its id to
 * the interSelectFolder callback, and touching the llOut area dismisses the window. The
 * constructor inflates the layout, hides the llMain panel and binds an adapter with -1 as the
 * selected position. Callers then use the five-argument showAtLocation, which shows the window,
 * passes the position to the adapter as the current selection and slides llMain in from the
 * bottom.
 */
package com.draratra.eshangle.ui.widget.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.bean.ImageFloder;
import com.draratra.eshangle.ui.adapter.SelectImgFolderAdapter;

import java.util.List;

/**
 * ListImageDirPopupWindow 弹出文件夹
 */
public class ListImageDirPopupWindow extends PopupWindow{

	private ListView lvFolder;
	private LinearLayout llMain;
	private List<ImageFloder> folders;
	private SelectImgFolderAdapter adapter;
	private Activity mActivity;
	private View mMainView;	
	private interSelectFolder iSelectFolder;
	
	public ListImageDirPopupWindow(Activity context,List<ImageFloder> folders,interSelectFolder iSelectFolder) {
		super(context);
		mMainView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.view_img_folder, null);
		this.mActivity = context;
		this.folders = folders;
		this.iSelectFolder = iSelectFolder;
		initView(mMainView);
	    initWindowData();
		 
		setContentView(mMainView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.WidgetPopFromBottomAnimation);
		ColorDrawable dw = new ColorDrawable(0x0000000);
		setBackgroundDrawable(dw);
		mMainView.findViewById(R.id.llOut).setOnTouchListener(new View.OnTouchListener() {
			 
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				// Dismisses on the first touch event that reaches llOut, such as the down event.
				ListImageDirPopupWindow.this.dismiss();
				// Returning false leaves the touch unconsumed by this listener.
				return false;
			};
		});	
	}
	
	private void initView(View view){
		lvFolder = (ListView)view.findViewById(R.id.lvFolder);
		llMain = (LinearLayout)view.findViewById(R.id.llMain);
	}
	
	private void initWindowData(){
		// The panel stays hidden until showPopWindow runs, so the slide-in animation plays as it
		// becomes visible.
		llMain.setVisibility(View.GONE);
		adapter = new SelectImgFolderAdapter(folders, -1);
		lvFolder.setAdapter(adapter);
		lvFolder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row id is cast to int before it is reported. What it holds is set by
				// SelectImgFolderAdapter.getItemId.
				iSelectFolder.selectFolder((int)id);
			}
		});
	}
	
	public void showAtLocation(View parent, int gravity, int x, int y,int position) {
        super.showAtLocation(parent, gravity, x, y);
        setAdapter(position);
        showPopWindow();

    }
	
	private void setAdapter(int position){
		if(adapter == null){
			adapter = new SelectImgFolderAdapter(folders,position);
			lvFolder.setAdapter(adapter);
		}else{
			// The existing adapter is reused, so only the highlighted position changes before the
			// list redraws.
			adapter.setCurSelPosition(position);
			adapter.notifyDataSetChanged();
		}
	}
	
	public void showPopWindow(){
		llMain.setAnimation(AnimationUtils.loadAnimation(mActivity,
				R.anim.pop_in_from_bottom));
		llMain.setVisibility(View.VISIBLE);
	}
	
	public interface interSelectFolder{
		public void selectFolder(int poistion);
	}
}
