/*
 * Prefetcher that, besides downloading the clip, fetches a preview image and tries to realize the
 * player before the clip is queued. The preview is scaled to the controller's size, or in
 * full-screen mode rotated 90 degrees and scaled to the navigator's size.
 */
package ru.net.oblenex.prefetch;

import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

import ru.TVMIDlet;
import ru.net.oblenex.HttpUtils;
import ru.net.oblenex.PrefetchedVideo;
import ru.a.a.f.errors.PrefetchException;
import ru.ui.images.ImageUtils;

public class RealizingPrefetcher extends Prefetcher {

	

	protected final float measureSpeed() {
		
		Player player = null;
		try {
			long start = System.currentTimeMillis();
			
			// The preview download is timed together with the clip, so it lowers the measured
			// speed. A failed preview gives null, and scaling is skipped.
			Image image = downloadPreview();

			byte[] media = HttpUtils.downloadBytes(buildVideoUrl(), 0);
			player = Manager.createPlayer(new ByteArrayInputStream(media), "video/3gpp");
			player.addPlayerListener(controller);
			
			prefetched = new PrefetchedVideo();
			
			if (!controller.isFullScreen()) {
				if (image != null) {
					prefetched.preview = ImageUtils.scaleImage(image, controller.getWidth(), controller.getHeight());
				}
				prefetched.fullScreen = false;	
			} else {
				if (image != null) {
					// Rotating by TRANS_ROT90 swaps the width and height before scaling.
					Image rotated = Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(), 
							Sprite.TRANS_ROT90);	
					prefetched.preview = ImageUtils.scaleImage(rotated, TVMIDlet.getNavigator().getWidth(), TVMIDlet.getNavigator().getHeight());
				}
				prefetched.fullScreen = true;	
			}
			
			// A failed realize is not fatal; realized records the outcome for whoever plays the
			// clip.
			try {
				player.realize();
				prefetched.realized = true;
			} catch (MediaException me) {
				prefetched.realized = false;
			}
			
			prefetched.player = player;
			prefetched.videoName = videoInfo.name;
			prefetched.videoId = videoInfo.id;
			
			// Unlike PlainPrefetcher, this clears the player reference after closing it.
			if (controller.isCancelled()) {
				prefetched.videoControl = null;
				prefetched.player.deallocate();
				prefetched.player.close();
				prefetched.player = null;
			}
			
			long end = System.currentTimeMillis();
			return ((float)0.90 * ((Integer)videoInfo.qualities.elementAt(qualityIndex)).floatValue()) / (((float)(end - start) / 1024) * 1000);

		} catch (Exception e) {
			throw new PrefetchException(e.toString());
		} 
	}
}
