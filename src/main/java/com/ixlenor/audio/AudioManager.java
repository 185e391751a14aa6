package com.ixlenor.audio;

/**
 * GameView builds one of these ("创建音效播放对象") but calls none of its members: sound effects go
 * through GameView.gameData.playSound and music through GameView.musicPlayer.
 */
public final class AudioManager {
}
