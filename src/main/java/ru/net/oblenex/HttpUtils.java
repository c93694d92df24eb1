/*
 * Blocking HTTP GET helpers that turn every failure, including a status other than 200, into a
 * NetworkException carrying the original exception text. fetchVideoInfo builds a VideoInfo from
 * the response headers alone. downloadBytes reads the body through readStream, which grows a
 * buffer until the stream ends or a byte limit is reached. Connections and streams are closed in
 * finally blocks, and errors during closing are ignored.
 */
package ru.net.oblenex;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import ru.a.a.f.errors.NetworkException;
import ru.talrolor.client.model.data.items.VideoInfo;

public final class HttpUtils {
	
	public static VideoInfo fetchVideoInfo(String url) {
		
		VideoInfo videoInfo = null;	
		HttpConnection connection = null;
		
		try {
			connection = (HttpConnection) Connector.open(url);
			int responseCode;
			if ((responseCode = connection.getResponseCode()) != HttpConnection.HTTP_OK) {
				throw new IOException(String.valueOf(responseCode));
			}
			videoInfo = new VideoInfo();
			Vector qualities = new Vector();
			
			// A missing or non-numeric Len header makes the number parse throw, and that surfaces
			// as a NetworkException.
			videoInfo.length = Integer.valueOf(connection.getHeaderField("Len")).intValue();
			
			videoInfo.id = connection.getHeaderField("Video_id");
			
			videoInfo.name = connection.getHeaderField("Video_name");
			
			int quality_num = Integer.valueOf(connection.getHeaderField("Qual_num")).intValue();
			
			// Quality sizes come from the headers S1 to S{Qual_num} and are kept in order; with
			// Qual_num 3 it reads S1, S2 and S3.
			for (int i = 0; i < quality_num; i++) {
				qualities.addElement(Integer.valueOf(connection.getHeaderField("S" + (i + 1))));
			}
			
			videoInfo.qualities = qualities;
			
		} catch (Exception ex) {
			throw new NetworkException(ex.toString());
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (Exception ioe) { }
			}
		}
		
		return videoInfo;
	}
	
	public static byte[] downloadBytes(String url, int limit) {
		byte[] bytes = null;

		HttpConnection connection = null;
		InputStream inputStream = null;

		try {
			connection = (HttpConnection) Connector.open(url);
			int responseCode;
				if ((responseCode = connection.getResponseCode()) != HttpConnection.HTTP_OK) {
				throw new IOException(String.valueOf(responseCode));
			}
				
			inputStream = connection.openInputStream();
			
			// A positive limit caps the read. Otherwise the Content-Length is used, and when that
			// is -1 (unknown) readStream reads to the end of the stream.
			int len = (limit > 0) ? limit : (int)connection.getLength();
			
			bytes = readStream(inputStream, len);
		} catch (Exception ex) {
			throw new NetworkException(ex.toString());
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception ioe) {}
			}

			if (connection != null) {
				try {
					connection.close();
				} catch (Exception ioe) { }
			}
		}

		return bytes;
	}

	private static byte[] readStream(InputStream in, int len) throws IOException {
		// The buffer starts at no more than 10000 bytes. With len 25000 it grows from 10000 to
		// 20000, then is capped at 25000.
		byte[] buffer = new byte[len > 0 ? Math.min(len, 10000) : 10000];
		int count = 0;
		while (len <= 0 || count < len) {
			if (count == buffer.length) {
				int size = buffer.length * 2;
				if (len > 0 && size > len) {
					size = len;
				}
				byte[] grown = new byte[size];
				System.arraycopy(buffer, 0, grown, 0, count);
				buffer = grown;
			}
			int bytesRead = in.read(buffer, count, buffer.length - count);
			if (bytesRead == -1) {
				break;
			}
			count += bytesRead;
		}
		// When the buffer is exactly full it is returned without a copy; otherwise it is trimmed
		// to count, for example when the stream ends early.
		if (count == buffer.length) {
			return buffer;
		}
		byte[] result = new byte[count];
		System.arraycopy(buffer, 0, result, 0, count);
		return result;
	}

}
