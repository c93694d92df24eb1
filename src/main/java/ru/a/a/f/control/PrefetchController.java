package ru.a.a.f.control;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;

import ru.TVMIDlet;
import ru.a.a.c.c.widget.CaptionedItem;
import ru.calrinia.ScreenNavigator;
import ru.net.oblenex.PrefetchedVideo;
import ru.net.oblenex.prefetch.Prefetcher;
import ru.net.oblenex.prefetch.PrefetcherFactory;
import ru.talrolor.AppContext;
import ru.talrolor.client.config.Limits;
import ru.tv.app.actions.Item;
import ru.ui.menu.Renderable;
import ru.zalneren.ActionProvider;

/**
 * The live-TV player. A Prefetcher fills its queue; the queued clips are played one after another,
 * each taken off the queue when it starts, and the view shows the playing clip's preview. The
 * right soft key cancels prefetching, releases every clip and returns to the channel screen.
 */
public final class PrefetchController implements Renderable, PlayerListener, Item {

	// Clips kept ready besides the one playing.
	private static final int CAPACITY = 2;

	// Stage shown as dots until the first clip plays: 1 started, 2 clip described.
	private static int status;

	public String channelId;

	private final Vector prefetched = new Vector();

	private volatile boolean cancelled;

	private PrefetchedVideo current;

	private boolean visible = true;

	private int left;

	private int top;

	private int width;

	private int height;

	private PrefetchController(String channelId) {
		this.channelId = channelId;
	}

	/**
	 * Entry point of live TV: shows the player for the channel and starts the prefetcher that
	 * PrefetcherFactory picks for the descriptor's Device-Vendor-ID.
	 */
	public static void start(String channelId) {
		PrefetchController controller = new PrefetchController(channelId);
		Prefetcher prefetcher = PrefetcherFactory.getInstance().create(Limits.deviceVendorId);

		controller.show();
		setStatus(1);
		prefetcher.setController(controller);
		prefetcher.start();
	}

	private void show() {
		final var navigator = TVMIDlet.getNavigator();

		navigator.clear();
		TVMIDlet.getEventQueue().subscriptions.removeAllElements();
		System.gc();

		final var bar = new CaptionedItem();

		bar.setRightLabel(ActionProvider.texts[2]);
		bar.setRightAction(this);
		bar.setInfo(ActionProvider.texts[105]);
		navigator.setSoftBar(bar);

		width = navigator.getWidth();
		height = navigator.getContentHeight();
		navigator.add(this);
		navigator.refresh();
	}

	public static int getCapacity() {
		return CAPACITY;
	}

	public static void setStatus(int stage) {
		status = stage;
		TVMIDlet.getNavigator().refresh();
	}

	public final Vector getPrefetched() {
		return prefetched;
	}

	public final boolean isCancelled() {
		return cancelled;
	}

	/**
	 * True when the view covers the whole canvas.
	 */
	public final boolean isFullScreen() {
		return height == TVMIDlet.getNavigator().getHeight();
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	/**
	 * Starts the first queued clip when none is playing. A clip that fails to start is released
	 * and the next one tried.
	 */
	public final synchronized void notifyChanged() {
		while (!cancelled && current == null && !prefetched.isEmpty()) {
			final var video = (PrefetchedVideo) prefetched.elementAt(0);
			prefetched.removeElementAt(0);
			try {
				if (!video.realized) {
					video.player.realize();
					video.realized = true;
				}
				video.videoControl = (VideoControl) video.player.getControl("VideoControl");
				if (video.videoControl != null) {
					video.videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, TVMIDlet.getNavigator());
					video.videoControl.setDisplayLocation(left, top);
					video.videoControl.setDisplaySize(width, height);
					video.videoControl.setVisible(true);
				}
				video.player.start();
				current = video;
			} catch (MediaException e) {
				video.player.close();
			}
		}
		TVMIDlet.getNavigator().refresh();
	}

	// The end of the playing clip starts the next queued one.
	public final synchronized void playerUpdate(Player player, String event, Object data) {
		if (END_OF_MEDIA.equals(event) && current != null && current.player == player) {
			player.close();
			current = null;
			notifyChanged();
		}
	}

	/**
	 * Cancels prefetching for good and closes the playing and the queued clips.
	 */
	public final synchronized void reset() {
		cancelled = true;
		if (current != null) {
			current.player.close();
			current = null;
		}
		for (int i = 0; i < prefetched.size(); i++) {
			((PrefetchedVideo) prefetched.elementAt(i)).player.close();
		}
		prefetched.removeAllElements();
		status = 0;
	}

	public final boolean hasAction() {
		return true;
	}

	// Back: stop and return to the channel screen.
	public final void execute() {
		reset();
		ScreenNavigator.open(AppContext.midlet);
	}

	public final void paint(Graphics g, int x, int y) {
		if (!visible) {
			return;
		}
		left = x;
		top = y;
		g.setColor(0x000000);
		g.fillRect(x, y, width, height);
		final var video = current;
		if (video != null) {
			if (video.preview != null) {
				g.drawImage(video.preview, x + width / 2, y + height / 2, Graphics.HCENTER | Graphics.VCENTER);
			}
		} else {
			g.setColor(0xffffff);
			for (int i = 0; i < status; i++) {
				g.fillRect(x + width / 2 - 7 + i * 10, y + height / 2 - 2, 4, 4);
			}
		}
	}

	public final boolean isVisible() {
		return visible;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}
}
