/*
 * Builds a view for each wheel item and fills its text from the subclass's getItemText. With
 * TEXT_VIEW_ITEM_RESOURCE it creates a centred single-line TextView and applies the stored colour
 * and size. Otherwise it inflates the given layout and finds the text view by id, falling back to
 * the root view if that is a TextView. Colour and size setters take effect on later getItem calls
 * only.
 */
package com.draratra.eshangle.ui.widget.wheelcity.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字项滚轮适配器：项布局可给定（itemResource + 其中的文字控件 id），
 * itemResource 为 TEXT_VIEW_ITEM_RESOURCE 时直接用一个 TextView。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /**
     * A marker value meaning the item view is built in code rather than inflated.
     */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    public static final int DEFAULT_TEXT_COLOR = 0xFF101010;
    public static final int DEFAULT_TEXT_SIZE = 24;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    /**
     * Id of the TextView inside the item layout; 0 means the item view itself is used.
     */
    protected int itemTextResourceId;

    private int textColor = DEFAULT_TEXT_COLOR;
    private int textSize = DEFAULT_TEXT_SIZE;

    protected AbstractWheelTextAdapter(Context context) {
        // No layout and text id 0, so getTextView uses the TextView created in getItem.
        this(context, TEXT_VIEW_ITEM_RESOURCE, 0);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.inflater = LayoutInflater.from(context);
    }

    /** 项的文字 */
    protected abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /** 字号，单位 sp */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // For an out-of-range index this returns null, and WheelView skips that row.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView;
        if (view == null) {
            if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                textView.setLines(1);
                // 8dp of padding above and below, 16 px at density 2; it is part of the item
                // height that WheelView measures.
                int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
                textView.setPadding(0, padding, 0, padding);
                view = textView;
            } else {
                // attachToRoot is false, so the parent only supplies layout params.
                view = inflater.inflate(itemResourceId, parent, false);
            }
        }
        TextView textView = getTextView(view);
        if (textView != null) {
            CharSequence text = getItemText(index);
            // A null text becomes empty, so a reused convertView keeps no old text.
            textView.setText(text == null ? "" : text);
            // Only the built-in TextView gets the stored colour and size; inflated layouts keep
            // their own styling.
            if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                textView.setTextColor(textColor);
                textView.setTextSize(textSize);
            }
        }
        return view;
    }

    private TextView getTextView(View view) {
        // If the id is not found or is not a TextView, the code falls back to the view itself.
        if (itemTextResourceId != 0) {
            View text = view.findViewById(itemTextResourceId);
            if (text instanceof TextView) {
                return (TextView) text;
            }
        }
        return view instanceof TextView ? (TextView) view : null;
    }
}
