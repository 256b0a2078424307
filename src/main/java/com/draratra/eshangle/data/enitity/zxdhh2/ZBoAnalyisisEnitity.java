/*
 * Read-only holder for one analysis record and its rows: the outer object carries a batId string,
 * a sendTime string and a list of nested rows, each row holding a pGcName, a count, a money value
 * and two percentage strings. Both levels expose getters only, and every value is kept as an
 * unparsed string.
 */
package com.draratra.eshangle.data.enitity.zxdhh2;

import java.util.List;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 订货会波段分析
 */
public class ZBoAnalyisisEnitity extends BaseEnitity {

	private static final long serialVersionUID = -1445728334902394377L;

	private String batId;
	private String sendTime;
	/**
	 * Has no initializer and no setter, so it stays null unless filled from outside this class;
	 * callers iterating it should check for null first.
	 */
	private List<ZBoAnalyisisEnitity.BoDataAnalysisData> classifyList;

	public String getBatId() {
		return batId;
	}

	public String getSendTime() {
		return sendTime;
	}

	public List<ZBoAnalyisisEnitity.BoDataAnalysisData> getClassifyList() {
		return classifyList;
	}

	/**
	 * @描述 波段下的品类数据
	 */
	public static class BoDataAnalysisData extends BaseEnitity {

		/**
		 * The nested row type extends BaseEnitity on its own and so carries its own version
		 * number, separate from the outer class.
		 */
		private static final long serialVersionUID = 6851772913040673168L;

		private String pGcName;
		private String totalNum;
		private String numPercentage;
		private String money;
		private String moneyPercentage;

		public String getpGcName() {
			return pGcName;
		}

		public String getTotalNum() {
			return totalNum;
		}

		public String getNumPercentage() {
			return numPercentage;
		}

		public String getMoney() {
			return money;
		}

		public String getMoneyPercentage() {
			return moneyPercentage;
		}
	}

}
