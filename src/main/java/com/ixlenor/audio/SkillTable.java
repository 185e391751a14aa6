/*
 * Turns a built-in table of skill rows into ObjectInfo entries held in the public skills map,
 * keyed by the row number minus one as a string. The constructor runs loadSkills once, then drops
 * the raw rows, so the map cannot be rebuilt later. Each row gives two texts with a # marker, a
 * type flag and start and final values; the two values also set a per-step increment. clearSkills
 * empties the map and leaves skills null.
 */
package com.ixlenor.audio;

import android.util.Log;

import com.ixlenor.sprite.ObjectInfo;

import java.util.HashMap;

public final class SkillTable {
	/**
	 * 技能配置
	 * 0 --编号（从1开始）
	 * 1 --中文说明
	 * 2 --英文说明
	 * 3 --类型标志
	 * 4 --起始数值
	 * 5 --最终数值
	 */
	private String[][] skillRows={
			{"40","重生:死亡后5秒再次恢复#%的HP继续战斗","Reincarnation : Allows you to resurrect yourself upon death with #% health","0","10","30"},
			{"21","轰击:#%的概率造成群体伤害","Thunder Clap: Has #% chance to blast the nearby enemies and knock them away","1","20","40"},
			{"3","不屈:体力下降时防御力上升#","Toughness: Increases the armor by # while losing HP","0","15","60"},
			{"28","群体防御:我方所有单位获得#的防御","Devotion: Increases all friendly units' armor by #","1","30","60"},
			{"33","击飞:#%将敌人击飞","Knock: Has #% chance to knock the enemies away","1","10","35"},
			{"14","火把:增加弓箭手火箭几率#%","Death Wish: Has #% chance to be self exploded while HP is zero","1","5","50"},
			{"8","坚毅:体力下降后攻击力上升#%","Craze: Increases the attack power by #% while HP is losing","0","5","45"},
			{"26","连环闪电:#%的概率连续攻击多个单位","Chain Lightning: Hurls a lightning bolt at the enemy and then has #% chance to jump to additional nearby enemies.(Affects 3 total targets)","1","30","45"},
			{"31","火焰掌握:龙炎的射程增加#%","Fire Veins: Increases the attack range of Dragon's Breath by #%","0","10","30"},
			{"12","望远镜:增加火枪手#%的射程","Acceleration: Increases the charge distance by #%","0","5","15"},
			{"4","格斗:近距离时用枪械砸人额外伤害#%","Raptor Strike: Increases the damage by #% while attacking the nearby enemies","0","10","55"},
			{"38","死亡护甲:提升#的防御力","Cloak of Shadows: Increases the armor by #","0","10","90"},
			{"19","飘逸:#%的概率闪避敌人攻击","Evasion: Has #% chance to dodge the enemies' attack","1","10","30"},
			{"43","神佑：自身#秒内免疫所有伤害","Divine Shield: Protects you from all damage for # sec, but can only be used one time","1","5","15"},
			{"24","闪电:攻击力提升#%的闪电攻击","Lightning: Increases #% additional lightning damage","0","1","17"},
			{"10","远程抗性:#%的概率抵抗远程攻击","Defensive Stance: Has #% chance to immune a ranged attack","1","30","45"},
			{"9","冲刺攻击:#%概率穿刺攻击","Sweeping Strike: Has #% chance to make additional impaling damage","1","10","40"},
			{"36","石头再生:变为石头的时候恢复#%的生命","Stone Restore: Heals #% of HP while turing into a rock","1","10","35"},
			{"17","手里剑:远程使用攻击力#%的手里剑","Heroic Throw: Throws a shuriken at an enemy causing #% damage","0","35","70"},
			{"41","神恩：恢复一个单位#的HP","Holy Light: Heals a friendly unit for #","0","60","360"},
			{"22","反射：有#%的概率反弹对方远程攻击","Reflection: Has #% chance to reflect a ranged attack","0","15","45"},
			{"5","瞄准:增加#%的射击距离","Master Marksman: Increases the shooting range by #%","0","10","40"},
			{"29","召唤:召唤一个#%HP的仆从助战","Summon: Summon a #%HP spector to fight for you","0","30","65"},
			{"34","箭雨:#%的概率进行齐射","Multi-Shot: Has #% chance to shoot 3 arrows at one time","1","15","45"},
			{"15","火箭:有#%的概率发动火焰攻击","Fire Arrow: Has #% chance to shoot fire arrow","1","10","35"},
			{"20","金钟罩:免疫#%的攻击","Bulletproof Shield: Avoid #% strikes.","1","10","50"},
			{"1","冲刺:迅速向敌人前进#码","Charge: Dashes # yards forward quickly","0","50","200"},
			{"27","恢复: 群体恢复单位的HP，一次恢复HP#点","Holy Nova: Heals all friendly units' HP by #","0","10","350"},
			{"32","魔法掌握:同时喷射冰及火的龙炎,提升#%的伤害","Cold Snap: Adds ice element to the Dragon's Beathe increasing the damage to the enemies by #% and slowing the enemies' movement speed by 50% for 8 sec","1","10","35"},
			{"13","怒火:有#%的概率增加刺穿攻击","Rampage: Has #% chance to make additional impaling damage","1","10","45"},
			{"6","极限连击:#%的概率发动两枪射击","Double Shot: Has #% chance to shoot twice","1","5","30"},
			{"39","嗜血:对敌人伤害#%转换为自己的HP","Blood Strike: The #% of the damages to the enemies are converted to your HP","0","10","35"},
			{"25","护盾: #%的概率免疫远程伤害","Mana Shield: Has #% chance to immune a ranged damage","0","15","45"},
			{"30","龙炎:火焰群体伤害并提升#%的攻击力","Dragon's Breath: Makes flame attacking to the enemies increasing the attack power by #%","0","10","30"},
			{"11","连击:有#%的可能发动两枪射击","Double Shot: Has #% chance to shoot twice.","1","10","45"},
			{"2","冲锋:冲刺时候重砍敌人增加#%的额外伤害","Intercept: Charges an enemy increasing the damage by #%","0","30","50"},
			{"37","阻挡:体力少于35%变为岩石,防御力提升#","Rock: Turns into a rock once HP drops below 35%, meanwhile, increasing the armor for #","0","45","220"},
			{"18","替身:#%的概率死亡出现木桩替身","Blink: Has a #% chance that use a stand-in to dodge an attack which would kill you","1","30","65"},
			{"42","神威:增加全体单位#%的攻击力","Blessing of Might: Increases all friendly units' attack power by #%","1","10","30"},
			{"23","斩杀:#%的概率斩杀敌人","Execute: Has #% chance to finish off the enemy","1","10","30"},
			{"7","冲刺延长:延长冲刺#%的距离","Stampede: Increases the charge distance by #%","0","1","30"},
			{"35","坚固:减免#%的伤害","Toughness: Increases the armor for # while losing HP","0","10","55"},
			{"16","影遁:有#%的概率使用敌人攻击无效","Evasion: Has #% chance to dodge the enemies' attack","1","10","45"}
	};
	
