package ru.talrolor.client.model.data.items;

public final class QualityItem {
    public String id;
    public String name;
    public String size;
}
