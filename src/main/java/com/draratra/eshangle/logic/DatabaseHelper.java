/*
 * Keeps goods and shop categories in two SQLite tables, goodscategory and shopcategory, and
 * reaches the database through the DBOpenHelper built in the constructor. createConfigTable
 * creates both tables when absent; the insert, update, query and count methods then work on them
 * by name. Inserts check the pkId with isGoodsExist or isShopExist first and skip a pkId that is
 * already stored, so a stored row can only be changed through the update methods. Categories form
 * a tree by parentId, with top-level rows stored under the text '0'. The getAllParent methods read
 * that level, and the getAllChild methods walk down one level at a time.
 */
package com.draratra.eshangle.logic;

import android.content.Context;
import android.database.Cursor;

import com.draratra.eshangle.data.enitity.GoodsCategoryEnitity;
import com.draratra.eshangle.data.enitity.ShopCategoryEnitity;
import com.draratra.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper {
	private DBOpenHelper dbOpenHelper;
	
	public DatabaseHelper(Context context){
		dbOpenHelper = new DBOpenHelper(context);
	}
	
	/**
	 * 删除数据表
	 */
	public void dropTable(String taleName) {
		// Table names cannot be bound as ? parameters, so the name is joined into the statement.
		// IF EXISTS makes dropping an absent table do nothing.
		dbOpenHelper.getWritableDatabase().execSQL("DROP TABLE IF EXISTS "+ taleName);
	}
	
	public void closeDatabase(String DatabaseName){
		dbOpenHelper.getWritableDatabase().close();
	}
	 
	/**
	 * IF NOT EXISTS lets this run on every start without error or data loss. A table that already
	 * exists keeps its old columns even if these definitions change.
	 */
	public void createConfigTable() {
		String sql = "CREATE TABLE IF NOT EXISTS goodscategory (pkId varchar(60) primary key, className varchar(60), gtId varchar(60)," +
				"parentId varchar(60), name varchar(60))";
		dbOpenHelper.getWritableDatabase().execSQL(sql);
		
		String sql1 = "CREATE TABLE IF NOT EXISTS shopcategory (pkId varchar(60) primary key, className varchar(60)," +
			"parentId varchar(60))";
		dbOpenHelper.getWritableDatabase().execSQL(sql1);
	}
		
	/**
	 * 保存商品分类，已存在或查询失败时不插入
	 */
	public  void insertGoodsCategoryEnitity(GoodsCategoryEnitity enitity) {

		if(enitity != null) {
			try {
				if (isGoodsExist(enitity.getPkId()))
					return;
			} catch (Exception e) {
				return;
			}
			dbOpenHelper.getWritableDatabase()
					.execSQL(
							"insert into goodscategory (pkId, className, gtId, parentId, name) values(?,?,?,?,?)",
							new Object[] { enitity.getPkId(),enitity.getClassName(), enitity.getGtId(),
									enitity.getParentId() ,enitity.getName()});
		}
	}
	
/**
 * Same flow as the goods insert: null is ignored, a stored pkId or a failing check returns
 * quietly, and otherwise the three fields are inserted.
 */
public  void insertShopCategoryEnitity(ShopCategoryEnitity enitity) {

	if(enitity != null) {
		try {
			if (isShopExist(enitity.getPkId()))
				return;
		} catch (Exception e) {
			return;
		}
		dbOpenHelper.getWritableDatabase()
				.execSQL(
						"insert into shopcategory (pkId, className, parentId) values(?,?,?)",
						new Object[] { enitity.getPkId(),enitity.getClassName(), enitity.getParentId()});
	}
}

/**
 * count(*) always returns one row, so moveToFirst lands on it and getLong(0) is the number of rows
 * with this pkId, 0 or 1 under the primary key. An id that StringUtil.isEmpty reports as empty
 * returns false without a query, which lets the insert methods go ahead. The finally closes the
 * cursor on both return and exception.
 */
public boolean isGoodsExist(String pkId) {
	if (!StringUtil.isEmpty(pkId)) {
		Cursor cursor = null;
		try {
			cursor = dbOpenHelper.getReadableDatabase().rawQuery(
					"select count(*) from goodscategory where pkId=?",
					new String[] { pkId });
			cursor.moveToFirst();
			long cnt = cursor.getLong(0);
			return cnt > 0;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}
	return false;
}

	
	public boolean isShopExist(String pkId) {
		if (!StringUtil.isEmpty(pkId)) {
			Cursor cursor = null;
			try {
				cursor = dbOpenHelper.getReadableDatabase().rawQuery(
						"select count(*) from shopcategory where pkId=?",
						new String[] { pkId });
				cursor.moveToFirst();
				long cnt = cursor.getLong(0);
				return cnt > 0;
			} finally {
				if (cursor != null)
					cursor.close();
			}
		}
		return false;
	}

	
	/**
	 * Finds the row by pkId and rewrites every column, setting pkId to its own value so the key
	 * stays the same. A pkId with no row changes nothing and raises no error; it does not insert.
	 */
	public  void updateGoodsCategoryEnitity(GoodsCategoryEnitity enitity) {

		if(enitity != null) {
			dbOpenHelper.getWritableDatabase()
					.execSQL(
							"update goodscategory set pkId=?, className=?, gtId=?, parentId=?, name=? where pkId=?",
								new Object[] { enitity.getPkId(), enitity.getClassName(), enitity.getGtId()
												, enitity.getParentId(), enitity.getName(), enitity.getPkId()});

		}
	}
	
	/**
	 * Shop version of the update above, over its three columns; with no matching row nothing is
	 * written.
	 */
	public  void updateShopCategoryEnitity(ShopCategoryEnitity enitity) {

		if(enitity != null) {
			dbOpenHelper.getWritableDatabase()
					.execSQL(
							"update shopcategory set pkId=?, className=?, parentId=? where pkId=?",
								new Object[] { enitity.getPkId(), enitity.getClassName(), enitity.getParentId(), enitity.getPkId()});
			}
	}
	
	/**
	 * '0' is a text literal, compared against the varchar parentId column. An exception while
	 * reading rows is swallowed, so the rows read before it are returned, and the cursor is closed
	 * either way.
	 */
	public List<GoodsCategoryEnitity> getAllParentGoodsCategory() {
		List<GoodsCategoryEnitity> parentList = new ArrayList<GoodsCategoryEnitity>();
		Cursor cursor = dbOpenHelper.getWritableDatabase().
				rawQuery("select pkId, className, gtId, parentId, " +
						"name from goodscategory where " +
						"parentId='0'", null);
		try{
			while (cursor.moveToNext()) {
				GoodsCategoryEnitity enitity = new GoodsCategoryEnitity();
				enitity.setPkId(cursor.getString(0));
				enitity.setClassName(cursor.getString(1));
				enitity.setGtId(cursor.getString(2));
				enitity.setParentId(cursor.getString(3));
				enitity.setName(cursor.getString(4));
				parentList.add(enitity);
			}
		}catch(Exception e){}
		cursor.close();
		return parentList;
	}
	
	public List<ShopCategoryEnitity> getAllParentShopCategory() {
		List<ShopCategoryEnitity> parentList = new ArrayList<ShopCategoryEnitity>();
		Cursor cursor = dbOpenHelper.getWritableDatabase().
				rawQuery("select pkId, className, parentId from shopcategory where " +
						"parentId='0'", null);
		try{
			while (cursor.moveToNext()) {
				ShopCategoryEnitity enitity = new ShopCategoryEnitity();
				enitity.setPkId(cursor.getString(0));
				enitity.setClassName(cursor.getString(1));
				enitity.setParentId(cursor.getString(2));
				parentList.add(enitity);
			}
		}catch(Exception e){}
		cursor.close();
		return parentList;
	}
	
	/**
	 * Returns direct children only; passing "0" gives the same rows as getAllParentGoodsCategory.
	 */
	public List<GoodsCategoryEnitity> getAllChildGoodsCategory(String parentId) {
		List<GoodsCategoryEnitity> parentList = new ArrayList<GoodsCategoryEnitity>();
		Cursor cursor = dbOpenHelper.getWritableDatabase().
				rawQuery("select pkId, className, gtId, parentId, " +
						"name from goodscategory where " +
						"parentId=?", new String[] { String.valueOf(parentId) });
		while (cursor.moveToNext()) {
			GoodsCategoryEnitity enitity = new GoodsCategoryEnitity();
			enitity.setPkId(cursor.getString(0));
			enitity.setClassName(cursor.getString(1));
			enitity.setGtId(cursor.getString(2));
			enitity.setParentId(cursor.getString(3));
			enitity.setName(cursor.getString(4));
			parentList.add(enitity);
		}
		cursor.close();
		return parentList;
	}
	
	public List<ShopCategoryEnitity> getAllChildShopCategory(String parentId) {
		List<ShopCategoryEnitity> parentList = new ArrayList<ShopCategoryEnitity>();
		Cursor cursor = dbOpenHelper.getWritableDatabase().
				rawQuery("select pkId, className, parentId from shopcategory where " +
						"parentId=?", new String[] { String.valueOf(parentId) });
		while (cursor.moveToNext()) {
			ShopCategoryEnitity enitity = new ShopCategoryEnitity();
			enitity.setPkId(cursor.getString(0));
			enitity.setClassName(cursor.getString(1));
			enitity.setParentId(cursor.getString(2));
			parentList.add(enitity);
		}
		cursor.close();
		return parentList;
	}
	
	/**
	 * 根据表名和id删除数据
	 */
	public void deleteItemData(String tableName,Integer id) {
		if(!StringUtil.isEmpty(tableName)){
			// The Integer id is bound, and the varchar pkId column has text affinity, so SQLite
			// compares them as text: id 5 matches the row whose pkId is '5'.
			dbOpenHelper.getWritableDatabase().execSQL("delete from " + tableName + " where pkId=?", new Object[]{id});
		}
	}

	/**
	 * Wraps name in % for LIKE, so "ea" matches "tea" and "bean". SQLite's LIKE ignores case for
	 * ASCII letters by default, and a % or _ inside name acts as a wildcard. An empty name returns
	 * null rather than an empty list.
	 */
	public List<GoodsCategoryEnitity> searchGoodsCategoryEnitity(String name) {
		if (!StringUtil.isEmpty(name)) {
			List<GoodsCategoryEnitity> parentList = new ArrayList<GoodsCategoryEnitity>();
			Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery(
					"select pkId, className, gtId, parentId, "
							+ "name from goodscategory where " + "name like ?",
					new String[] { "%" + name + "%" });
			while (cursor.moveToNext()) {
				GoodsCategoryEnitity enitity = new GoodsCategoryEnitity();
				enitity.setPkId(cursor.getString(0));
				enitity.setClassName(cursor.getString(1));
				enitity.setGtId(cursor.getString(2));
				enitity.setParentId(cursor.getString(3));
				enitity.setName(cursor.getString(4));
				parentList.add(enitity);
			}
			cursor.close();
			return parentList;
		}
		return null;
	}
	
	/**
	 * Same search on shopcategory, matched against className because that table has no name
	 * column.
	 */
	public List<ShopCategoryEnitity> searchShopCategoryEnitity(String name) {
		if (!StringUtil.isEmpty(name)) {
			List<ShopCategoryEnitity> parentList = new ArrayList<ShopCategoryEnitity>();
			Cursor cursor = dbOpenHelper.getWritableDatabase().rawQuery(
					"select pkId, className, parentId from shopcategory where " + "className like ?",
					new String[] { "%" + name + "%" });
			while (cursor.moveToNext()) {
				ShopCategoryEnitity enitity = new ShopCategoryEnitity();
				enitity.setPkId(cursor.getString(0));
				enitity.setClassName(cursor.getString(1));
				enitity.setParentId(cursor.getString(2));
				parentList.add(enitity);
			}
			cursor.close();
			return parentList;
		}
		return null;
	}
	
	/**
	 * The name is joined into the SQL. If the table is absent, rawQuery throws, the finally skips
	 * the close because no cursor was made, and the exception reaches the caller.
	 */
	public long getDataCount(String tableName) {
		Cursor cursor = null;
		try {
			cursor = dbOpenHelper.getReadableDatabase().rawQuery("select count(*) from " + tableName, null);
			cursor.moveToFirst();
			long cnt = cursor.getLong(0);
			return cnt;
		} finally {
			if (cursor != null)
				cursor.close();
		}

	}
	
	public void close(){
		dbOpenHelper.close();
		closeDatabase("goodscategory");
		closeDatabase("shopcategory");
	}

}
