/*
 * Text wheel adapter over a List using the default TextView items: AddressEnitity entries show
 * getAreaName(), other entries their toString(), and null entries an empty string.
 */
package com.draratra.eshangle.ui.widget.wheelcity.adapters;

import android.content.Context;

import com.draratra.eshangle.data.enitity.AddressEnitity;

import java.util.List;

/**
 * 以列表为数据的文字滚轮适配器；地区项显示地区名，其余显示 toString()。
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    /**
     * The list is held by reference, and a null list counts as empty.
     */
    private final List<T> items;

    public ArrayWheelAdapter(Context context, List<T> items) {
        super(context);
        this.items = items;
    }

    @Override
    protected CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            T item = items.get(index);
            if (item instanceof AddressEnitity) {
                return ((AddressEnitity) item).getAreaName();
            }
            return item == null ? "" : item.toString();
        }
        // Out-of-range indexes give null text.
        return null;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }
}
