/*
 * Read-only holder for one category group: a gcName, a total string and a list of detail rows,
 * each row repeating gcId and gcName beside three count strings. All values are strings with
 * getters only, so this class neither parses nor checks the counts.
 */
package com.draratra.eshangle.data.enitity.zxdhh2;

import java.util.List;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 订货会品类明细
 */
public class ZGoodsCategoryDetailEnitity extends BaseEnitity {

	private static final long serialVersionUID = 3947724991843759748L;

	private String gcName;
	private String totalNumber;
	/**
	 * No initializer or setter, so the list is null unless filled from outside; an empty group and
	 * an unfilled one must both be handled by callers.
	 */
	private List<ZGoodsCategoryDetailEnitity.GoodsCategoryDetail> classifyList;

	public String getGcName() {
		return gcName;
	}

	public String getTotalNumber() {
		return totalNumber;
	}

	public List<ZGoodsCategoryDetailEnitity.GoodsCategoryDetail> getClassifyList() {
		return classifyList;
	}

	/**
	 * @描述 品类明细行
	 */
	public static class GoodsCategoryDetail extends BaseEnitity {

		private static final long serialVersionUID = 4150790746920803342L;

		private String gcId;
		private String gcName;
		private String preSkuNum;
		private String orderSkuNum;
		private String totalNum;

		public String getGcId() {
			return gcId;
		}

		public String getGcName() {
			return gcName;
		}

		public String getPreSkuNum() {
			return preSkuNum;
		}

		public String getOrderSkuNum() {
			return orderSkuNum;
		}

		public String getTotalNum() {
			return totalNum;
		}
	}

}
