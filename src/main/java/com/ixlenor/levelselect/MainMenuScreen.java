/*
 * Runs the main menu screen. onEnter loads its bitmaps and lays out source and destination
 * rectangles. onDraw paints the menu, a popup that slides up from below and a help panel that
 * drops from above, and advances both slide animations. onInput turns touches and the back key
 * into button presses, routed to the top visible layer, and most buttons act on release only if
 * the finger is still inside. The popup buttons' touch rectangles are moved in onDraw, so input
 * uses the positions of the last drawn frame, and onExit recycles the bitmaps so the next onEnter
 * reloads them.
 */
package com.ixlenor.levelselect;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.view.KeyEvent;
import com.ixlenor.input.TouchEvent;
import com.ixlenor.nd91.main.R;
import com.ixlenor.util.ImageLoader;
import com.ixlenor.util.SaveData;
import com.ixlenor.util.Utils;

/**
 * All menu state lives in instance fields. The popup and the help panel each use a state code plus
 * a rectangle that onDraw moves every frame.
 */
public final class MainMenuScreen extends Screen {
	/**
	 * Indexed in step with bitmapIds. onEnter fills it and onExit sets it to null, so a null array
	 * means the images are not loaded.
	 */
	private Bitmap[] bitmaps = null;
	private Bitmap[] extraBitmaps = null;
	/**
	 * The position in this array is the index every draw call uses, so inserting an id shifts all
	 * later indices. Each pressed image follows its released one, as with start at 3 and 4.
	 */
	private final int[] bitmapIds = { R.drawable.mainmenu_bg, R.drawable.mainmenu_bg_logo, R.drawable.mainmenu_bg_tree,
			R.drawable.mainmenu_bg_start_up, R.drawable.mainmenu_bg_start_down, R.drawable.mainmenu_bg_shop_up,
			R.drawable.mainmenu_bg_shop_down, R.drawable.mainmenu_bg_help_up, R.drawable.mainmenu_bg_help_down,
			R.drawable.mainmenu_popup, R.drawable.mainmenu_popup_help_up, R.drawable.mainmenu_popup_help_down,
			R.drawable.mainmenu_popup_mail_up, R.drawable.mainmenu_popup_mail_down, R.drawable.mainmenu_popup_about_up,
			R.drawable.mainmenu_popup_about_down, R.drawable.bt_back_up, R.drawable.bt_back_down, R.drawable.help_bg,
			R.drawable.help_title, R.drawable.help_content, R.drawable.about_title, R.drawable.about_content,
			R.drawable.help_desc, R.drawable.sound_on, R.drawable.sound_off, R.drawable.mainmenu_bg2,
			R.drawable.achievement_btn_up, R.drawable.achievement_btn_down,
			R.drawable.main_btn_91_1, R.drawable.main_btn_91_2 };
	/**
	 * This array is empty, so the extra bitmap loops in onEnter and onExit run zero times.
	 */
	private final int[] extraBitmapIds = new int[0];

	/**
	 * Each Src rect covers a whole bitmap. The Dest rects place it on the canvas and also serve as
	 * touch areas for Utils.isPointInRect.
	 */
	private Rect bgSrcRect, bgDestRect;
	private Rect treeSrcRect, treeDestRect;
	private Rect startSrcRect, startDestRect;
	private Rect shopSrcRect, shopDestRect;
	private Rect helpSrcRect, helpDestRect;
	private Rect popupSrcRect, popupDestRect;
	private Rect backSrcRect, backDestRect;
	private Rect musicToggleSrcRect, musicToggleRect;
	private Rect popupHelpSrcRect, popupHelpDestRect;
	private Rect mailSrcRect, mailDestRect;
	private Rect aboutSrcRect, aboutDestRect;
	private Rect helpPanelSrcRect, helpPanelDestRect;
	/**
	 * A flag is set on a down, or on a move, inside its button. On up it picks the action, and in
	 * onDraw it picks the pressed image.
	 */
	private boolean startBtnPressed, shopBtnPressed, helpBtnPressed;
	private boolean backBtnPressed, popupHelpBtnPressed, mailBtnPressed, aboutBtnPressed;
	/**
	 * Time of the last back press that did not leave the menu, compared against the next press in
	 * onInput.
	 */
	private long lastBackTime;
	// -2 hidden, 1 sliding in, 2 shown, -1 sliding out
	private int popupState;
	/**
	 * helpPanelState uses the same four codes as popupState, but moves the panel down from above
	 * the screen instead of up from below. helpPanelPage is 1 for the help text and 2 for the
	 * about text.
	 */
	private int helpPanelState, helpPanelPage;
	// 成就
	private Rect achievementSrcRect, achievementDestRect;
	private boolean achievementBtnPressed;
	// 平台
	private Rect platformSrcRect, platformDestRect;
	private boolean platformBtnPressed;

