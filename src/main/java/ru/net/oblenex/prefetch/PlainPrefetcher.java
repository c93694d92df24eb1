/*
 * Prefetcher that downloads the clip at the chosen quality and wraps it in an unrealized
 * video/3gpp player, without fetching a preview. chooseQuality follows the base selection but adds
 * a size cap. measureSpeed leaves its result in prefetched, which the run loop then queues.
 */
package ru.net.oblenex.prefetch;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import ru.net.oblenex.HttpUtils;
import ru.net.oblenex.PrefetchedVideo;
import ru.a.a.f.errors.PrefetchException;
import ru.talrolor.client.config.Limits;

public class PlainPrefetcher extends Prefetcher {
	
	
	/**
	 * Like the base selection, but never picks a quality above 310 KB.
	 */
	public final void chooseQuality() {		
		qualityIndex = 0;
		quality = "1";
		
		int N = Limits.maxQuality;
		
		if (N > videoInfo.qualities.size()) {
			N = videoInfo.qualities.size();
		}
	
		if (averageSpeed != -1) {
			for (int i = N - 1; i >= 0; i--) {
				// Scans from the highest allowed index down. The size check rejects any quality
				// above 317440 bytes, even when the speed would allow it.
				if (averageSpeed >= ((Integer)videoInfo.qualities.elementAt(i)).floatValue() / videoInfo.length / 1024
						&& ((Integer)videoInfo.qualities.elementAt(i)).intValue() <= 310 * 1024) {
					qualityIndex = i;
					quality = "" + (i + 1);
					return;
				}
			}
		}
	
	}

	protected final float measureSpeed() {
		Player player = null;
		try {
			long start = System.currentTimeMillis();
			byte[] media = HttpUtils.downloadBytes(buildVideoUrl(), 0);
			player = Manager.createPlayer(new ByteArrayInputStream(media), "video/3gpp");
			player.addPlayerListener(controller);
			prefetched = new PrefetchedVideo();
			prefetched.realized = false;
			prefetched.player = player;
			prefetched.preview = null;
			prefetched.videoName = videoInfo.name;
			prefetched.videoId = videoInfo.id;
			
			// If the controller was cancelled during the download, the player is deallocated and
			// closed, but prefetched still refers to it.
			if (controller.isCancelled()) {
				prefetched.videoControl = null;
				prefetched.player.deallocate();
				prefetched.player.close();
			}
			long end = System.currentTimeMillis();
			// The speed is 90% of the selected quality's size divided by (elapsed ms / 1024 ×
			// 1000). With size 102400 and 1024 ms elapsed this gives 92160 / 1000 = 92.16.
			return ((float)0.90 * ((Integer)videoInfo.qualities.elementAt(qualityIndex)).floatValue()) / (((float)(end - start) / 1024) * 1000);
		} catch (Exception e) {
			throw new PrefetchException(e.toString());
		} 		
	}
}
