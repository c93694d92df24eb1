/*
 * Mutable holder for one prefetched clip: its bytes, preview image, name and id, media player with
 * its realize state, video control and full-screen flag.
 */
package ru.net.oblenex;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

public final class PrefetchedVideo {

	public byte[] data;
	
	public Image preview;
	
	public String videoName;
	
	public String videoId;

	public Player player;
	
	public boolean realized;
	
	public VideoControl videoControl;

	public boolean fullScreen;
}