	@Override
	public final void onEnter() {
		// Arrays and entries are created only when null, so calling onEnter again without onExit
		// keeps bitmaps that are already loaded.
		if (bitmaps == null) {
			bitmaps = new Bitmap[bitmapIds.length];
		}
		for (int i = 0; i < bitmaps.length; i++) {
			if (bitmaps[i] == null) {
				bitmaps[i] = ImageLoader.loadImage(bitmapIds[i]);
			}
		}
		if (extraBitmaps == null) {
			extraBitmaps = new Bitmap[extraBitmapIds.length];
		}
		for (int i = 0; i < extraBitmaps.length; i++) {
			if (extraBitmaps[i] == null) {
				extraBitmaps[i] = ImageLoader.loadImage(extraBitmapIds[i]);
			}
		}

		// Full-width parts start at -GameView.offsetX and span screenWidth. Buttons use fixed
		// coordinates built from 240, 320 and 480.
		bgSrcRect = new Rect(0, 0, bitmaps[0].getWidth(), bitmaps[0].getHeight());
		bgDestRect = new Rect(-GameView.offsetX, -GameView.offsetY, -GameView.offsetX + screenWidth, -GameView.offsetY + screenHeight);
		treeSrcRect = new Rect(0, 0, bitmaps[2].getWidth(), bitmaps[2].getHeight());
		treeDestRect = new Rect(-GameView.offsetX, 155, -GameView.offsetX + screenWidth, 155 + bitmaps[2].getHeight());
		startSrcRect = new Rect(0, 0, bitmaps[3].getWidth(), bitmaps[3].getHeight());
		// Start is centered on x 240 with its bottom 20 above y 320. For a 100x60 image that gives
		// left 190, top 240, right 290 and bottom 300.
		startDestRect = new Rect(240 - (bitmaps[3].getWidth() >> 1), 320 - bitmaps[3].getHeight()
				- 10 - 10, 240 - (bitmaps[3].getWidth() >> 1) + bitmaps[3].getWidth(), 320
				- bitmaps[3].getHeight() - 10 - 10 + bitmaps[3].getHeight());
		shopSrcRect = new Rect(0, 0, bitmaps[5].getWidth(), bitmaps[5].getHeight());
		// Shop and help tops are based on the start image height, lowered by 5 and 15. Shop starts
		// at x 30 and help ends 30 left of x 480.
		shopDestRect = new Rect(30, 320 - bitmaps[3].getHeight() + 5, 30 + bitmaps[5].getWidth(),
                320 - bitmaps[3].getHeight() + 5 + bitmaps[5].getHeight());
		helpSrcRect = new Rect(0, 0, bitmaps[7].getWidth(), bitmaps[7].getHeight());
		helpDestRect = new Rect(480 - bitmaps[7].getWidth() - 30,
				320 - bitmaps[3].getHeight() + 15, 480 - bitmaps[7].getWidth() - 30 + bitmaps[7].getWidth(),
				320 - bitmaps[3].getHeight() + 15 + bitmaps[7].getHeight());
		popupSrcRect = new Rect(0, 0, bitmaps[9].getWidth(), bitmaps[9].getHeight());
		// The popup starts with its top at y 320, below the layout, ready to slide up.
		popupDestRect = new Rect(-GameView.offsetX, 320, -GameView.offsetX + screenWidth, 320 + bitmaps[9].getHeight());
		backSrcRect = new Rect(0, 0, bitmaps[16].getWidth(), bitmaps[16].getHeight());
		// Back, the three popup buttons, achievement and platform get only their size here. onDraw
		// moves them to follow the popup or the help panel each frame.
		backDestRect = new Rect(0, 0, bitmaps[16].getWidth(), bitmaps[16].getHeight());
		popupHelpSrcRect = new Rect(0, 0, bitmaps[10].getWidth(), bitmaps[10].getHeight());
		popupHelpDestRect = new Rect(50, 0, 50 + bitmaps[10].getWidth(), bitmaps[10].getHeight());
		mailSrcRect = new Rect(0, 0, bitmaps[12].getWidth(), bitmaps[12].getHeight());
		mailDestRect = new Rect(240 - (bitmaps[12].getWidth() >> 1), 0,
				240 - (bitmaps[12].getWidth() >> 1) + bitmaps[12].getWidth(), bitmaps[12].getHeight());
		aboutSrcRect = new Rect(0, 0, bitmaps[14].getWidth(), bitmaps[14].getHeight());
		aboutDestRect = new Rect(430 - bitmaps[14].getWidth(), 0, 430,
				bitmaps[14].getHeight());
		helpPanelSrcRect = new Rect(0, 0, bitmaps[18].getWidth(), bitmaps[18].getHeight());
		// The help panel starts fully above the top edge, with its bottom at y 0.
		helpPanelDestRect = new Rect(-GameView.offsetX, -bitmaps[18].getHeight(), -GameView.offsetX + screenWidth, 0);
		musicToggleSrcRect = new Rect(0, 0, bitmaps[24].getWidth(), bitmaps[24].getHeight());
		// The music toggle's right edge is at 472 plus offsetX, 6 below the top.
		musicToggleRect = new Rect(472 - bitmaps[24].getWidth() + GameView.offsetX, 6, 472 + GameView.offsetX, 6 + bitmaps[24].getHeight());
		// 成就
		achievementSrcRect = new Rect(0, 0, bitmaps[27].getWidth(), bitmaps[27].getHeight());
		achievementDestRect = new Rect(achievementSrcRect);
		// 平台
		platformSrcRect = new Rect(0, 0, bitmaps[29].getWidth(), bitmaps[29].getHeight());
		platformDestRect = new Rect(platformSrcRect);

		// Both layers start hidden on every entry, and the menu music starts.
		helpPanelState = -2;
		popupState = -2;
		GameView.musicPlayer.playMusic(R.raw.mmmusic);
	}

