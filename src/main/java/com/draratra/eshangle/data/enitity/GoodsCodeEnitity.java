/*
 * Mutable row for one color-and-size variant of a goods item: key, spec id, barcode, stock count,
 * color and size names, two images, and three display flags for the first row, the last row and
 * the default image.
 */
package com.draratra.eshangle.data.enitity;

import com.draratra.framework.base.BaseEnitity;

/**
 * 描述：商品SKU（颜色×尺码）条码行
 */
public class GoodsCodeEnitity extends BaseEnitity {

	private static final long serialVersionUID = -1181212990982582661L;

	private String pkId;			//主键ID

	private String svId;			//商品详细ID

	/**
	 * The barcode is text, so leading zeros are kept.
	 */
	private String barCode;			//条形码

	/**
	 * first and last are plain flags set by callers. Nothing here derives them from position in a
	 * list, so reset them after rows are added, removed or reordered.
	 */
	private boolean first;			//是否第一行

	/**
	 * The name is spelled as it stands; its accessors are isDaultImg and setDaultImg.
	 */
	private boolean daultImg;		//是否默认图片

	private boolean last;			//是否最后一行

	/**
	 * A primitive int, so stock reads 0 when unset.
	 */
	private int storage;			//库存

	private String color;			//颜色名称

	private String size;			//尺码名称

	/**
	 * image belongs to this row, while svImage belongs to its color; both are strings that are
	 * null until set.
	 */
	private String image;			//图片

	private String svImage;			//颜色图片

	public String getPkId() {
		return pkId;
	}

	public void setPkId(String pkId) {
		this.pkId = pkId;
	}

	public String getSvId() {
		return svId;
	}

	public void setSvId(String svId) {
		this.svId = svId;
	}

	public String getBarCode() {
		return barCode;
	}

	public void setBarCode(String barCode) {
		this.barCode = barCode;
	}

	public boolean isFirst() {
		return first;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}

	public boolean isDaultImg() {
		return daultImg;
	}

	public void setDaultImg(boolean daultImg) {
		this.daultImg = daultImg;
	}

	public boolean isLast() {
		return last;
	}

	public void setLast(boolean last) {
		this.last = last;
	}

	public int getStorage() {
		return storage;
	}

	public void setStorage(int storage) {
		this.storage = storage;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getSvImage() {
		return svImage;
	}

	public void setSvImage(String svImage) {
		this.svImage = svImage;
	}

}
