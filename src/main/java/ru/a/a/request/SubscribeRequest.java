package ru.a.a.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import com.tiny.xml.XmlElement;
import com.tiny.xml.XmlParser;

import ru.TVMIDlet;
import ru.tv.app.data.remote.model.ChannelInfo;
import ru.tv.app.data.remote.model.ErrorInfo;
import ru.tv.app.data.remote.model.SubscribeResult;

public final class SubscribeRequest extends ApiRequest {
	
	public SubscribeRequest(Hashtable apiCallParams, TVMIDlet tvMIDlet, int origin) {
		super(tvMIDlet, apiCallParams, 0);
	}
	
	protected final Object parseResponse(byte[] record) throws UnsupportedEncodingException {
		SubscribeResult result = null;
		String response = new String(record, "UTF-8");
		XmlElement root = new XmlParser().parse(response);
		int[] index = {1};
		XmlElement object;
		if ((object = root.getChild("error", index)) != null) {
			ErrorInfo result2;
			(result2 = new ErrorInfo()).id = (response = (String)object.attributes.get("id"));
			result2.message = object.getText();
			return result2;
		} else if ((object = root.getChild("subscribe", index)) != null) {
			result = new SubscribeResult();
			result.message = (String)object.attributes.get("message");
			if ((object = object.getChild("channel", new int[]{1})) != null) {
				ChannelInfo result3;
				(result3 = new ChannelInfo()).id = (String)object.attributes.get("id");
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
		if (channel_id != null && lng_id != null) url = new StringBuffer("http://api.mobiletv.example/subscribe_channel.php?")
			.append("&lng_id=").append(lng_id)
			.append("&id=").append(channel_id).toString(); else url = "http://api.mobiletv.example/subscribe_channel.php?";
	}

	protected final void applyResult(int origin) {
		SubscribeResult result = (SubscribeResult)this.result;
		TVMIDlet.getAppState().channelState.channel.subscribeBalance = result.channel.subscribeBalance;
		Hashtable temp;
		(temp = new Hashtable()).put("lng_id", TVMIDlet.getLanguageId());
		temp.put("subscribe channel request", result.message);
		Thread thread;
		(thread = new Thread(new SubscribeCallTask(dlet, temp, requestId))).start();
	}
}
