/*
 * Provides one shared instance that runs queries, inserts, deletes and table creation on tables
 * holding id and num columns, using DatabaseHelper. Each method opens its own database handle and
 * closes it before returning. Rows are passed in and out as Row objects.
 */
package com.ixlenor.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Vector;

/**
 * 数据库操作
 *
 */
public final class DatabaseManager {
	private static DatabaseManager instance=null;
	private DatabaseHelper helper=null;
	
	private DatabaseManager(Context context){
		instance=this;
		helper=new DatabaseHelper(context);
	}
	
	/**
	 * The context is used only on the first call, which creates the helper; later calls return the
	 * same instance whatever context they pass.
	 */
	public static DatabaseManager getInstance(Context context){
		if(instance==null){
			instance=new DatabaseManager(context);
		}
		return instance;
	}
	
	/**
	 * 简单查询个数据表
	 * @param tableName String 数据表名
	 * @return Vector
	 */
	public final Vector queryRows(String tableName){
		Vector list=new Vector(1,1);
		SQLiteDatabase db=helper.getReadableDatabase();
		// Table names cannot be bound as parameters, so the name is joined into the SQL text; a
		// table that does not exist makes the query throw.
		Cursor cursor=db.rawQuery("SELECT * FROM "+tableName, null);
		Row row=null;
		while(cursor.moveToNext()){
			row=new Row();
			// Columns are looked up by name, so the table must have id and num columns, as created
			// by createTable.
			row.id=cursor.getString(cursor.getColumnIndex("id"));
			row.num=cursor.getString(cursor.getColumnIndex("num"));
			list.addElement(row);
		}
		cursor.close();
		// Closing here means each call opens the database again through the helper.
		db.close();
		return list;
	}
	
	/**
	 * 插入一个数据表中的数据
	 * @param tableName String 数据表名
	 * @param row Row
	 */
	public final void insertRow(String tableName,Row row){
		SQLiteDatabase db=helper.getWritableDatabase();
		// Values are bound through the ? placeholders; only the table name is joined into the
		// text.
		db.execSQL("insert into "+tableName+" (id,num) values (?,?)", new Object[]{row.id,row.num});
		db.close();
	}
	
	
	/**
	 * 删除指定的数据表中的记录
	 * @param tableName String
	 * @param id String
	 */
	public final void deleteRow(String tableName,String id){
		SQLiteDatabase db=helper.getWritableDatabase();
		db.execSQL("delete from "+tableName+" where id=?", new Object[]{id});
		db.close();
	}
	
	/**
	 * 获取创建SQL语句，创建数据表
	 * @param tableName String
	 */
	public final void createTable(String tableName){
		SQLiteDatabase db=helper.getWritableDatabase();
		// The IF NOT EXISTS clause makes repeated calls for the same name harmless.
		db.execSQL(DatabaseHelper.buildCreateTableSql(tableName, DatabaseHelper.columns));
		db.close();
	}
}
