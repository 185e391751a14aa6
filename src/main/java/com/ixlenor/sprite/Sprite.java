package com.ixlenor.sprite;

import java.util.HashMap;

/**
 * A foe on screen: its actions (Animation by tag) taken from a parsed sprite file, where it stands
 * and which frame it shows.
 */
public final class Sprite {
	/** 敌人编号 */
	public int type;

	public int posX, posY;

	/** tag ("Go_", "Die_") -> Animation */
	public HashMap animations = new HashMap();

	/** The sprite's span on the sheet's timeline (see Frame.getStart) */
	public int startFrame, endFrame;

	/** Tag of the action being played */
	public String currentAnim;

	/** Frame of the current action */
	public int frameIndex;

	/**
	 * parsed is what Utils.parseXml returns (action name -> Animation); the actions named in tags
	 * are kept.
	 */
	public Sprite(HashMap parsed, String[] tags) {
		for (int i = 0; i < tags.length; i++) {
			animations.put(tags[i], parsed.get(tags[i]));
		}
	}
}
