/*
 * Asks the server to subscribe to a channel and applies the outcome to the open channel. buildUrl
 * needs both channel_id and lng_id. parseResponse reads the UTF-8 XML reply into an ErrorInfo or a
 * SubscribeResult with a message and an optional channel. handleResult applies that channel to the
 * shared state, then starts an AllRequest carrying the server's message.
 */
package ru.a.a.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import com.xml.parser.XmlNode;
import com.xml.parser.XmlParser;

import ru.TVMIDlet;
import ru.talrolor.client.model.data.items.ChannelItem2;
import ru.talrolor.client.model.data.items.ErrorInfo;
import ru.talrolor.client.model.data.items.SubscribeResult;

public final class SubscribeRequest extends ApiRequest {
	
	public SubscribeRequest(Hashtable apiCallParams, TVMIDlet tvMIDlet, int origin) {
		super(tvMIDlet, apiCallParams, 0);
	}
	
	/**
	 * An error element is checked before subscribe, and with neither the method returns null. A
	 * subscribe element without a channel child gives a result whose channel is null.
	 */
	protected final Object parseResponse(byte[] bytes) throws UnsupportedEncodingException {
		SubscribeResult result = null;
		String response = new String(bytes, "UTF-8");
		XmlNode root = new XmlParser().parse(response);
		int[] index = {1};
		XmlNode object;
		if ((object = root.findByPath("error", index)) != null) {
			ErrorInfo error = new ErrorInfo();
			error.id = (String)object.attributes.get("id");
			error.message = object.getText();
			return error;
		} else if ((object = root.findByPath("subscribe", index)) != null) {
			result = new SubscribeResult();
			result.message = (String)object.attributes.get("message");
			if ((object = object.findByPath("channel", new int[]{1})) != null) {
				ChannelItem2 channel = new ChannelItem2();
				channel.id = (String)object.attributes.get("id");
				channel.name = (String)object.attributes.get("name");
				object.attributes.get("base_link");
				object.attributes.get("favorites");
				channel.logoLink = (String)object.attributes.get("logo_link");
				channel.logoSize = (String)object.attributes.get("logo_size");
				channel.price = (String)object.attributes.get("price");
				channel.subscribeBalance = (String)object.attributes.get("subscribe_balance");
				channel.subscribePeriod = (String)object.attributes.get("subscribe_period");
				channel.description = (String)object.attributes.get("description");
				result.channel = channel;
			}
		}
		
		return result;
	}

	/**
	 * Without both keys, uri is the bare endpoint with no query.
	 */
	protected final void buildUrl(Hashtable apiCallParams) {
		Object channel_id = apiCallParams.get("channel_id");
		Object lng_id = apiCallParams.get("lng_id");
		if (channel_id != null && lng_id != null) uri = new StringBuffer("http://api.mobiletv.example/subscribe_channel.php?")
			.append("&lng_id=").append(lng_id)
			.append("&id=").append(channel_id).toString(); else uri = "http://api.mobiletv.example/subscribe_channel.php?";
	}

	protected final void handleResult(int origin) {
		SubscribeResult result = (SubscribeResult)this.result;
		// The catalogue's tariff key subscribes with no channel open (or another one): the
		// subscribed channel becomes the open one, whose screen follows.
		// An answer without a channel leaves the open channel and its balance as they are.
		if (result.channel != null) {
			if (!result.channel.equals(TVMIDlet.getState().section.channel)) TVMIDlet.getState().section.channel = result.channel;
			// This runs for a kept or a replaced channel alike. A channel that equals the open one
			// keeps its own object and only takes the new balance.
			TVMIDlet.getState().section.channel.subscribeBalance = result.channel.subscribeBalance;
		}
		// The server's message goes to AllRequest under the key subscribe channel request,
		// together with the current language.
		Hashtable params = new Hashtable();
		params.put("lng_id", TVMIDlet.getLanguage());
		params.put("subscribe channel request", result.message);
		new Thread(new AllRequest(app, params, action)).start();
	}
}
