package ru.ui.item;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import ru.TVMIDlet;
import ru.net.oblenex.HttpUtils;
import ru.a.a.f.errors.NetworkException;
import ru.ui.images.ImageUtils;
import ru.talrolor.client.model.data.items.EpisodeItem;

public final class SlideshowItem extends BaseItem implements Runnable {

	public boolean visible = true;
	private Image[] frames;
	private EpisodeItem episode;
	private int current = -1;

	public boolean running = false;

	public SlideshowItem(EpisodeItem epItem) {
		episode = epItem;
		// Six frames are loaded from previewLink + "1.jpg" through "6.jpg".
		frames = new Image[6];
	}

	public void paint(Graphics g, int x0, int y0) {
		if (visible && current != -1) {
			g.drawImage(frames[current], x0, y0, Graphics.TOP | Graphics.LEFT);
		}
	}

	public int getHeight() {
		// This matches the 176x144 size every frame is scaled to.
		return 144;
	}

	public int getWidth() {
		return 176;
	}

	public void onEvent(Object notification) {
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Runs until running is cleared. Each step waits one second and repaints, and missing frames
	 * are retried on every pass.
	 */
	public void run() {
		running = true;
		// read frames one by one
		while (running) {
			for (int i = 0; i < frames.length; i++) {
				if (running) {
					if (frames[i] == null) {
						try {
							// read image from server
							byte[] data = HttpUtils.downloadBytes(episode.previewLink + (i + 1) + ".jpg", 0);
							// decode image
							Image sourceImage = Image.createImage(data, 0, data.length);
							// scale image to 176x144
							frames[i] = ImageUtils.scaleImage(sourceImage, 176, 144);
							// current only points at a loaded frame, so paint never sees an empty
							// slot. A failed download leaves the previous frame showing.
							current = i;
						} catch (NetworkException e) {
							// frame stays empty and is retried on the next pass
						}
					} else {
						current = i;
					}
					try {
						// wait 1000 ms between frames
						Thread.sleep(1000L);
					} catch (InterruptedException e) {
						// ignored
					}
					if (running) {
						TVMIDlet.getNavigator().repaint();
					}
				}
			}
		}
		// free resources
		current = -1;
		for (int i = 0; i < frames.length; i++) {
			frames[i] = null;
		}
		frames = null;
		System.gc();
	}

	public boolean isVisible() {
		return visible;
	}

}
