/*
 * Read-only row of the goods stock-movement query, combining goods identity (goId, goName, goCode,
 * image ids), color and size names, in and out quantities, and bill data such as the outer bill
 * number, type name and move date. Every field is a String or a list of strings, so counts and
 * dates arrive as text and need parsing before arithmetic or comparison.
 */
package com.draratra.eshangle.data.enitity;

import java.util.List;

import com.draratra.framework.base.BaseEnitity;

/**
 * @描述 商品出入库查询列表行
 */
public class GoodsStockEnitity extends BaseEnitity {

	private static final long serialVersionUID = 2040936145605885464L;

	private String pkId;
	private String goId;
	private List<String> imageIds;
	private String goName;
	private String goCode;
	private String colorSvName;
	private String sizeSvName;
	private String outNumber;
	private String inNumber;
	private String name;
	private String imiOuterBillNo;
	private String code;
	private String imiTypeName;
	private String number;
	/**
	 * The move date is text, so ordering rows by it depends on its string format.
	 */
	private String imiMoveDate;

	public String getPkId() {
		return pkId;
	}

	public String getGoId() {
		return goId;
	}

	public List<String> getImageIds() {
		return imageIds;
	}

	public String getGoName() {
		return goName;
	}

	public String getGoCode() {
		return goCode;
	}

	public String getColorSvName() {
		return colorSvName;
	}

	public String getSizeSvName() {
		return sizeSvName;
	}

	public String getOutNumber() {
		return outNumber;
	}

	public String getInNumber() {
		return inNumber;
	}

	public String getName() {
		return name;
	}

	public String getImiOuterBillNo() {
		return imiOuterBillNo;
	}

	public String getCode() {
		return code;
	}

	public String getImiTypeName() {
		return imiTypeName;
	}

	public String getNumber() {
		return number;
	}

	public String getImiMoveDate() {
		return imiMoveDate;
	}

}
