package ru.tv.core.graphics;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The text overlays of the Navigator by layer: 0 the popup text, 1 the list rows, 2 the other
 * items. While a popup text is up only layer 0 is painted, so no row text shows through the
 * popup frame.
 */
public final class Layers {

	private Vector[] layers = new Vector[] { new Vector(), new Vector(), new Vector() };

	public synchronized void add(Display d, int layer) {
		if (!layers[layer].contains(d)) {
			layers[layer].addElement(d);
		}
	}

	public synchronized void remove(Display d, int layer) {
		layers[layer].removeElement(d);
	}

	/**
	 * Paints the overlays of the rows that are in view, layer 1 and up, then the popup text.
	 */
	public synchronized void paint(Graphics g) {
		if (layers[0].isEmpty()) {
			for (int layer = 1; layer < layers.length; layer++) {
				paintLayer(g, layer);
			}
		}
		paintLayer(g, 0);
	}

	private void paintLayer(Graphics g, int layer) {
		for (int i = 0; i < layers[layer].size(); i++) {
			Display d = (Display) layers[layer].elementAt(i);
			if (d.focused) {
				d.paint(g);
			}
		}
	}

	/**
	 * Moves every painted overlay one step; true when any of them moved and the screen needs a
	 * repaint.
	 */
	public synchronized boolean tick() {
		int last = layers[0].isEmpty() ? layers.length - 1 : 0;
		boolean moved = false;
		for (int layer = 0; layer <= last; layer++) {
			for (int i = 0; i < layers[layer].size(); i++) {
				if (((Display) layers[layer].elementAt(i)).tick()) {
					moved = true;
				}
			}
		}
		return moved;
	}

	public synchronized void clear() {
		for (int layer = 0; layer < layers.length; layer++) {
			layers[layer].removeAllElements();
		}
	}
}
