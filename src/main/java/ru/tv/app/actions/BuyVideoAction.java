package ru.tv.app.actions;

import java.util.Hashtable;

import ru.TVMIDlet;
import ru.a.a.request.BuyInfoRequest;

/**
 * Asks to buy the video on the details screen, to play ("pl") or to download ("dwn").
 */
public final class BuyVideoAction implements Item {
	private final TVMIDlet app;
	private final String buyType;

	public BuyVideoAction(TVMIDlet app, String buyType) {
		this.app = app;
		this.buyType = buyType;
	}

	public boolean hasAction() {
		return true;
	}

	public void execute() {
		Hashtable params = new Hashtable();
		params.put("video_id", TVMIDlet.getState().program.video.id);
		params.put("video_buy_type", buyType);
		params.put("lng_id", TVMIDlet.getLanguage());
		new Thread(new BuyInfoRequest(app, params, 19)).start();
	}
}
