/*
 * Read-only detail record for one item: code, id, name and inviteId strings, a price string, a
 * list of image ids, a sizes list, a size label string and a list of nested Color entries. Only
 * Color carries mutable state, its selection flag, which a screen can toggle while the rest stays
 * as received.
 */
package com.draratra.eshangle.data.enitity.zxdhh2;

import java.util.ArrayList;
import java.util.List;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 订货会商品详情
 */
public class ZGoodsDetailEnitity extends BaseEnitity {

	private static final long serialVersionUID = -6858677500443025210L;

	private String goCode;
	private String goId;
	private String goName;
	private String inviteId;
	/**
	 * Elements are typed as Object, so callers must check or cast each entry themselves.
	 */
	private List<Object> sizes;
	private List<String> imageIds;
	private String discountPrice;
	/**
	 * Declared as ArrayList rather than List, so any value assigned here must be an ArrayList.
	 */
	private ArrayList<ZGoodsDetailEnitity.Color> colors;
	private String sizeSvAllName;

	public String getGoCode() {
		return goCode;
	}

	public String getGoId() {
		return goId;
	}

	public String getGoName() {
		return goName;
	}

	public String getInviteId() {
		return inviteId;
	}

	public List<Object> getSizes() {
		return sizes;
	}

	public List<String> getImageIds() {
		return imageIds;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public ArrayList<ZGoodsDetailEnitity.Color> getColors() {
		return colors;
	}

	public String getSizeSvAllName() {
		return sizeSvAllName;
	}

	/**
	 * @描述 商品颜色
	 */
	public static class Color extends BaseEnitity {

		private static final long serialVersionUID = 1166634005165602566L;

		private String pkId;
		private String name;
		/**
		 * Defaults to false; it is the only field in this file with a setter, so selection can be
		 * marked per colour without altering the other fields.
		 */
		private boolean isSelect;

		public String getPkId() {
			return pkId;
		}

		public String getName() {
			return name;
		}

		public boolean isSelect() {
			return isSelect;
		}

		public void setSelect(boolean isSelect) {
			this.isSelect = isSelect;
		}
	}

}
