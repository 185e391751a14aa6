package com.ixlenor.input;

/**
 * The one input record GameView hands to the current screen on every frame. The activity fills it
 * in raw screen pixels; a screen calls consume() when it has handled a gesture, or the same
 * release would be seen again on the next frame.
 */
public final class TouchEvent {

	/** Key pressed (4 = back); the screen that handles it sets it back to 0. */
	public int keyCode;

	/** Only one of these is set at a time. */
	public boolean isDown, isMove, isUp;

	/** The down point stays through the following move and up events. */
	public int downX, downY, moveX, moveY, upX, upY;

	/** Marks scrollOrigin as not yet taken; no list scrolls that far. */
	public static final int UNSET = Integer.MIN_VALUE;

	/** Scroll value taken when a drag starts. */
	public int scrollOrigin = UNSET;

	/**
	 * Ends the gesture: clears the three flags and the down point, so stale down coordinates do
	 * not reach the next gesture.
	 */
	public void consume() {
		isDown = false;
		isMove = false;
		isUp = false;
		downX = 0;
		downY = 0;
	}
}
