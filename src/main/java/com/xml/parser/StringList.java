/*
 * Vector-backed list that serves both as the parser's string tool and as an element's child list.
 * Calling split and then join swaps every occurrence of one delimiter for another, and setField
 * writes a named field of the XmlNode stored at an index.
 */
package com.xml.parser;

import java.util.Vector;

final class StringList {
    Vector items = new Vector();

    final Object get(int index) {
        return items.elementAt(index);
    }

    final void insert(Object value, int index) {
        items.insertElementAt(value, index);
    }

    /**
     * An unrecognised field name changes nothing; the element at index must be an XmlNode or the
     * cast fails.
     */
    final void setField(Object value, int index, String field) {
        XmlNode node = (XmlNode) items.elementAt(index);
        if (field.equals("name")) node.name = (String) value;
        else if (field.equals("attributes")) node.attributes = (java.util.Hashtable) value;
        else if (field.equals("contents")) node.children = (StringList) value;
        else if (field.equals("value")) node.value = (String) value;
    }

    /**
     * Replaces the current contents and keeps empty pieces, so "a//b" split on "/" gives "a", "",
     * "b", and empty text gives one empty string.
     */
    final void split(String text, String delim) {
        items.removeAllElements();
        int len = delim.length();
        int start = 0;
        int end;
        while ((end = text.indexOf(delim, start)) != -1) {
            items.addElement(text.substring(start, end));
            start = end + len;
        }
        items.addElement(text.substring(start));
    }

    final String join(String delim) {
        StringBuffer sb = new StringBuffer();
        int i = 0;
        while (i < items.size()) {
            sb.append(items.elementAt(i++));
            if (i < items.size()) sb.append(delim);
        }
        return sb.toString();
    }
}
