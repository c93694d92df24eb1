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
	
	protected final Object parseResponse(byte[] record) throws UnsupportedEncodingException {
		SubscribeResult result = null;
		String response = new String(record, "UTF-8");
		XmlNode root = new XmlParser().parse(response);
		int[] index = {1};
		XmlNode object;
		if ((object = root.findByPath("error", index)) != null) {
			ErrorInfo result2;
			(result2 = new ErrorInfo()).id = (response = (String)object.attributes.get("id"));
			result2.message = object.getText();
			return result2;
		} else if ((object = root.findByPath("subscribe", index)) != null) {
			result = new SubscribeResult();
			result.message = (String)object.attributes.get("message");
			if ((object = object.findByPath("channel", new int[]{1})) != null) {
				ChannelItem2 result3;
				(result3 = new ChannelItem2()).id = (String)object.attributes.get("id");
				result3.name = (String)object.attributes.get("name");
				object.attributes.get("base_link");
				object.attributes.get("favorites");
				result3.logoLink = (String)object.attributes.get("logo_link");
				result3.logoSize = (String)object.attributes.get("logo_size");
				result3.price = (String)object.attributes.get("price");
				result3.subscribeBalance = (String)object.attributes.get("subscribe_balance");
				result3.subscribePeriod = (String)object.attributes.get("subscribe_period");
				result3.description = (String)object.attributes.get("description");
				result.channel = result3;
			}
		}
		
		return result;
	}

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
			TVMIDlet.getState().section.channel.subscribeBalance = result.channel.subscribeBalance;
		}
		Hashtable temp;
		(temp = new Hashtable()).put("lng_id", TVMIDlet.getLanguage());
		temp.put("subscribe channel request", result.message);
		Thread thread;
		(thread = new Thread(new AllRequest(app, temp, action))).start();
	}
}
