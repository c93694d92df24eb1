package ru.client.tv.state;

import java.util.Vector;

/**
 * One page of a paged listing: its entries, its number (from 1) and the number of pages.
 */
public class PageState {
    public Vector items = new Vector();
    public int page = 1;
    public int pages = 1;

    public boolean hasPrevious() {
        return page > 1;
    }

    public boolean hasNext() {
        return page < pages;
    }

    public String previousLabel() {
        return "< " + (page - 1);
    }

    public String nextLabel() {
        return (page + 1) + " >";
    }
}
