package ru.tv.app.actions;

import java.util.Hashtable;

import ru.TVMIDlet;
import ru.a.a.request.FavoriteRequest;

/**
 * Adds an item to the favourites ("1") or removes it ("0"). The item type is "ch" for a channel
 * or "vid" for a video; the operation id picks the screen shown after it (0 channel, 19 video).
 */
public final class FavoriteAction implements Item {
	private final TVMIDlet app;
	private final String itemType;
	private final String itemId;
	private final String action;
	private final int operationId;

	public FavoriteAction(TVMIDlet app, String itemType, String itemId, String action, int operationId) {
		this.app = app;
		this.itemType = itemType;
		this.itemId = itemId;
		this.action = action;
		this.operationId = operationId;
	}

	public boolean hasAction() {
		return true;
	}

	public void execute() {
		Hashtable params = new Hashtable();
		params.put("item_id", itemId);
		params.put("item_type", itemType);
		params.put("action", action);
		params.put("lng_id", TVMIDlet.getLanguage());
		new Thread(new FavoriteRequest(params, app, operationId)).start();
	}
}
