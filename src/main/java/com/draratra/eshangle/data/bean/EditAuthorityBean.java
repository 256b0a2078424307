/*
 * Holds one menu entry's title plus two independent flags, whether the entry is selected and
 * whether the user has permission for it, each read and written through plain accessors.
 */
package com.draratra.eshangle.data.bean;

public class EditAuthorityBean {
    private String menuTitle;
    private boolean isSelect;
    /**
     * Starts false, so an entry counts as not permitted until setUserHasPermission(true) is
     * called.
     */
    private boolean isUserHasPermission = false;

    public String getMenuTitle() {
        return menuTitle;
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isUserHasPermission() {
        return isUserHasPermission;
    }

    public void setUserHasPermission(boolean userHasPermission) {
        isUserHasPermission = userHasPermission;
    }
}
