/*
 * Stand-in: MicroEmulator 2.0.4's Manager gives no player for "video/3gpp". This one, first on the
 * class path, reads the clip's length from its movie header box (mvhd) and returns a VideoPlayer
 * that plays nothing for that long. Only the member the prefetchers call is declared.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Manager {

	private Manager() {
	}

	public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
		ByteArrayOutputStream clip = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = stream.read(buffer)) != -1;) {
			clip.write(buffer, 0, n);
		}
		byte[] data = clip.toByteArray();
		// mvhd, version 0: type, version and flags, creation and change times, time scale, duration
		for (int i = 0; i + 24 <= data.length; i++) {
			if (data[i] == 'm' && data[i + 1] == 'v' && data[i + 2] == 'h' && data[i + 3] == 'd') {
				long scale = readInt(data, i + 16);
				long duration = readInt(data, i + 20);
				return new VideoPlayer(duration * 1000000L / scale);
			}
		}
		throw new MediaException("no movie header in the " + type + " clip");
	}

	private static long readInt(byte[] data, int at) {
		return ((data[at] & 0xffL) << 24) | ((data[at + 1] & 0xff) << 16) | ((data[at + 2] & 0xff) << 8) | (data[at + 3] & 0xff);
	}
}
