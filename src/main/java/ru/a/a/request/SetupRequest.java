/*
 * Fetches setup data from the server and spreads it into the shared application state. buildUrl
 * forms the query from the call parameters and the device clock. parseResponse turns the UTF-8 XML
 * reply into an ErrorInfo or a Settings holding short numbers, qualities and payment options.
 * handleResult copies that Settings into TVMIDlet.getState(), settles the chosen quality and then
 * starts a FoldersRequest on its own thread, so setup is followed by loading folders.
 */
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
	
	/**
	 * An error element is checked first, so a reply carrying one gives only the ErrorInfo; with
	 * neither error nor settings the method returns null. Each settings section is optional, and a
	 * missing one leaves its Settings fields as Settings created them.
	 */
	protected final Object parseResponse(byte[] bytes) throws UnsupportedEncodingException {
		Settings settings = null;
		String response = new String(bytes, "UTF-8");
		XmlNode root = new XmlParser().parse(response);
		int[] index = {1};
		XmlNode node;
		if ((node = root.findByPath("error", index)) != null) {
			ErrorInfo error = new ErrorInfo();
			error.id = (String)node.attributes.get("id");
			error.message = node.getText();
			return error;
		} else if ((node = root.findByPath("settings", index)) != null) {
			settings = new Settings();
			XmlNode child = node;
			if ((child = child.findByPath("time", index)) != null) settings.timeGap = (String)child.attributes.get("gap");
			// child was replaced by the time node, so it is reset to the settings node before each
			// further lookup.
			child = node;
			if ((child = child.findByPath("control", index)) != null) settings.controlLink = (String)child.attributes.get("link");
			int i = 1;
			child = node;
			if ((child = child.findByPath("shortnumbers", index)) != null) {
				// curr starts as a dummy node only so the loop is entered. With three shortnumber
				// entries, i runs 1, 2 and 3, finds each, finds nothing at 4 and stops, so a gap
				// at 2 hides every later entry.
				XmlNode curr = new XmlNode();
				// Appending to an empty buffer turns a missing message attribute into the text
				// null rather than a null reference.
				settings.shortNumbersMessage = new StringBuffer().append("").append((String)child.attributes.get("message")).toString();
				// numbered entries are read until the first missing one
				for (; curr != null; ++i) if ((curr = child.findByPath("shortnumber", new int[]{i})) != null) {
					ShortNumber shortNumber = new ShortNumber();
					shortNumber.credit = (String)curr.attributes.get("credit");
					shortNumber.number = (String)curr.attributes.get("number");
					shortNumber.price = (String)curr.attributes.get("price");
					shortNumber.prefix = (String)curr.attributes.get("prefix");
					settings.shortNumbers.addElement(shortNumber);
				}
			}
			
			// The counter is shared by all sections, so it starts again at 1 for each list.
			i = 1;
			child = node;
			if ((child = child.findByPath("qualities", index)) != null) {
				XmlNode curr = new XmlNode();
				for (; curr != null; ++i) if ((curr = child.findByPath("quality", new int[]{i})) != null) {
					Quality quality = new Quality();
					quality.level = (String)curr.attributes.get("id");
					quality.label = (String)curr.attributes.get("name");
					quality.value = (String)curr.attributes.get("spd_req");
					settings.qualities.addElement(quality);
				}
			}
			
			i = 1;
			child = node;
			if ((child = child.findByPath("paypal", index)) != null) {
				XmlNode curr = new XmlNode();
				settings.paypalMessage = new StringBuffer().append("").append((String)child.attributes.get("message")).toString();
				for (; curr != null; ++i) if ((curr = child.findByPath("payment", new int[]{i})) != null) {
					PaymentOption payment = new PaymentOption();
					payment.price = (String)curr.attributes.get("price");
					payment.credit = (String)curr.attributes.get("credit");
					payment.link = (String)curr.attributes.get("link");
					settings.paypalPayments.addElement(payment);
				}
			}
			
			i = 1;
			if ((child = node.findByPath("bango", index)) != null) {
				XmlNode curr = new XmlNode();
				settings.bangoMessage = new StringBuffer().append("").append((String)child.attributes.get("message")).toString();
				for (; curr != null; ++i) if ((curr = child.findByPath("payment", new int[]{i})) != null) {
					PaymentOption payment = new PaymentOption();
					payment.price = (String)curr.attributes.get("price");
					payment.link = (String)curr.attributes.get("link");
					settings.bangoPayments.addElement(payment);
				}
			}
		}
		
		return settings;
	}

	/**
	 * The full query needs country_code, lng_id and provider_id; zone_id and agregator_id may be
	 * absent and are then written as the text null. If any required key is missing, uri is the
	 * bare endpoint with no query. The date fields come from the device clock at the time of the
	 * call.
	 */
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

	/**
	 * Needs this.result to be the Settings from parseResponse. The lists are assigned by
	 * reference, so the state and this Settings share them.
	 */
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
		// With no stored quality, the first offered one is taken and saved. With a stored level of
		// 3 and offered levels 1 and 2, 3 > 2, so the first is taken and saved; a stored 2 would
		// be kept. Levels must be decimal text or parseInt throws.
		if (result.qualities != null && !result.qualities.isEmpty()) {
			Quality quality;
			if (TVMIDlet.getState().quality == null) {
				TVMIDlet.getState().quality = quality = (Quality)result.qualities.firstElement();
				SettingsStore.saveQuality(quality);
			} else if (Integer.parseInt(TVMIDlet.getState().quality.level) > Integer.parseInt(((Quality)result.qualities.lastElement()).level)) {
				// the stored quality is above the highest offered one, fall back to the first
				TVMIDlet.getState().quality = quality = (Quality)result.qualities.firstElement();
				SettingsStore.saveQuality(quality);
			}
		}
		
		// Setup ends by loading folders in the current language on a new thread, with the same
		// origin.
		Hashtable params = new Hashtable();
		params.put("lng_id", TVMIDlet.getLanguage());
		new Thread(new FoldersRequest(params, app, origin)).start();
	}
}
