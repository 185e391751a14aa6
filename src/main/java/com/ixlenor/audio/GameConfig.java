package com.ixlenor.audio;

/**
 * The six tutorial steps. Step k shows when the level being played (currentLevel) is also the newest
 * level reached (progress) and equals triggerLevels[k], while GameView.tutorialPending[k] is set:
 * messages 0 and 1 first, message 2 once the step is done. Steps 0..4 run on the upgrade screen
 * (0 warrior upgrade, 1 tower page, 2..4 force rows), step 5 on the team select.
 * The levels fit what each step needs: warrior 1 from level 1, tower 0 from level 3, warrior 5
 * from level 5, the force rows from 7, 8 and 9.
 */
public final class GameConfig {
	public static final int[] triggerLevels = { 1, 3, 7, 8, 9, 5 };

	public static final String[][] triggerMessages = {
		{ "新的战士加入了队伍!", "点击箭头所指的升级按钮, 提升他的等级。", "升级后战士的生命和攻击都会提高。" },
		{ "防御塔已经可以使用了。", "点击箭头所指的标签, 打开防御塔页面。", "在这里选择出战的防御塔并升级它。" },
		{ "全军能力已经开放。", "点击箭头所指的标签, 打开能力页面。", "提升能力可以让全军更强大。" },
		{ "第二项全军能力已经开放。", "点击能力标签查看。", "第二项能力可以升级了。" },
		{ "第三项全军能力已经开放。", "点击能力标签查看。", "第三项能力可以升级了。" },
		{ "第六位战士已经加入。", "点击他的头像, 让他上场出战。", "新战士已经上场, 点击下一步开始战斗!" }
	};
}
