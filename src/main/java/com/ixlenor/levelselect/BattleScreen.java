package com.ixlenor.levelselect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;

import com.ixlenor.audio.UpgradeTables;
import com.ixlenor.input.TouchEvent;
import com.ixlenor.nd91.main.R;
import com.ixlenor.resource.Animation;
import com.ixlenor.resource.Frame;
import com.ixlenor.sprite.LevelRecord;
import com.ixlenor.sprite.Sprite;
import com.ixlenor.util.ImageLoader;
import com.ixlenor.util.Utils;

import java.util.HashMap;
import java.util.Vector;

/**
 * The level being played (currentLevel on map stageIndex), in raw screen coordinates. The level's foes come
 * in from the right and walk left; the team stands at the left and fights them, a warrior striking
 * the front foe once it is within its range, and the equipped tower stands at the front of the
 * team's band. The level is won when its win_desc condition is met, and lost when the whole team
 * has fallen or a foe reaches the left edge; either way the result screen (200) follows.
 */
public final class BattleScreen extends Screen {

	/** win_desc entries: beat winValue waves (each the level's foes once), defeat winValue foes, hold out winValue seconds. */
	static final int WIN_WAVES = 0, WIN_KILL = 1, WIN_HOLD = 2;

	/** Frames per second of the loop (it sleeps 50 ms a frame). */
	private static final int FPS = 20;

	/** Frames between two foes coming in, and between two blows of a foe or of the tower. */
	private static final int SPAWN_FRAMES = 30, BLOW_FRAMES = 20;

	/** Right edge of the team's band: foes strike, and the tower acts on them, while they are left of it. */
	private static final int TEAM_RIGHT = 160;

	/** Frames a foe takes to cross the screen. */
	private static final int CROSS_FRAMES = 200;

	private final int[] iconResIds = { R.drawable.icon_west_0_0, R.drawable.icon_west_0_1, R.drawable.icon_west_0_2,
			R.drawable.icon_west_0_3, R.drawable.icon_west_0_4, R.drawable.icon_west_1_0, R.drawable.icon_west_1_1,
			R.drawable.icon_west_1_2, R.drawable.icon_west_1_3, R.drawable.icon_west_1_4, R.drawable.icon_west_2_0,
			R.drawable.icon_west_2_1, R.drawable.icon_west_2_2, R.drawable.icon_west_2_3, R.drawable.icon_west_2_4,
			R.drawable.icon_west_god_0, R.drawable.icon_west_god_1, R.drawable.icon_west_god_2 };

	/** One fighter of either side. */
	static final class Fighter {
		int id, kind, maxHp, hp, power, interval, range, x, y, cooldown;
		boolean heals;
		Sprite sprite;
	}

	private Bitmap background;
	private Rect bgSrc, bgDst;

	/** The level's foe kinds, in order, and their parsed XML and sheets. */
	private int[] kinds;
	private HashMap[] kindXml;
	private Bitmap[] kindSheets;

	private Fighter[] team;
	private Bitmap[] teamIcons;

	/** The equipped tower (-1 for none), its description's number at its level, and its icon. */
	private int tower, towerValue;
	private Bitmap towerIcon;
	private Vector foes;

	private int level, winType, winValue;
	private String goalText;

	private int frames, spawned, kills, outcome;

	/** Foes that come in all told; 0 while they keep coming. */
	private int total;
	private float step;

