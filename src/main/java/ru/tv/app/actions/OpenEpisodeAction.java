/*
 * Video entry of a series: asks for the video's details by its id.
 */
package ru.tv.app.actions;

import java.util.Hashtable;

import ru.TVMIDlet;
import ru.a.a.request.VideoInfoRequest;
import ru.talrolor.client.model.data.items.EpisodeItem;

/**
 * Opens the details screen of a video.
 */
public final class OpenEpisodeAction implements Item {
	private final TVMIDlet app;
	private final EpisodeItem episode;

	public OpenEpisodeAction(TVMIDlet app, EpisodeItem episode) {
		this.app = app;
		this.episode = episode;
	}

	public boolean hasAction() {
		return true;
	}

	public void execute() {
		final var params = new Hashtable();

		params.put("lng_id", TVMIDlet.getLanguage());
		params.put("video_id", episode.id);
		// Operation 19 is the video screen, the one FavoriteAction and BuyVideoAction use for
		// videos too.
		new VideoInfoRequest(params, app, 19).start();
	}
}
