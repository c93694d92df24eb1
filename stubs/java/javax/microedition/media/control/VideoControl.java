/*
 * Stand-in: MicroEmulator 2.0.4 does not serve javax.microedition.media.control.VideoControl (JSR-135).
 * Only the members the live-TV player calls are declared; the stand-in VideoPlayer offers it.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {

	int USE_DIRECT_VIDEO = 1;

	Object initDisplayMode(int mode, Object arg);

	void setDisplayLocation(int x, int y);

	void setDisplaySize(int width, int height) throws MediaException;

	void setVisible(boolean visible);
}
