package com.ixlenor.sprite;

/**
 * One level of the level table (assets/levels.txt), read by GameDataManager.
 */
public final class LevelRecord {
	/** 敌人编号 0..32 (BriefingScreen 的 foeResIds/foeXmlPaths 下标), -1 表示空; 已设的从 foe1 起连续 */
	public int foe1, foe2, foe3, foe4, foe5, foe6;

	/** 胜利条件: R.array.win_desc 的下标 (0 击退全部波次, 1 消灭敌人数, 2 坚守秒数) */
	public int winType;

	/** 胜利条件的数值, 替换 win_desc 中的 n (波数, 敌人数或秒数) */
	public int winValue;

	/** 关卡说明 */
	public String description;
}
