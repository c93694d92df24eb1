package ru.tv.app.actions;

import java.util.Hashtable;

import ru.TVMIDlet;
import ru.a.a.request.SmsSentRequest;

/**
 * Hands the package's payment SMS (state.channelInfo smsNumber and smsText) to the phone through
 * platformRequest, then reports the outcome to the server. area names the screen the SMS was sent
 * from ("sms_send_from_channel", "sms_send_from_cat_channel"); the confirmation form reads it.
 */
public final class SmsSendAction implements Item {
	private final TVMIDlet app;
	private final String area;

	public SmsSendAction(TVMIDlet app, String area) {
		this.app = app;
		this.area = area;
	}

	public boolean hasAction() {
		return true;
	}

	public void execute() {
		final var info = TVMIDlet.getState().channelInfo;
		final var text = info.smsText == null ? "" : info.smsText;

		var status = "1";
		var exception = "";

		try {
			app.platformRequest("sms:" + info.smsNumber);
		} catch(Exception e) {
			status = "0";
			exception = e.toString();
		}

		final var params = new Hashtable();

		params.put("sms_short_number", info.smsNumber);
		params.put("sms_text", text);
		params.put("sms_status", status);
		params.put("sms_exception", exception);
		params.put("sms_send_area", area);
		new SmsSentRequest(params, app, 0).start();
	}
}