	@Override
	public void onEnter() {
		level = GameView.currentLevel;
		LevelRecord record = GameView.gameData.levels.get(String.valueOf(level));
		winType = record.winType;
		winValue = record.winValue;
		goalText = GameView.resources.getStringArray(R.array.win_desc)[winType].replaceAll("n", String.valueOf(winValue));

		background = ImageLoader.loadImage(BriefingScreen.mapBgResIds[GameView.stageIndex]);
		bgSrc = new Rect(0, 0, background.getWidth(), background.getHeight());
		bgDst = new Rect(0, 0, screenWidth, screenHeight);

		// foe kinds, contiguous from foe1 as BriefingScreen reads them
		int[] all = { record.foe1, record.foe2, record.foe3, record.foe4, record.foe5, record.foe6 };
		int count = 0;
		while (count < all.length && all[count] != -1)
			count++;
		kinds = new int[count];
		kindXml = new HashMap[count];
		kindSheets = new Bitmap[count];
		for (int i = 0; i < count; i++) {
			kinds[i] = all[i];
			kindXml[i] = Utils.parseXml(BriefingScreen.foeXmlPaths[kinds[i]]);
			kindSheets[i] = ImageLoader.loadImage(BriefingScreen.foeResIds[kinds[i]]);
		}

		buildTeam();

		tower = GameView.equippedTower >= 0 && GameView.towerLevels[GameView.equippedTower] >= 0 ? GameView.equippedTower : -1;
		if (tower >= 0) {
			towerValue = UpgradeTables.towerValues[tower][0] + GameView.towerLevels[tower] * UpgradeTables.towerValues[tower][1];
			towerIcon = ImageLoader.loadImage(UpgradeScreen.towerResIds[5 + tower]);
		}

		foes = new Vector(1, 1);
		frames = 0;
		spawned = 0;
		kills = 0;
		outcome = 0;
		total = winType == WIN_WAVES ? winValue * kinds.length : winType == WIN_KILL ? winValue : 0;
		step = (float) screenWidth / CROSS_FRAMES;
	}

	/** The unlocked warriors of teamIds, then the side pick, with their stats at their level. */
	private void buildTeam() {
		Vector members = new Vector(1, 1);
		for (int i = 0; i < GameView.teamIds.length; i++) {
			int id = GameView.teamIds[i];
			if (id >= 0 && GameView.warriorLevels[id] >= 0)
				members.addElement(Integer.valueOf(id));
		}
		int pick = GameView.godPick;
		if (pick >= 0 && GameView.warriorLevels[pick] >= 0 && pick < UpgradeTables.stats.length)
			members.addElement(Integer.valueOf(pick));

		team = new Fighter[members.size()];
		teamIcons = new Bitmap[team.length];
		int rowHeight = (screenHeight - 80) / Math.max(team.length, 1);
		for (int i = 0; i < team.length; i++) {
			Fighter f = new Fighter();
			f.id = ((Integer) members.elementAt(i)).intValue();
			int warriorLevel = GameView.warriorLevels[f.id];
			f.maxHp = UpgradeScreen.slotX(f.id, warriorLevel);
			f.hp = f.maxHp;
			f.power = UpgradeScreen.slotY(f.id, warriorLevel);
			f.interval = UpgradeTables.stats[f.id][5];
			f.heals = f.id < UpgradeScreen.levelTable.length && UpgradeScreen.levelTable[f.id] == 2;
			f.range = UpgradeTables.stats[f.id][2];
			f.x = 100 - (i % 2) * 60;
			f.y = 50 + i * rowHeight;
			team[i] = f;
			teamIcons[i] = ImageLoader.loadImage(iconResIds[f.id]);
		}
	}

	/** Foe tier by id: 0 low, 1 middle, 2 big, 3 dark; the low "power" foes count as middle. */
	static int foeTier(int kind) {
		if (kind <= 9)
			return kind == 3 ? 2 : 0;
		if (kind <= 18)
			return 1;
		if (kind <= 23)
			return 2;
		if (kind <= 28)
			return 3;
		return 1;
	}

	/** Foe HP: 12 per tier step, growing by a tenth of that per level. */
	static int foeHp(int kind, int level) {
		int base = 12 * (foeTier(kind) + 1);
		return base + base * level / 10;
	}

	/** Foe blow: 4 per tier step, growing by a tenth of that per level. */
	static int foeAttack(int kind, int level) {
		int base = 4 * (foeTier(kind) + 1);
		return base + base * level / 10;
	}

