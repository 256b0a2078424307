/*
 * Opens the app's local SQLite database at schema version 1 while leaving table creation to other
 * code, since onCreate creates nothing.
 */
package com.draratra.eshangle.logic;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库: 商品分类和店铺分类表由DatabaseHelper.createConfigTable()建立
 */
public class DBOpenHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "eshangle.db";
    private static final int DB_VERSION = 1;

    public DBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only drops the two tables and recreates nothing here, so raising DB_VERSION
        // leaves them absent until the other table-creating code runs again.
        db.execSQL("DROP TABLE IF EXISTS goodscategory");
        db.execSQL("DROP TABLE IF EXISTS shopcategory");
    }
}
