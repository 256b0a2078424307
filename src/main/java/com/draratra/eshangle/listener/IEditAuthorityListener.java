/*
 * Callbacks for child and group clicks, each with a position argument.
 */
package com.draratra.eshangle.listener;

public interface IEditAuthorityListener {
    void onChildClick(int groupPosition,int childPosition,int position);

    void onGroupClick(int groupPosition,int position);

}
