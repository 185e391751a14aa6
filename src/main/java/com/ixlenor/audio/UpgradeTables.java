package com.ixlenor.audio;

/**
 * Upgrade data of the upgrade screen: warrior stats, the gold prices of warrior, tower and force
 * levels, and the tower level texts.
 */
public final class UpgradeTables {
	/**
	 * One row per warrior 0..14, then the three gods 15..17 (the team's side pick). A stat at level L is base + weighted(L) * step (see UpgradeScreen).
	 * Columns: 0 armour, 1 attack (heal for healers), 2 range, 3 HP, 4 move speed,
	 * 5 frames between attacks, 6..9 the steps of columns 0..3, 10..12 the three skills (SkillTable
	 * keys 0..42; the 2nd opens at Lv15, the 3rd at Lv30).
	 */
	public static final int[][] stats = {
		{ 2, 12, 30, 100, 3, 20, 0, 2, 0, 6, 0, 1, 2 },
		{ 2, 14, 70, 110, 3, 20, 0, 2, 0, 6, 3, 4, 5 },
		{ 2, 16, 110, 120, 3, 20, 0, 2, 0, 6, 6, 7, 8 },
		{ 6, 8, 30, 180, 2, 24, 1, 1, 0, 12, 9, 10, 11 },
		{ 1, 10, 120, 90, 2, 30, 0, 2, 0, 5, 12, 13, 14 },
		{ 4, 20, 30, 160, 3, 20, 0, 3, 0, 8, 15, 16, 17 },
		{ 4, 22, 70, 170, 3, 20, 0, 3, 0, 8, 18, 19, 20 },
		{ 4, 24, 110, 180, 3, 20, 0, 3, 0, 8, 21, 22, 23 },
		{ 9, 13, 30, 260, 2, 24, 1, 2, 0, 15, 24, 25, 26 },
		{ 4, 28, 70, 200, 3, 20, 0, 3, 0, 8, 27, 28, 29 },
		{ 6, 28, 30, 220, 3, 20, 0, 4, 0, 10, 30, 31, 32 },
		{ 6, 30, 70, 230, 3, 20, 0, 4, 0, 10, 33, 34, 35 },
		{ 12, 18, 30, 340, 2, 24, 1, 3, 0, 18, 36, 37, 38 },
		{ 3, 22, 120, 190, 2, 30, 0, 4, 0, 9, 39, 40, 41 },
		{ 6, 36, 70, 260, 3, 20, 0, 4, 0, 10, 42, 28, 38 },
		{ 10, 60, 120, 400, 3, 20, 0, 5, 0, 12, 20, 25, 23 },
		{ 16, 45, 70, 520, 3, 20, 1, 4, 0, 15, 39, 26, 42 },
		{ 12, 75, 30, 460, 3, 20, 1, 6, 0, 14, 41, 27, 22 }
	};

	/** Gold to raise a warrior from level n to n + 1, n = 0..49 (level 49 is the cap). */
	public static final int[] warriorCosts = {
		200, 300, 400, 500, 600, 700, 800, 900, 1000, 1100,
		1200, 1300, 1400, 1500, 1600, 1700, 1800, 1900, 2000, 2100,
		2200, 2300, 2400, 2500, 2600, 2700, 2800, 2900, 3000, 3100,
		3200, 3300, 3400, 3500, 3600, 3700, 3800, 3900, 4000, 4100,
		4200, 4300, 4400, 4500, 4600, 4700, 4800, 4900, 5000, 5100
	};

	/**
	 * Gold to raise a tower (level 0..9) or a force row (level 0..10) by one level; the entry at the
	 * cap is only shown.
	 */
	public static final int[] upgradeCosts = { 500, 1000, 2000, 3000, 5000, 8000, 12000, 16000, 20000, 25000, 30000 };

	/** What each tower 0..3 does at level 0..9 (tower 3 is the dragon tower bought in the shop). */
	public static final String[][] descriptions = {
		{ "攻击20", "攻击26", "攻击32", "攻击38", "攻击44", "攻击50", "攻击56", "攻击62", "攻击68", "攻击74" },
		{ "减速10%", "减速14%", "减速18%", "减速22%", "减速26%", "减速30%", "减速34%", "减速38%", "减速42%", "减速46%" },
		{ "溅射伤害15", "溅射伤害20", "溅射伤害25", "溅射伤害30", "溅射伤害35", "溅射伤害40", "溅射伤害45", "溅射伤害50", "溅射伤害55", "溅射伤害60" },
		{ "火焰伤害40", "火焰伤害52", "火焰伤害64", "火焰伤害76", "火焰伤害88", "火焰伤害100", "火焰伤害112", "火焰伤害124", "火焰伤害136", "火焰伤害148" }
	};

	/**
	 * The numbers of those descriptions: each tower's value at level 0 and what each level adds
	 * (0 attack, 1 slow in percent, 2 splash damage, 3 fire damage).
	 */
	public static final int[][] towerValues = { { 20, 6 }, { 10, 4 }, { 15, 5 }, { 40, 12 } };
}
