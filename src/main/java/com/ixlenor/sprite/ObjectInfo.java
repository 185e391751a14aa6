/*
 * Plain mutable record of an object's position, speed, count, id, name and description.
 */
package com.ixlenor.sprite;

public final class ObjectInfo {

	public float posX, posY;
	public float speed;
	public int count;
	public int id;
	public String name, description;
	
}