	/**
	 * Maps the string form of a zero-based id to its ObjectInfo; the 43 rows carry numbers 1 to
	 * 43, so the keys run from "0" to "42".
	 */
	public HashMap skills=null;
	
	public SkillTable(){
		loadSkills();
		// skillRows is only read by loadSkills, so it is released once the map is built.
		skillRows=null;
		// Logs the map size, which is 43 here because no two rows share a number.
		Log.e("DrawingWar", "技能数："+skills.size());
	}
	
	/**
	 * 加载技能，以编号减1为键
	 */
	private void loadSkills(){
		// skills starts as null, so on the constructor's call a new map is always created here.
		if(skills==null){
			// Initial capacity 1; the map grows as the 43 entries are added.
			skills=new HashMap(1);
		}
		int id=-1;
		for(int i=0;i<skillRows.length;i++){
			// The stored number is one-based; for example "40" gives id 39 and key "39".
			id=Integer.parseInt(skillRows[i][0])-1;
			ObjectInfo skill=new ObjectInfo();
			skill.id=id;
			skill.name=skillRows[i][1];
			skill.description=skillRows[i][2];
			// The type flag (0 or 1 in every row) is kept in count.
			skill.count=Integer.parseInt(skillRows[i][3]);
			// The start value goes into posX and the final value into posY.
			skill.posX=Float.parseFloat(skillRows[i][4]);
			skill.posY=Float.parseFloat(skillRows[i][5]);
			// Splits the span from start to final into 29 equal steps, so posX plus 29 times speed
			// equals posY; for 10 to 30 this gives 20/29, about 0.69.
			skill.speed=(skill.posY-skill.posX)/29f;
			skills.put(String.valueOf(id), skill);
		}
	}
	
	
	//清除所有的技能信息
	public final void clearSkills(){
		// After this, skills is null, and any later read of it throws a NullPointerException.
		skills.clear();
		skills=null;
	}
}
