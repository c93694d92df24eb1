/*
 * Background thread that keeps the controller's queue of prefetched videos filled until the
 * controller is cancelled. Each pass waits for room in the queue, fetches video metadata with a
 * setup request, and picks a quality from the previous pass's speed. It then lets the subclass
 * download the clip in measureSpeed, which fills prefetched and returns a new speed estimate.
 * setController must be called before start, because run uses controller at once. Failures reset
 * the controller, report the error on a new thread and show a message box, after which the loop
 * checks for cancellation again.
 */
package ru.net.oblenex.prefetch;

import javax.microedition.lcdui.Image;

import ru.TVMIDlet;
import ru.talrolor.AppContext;
import ru.net.oblenex.HttpUtils;
import ru.net.oblenex.PrefetchedVideo;
import ru.a.a.f.control.PrefetchController;
import ru.a.a.f.errors.PrefetchException;
import ru.a.a.f.errors.SetupException;
import ru.ui.images.ImageUtils;
import ru.talrolor.tv.common.Notice;
import ru.talrolor.client.model.data.items.VideoInfo;
import ru.talrolor.client.config.Limits;
import ru.calrinia.ScreenNavigator;
import ru.ui.dialog.MessageBox;
import ru.zalneren.ActionProvider;
import ru.zalneren.ErrorReporter;

public abstract class Prefetcher extends Thread {
	
	/**
	 * -1 means no measurement yet, so the first pass always uses quality index 0.
	 */
	protected float averageSpeed = -1;
	protected int qualityIndex = 0;
	protected String quality;
	
	protected PrefetchController controller;
	
	protected VideoInfo videoInfo;
	
	protected PrefetchedVideo prefetched;
	
	protected Prefetcher() {
		
	}
	
	public final void setController(PrefetchController controller) {
		this.controller = controller;
	}

	protected abstract float measureSpeed();

	public void run() {
		while (!controller.isCancelled()) {
			
			try {
				// wait until the queue of prefetched videos has room
				while (controller.getPrefetched().size() >= PrefetchController.getCapacity() && !controller.isCancelled()) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {}
				}
				System.gc();
				
				float speed = 0;
				
				if (!controller.isCancelled()) {	
					
					try {
						// A millisecond timestamp is appended, so repeated setup requests produce
						// different URLs.
						String url = TVMIDlet.getState().controlLink
								+ "?user_id=" + TVMIDlet.getState().loginInfo.userId 
								+ "&user_key=" + TVMIDlet.getState().loginInfo.key
								+ "&channel_id=" + controller.channelId
								+ "&setup_type=" + "bcast"
								+ "&lng_id=" + TVMIDlet.getLanguage()
								+ "&query_type=" + "setup"
								+ "&client_type=" + "java"
								+ "&timestamp=" + System.currentTimeMillis();
						
						int quality_id = Integer.valueOf(TVMIDlet.getState().quality.level).intValue();
						videoInfo = HttpUtils.fetchVideoInfo(url);
					} catch (SetupException se) {
						throw new PrefetchException(se.toString());
					}
						
					if (videoInfo == null) {
						throw new PrefetchException();
					} 
					
					if (videoInfo != null) {
						PrefetchController.setStatus(2);
					}
					
					chooseQuality();
				}
				
				if (!controller.isCancelled()) {
					speed = measureSpeed();
				}
				
				if (!controller.isCancelled()) {
					// notifyChanged is called only when a video is added to an empty queue, so
					// listeners hear when the first video becomes available.
					if(controller.getPrefetched().size() == 0) {
						controller.getPrefetched().addElement(prefetched);
						controller.notifyChanged();
					} else {
						controller.getPrefetched().addElement(prefetched);
					}
					// The speed is stored only after a pass that finished and was not cancelled;
					// it feeds the next chooseQuality call.
					this.averageSpeed = speed;
				}
			} catch(Throwable t) {
				// Errors that occur after cancellation are swallowed without any report or
				// message.
				if (!controller.isCancelled()) {
					controller.reset();
					new Thread(new ErrorReporter(t.toString())).start();
					ScreenNavigator.open(AppContext.midlet);
					MessageBox box = new MessageBox(new Notice(ActionProvider.texts[23],
							ActionProvider.texts[24]));
					
					box.show();
				}
			}
		} 
	}
		
	/**
	 * Picks the highest quality whose bitrate the last measured speed can sustain.
	 */
	public void chooseQuality() {		
		qualityIndex = 0;
		quality = "1";
		
		// N is capped both by Limits.maxQuality and by the number of qualities offered. quality is
		// the 1-based form of qualityIndex.
		int N = Limits.maxQuality;
		
		if (N > videoInfo.qualities.size()) {
			N = videoInfo.qualities.size();
		}
	
		if (averageSpeed != -1) {
			for (int i = N - 1; i >= 0; i--) {
				// Size 512000 with length 100 gives 512000 / 100 / 1024 = 5.0, so an averageSpeed
				// of 5.0 or more selects that quality.
				if (averageSpeed >= ((Integer)videoInfo.qualities.elementAt(i)).floatValue() / videoInfo.length / 1024) {
					qualityIndex = i;
					quality = "" + (i + 1);
					return;
				}
			}
		}	
	}

	public final Image downloadPreview() {
		Image image = null;
		try {
			String imgUrl =
				TVMIDlet.getState().controlLink
				+ "?user_id=" + TVMIDlet.getState().loginInfo.userId 
				+ "&user_key=" + TVMIDlet.getState().loginInfo.key
				+ "&query_type=" + "getpic"
				+ "&client_type=" + "java"
				+ "&quality=" + quality
				+ "&timestamp=" + System.currentTimeMillis();
				
			byte[] thumb = HttpUtils.downloadBytes(imgUrl, 0);
			image = Image.createImage(thumb, 0, thumb.length);
			// In full-screen mode the preview is scaled to the controller's size. Any failure
			// yields null instead of throwing.
			if (controller.isFullScreen()) {
				image = ImageUtils.scaleImage(image, controller.getWidth(), controller.getHeight());
			}
		} catch (Exception e) {
			image = null;
		}
		
		return image;
	}
	
	/**
	 * The URL uses the current quality field, so chooseQuality must run before this.
	 */
	public final String buildVideoUrl() {
		return
			TVMIDlet.getState().controlLink
			+ "?user_id=" + TVMIDlet.getState().loginInfo.userId 
			+ "&user_key=" + TVMIDlet.getState().loginInfo.key
			+ "&query_type=" + "getvid"
			+ "&client_type=" + "java"
			+ "&quality=" + quality
			+ "&timestamp=" + System.currentTimeMillis();
	}
}
