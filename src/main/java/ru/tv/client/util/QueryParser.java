package ru.tv.client.util;

import java.util.Hashtable;

/**
 * Splits a query string such as "login=a&password=b" into its names and values.
 */
public final class QueryParser {

    /**
     * A pair without "=" is skipped; an empty or null text gives an empty table.
     */
    public static Hashtable parse(String query) {
        Hashtable values = new Hashtable();
        if (query == null) {
            return values;
        }
        int start = 0;
        while (start < query.length()) {
            int end = query.indexOf('&', start);
            if (end == -1) {
                end = query.length();
            }
            String pair = query.substring(start, end);
            int equals = pair.indexOf('=');
            if (equals > 0) {
                values.put(pair.substring(0, equals), pair.substring(equals + 1));
            }
            start = end + 1;
        }
        return values;
    }
}
