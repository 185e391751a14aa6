/*
 * Opens the drawingwar91.db database at version 1 and builds CREATE TABLE statements from column
 * definitions. It creates no tables itself; they are made on demand.
 */
package com.ixlenor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库管理类
 */
public final class DatabaseHelper extends SQLiteOpenHelper{
	/**
	 * Column definitions pasted verbatim into the create statement.
	 */
	public final static String[] columns={"id String","num String"};
	
	public DatabaseHelper(Context cx){
		//数据库的版本要从1开始
		super(cx,"drawingwar91.db",null,1);
	}
	@Override
	public final void onCreate(SQLiteDatabase db){
		
	}
	@Override
	public final void onUpgrade(SQLiteDatabase db,int oldV,int newV){
		
	}
	/**
	 * For table "t" with these columns, the result is "CREATE TABLE IF NOT EXISTS t (id String,num
	 * String)"; the comma is skipped after the last column.
	 */
	public final static String buildCreateTableSql(String tableName,String[] columns){
		StringBuffer createSql=new StringBuffer();
		createSql.setLength(0);
		
		createSql.append("CREATE TABLE IF NOT EXISTS ");
		createSql.append(tableName);
		createSql.append(" (");
		for(int i=0;i<columns.length;i++){
			createSql.append(columns[i]);
			if(i<(columns.length-1)){
				createSql.append(",");
			}
		}
		createSql.append(")");
		
		return new String(createSql);
	}
}
