package ru.tv.app.model;

/**
 * Text helpers for list rows.
 */
public final class StringUtils {

	/**
	 * The caption of a series entry: the part title followed by the entry's own title. A missing
	 * or empty part gives the entry title alone, a missing entry title the part title alone.
	 */
	public static String format(String part, String title) {
		if(part == null || part.equals("")) {
			return title == null ? "" : title;
		}
		if(title == null || title.equals("")) {
			return part;
		}
		return part + " " + title;
	}
}
