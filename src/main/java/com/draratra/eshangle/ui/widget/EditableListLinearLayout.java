/*
 * Shows a list as a vertical stack of inflated child views, with no adapter and no view recycling.
 * setDataList inflates one child per item, lets the caller's IConvert fill it, and tags it with
 * its index and its data. It also attaches whichever click listeners are set at that moment and
 * follows each child with a one-pixel divider. The views list keeps only the item children, so its
 * indexes match datas, while the layout itself holds twice as many children.
 */
package com.draratra.eshangle.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.draratra.eshangle.app.R;

import java.util.ArrayList;
import java.util.List;

public class EditableListLinearLayout<T> extends LinearLayout {

    /** list data key **/
    public static final int TAG_KEY_DATA = 0x499602d2;

    /**
     * 数据源填充接口
     * @param <T> 泛型参数
     */
    public interface IConvert<T> {
        /**
         * 每个数据项要填充的数据、布局面。
         * @param view    子view
         * @param data   数据
         */
        void convert(View view, T data);
    }

    public interface OnItemClickListener{
        void OnItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
    	void OnItemLongClick(View view, int position);
    }


    private LayoutInflater inflater;

    /**
     * 数据列表
     */
    private List<T> datas;

    /** 当前view集合 */
    private List<View> views;

    /**
     * 布局文件
     */
    private int itemLayoutId;

    private IConvert iConvert;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public EditableListLinearLayout(Context context) {
        super(context);
    }

    public EditableListLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditableListLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * set data source
     * @param datas     数据源
     * @param itemLayoutId  子view layout id
     * @param iConvert  data/view convert
     */
    public void setDataList(List<T> datas, int itemLayoutId, IConvert iConvert){

        inflater = LayoutInflater.from(getContext());

        this.datas = datas;
        this.itemLayoutId = itemLayoutId;
        this.iConvert = iConvert;
        views = new ArrayList<View>();

        // Clears the old children so that a repeated call or refresh rebuilds the list instead of
        // appending to it.
        removeAllViews();
        LinearLayout.LayoutParams splitParam = new LayoutParams(LayoutParams.MATCH_PARENT,1);
        for (int i = 0; i < datas.size(); i++) {

            T data = datas.get(i);
            // Inflating with a null parent drops the item root's layout_ attributes. addView then
            // applies this layout's default params.
            View vChild = inflater.inflate(itemLayoutId, null);
            vChild.setTag(i);
            vChild.setTag(TAG_KEY_DATA, data);
            iConvert.convert(vChild, data);

            // Listeners registered after this call take effect only on the next setDataList or
            // refresh.
            if(itemClickListener != null){
                vChild.setOnClickListener(clickListener);
            }
            
            if(itemLongClickListener != null){
                vChild.setOnLongClickListener(clickLongListener);
            }

            addView(vChild);
            views.add(vChild);
            
            // Adds a divider one pixel high after every item, including the last one. For example,
            // 3 items give 6 children.
            View split = new View(getContext());
			split.setBackgroundColor(getResources().getColor(R.color.common_orange));
			addView(split,splitParam);
        }

    }
    
    /**
     * refresh data
     */
    public void refresh(){

        if(datas != null){
            // Rebuilds from the same list object, so any changes made to that list since the last
            // build appear.
            setDataList(datas, itemLayoutId, iConvert);
        }

    }

    public int getCount(){
        // Requires setDataList to have run first, because datas is null until then.
        return datas.size();
    }

    public T getItemData(int position){
        return datas.get(position);
    }

    public View getItem(int position){
        return views.get(position);
    }

    public View getItemView(int position, int viewId){
        return views.get(position).findViewById(viewId);
    }

    public void setOnItemClickListener(OnItemClickListener l){
        this.itemClickListener = l;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener l){
        this.itemLongClickListener = l;
    }

    private OnClickListener clickListener = new OnClickListener() {
        public void onClick(View v) {
            // The position comes from the index tag set in setDataList.
            itemClickListener.OnItemClick(v, (Integer)v.getTag());
        }
    };

    private OnLongClickListener clickLongListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			itemLongClickListener.OnItemLongClick(v, (Integer)v.getTag());
			// Returning true consumes the long press, so no click follows when the finger lifts.
			return true;
		}
	};
}
