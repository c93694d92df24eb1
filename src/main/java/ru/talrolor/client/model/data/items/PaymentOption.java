package ru.talrolor.client.model.data.items;

/**
 * One payment offer of the setup answer (paypal or bango); bango offers carry no credit.
 */
public final class PaymentOption {
    public String price;
    public String credit;
    public String link;
}
