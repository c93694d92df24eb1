/*
 * Stand-in: the player that the stand-in Manager makes for a "video/3gpp" clip. It decodes
 * nothing: once started it waits for the clip's length and then reports END_OF_MEDIA to its
 * listeners, so the next clip follows. Its VideoControl shows nothing.
 */
package javax.microedition.media;

import java.util.Enumeration;

import javax.microedition.media.control.VideoControl;

import org.microemu.midp.media.BasicPlayer;

public final class VideoPlayer extends BasicPlayer implements Runnable {

	private final long duration;

	private Thread clock;

	/**
	 * @param duration the clip's length in microseconds
	 */
	public VideoPlayer(long duration) {
		this.duration = duration;
	}

	public synchronized void start() throws MediaException {
		if (getState() == CLOSED) {
			throw new MediaException("closed");
		}
		super.start();
		clock = new Thread(this);
		clock.start();
	}

	public synchronized void stop() throws MediaException {
		super.stop();
		clock = null;
	}

	public synchronized void close() {
		setState(CLOSED);
		clock = null;
	}

	public void run() {
		try {
			Thread.sleep(duration / 1000);
		} catch (InterruptedException e) {
		}
		synchronized (this) {
			if (clock != Thread.currentThread()) {
				return;
			}
			clock = null;
			setState(PREFETCHED);
		}
		for (Enumeration e = getListenersVector().elements(); e.hasMoreElements();) {
			((PlayerListener) e.nextElement()).playerUpdate(this, PlayerListener.END_OF_MEDIA, Long.valueOf(duration));
		}
	}

	public long getDuration() {
		return duration;
	}

	public String getContentType() {
		return "video/3gpp";
	}

	public Control[] getControls() {
		return new Control[0];
	}

	public Control getControl(String type) {
		return "VideoControl".equals(type) ? new Display() : null;
	}

	/** The display of the clip: it takes the calls of the player's view and draws nothing. */
	private static final class Display implements VideoControl {

		public Object initDisplayMode(int mode, Object arg) {
			return null;
		}

		public void setDisplayLocation(int x, int y) {
		}

		public void setDisplaySize(int width, int height) {
		}

		public void setVisible(boolean visible) {
		}
	}
}
