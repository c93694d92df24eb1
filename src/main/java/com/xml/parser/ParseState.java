/*
 * Per-level parser cursor: unparsed input, children collected so far, enclosing tag name.
 */
package com.xml.parser;

final class ParseState {
    public String remaining = "";
    public StringList childList = new StringList();
    public String tagName = "";

    public ParseState(XmlParser parser) {
    }
}