	@Override
	public final void onDraw(Canvas c, Paint p) {
		// Layers are drawn back to front: background, second background centered on centerX, logo,
		// tree and the three main buttons, then the dimming and the music toggle.
		c.drawBitmap(bitmaps[0], bgSrcRect, bgDestRect, p);
		c.drawBitmap(bitmaps[26], (centerX - (bitmaps[26].getWidth() >> 1) - GameView.offsetX), 0, p);
		c.drawBitmap(bitmaps[1], -GameView.offsetX, 20, p);
		c.drawBitmap(bitmaps[2], treeSrcRect, treeDestRect, p);
		if (startBtnPressed) {
			c.drawBitmap(bitmaps[4], startSrcRect, startDestRect, p);
		} else {
			c.drawBitmap(bitmaps[3], startSrcRect, startDestRect, p);
		}
		if (shopBtnPressed) {
			c.drawBitmap(bitmaps[6], shopSrcRect, shopDestRect, p);
		} else {
			c.drawBitmap(bitmaps[5], shopSrcRect, shopDestRect, p);
		}
		if (helpBtnPressed) {
			c.drawBitmap(bitmaps[8], helpSrcRect, helpDestRect, p);
		} else {
			c.drawBitmap(bitmaps[7], helpSrcRect, helpDestRect, p);
		}

		// While the popup is sliding in or shown, a translucent black fill dims the main menu.
		// States -1 and -2 skip it.
		if (popupState > 0) {
			c.drawARGB(150, 0, 0, 0);
		}
		if (GameView.musicOn) {
			c.drawBitmap(bitmaps[24], musicToggleSrcRect, musicToggleRect, p);
		} else {
			c.drawBitmap(bitmaps[25], musicToggleSrcRect, musicToggleRect, p);
		}
		// Any state except -2 keeps the popup drawn, including while it slides out.
		if (popupState != -2) {
			// Back is pinned to the popup's bottom-left corner and the other popup buttons to
			// fixed offsets from its top, so they move with it while it slides. onInput tests
			// these same moved rectangles.
			backDestRect.offsetTo(popupDestRect.left, popupDestRect.top + popupDestRect.height() - backDestRect.height());
			popupHelpDestRect.offsetTo(popupHelpDestRect.left, popupDestRect.top + 90);
			mailDestRect.offsetTo(mailDestRect.left, popupDestRect.top + 90);
			aboutDestRect.offsetTo(aboutDestRect.left, popupDestRect.top + 90);
			// 成就
			achievementDestRect.offsetTo(popupDestRect.left + 30, popupDestRect.top + 30);
			// 平台
			platformDestRect.offsetTo(popupDestRect.left + 90, popupDestRect.top + 30);

			c.drawBitmap(bitmaps[9], popupSrcRect, popupDestRect, p);
			if (backBtnPressed) {
				c.drawBitmap(bitmaps[17], backSrcRect, backDestRect, p);
			} else {
				c.drawBitmap(bitmaps[16], backSrcRect, backDestRect, p);
			}
			if (popupHelpBtnPressed) {
				c.drawBitmap(bitmaps[11], popupHelpSrcRect, popupHelpDestRect, p);
			} else {
				c.drawBitmap(bitmaps[10], popupHelpSrcRect, popupHelpDestRect, p);
			}
			if (mailBtnPressed) {
				c.drawBitmap(bitmaps[13], mailSrcRect, mailDestRect, p);
			} else {
				c.drawBitmap(bitmaps[12], mailSrcRect, mailDestRect, p);
			}
			if (aboutBtnPressed) {
				c.drawBitmap(bitmaps[15], aboutSrcRect, aboutDestRect, p);
			} else {
				c.drawBitmap(bitmaps[14], aboutSrcRect, aboutDestRect, p);
			}
			if(achievementBtnPressed){
                c.drawBitmap(bitmaps[28], achievementSrcRect, achievementDestRect, p);
            }
            else {
                c.drawBitmap(bitmaps[27], achievementSrcRect, achievementDestRect, p);
            }
			if(platformBtnPressed){
                c.drawBitmap(bitmaps[30], platformSrcRect, platformDestRect, p);
            }
            else {
                c.drawBitmap(bitmaps[29], platformSrcRect, platformDestRect, p);
            }


			// The slide advances here after drawing, so it moves 40 per drawn frame. Example: a
			// 200-high popup has a target top of 120. The top goes 280, 240, 200, 160, 120, then
			// 80 on the next frame, which passes the target, so it snaps to 120 and the state
			// becomes 2.
			if (popupState == 1) {
				popupDestRect.offset(0, -40);
				if (popupDestRect.top < 320 - bitmaps[9].getHeight()) {
					popupDestRect.offsetTo(popupDestRect.left, 320 - bitmaps[9].getHeight());
					popupState = 2;
				}
			} else if (popupState == -1) {
				// Sliding out moves 40 down per frame until the top passes 320. It then snaps back
				// to 320 and marks the popup hidden, which also stops routing input to it.
				popupDestRect.offset(0, 40);
				if (popupDestRect.top > 320) {
					popupDestRect.offsetTo(popupDestRect.left, 320);
					popupState = -2;
				}
			}
			// The help panel is drawn only inside the popup block, so it shows only while the
			// popup is not hidden. Back is moved again here, to the panel's bottom-right corner,
			// overriding its popup position for this frame.
			if (helpPanelState != -2) {
				backDestRect.offsetTo(480 - backDestRect.width(), helpPanelDestRect.top + helpPanelDestRect.height()
						- backDestRect.height());
				c.drawBitmap(bitmaps[18], helpPanelSrcRect, helpPanelDestRect, p);

				// Page 1 stacks title, description and content at 50, 80 and 115 below the panel
				// top, each centered on x 240.
				if (helpPanelPage == 1) {
					int top = helpPanelDestRect.top + 50;
					c.drawBitmap(bitmaps[19], 240 - (bitmaps[19].getWidth() >> 1), top, p);
					top += 30;
					c.drawBitmap(bitmaps[23], 240 - (bitmaps[23].getWidth() >> 1), top, p);
					top += 35;
					c.drawBitmap(bitmaps[20], 240 - (bitmaps[20].getWidth() >> 1), top, p);
				} else if (helpPanelPage == 2) {
					// Page 2 draws the about content 40 above the title's top and after it, so the
					// content covers the title where they overlap.
					int top = helpPanelDestRect.top + 50;
					c.drawBitmap(bitmaps[21], 240 - (bitmaps[21].getWidth() >> 1), top, p);
					c.drawBitmap(bitmaps[22], 240 - (bitmaps[22].getWidth() >> 1), top - 40, p);
				}
				if (backBtnPressed) {
					c.drawBitmap(bitmaps[17], backSrcRect, backDestRect, p);
				} else {
					c.drawBitmap(bitmaps[16], backSrcRect, backDestRect, p);
				}
				// The panel drops 60 per frame until its top passes 0, then snaps to 0. Sliding
				// out reverses this until the panel is fully above the screen, and the state
				// returns to -2.
				if (helpPanelState == 1) {
					helpPanelDestRect.offset(0, 60);
					if (helpPanelDestRect.top > 0) {
						helpPanelDestRect.offsetTo(helpPanelDestRect.left, 0);
						helpPanelState = 2;
					}
				} else if (helpPanelState == -1) {
					helpPanelDestRect.offset(0, -60);
					if (helpPanelDestRect.top < -bitmaps[18].getHeight()) {
						helpPanelDestRect.offsetTo(helpPanelDestRect.left, -bitmaps[18].getHeight());
						helpPanelState = -2;
					}
				}
			}
		}
	}

