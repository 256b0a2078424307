/*
 * Price-band analysis: the outer object holds four total strings and a list of rows, each row
 * giving a price, a number, an order count, a money value and a percent. The outer totals are
 * read-only, while rows have setters, so rows can be built or changed in code. Nothing here checks
 * that the totals match the sum of the rows.
 */
package com.draratra.eshangle.data.enitity.zxdhh2;

import java.util.List;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 订货会价格带分析
 */
public class ZPriceAnalyisisEnitity extends BaseEnitity {

	private static final long serialVersionUID = -3336690472038760467L;

	private String totalMoney;
	private String totalNumber;
	private String totalOrderNum;
	private String totalPercent;
	/**
	 * No initializer or setter, so this stays null unless filled from outside this class; an empty
	 * list and null must both be handled.
	 */
	private List<ZPriceAnalyisisEnitity.AnalysisData> rows;

	public String getTotalMoney() {
		return totalMoney;
	}

	public String getTotalNumber() {
		return totalNumber;
	}

	public String getTotalOrderNum() {
		return totalOrderNum;
	}

	public String getTotalPercent() {
		return totalPercent;
	}

	public List<ZPriceAnalyisisEnitity.AnalysisData> getRows() {
		return rows;
	}

	/**
	 * @描述 价格带数据行
	 */
	public static class AnalysisData extends BaseEnitity {

		/**
		 * Every setter stores its argument unchanged, with no parsing or range check, so a percent
		 * string is kept exactly as passed.
		 */
		private static final long serialVersionUID = 7087706897787612206L;

		private String price;
		private String number;
		private String orderNum;
		private String money;
		private String percent;

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getNumber() {
			return number;
		}

		public void setNumber(String number) {
			this.number = number;
		}

		public String getOrderNum() {
			return orderNum;
		}

		public void setOrderNum(String orderNum) {
			this.orderNum = orderNum;
		}

		public String getMoney() {
			return money;
		}

		public void setMoney(String money) {
			this.money = money;
		}

		public String getPercent() {
			return percent;
		}

		public void setPercent(String percent) {
			this.percent = percent;
		}
	}

}
