/*
 * Holds one record's id and num text values for DatabaseManager.
 */
package com.ixlenor.db;

import java.io.Serializable;

/**
 * 数据表的一行记录
 *
 */
public final class Row implements Serializable {
	public String id;
	public String num;
	
	public Row(){}
	public Row(String id,String num){
		this.id=id;
		this.num=num;
	}
}