	@Override
	public final void onInput(TouchEvent event) {
		// Routing follows the layers: the help panel when open, otherwise the popup, and the main
		// buttons only while the popup is hidden.
		if (popupState != -2) {
			if (helpPanelState != -2) {
				// Back closes only the top layer. Clearing event.keyCode stops the same key press from
				// being handled again.
				if (event.keyCode == KeyEvent.KEYCODE_BACK) {
					helpPanelState = -1;
					event.keyCode = 0;
				} else {
					// Only back responds on the help panel. It acts on up only if it was pressed
					// and the finger is still inside, but its sound plays either way.
					if (event.isDown) {
						if (Utils.isPointInRect(event.downX, event.downY, backDestRect)) {
							backBtnPressed = true;
						}
					} else if (event.isMove) {
						if (Utils.isPointInRect(event.moveX, event.moveY, backDestRect)) {
							backBtnPressed = true;
						} else {
							backBtnPressed = false;
						}
					} else if (event.isUp) {
						if (backBtnPressed) {
							GameView.gameData.playSound(R.raw.ui_meun_no);
							if (Utils.isPointInRect(event.upX, event.upY, backDestRect)) {
								helpPanelState = -1;
							}
						}
						// Every up event is consumed and the flag cleared, whether or not a button
						// was hit.
						event.consume();
						backBtnPressed = false;
					}
				}
			} else {
				if (event.keyCode == KeyEvent.KEYCODE_BACK) {
					popupState = -1;
					event.keyCode = 0;
				} else {
					// Down checks the buttons in a fixed order and presses only the first one hit.
					if (event.isDown) {
						if (Utils.isPointInRect(event.downX, event.downY, backDestRect)) {
							backBtnPressed = true;
						} else if (Utils.isPointInRect(event.downX, event.downY, popupHelpDestRect)) {
							popupHelpBtnPressed = true;
						} else if (Utils.isPointInRect(event.downX, event.downY, mailDestRect)) {
							mailBtnPressed = true;
						} else if (Utils.isPointInRect(event.downX, event.downY, aboutDestRect)) {
							aboutBtnPressed = true;
						} else if (Utils.isPointInRect(event.downX, event.downY, achievementDestRect)) {
							achievementBtnPressed = true;
						}else if (Utils.isPointInRect(event.downX, event.downY, platformDestRect)) {
                            platformBtnPressed = true;
                        }
					} else if (event.isMove) {
						// On move, the first button under the finger is pressed. All flags are
						// cleared only when the finger is over none of them.
						if (Utils.isPointInRect(event.moveX, event.moveY, backDestRect)) {
							backBtnPressed = true;
						} else if (Utils.isPointInRect(event.moveX, event.moveY, popupHelpDestRect)) {
							popupHelpBtnPressed = true;
						} else if (Utils.isPointInRect(event.moveX, event.moveY, mailDestRect)) {
							mailBtnPressed = true;
						} else if (Utils.isPointInRect(event.moveX, event.moveY, aboutDestRect)) {
							aboutBtnPressed = true;
						}else if (Utils.isPointInRect(event.moveX, event.moveY, achievementDestRect)) {
							achievementBtnPressed = true;
						} else if (Utils.isPointInRect(event.moveX, event.moveY, platformDestRect)) {
                            platformBtnPressed = true;
                        } else {
							backBtnPressed = false;
							popupHelpBtnPressed = false;
							mailBtnPressed = false;
							aboutBtnPressed = false;
                            achievementBtnPressed = false;
                            platformBtnPressed = false;
						}
					} else if (event.isUp) {
						// On up, only the first pressed flag in this order acts, and each action
						// needs the up point inside that same button.
						if (backBtnPressed) {
							GameView.gameData.playSound(R.raw.ui_meun_no);
							backBtnPressed = false;
							if (Utils.isPointInRect(event.upX, event.upY, backDestRect)) {
								popupState = -1;
							}
						} else if (popupHelpBtnPressed) {
							GameView.gameData.playSound(R.raw.ui_meun_click);
							popupHelpBtnPressed = false;
							if (Utils.isPointInRect(event.upX, event.upY, popupHelpDestRect)) {
								// Help and about open the same panel. The page number decides what
								// onDraw shows.
								helpPanelState = 1;
								helpPanelPage = 1;
							}
						} else if (mailBtnPressed) {
							mailBtnPressed = false;
							if (Utils.isPointInRect(event.upX, event.upY, mailDestRect)) {
								// Builds a send intent with a recipient, a subject from
								// R.string.mail_title and a body with the app version and Android
								// release, then opens it through a chooser. No click sound plays
								// for this button.
								Intent intent = new Intent(Intent.ACTION_SEND);
								// 设置邮件默认地址
								intent.setType("plain/text");
								intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "contact@mail.example" });
								// 设置邮件默认标题
								String mailTitle = GameView.activity.getString(R.string.mail_title);
								intent.putExtra(Intent.EXTRA_SUBJECT, mailTitle);
								// 设置要默认发送的内容
								StringBuffer sBuffer = new StringBuffer(1);
								// If getPackageInfo throws, nothing has been appended yet, so the
								// trace is printed and the body is sent empty.
								try {
									PackageInfo info = GameView.context.getPackageManager().getPackageInfo(
											GameView.context.getPackageName(), 0);
									sBuffer.append("\n");
									sBuffer.append("\n");
									sBuffer.append(mailTitle);
									sBuffer.append("\n");
									sBuffer.append("[Version]：");
									sBuffer.append(info.versionName);
									sBuffer.append("\n");
									sBuffer.append("[Uwin]: 1.0.3");
									sBuffer.append("\n");
									sBuffer.append("[OS]：");
									sBuffer.append("Android " + Build.VERSION.RELEASE);
									sBuffer.append("\n");
									sBuffer.append("From my Android");
									sBuffer.append("\n");
								} catch (Exception e) {
									e.printStackTrace();
								}
								// 设置要默认发送的内容
								intent.putExtra(Intent.EXTRA_TEXT, new String(sBuffer));
								// 调用系统的邮件系统
								GameView.activity.startActivityForResult(
										Intent.createChooser(intent, "联系我们..."), 100);
							}
						} else if (aboutBtnPressed) {
							GameView.gameData.playSound(R.raw.ui_meun_click);
							aboutBtnPressed = false;
							if (Utils.isPointInRect(event.upX, event.upY, aboutDestRect)) {
								helpPanelState = 1;
								helpPanelPage = 2;
							}
                        // 成就
						} else if (achievementBtnPressed) {
							GameView.gameData.playSound(R.raw.ui_meun_click);
							achievementBtnPressed = false;
							if (Utils.isPointInRect(event.upX, event.upY, achievementDestRect)) {
								GameView.switchScreen(GameView.SCREEN_ACHIEVEMENTS, false);
							}
						} else if(platformBtnPressed){
                            GameView.gameData.playSound(R.raw.ui_meun_click);
                            platformBtnPressed = false;
                            // With no braces, only the message send depends on the hit test.
                            if (Utils.isPointInRect(event.upX, event.upY, platformDestRect))
                                GameView.handler.sendEmptyMessage(151);
                        }
						event.consume();
					}
				}
			}
		} else if (event.keyCode == KeyEvent.KEYCODE_BACK) {
			// a second back press within one second leaves the menu
			if (System.currentTimeMillis() - lastBackTime < 1000) {
				onBack();
			} else {
				// Otherwise the time is stored and handler message 12 is sent, so a second press
				// within 1000 ms calls onBack.
				lastBackTime = System.currentTimeMillis();
				GameView.handler.sendEmptyMessage(12);
			}
			event.keyCode = 0;
		} else {
			if (event.isDown) {
				if (Utils.isPointInRect(event.downX, event.downY, startDestRect)) {
					startBtnPressed = true;
				} else if (Utils.isPointInRect(event.downX, event.downY, shopDestRect)) {
					shopBtnPressed = true;
				} else if (Utils.isPointInRect(event.downX, event.downY, helpDestRect)) {
					helpBtnPressed = true;
				}
			} else if (event.isMove) {
				if (Utils.isPointInRect(event.moveX, event.moveY, startDestRect)) {
					startBtnPressed = true;
				} else if (Utils.isPointInRect(event.moveX, event.moveY, shopDestRect)) {
					shopBtnPressed = true;
				} else if (Utils.isPointInRect(event.moveX, event.moveY, helpDestRect)) {
					helpBtnPressed = true;
				} else {
					startBtnPressed = false;
					shopBtnPressed = false;
					helpBtnPressed = false;
				}
			} else if (event.isUp) {
				// The music toggle is checked first on up and needs no prior down. It flips
				// GameView.musicOn, saves it through SaveData.save, and starts or stops the menu
				// music to match.
				if (Utils.isPointInRect(event.upX, event.upY, musicToggleRect)) {
					GameView.musicOn = !GameView.musicOn;
					SaveData.save();
					if (GameView.musicOn) {
						GameView.musicPlayer.playMusic(R.raw.mmmusic);
					} else {
						GameView.musicPlayer.stopMusic();
					}
				} else if (startBtnPressed) {
					GameView.gameData.playSound(R.raw.ui_meun_click);
					startBtnPressed = false;
					if (Utils.isPointInRect(event.upX, event.upY, startDestRect)) {
                        // Start and shop both need a non-null, non-empty value from
                        // Utils.getDeviceId2. Otherwise handler message 777 is sent and the method
                        // returns before event.consume runs.
                        String localstr = Utils.getDeviceId2(GameView.context);
                        if(localstr == null || localstr.equals("")){
                            GameView.handler.sendEmptyMessage(777);
                            return;
                        }else {
                            // On success, handler message 40 is sent before switching to the map
                            // select screen.
                            GameView.handler.sendEmptyMessage(40);
                            GameView.switchScreen(GameView.SCREEN_MAP_SELECT, true);
                        }
					}
				} else if (shopBtnPressed) {
					GameView.gameData.playSound(R.raw.ui_meun_click);
					shopBtnPressed = false;
					if (Utils.isPointInRect(event.upX, event.upY, shopDestRect)) {
                        String localstr = Utils.getDeviceId2(GameView.context);
                        if(localstr == null || localstr.equals("")){
                            GameView.handler.sendEmptyMessage(777);
                            return;
                        }else {
                            // shopTab is set before the switch to screen 102.
                            GameView.shopTab = ShopScreen.tab1;
                            GameView.switchScreen(GameView.SCREEN_SHOP, false);
                        }
					}
				} else if (helpBtnPressed) {
					GameView.gameData.playSound(R.raw.ui_meun_click);
					helpBtnPressed = false;
					if (Utils.isPointInRect(event.upX, event.upY, helpDestRect)) {
						// The help button opens the popup, not the help panel; the panel is opened
						// from inside the popup.
						popupState = 1;
					}
				}
				event.consume();
			}
		}
	}

	@Override
	public final void onExit() {
		// onEnter must have run first, since bitmaps and extraBitmaps are read without a null
		// check. Each bitmap is recycled, and nulling the arrays makes the next onEnter reload
		// them all.
		for (int i = 0; i < bitmaps.length; i++) {
			if (bitmaps[i] != null) {
				bitmaps[i].recycle();
				bitmaps[i] = null;
			}
		}
		bitmaps = null;

		for (int i = 0; i < extraBitmaps.length; i++) {
			if (extraBitmaps[i] != null) {
				extraBitmaps[i].recycle();
				extraBitmaps[i] = null;
			}
		}
		extraBitmaps = null;
	}
}
