package ru.tv.app.actions;

import java.util.Hashtable;

import ru.TVMIDlet;
import ru.a.a.request.ZonesRequest;
import ru.talrolor.client.model.data.items.OperatorItem;

/**
 * Operator list entry of the settings change: takes the operator and lists the zones of the
 * country, the current zone first.
 */
public final class PaymentOperatorAction implements Item {
	private final TVMIDlet app;
	private final OperatorItem operator;

	public PaymentOperatorAction(TVMIDlet app, OperatorItem operator) {
		this.app = app;
		this.operator = operator;
	}

	public boolean hasAction() {
		return true;
	}

	public void execute() {
		TVMIDlet.getState().operator = operator;

		Hashtable params = new Hashtable();
		params.put("country_code", TVMIDlet.getState().country.code);
		params.put("lng_id", TVMIDlet.getLanguage());
		new ZonesRequest(app, params, 14).start();
	}
}
