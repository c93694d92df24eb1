package ru.zalneren;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Fits text to a pixel width: cut with "...", wrapped into lines, or encoded for a query string.
 */
public final class TextFitter {

	private static final String ELLIPSIS = "...";

	private static final String HEX = "0123456789ABCDEF";

	/**
	 * The text itself when it fits the width, otherwise its longest start that fits together with
	 * "...", followed by "...".
	 */
	public static String fit(Font font, int width, String text) {
		if (font.stringWidth(text) <= width) {
			return text;
		}
		int end = 0;
		while (end < text.length()
				&& font.substringWidth(text, 0, end + 1) + font.stringWidth(ELLIPSIS) < width) {
			end++;
		}
		return text.substring(0, end) + ELLIPSIS;
	}

	/**
	 * Splits the text into lines no wider than width: at line breaks, between words, and inside a
	 * word that is wider than a line by itself. A null text gives no lines.
	 */
	public static Vector wrap(String text, int width, Font font) {
		Vector lines = new Vector();
		if (text == null) {
			return lines;
		}
		int start = 0;
		while (start < text.length()) {
			int lineEnd = text.indexOf('\n', start);
			if (lineEnd < 0) {
				lineEnd = text.length();
			}
			// longest run from start that fits, preferring a break after a space
			int end = start;
			int lastSpace = -1;
			while (end < lineEnd && font.substringWidth(text, start, end - start + 1) <= width) {
				if (text.charAt(end) == ' ') {
					lastSpace = end;
				}
				end++;
			}
			if (end < lineEnd && lastSpace > start) {
				end = lastSpace;
			} else if (end == start && end < lineEnd) {
				// not even one character fits: take it anyway
				end++;
			}
			lines.addElement(text.substring(start, end).trim());
			start = end;
			if (start < text.length() && (text.charAt(start) == ' ' || text.charAt(start) == '\n')) {
				start++;
			}
		}
		return lines;
	}

	/**
	 * URL-encodes the text for a query string: letters, digits and "-_.*" stay, every other
	 * UTF-8 byte becomes %XX.
	 */
	public static String encode(String text) {
		byte[] bytes;
		try {
			bytes = text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			bytes = text.getBytes();
		}
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 0xFF;
			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
					|| b == '-' || b == '_' || b == '.' || b == '*') {
				buffer.append((char) b);
			} else {
				buffer.append('%').append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 0x0F));
			}
		}
		return buffer.toString();
	}
}
