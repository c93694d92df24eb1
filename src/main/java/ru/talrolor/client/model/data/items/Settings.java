package ru.talrolor.client.model.data.items;

import java.util.Vector;

/**
 * The answer of the setup request: time gap, control link, and the payment and quality options.
 */
public final class Settings {
    public String timeGap;
    public String controlLink;
    public String shortNumbersMessage;
    public Vector shortNumbers = new Vector();
    public Vector qualities = new Vector();
    public String paypalMessage;
    public Vector paypalPayments = new Vector();
    public String bangoMessage;
    public Vector bangoPayments = new Vector();
}
