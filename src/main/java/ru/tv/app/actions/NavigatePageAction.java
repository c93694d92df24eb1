/*
 * Loads one page of the category listing with operation 0.
 */
package ru.tv.app.actions;

import java.util.Hashtable;

import ru.TVMIDlet;
import ru.a.a.request.CategoryListRequest;

/**
 * Loads one page of the category listing and shows it.
 */
public final class NavigatePageAction implements Item {
	private final TVMIDlet app;
	private final int page;

	public NavigatePageAction(TVMIDlet app, int page) {
		this.app = app;
		this.page = page;
	}

	public boolean hasAction() {
		return true;
	}

	public void execute() {
		final var params = new Hashtable();

		params.put("lng_id", TVMIDlet.getLanguage());
		// The page goes as a decimal string: page 3 is sent as "3".
		params.put("page", Integer.toString(page));
		new CategoryListRequest(params, app, 0).start();
	}
}
