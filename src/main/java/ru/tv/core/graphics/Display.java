package ru.tv.core.graphics;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text overlay that Layers paints above the widgets and moves with tick(). The owning widget
 * creates it on its first paint and then only updates its colour, position and state.
 */
public abstract class Display {

	public String text;
	public int color;
	public Font font;
	public Point position;

	/**
	 * False while the owning list row lies outside the list window; Layers skips it then.
	 */
	public boolean focused = true;

	/**
	 * True while the text may move: the selected row, or an overlay that was activated once.
	 */
	protected boolean active;

	/**
	 * Pixels the text has moved from its start position.
	 */
	protected int offset;

	/**
	 * Ticks to wait before the next step.
	 */
	protected int pause;

	/**
	 * Ticks the text rests at either end of its way.
	 */
	protected static final int PAUSE = 10;

	/**
	 * Starts the movement from the start position; repeated calls leave a running movement alone.
	 */
	public void activate() {
		if (!active) {
			active = true;
			offset = 0;
			pause = PAUSE;
		}
	}

	/**
	 * Stops the movement and puts the text back at its start position.
	 */
	public void deactivate() {
		active = false;
		offset = 0;
	}

	public abstract void paint(Graphics g);

	/**
	 * Pixels the text must move to show its end; 0 or less when it fits.
	 */
	protected abstract int getOverflow();

	/**
	 * One animation step: the text rests at the start, moves a pixel per tick to its end, rests
	 * there and jumps back. Returns true when the text moved.
	 */
	public boolean tick() {
		int overflow = getOverflow();
		if (!active || !focused || overflow <= 0) {
			return false;
		}
		if (pause > 0) {
			pause--;
			return false;
		}
		if (offset >= overflow) {
			offset = 0;
		} else {
			offset++;
		}
		if (offset == 0 || offset >= overflow) {
			pause = PAUSE;
		}
		return true;
	}
}
