package ru.a.a.request;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Hashtable;

import com.tiny.xml.XmlElement;
import com.tiny.xml.XmlParser;

import ru.TVMIDlet;
import ru.tv.app.data.DateParts;
import ru.tv.app.data.remote.model.BangoPayment;
import ru.tv.app.data.remote.model.ErrorInfo;
import ru.tv.app.data.remote.model.PaymentOption;
import ru.tv.app.data.remote.model.QualityOption;
import ru.tv.app.data.remote.model.Settings;
import ru.tv.app.data.remote.model.ShortNumber;
import ru.tv.app.settings.QualityManager;

public final class SetupRequest extends ApiRequest {
	
	public SetupRequest(Hashtable apiCallParams, TVMIDlet tvMIDlet, int origin) {
		super(tvMIDlet, apiCallParams, origin);
	}
	
	protected final Object parseResponse(byte[] record) throws UnsupportedEncodingException {
		Settings result2 = null;
		String response = new String(record, "UTF-8");
		XmlElement root = new XmlParser().parse(response);
		int[] index = {1};
		XmlElement result;
		if ((result = root.getChild("error", index)) != null) {
			ErrorInfo js;
			(js = new ErrorInfo()).id = (String)result.attributes.get("id");
			js.message = result.getText();
			return js;
		} else if ((result = root.getChild("settings", index)) != null) {
			result2 = new Settings();
			XmlElement temp = result;
			if ((temp = temp.getChild("time", index)) != null) result2.timeGap = (String)temp.attributes.get("gap");
			temp = result;
			if ((temp = temp.getChild("control", index)) != null) result2.controlLink = (String)temp.attributes.get("link");
			int i = 1;
			temp = result;
			if ((temp = temp.getChild("shortnumbers", index)) != null) {
				XmlElement curr = new XmlElement();
				result2.shortNumbersMessage = new StringBuffer().append("").append((String)temp.attributes.get("message")).toString();
				// numbered entries are read until the first missing one
				for (; curr != null; ++i) if ((curr = temp.getChild("shortnumber", new int[]{i})) != null) {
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
			if ((temp = temp.getChild("qualities", index)) != null) {
				XmlElement curr = new XmlElement();
				for (; curr != null; ++i) if ((curr = temp.getChild("quality", new int[]{i})) != null) {
					QualityOption result3;
					(result3 = new QualityOption()).id = (String)curr.attributes.get("id");
					result3.name = (String)curr.attributes.get("name");
					result3.speedRequired = (String)curr.attributes.get("spd_req");
					result2.qualities.addElement(result3);
				}
			}
			
			i = 1;
			temp = result;
			if ((temp = temp.getChild("paypal", index)) != null) {
				XmlElement curr = new XmlElement();
				result2.paypalMessage = new StringBuffer().append("").append((String)temp.attributes.get("message")).toString();
				for (; curr != null; ++i) if ((curr = temp.getChild("payment", new int[]{i})) != null) {
					PaymentOption js2;
					(js2 = new PaymentOption()).price = (String)curr.attributes.get("price");
					js2.credit = (String)curr.attributes.get("credit");
					js2.link = (String)curr.attributes.get("link");
					result2.paypalPayments.addElement(js2);
				}
			}
			
			i = 1;
			if ((temp = result.getChild("bango", index)) != null) {
				XmlElement curr = new XmlElement();
				result2.bangoMessage = new StringBuffer().append("").append((String)temp.attributes.get("message")).toString();
				for (; curr != null; ++i) if ((curr = temp.getChild("payment", new int[]{i})) != null) {
					BangoPayment result3;
					(result3 = new BangoPayment()).price = (String)curr.attributes.get("price");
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
		if (country_code != null && lng_id != null && provider_id != null) url = new StringBuffer("http://api.mobiletv.example/setup.php?")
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
			.append("&sec=").append(dp.second).toString(); else url = "http://api.mobiletv.example/setup.php?";
	}

	protected final void applyResult(int origin) {
		Settings result = (Settings)this.result;
		TVMIDlet.getAppState().timeGap = result.timeGap;
		TVMIDlet.getAppState().shortNumbers = result.shortNumbers;
		TVMIDlet.getAppState().paypalPayments = result.paypalPayments;
		TVMIDlet.getAppState().bangoPayments = result.bangoPayments;
		TVMIDlet.getAppState().controlLink = result.controlLink;
		TVMIDlet.getAppState().shortNumbersMessage = result.shortNumbersMessage;
		TVMIDlet.getAppState().paypalMessage = result.paypalMessage;
		TVMIDlet.getAppState().bangoMessage = result.bangoMessage;
		if (result.qualities != null && !result.qualities.isEmpty()) {
			QualityOption rs;
			if (TVMIDlet.getAppState().quality == null) {
				TVMIDlet.getAppState().quality = rs = (QualityOption)result.qualities.firstElement();
				QualityManager.saveQuality(rs);
			} else if (Integer.parseInt(TVMIDlet.getAppState().quality.id) > Integer.parseInt(((QualityOption)result.qualities.lastElement()).id)) {
				// the stored quality is above the highest offered one, fall back to the first
				TVMIDlet.getAppState().quality = rs = (QualityOption)result.qualities.firstElement();
				QualityManager.saveQuality(rs);
			}
		}
		
		Hashtable temp;
		(temp = new Hashtable()).put("lng_id", TVMIDlet.getLanguageId());
		Thread thread;
		(thread = new Thread(new ApiCallTask(temp, dlet, origin))).start();
	}
}
