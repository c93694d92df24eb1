/*
 * The title, label, number and text of an SMS offer.
 */
package ru.talrolor.client.model.data.items;

public final class SmsInfo {
    public String title;
    public String label;
    public String number;
    public String text;
}
