package ru.a.a.request;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Hashtable;

import com.xml.parser.XmlNode;
import com.xml.parser.XmlParser;

import ru.TVMIDlet;
import ru.talrolor.client.model.data.items.DateParts;
import ru.talrolor.client.model.data.items.ErrorInfo;
import ru.talrolor.client.model.data.items.PaymentOption;
import ru.talrolor.client.model.data.items.Quality;
import ru.talrolor.client.model.data.items.Settings;
import ru.talrolor.client.model.data.items.ShortNumber;
import ru.zalneren.SettingsStore;

public final class SetupRequest extends ApiRequest {
	
	public SetupRequest(Hashtable apiCallParams, TVMIDlet tvMIDlet, int origin) {
		super(tvMIDlet, apiCallParams, origin);
	}
	
	protected final Object parseResponse(byte[] record) throws UnsupportedEncodingException {
		Settings result2 = null;
		String response = new String(record, "UTF-8");
		XmlNode root = new XmlParser().parse(response);
		int[] index = {1};
		XmlNode result;
		if ((result = root.findByPath("error", index)) != null) {
			ErrorInfo js;
			(js = new ErrorInfo()).id = (String)result.attributes.get("id");
			js.message = result.getText();
			return js;
		} else if ((result = root.findByPath("settings", index)) != null) {
			result2 = new Settings();
			XmlNode temp = result;
			if ((temp = temp.findByPath("time", index)) != null) result2.timeGap = (String)temp.attributes.get("gap");
			temp = result;
			if ((temp = temp.findByPath("control", index)) != null) result2.controlLink = (String)temp.attributes.get("link");
			int i = 1;
			temp = result;
			if ((temp = temp.findByPath("shortnumbers", index)) != null) {
				XmlNode curr = new XmlNode();
				result2.shortNumbersMessage = new StringBuffer().append("").append((String)temp.attributes.get("message")).toString();
				// numbered entries are read until the first missing one
				for (; curr != null; ++i) if ((curr = temp.findByPath("shortnumber", new int[]{i})) != null) {
					ShortNumber result3 = new ShortNumber();
					result3.credit = (String)curr.attributes.get("credit");
					result3.number = (String)curr.attributes.get("number");
					result3.price = (String)curr.attributes.get("price");
					result3.prefix = (String)curr.attributes.get("prefix");
					result2.shortNumbers.addElement(result3);
				}
			}
			
			i = 1;
			temp = result;
			if ((temp = temp.findByPath("qualities", index)) != null) {
				XmlNode curr = new XmlNode();
				for (; curr != null; ++i) if ((curr = temp.findByPath("quality", new int[]{i})) != null) {
					Quality result3;
					(result3 = new Quality()).level = (String)curr.attributes.get("id");
					result3.label = (String)curr.attributes.get("name");
					result3.value = (String)curr.attributes.get("spd_req");
					result2.qualities.addElement(result3);
				}
			}
			
			i = 1;
			temp = result;
			if ((temp = temp.findByPath("paypal", index)) != null) {
				XmlNode curr = new XmlNode();
				result2.paypalMessage = new StringBuffer().append("").append((String)temp.attributes.get("message")).toString();
				for (; curr != null; ++i) if ((curr = temp.findByPath("payment", new int[]{i})) != null) {
					PaymentOption js2;
					(js2 = new PaymentOption()).price = (String)curr.attributes.get("price");
					js2.credit = (String)curr.attributes.get("credit");
					js2.link = (String)curr.attributes.get("link");
					result2.paypalPayments.addElement(js2);
				}
			}
			
			i = 1;
			if ((temp = result.findByPath("bango", index)) != null) {
				XmlNode curr = new XmlNode();
				result2.bangoMessage = new StringBuffer().append("").append((String)temp.attributes.get("message")).toString();
				for (; curr != null; ++i) if ((curr = temp.findByPath("payment", new int[]{i})) != null) {
					PaymentOption result3;
					(result3 = new PaymentOption()).price = (String)curr.attributes.get("price");
					result3.link = (String)curr.attributes.get("link");
					result2.bangoPayments.addElement(result3);
				}
			}
		}
		
		return result2;
	}

	protected final void buildUrl(Hashtable apiCallParams) {
		Object lng_id = apiCallParams.get("lng_id");
		Object zone_id = apiCallParams.get("zone_id");
		Object provider_id = apiCallParams.get("provider_id");
		Object agregator_id = apiCallParams.get("agregator_id");
		Object country_code = apiCallParams.get("country_code");
		DateParts dp = DateParts.fromDate(Calendar.getInstance().getTime());
		if (country_code != null && lng_id != null && provider_id != null) uri = new StringBuffer("http://api.mobiletv.example/setup.php?")
			.append("provider_id=").append(provider_id)
			.append("&lng_id=").append(lng_id)
			.append("&zone_id=").append(zone_id)
			.append("&country_code=").append(country_code)
			.append("&agregator_id=").append(agregator_id)
			.append("&y=").append(dp.year)
			.append("&m=").append(dp.month)
			.append("&d=").append(dp.day)
			.append("&hour=").append(dp.hour)
			.append("&min=").append(dp.minute)
			.append("&sec=").append(dp.second).toString(); else uri = "http://api.mobiletv.example/setup.php?";
	}

	protected final void handleResult(int origin) {
		Settings result = (Settings)this.result;
		TVMIDlet.getState().timeGap = result.timeGap;
		TVMIDlet.getState().shortNumbers = result.shortNumbers;
		TVMIDlet.getState().paypalPayments = result.paypalPayments;
		TVMIDlet.getState().bangoPayments = result.bangoPayments;
		TVMIDlet.getState().controlLink = result.controlLink;
		TVMIDlet.getState().shortNumbersMessage = result.shortNumbersMessage;
		TVMIDlet.getState().paypalMessage = result.paypalMessage;
		TVMIDlet.getState().bangoMessage = result.bangoMessage;
		if (result.qualities != null && !result.qualities.isEmpty()) {
			Quality rs;
			if (TVMIDlet.getState().quality == null) {
				TVMIDlet.getState().quality = rs = (Quality)result.qualities.firstElement();
				SettingsStore.saveQuality(rs);
			} else if (Integer.parseInt(TVMIDlet.getState().quality.level) > Integer.parseInt(((Quality)result.qualities.lastElement()).level)) {
				// the stored quality is above the highest offered one, fall back to the first
				TVMIDlet.getState().quality = rs = (Quality)result.qualities.firstElement();
				SettingsStore.saveQuality(rs);
			}
		}
		
		Hashtable temp;
		(temp = new Hashtable()).put("lng_id", TVMIDlet.getLanguage());
		Thread thread;
		(thread = new Thread(new FoldersRequest(temp, app, origin))).start();
	}
}