	private void spawnFoe() {
		int k = spawned % kinds.length;
		Fighter f = new Fighter();
		f.id = kinds[k];
		f.kind = k;
		f.maxHp = foeHp(f.id, level);
		f.hp = f.maxHp;
		f.power = foeAttack(f.id, level);
		f.x = screenWidth;
		f.y = 60 + (spawned % 3) * ((screenHeight - 120) / 3);

		// animations as BriefingScreen builds them
		Sprite sprite = new Sprite(kindXml[k], new String[] { "Go_", "Die_" });
		sprite.type = f.id;
		Animation animation = (Animation) sprite.animations.get("Go_");
		sprite.startFrame = ((Frame) animation.frames.elementAt(0)).getStart(3);
		animation = (Animation) sprite.animations.get(f.id == 20 ? "Go_" : "Die_");
		sprite.endFrame = ((Frame) animation.frames.elementAt(animation.frameCount - 1)).getEnd(3);
		sprite.currentAnim = "Go_";
		sprite.frameIndex = 0;
		f.sprite = sprite;

		foes.addElement(f);
		spawned++;
	}

	/** One frame of the fight. */
	private void update() {
		frames++;

		if (frames % SPAWN_FRAMES == 1 && (total == 0 || spawned < total))
			spawnFoe();

		Fighter front = null;
		for (int i = 0; i < foes.size(); i++) {
			Fighter foe = (Fighter) foes.elementAt(i);
			if (foe.hp <= 0)
				continue;
			// the slowing tower holds back the foes in the band
			int slow = tower == 1 && foe.x < TEAM_RIGHT ? towerValue : 0;
			foe.x -= Math.max(1, (int) (step * (100 - slow) / 100));
			if (foe.x <= 0) {
				outcome = -1;
				return;
			}
			if (front == null || foe.x < front.x)
				front = foe;

			// foes strike the team while passing it
			if (foe.x < TEAM_RIGHT && --foe.cooldown <= 0) {
				foe.cooldown = BLOW_FRAMES;
				Fighter target = firstStanding();
				if (target != null)
					target.hp = Math.max(0, target.hp - foe.power);
			}
		}

		Fighter hurt = null;
		for (int i = 0; i < team.length; i++) {
			Fighter w = team[i];
			if (w.hp > 0 && w.hp < w.maxHp && (hurt == null || w.hp * hurt.maxHp < hurt.hp * w.maxHp))
				hurt = w;
		}

		for (int i = 0; i < team.length; i++) {
			Fighter w = team[i];
			if (w.hp <= 0 || --w.cooldown > 0)
				continue;
			if (w.heals) {
				if (hurt != null) {
					hurt.hp = Math.min(hurt.maxHp, hurt.hp + w.power);
					w.cooldown = w.interval;
				}
			} else if (front != null && front.hp > 0 && front.x - w.x <= w.range) {
				hit(front, w.power);
				w.cooldown = w.interval;
			}
		}

		// the attack and fire towers strike the front foe, the splash tower every foe in the band
		if ((tower == 0 || tower == 3) && front != null && front.hp > 0 && front.x < TEAM_RIGHT && frames % BLOW_FRAMES == 0)
			hit(front, towerValue);
		if (tower == 2 && frames % BLOW_FRAMES == 0)
			for (int i = 0; i < foes.size(); i++) {
				Fighter foe = (Fighter) foes.elementAt(i);
				if (foe.hp > 0 && foe.x < TEAM_RIGHT)
					hit(foe, towerValue);
			}

		if (firstStanding() == null) {
			outcome = -1;
		} else if (winType == WIN_HOLD ? frames >= winValue * FPS : kills >= total) {
			outcome = 1;
		}
	}

	/** Takes damage off a foe; one that falls counts and plays Die_. */
	private void hit(Fighter foe, int damage) {
		foe.hp -= damage;
		if (foe.hp <= 0) {
			kills++;
			foe.sprite.currentAnim = "Die_";
			foe.sprite.frameIndex = 0;
		}
	}

