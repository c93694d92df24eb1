package ru.talrolor.tv.common;

/**
 * Title and text of a message or choice box.
 */
public final class Notice {

	public String title;
	public String text;

	public Notice(String title, String text) {
		this.title = title;
		this.text = text;
	}
}
