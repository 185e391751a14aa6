/*
 * A plain holder filled through setters, with no checks: each field keeps what it was last given,
 * null included.
 */
package com.nd.commplatform.entry;

/**
 * One achievement of an app and whether the user has unlocked it.
 */
public class NdAppAchieveInfo {

	private String achievementId;
	private String achievementName;
	private String description;
	private String displayText;
	private String updateTime;
	private String checkSum;
	/**
	 * Progress values are held as text, so a caller comparing them with completeValue must parse
	 * them first.
	 */
	private String currentValue;
	private String completeValue;
	/**
	 * Stays false until setUnlocked(true) is called.
	 */
	private boolean unlocked;

	public String getAchievementId() { return achievementId; }
	public void setAchievementId(String achievementId) { this.achievementId = achievementId; }
	public String getAchievementName() { return achievementName; }
	public void setAchievementName(String achievementName) { this.achievementName = achievementName; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getDisplayText() { return displayText; }
	public void setDisplayText(String displayText) { this.displayText = displayText; }
	public String getUpdateTime() { return updateTime; }
	public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }
	public String getCheckSum() { return checkSum; }
	public void setCheckSum(String checkSum) { this.checkSum = checkSum; }
	public String getCurrentValue() { return currentValue; }
	public void setCurrentValue(String currentValue) { this.currentValue = currentValue; }
	public String getCompleteValue() { return completeValue; }
	public void setCompleteValue(String completeValue) { this.completeValue = completeValue; }
	public boolean isUnlocked() { return unlocked; }
	public void setUnlocked(boolean unlocked) { this.unlocked = unlocked; }
}
