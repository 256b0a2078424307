/*
 * Read-only holder for one category's ordered items: a gcName, two total strings and a list of
 * nested rows, each row holding market and discount price strings, a number, a money string, the
 * item name, colour, size and image. Both levels have getters only, and all values remain unparsed
 * strings.
 */
package com.draratra.eshangle.data.enitity.zxdhh2;

import java.util.List;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 订货会已订商品明细
 */
public class ZOrderedGoodsDetailEnitity extends BaseEnitity {

	private static final long serialVersionUID = 2686267944741389864L;

	private String gcName;
	private String totalSkuNum;
	private String totalNumber;
	/**
	 * No initializer or setter, so this list is null unless filled from outside; callers should
	 * check it before iterating.
	 */
	private List<ZOrderedGoodsDetailEnitity.OrderedGoodsDetail> orderGoodsList;

	public String getGcName() {
		return gcName;
	}

	public String getTotalSkuNum() {
		return totalSkuNum;
	}

	public String getTotalNumber() {
		return totalNumber;
	}

	public List<ZOrderedGoodsDetailEnitity.OrderedGoodsDetail> getOrderGoodsList() {
		return orderGoodsList;
	}

	/**
	 * @描述 已订商品行
	 */
	public static class OrderedGoodsDetail extends BaseEnitity {

		/**
		 * The row type is a separate BaseEnitity subclass, so it keeps its own version number
		 * apart from the outer class.
		 */
		private static final long serialVersionUID = 9055134289396464874L;

		private String marketPrice;
		private String discountPrice;
		private String number;
		private String money;
		private String goName;
		private String color;
		private String size;
		private String goodsImage;

		public String getMarketPrice() {
			return marketPrice;
		}

		public String getDiscountPrice() {
			return discountPrice;
		}

		public String getNumber() {
			return number;
		}

		public String getMoney() {
			return money;
		}

		public String getGoName() {
			return goName;
		}

		public String getColor() {
			return color;
		}

		public String getSize() {
			return size;
		}

		public String getGoodsImage() {
			return goodsImage;
		}
	}

}