	private Fighter firstStanding() {
		for (int i = 0; i < team.length; i++)
			if (team[i].hp > 0)
				return team[i];
		return null;
	}

	/** Stars of a win by the team's HP left: 3 above two thirds, 2 above one third, else 1. */
	private int stars() {
		int hp = 0, max = 0;
		for (int i = 0; i < team.length; i++) {
			hp += team[i].hp;
			max += team[i].maxHp;
		}
		if (hp * 3 > max * 2)
			return 3;
		if (hp * 3 > max)
			return 2;
		return 1;
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		canvas.drawBitmap(background, bgSrc, bgDst, paint);

		if (outcome == 0)
			update();

		// the team, each with its HP bar
		for (int i = 0; i < team.length; i++) {
			Fighter w = team[i];
			if (w.hp <= 0)
				paint.setAlpha(80);
			canvas.drawBitmap(teamIcons[i], w.x, w.y, paint);
			paint.setAlpha(255);
			drawBar(canvas, paint, w, w.x, w.y - 8);
		}

		if (tower >= 0)
			canvas.drawBitmap(towerIcon, TEAM_RIGHT, centerY - towerIcon.getHeight() / 2, paint);

		// the foes; fallen ones play Die_ once and go
		for (int i = foes.size() - 1; i >= 0; i--) {
			Fighter foe = (Fighter) foes.elementAt(i);
			Sprite sprite = foe.sprite;
			Animation animation = (Animation) sprite.animations.get(sprite.currentAnim);
			sprite.posX = foe.x;
			sprite.posY = foe.y;
			animation.draw(canvas, paint, kindSheets[foe.kind], sprite.posX, sprite.posY,
					sprite.startFrame, sprite.endFrame, sprite.frameIndex);
			if (foe.hp > 0)
				drawBar(canvas, paint, foe, foe.x, foe.y - 8);
			if (sprite.frameIndex < animation.frameCount - 1) {
				sprite.frameIndex++;
			} else if (foe.hp <= 0) {
				foes.removeElementAt(i);
			} else {
				sprite.frameIndex = 0;
			}
		}

		// the goal and how far it is met
		paint.setColor(Color.WHITE);
		paint.setTextSize(18);
		String done = winType == WIN_HOLD ? frames / FPS + "/" + winValue : kills + "/" + total;
		canvas.drawText(goalText + "  " + done, 10, 24, paint);
	}

	private void drawBar(Canvas canvas, Paint paint, Fighter f, int x, int y) {
		paint.setColor(Color.DKGRAY);
		canvas.drawRect(x, y, x + 50, y + 5, paint);
		paint.setColor(Color.GREEN);
		canvas.drawRect(x, y, x + 50 * Math.max(f.hp, 0) / f.maxHp, y + 5, paint);
		paint.setColor(Color.BLACK);
	}

	@Override
	public void onInput(TouchEvent event) {
		if (event.keyCode == KeyEvent.KEYCODE_BACK) {
			event.keyCode = 0;
			event.consume();
			GameView.switchScreen(GameView.SCREEN_LEVEL_SELECT, true);
			return;
		}

		if (outcome != 0) {
			boolean won = outcome > 0;
			int stars = won ? stars() : 0;
			ResultScreen.setResult(level, won, stars, won ? ResultScreen.gold(level, stars) : 0);
			event.consume();
			GameView.switchScreen(GameView.SCREEN_RESULT, true);
			return;
		}

		// the fight takes no taps
		if (event.isUp)
			event.consume();
	}

	@Override
	public void onExit() {
		background.recycle();
		background = null;
		for (int i = 0; i < kindSheets.length; i++)
			kindSheets[i].recycle();
		for (int i = 0; i < teamIcons.length; i++)
			teamIcons[i].recycle();
		if (tower >= 0)
			towerIcon.recycle();
		towerIcon = null;
		kindSheets = null;
		teamIcons = null;
		kindXml = null;
		foes.removeAllElements();
	}
}
