/*
 * Builds a tree of XmlNode objects under a synthetic element named ROOT. parse normalises line
 * endings and drops the XML declaration and DOCTYPE. parseChildren then consumes the rest of the
 * string one construct at a time, recursing into each open element and returning at its closing
 * tag. The static id counter and registry are shared with XmlNode.newElement and by every parser
 * instance.
 */
package com.xml.parser;

public final class XmlParser {
    static int nextId = 0;

    /**
     * Elements indexed by id during one parse; it is replaced with an empty list when parse
     * finishes.
     */
    static StringList nodeRegistry = new StringList();

    public final XmlNode parse(String text) {
        // Resetting both keeps each new id equal to the registry size, so each element is appended
        // in creation order.
        nextId = 0;
        nodeRegistry = new StringList();
        ParseState state = new ParseState(this);

        StringList tmp = new StringList();
        // CRLF becomes LF first, then any lone CR becomes LF, so "a\r\nb\rc" ends as "a\nb\nc"
        // with no doubled newline.
        tmp.split(text, "\r\n");
        tmp.split(tmp.join("\n"), "\r");
        text = tmp.join("\n");

        int start = text.indexOf("<");
        // Only a leading "<?x" or "<?X" counts as the declaration; other processing instructions
        // stay and later become text nodes.
        boolean isDecl = text.substring(start, start + 3).equals("<?x") ||
            text.substring(start, start + 3).equals("<?X");
        if (isDecl) {
            text = text.substring(text.indexOf("?>") + 2, text.length());
        }

        start = text.indexOf("<!DOCTYPE");
        if (start != -1) {
            int end = text.indexOf(">", start) + 1;
            // An internal subset "[...]" that opens before the first ">" extends the cut to "]>",
            // so its inner ">" characters do not end it. All text before the DOCTYPE is dropped
            // too.
            if ((text.indexOf("[", start) < end) && (text.indexOf("[", start) != -1)) {
                end = text.indexOf("]>", start) + 2;
            }
            text = text.substring(end, text.length());
        }

        state.remaining = text;

        XmlNode root = XmlNode.newElement();
        root.name = "ROOT";
        // The top level runs with an empty tagName, and its children include the whitespace text
        // between top-level nodes.
        root.children = parseChildren(state).childList;
        nodeRegistry = new StringList();
        return root;
    }

    /**
     * Each pass removes one construct from the front of state.remaining and appends one node to
     * state.childList. It returns at end of input, or right after the closing tag of state.tagName
     * with remaining positioned past it, so the caller continues from there.
     */
    private ParseState parseChildren(ParseState state) {
        while (state.remaining.length() != 0) {
            int start = state.remaining.indexOf("<");
            if (start == 0) {
                if (!state.remaining.substring(1, 2).equals("?")) {
                    String rem;
                    int end;
                    // Comment bodies and CDATA contents become text nodes exactly as written, with
                    // no entity unescaping.
                    if (state.remaining.substring(1, 4).equals("!--")) {
                        rem = state.remaining;
                        end = rem.indexOf("-->");
                        String text = rem.substring(4, end);
                        int index = state.childList.items.size();
                        state.childList.insert(XmlNode.newText(), index);
                        state.childList.setField(text, index, "value");
                        state.remaining = rem.substring(end + 3, rem.length());
                    } else if (state.remaining.startsWith("![CDATA[", 1)) {
                        rem = state.remaining;
                        end = rem.indexOf("]]>");
                        String text = rem.substring(9, end);
                        int index = state.childList.items.size();
                        state.childList.insert(XmlNode.newText(), index);
                        state.childList.setField(text, index, "value");
                        state.remaining = rem.substring(end + 3, rem.length());
                    } else if (!state.remaining.substring(1, state.tagName.length() + 3).equals("/" + state.tagName + ">")
                            && !stripWhitespace(state.remaining.substring(1, state.tagName.length() + 3)).equals("/" + state.tagName)) {
                        // Reached only when the text after "<" is not the closing tag of tagName.
                        // The check looks at the tagName.length()+2 characters after "<": for
                        // "item" they must not be "/item>", nor "/item" once whitespace is
                        // removed, as in "</ item>".
                        rem = state.remaining;

                        end = rem.indexOf(">");
                        String text;
                        boolean selfClosing;
                        // A "/" just before the first ">" marks a self-closing tag; end then
                        // points at the "/", so the tag text excludes it.
                        if (selfClosing = rem.substring(end - 1, end).equals("/"))
                            end--;
                        text = state.remaining.substring(1, end);

                        StringList tmp = new StringList();
                        // Newlines and tabs become spaces so that the first space separates the
                        // tag name from its attribute text.
                        tmp.split(text, "\n");
                        tmp.split(tmp.join(" "), "\t");
                        text = tmp.join(" ");

                        String name, attributes = "";
                        int index = text.indexOf(" ");
                        if (index != -1) {
                            name = text.substring(0, index);
                            attributes = text.substring(index + 1, text.length());
                        } else {
                            name = text;
                        }

                        int idx = state.childList.items.size();
                        state.childList.insert(XmlNode.newElement(), idx);
                        state.childList.setField(stripWhitespace(name), idx, "name");

                        if (attributes.length() > 0) {
                            state.childList.setField(parseAttributes(attributes), idx, "attributes");
                        }
                        // The child level gets the input after ">" and this name as its tagName.
                        // When it returns, its remaining text, which starts after the closing tag,
                        // becomes this level's.
                        if (!selfClosing) {
                            ParseState newState = new ParseState(this);
                            rem = state.remaining;
                            newState.remaining = rem.substring(end + 1, rem.length());
                            newState.tagName = name;
                            newState = parseChildren(newState);
                            // An element with no content still gets the child level's empty list
                            // here.
                            state.childList.setField(newState.childList, idx, "contents");
                            state.remaining = newState.remaining;
                        } else {
                            // skip past the "/>" of a self-closing tag
                            state.remaining = rem.substring(end + 2, rem.length());
                        }
                    } else {
                        // closing tag of the current element
                        rem = state.remaining;
                        // Skips "</" + name + ">", which is tagName.length()+3 characters, and
                        // hands control back to the parent level.
                        end = rem.length();
                        state.remaining = rem.substring(state.tagName.length() + 3, end);
                        state.tagName = "";
                        return state;
                    }
                } else {
                    // A processing instruction other than the leading declaration becomes a text
                    // node holding what lies between "<?" and "?>".
                    String rem = state.remaining;
                    int end = rem.indexOf("?>");
                    String text = rem.substring(2, end);
                    int index = state.childList.items.size();
                    state.childList.insert(XmlNode.newText(), index);
                    state.childList.setField(text, index, "value");
                    state.remaining = rem.substring(end + 2, rem.length());
                }
            } else if (start == -1) {
                int index = state.childList.items.size();
                state.childList.insert(XmlNode.newText(), index);
                state.childList.setField(unescapeXml(state.remaining), index, "value");
                state.remaining = "";
            } else {
                // Text before the next "<", including whitespace between tags, becomes its own
                // unescaped text node.
                int index = state.childList.items.size();
                state.childList.insert(XmlNode.newText(), index);
                state.childList.setField(unescapeXml(state.remaining.substring(0, start)), index, "value");

                state.remaining = state.remaining.substring(start, state.remaining.length());
            }
        }
        return state;
    }

    /**
     * Reads name="value" or name='value' pairs from left to right. The first quote of either kind
     * opens a value and the next quote of the same kind closes it. The name is everything before
     * the first "=", with whitespace removed. For id="5" type='a' this yields id→5, the text
     * becomes " type='a'", and the next pass yields type→a. A repeated name keeps its last value.
     */
    private java.util.Hashtable parseAttributes(String text) {
        java.util.Hashtable result = new java.util.Hashtable();
        int equals = text.indexOf("=");
        while (text.length() != 0 && equals != -1) {
            int sq = text.indexOf("'");
            int dq = text.indexOf("\"");

            String delim;
            int split;
            if (sq < dq && sq != -1 || dq == -1) {
                delim = "'"; split = sq;
            } else if ((dq < sq || sq == -1) && dq != -1) {
                split = dq; delim = "\"";
            } else {
                delim = ""; split = 0;
            }
            int end = text.indexOf(delim, split + 1);
            String value = text.substring(split + 1, end);
            result.put(stripWhitespace(text.substring(0, equals)), unescapeXml(value));
            text = text.substring(end + 1, text.length());
            equals = text.indexOf("=");
        }
        return result;
    }

    /**
     * Removes every newline, space and tab anywhere in the text, not only at the ends: " a b\n"
     * becomes "ab".
     */
    private static String stripWhitespace(String text) {
        StringList tmp = new StringList();
        tmp.split(text, "\n");
        tmp.split(tmp.join(""), " ");
        tmp.split(tmp.join(""), "\t");
        return tmp.join("");
    }

    /**
     * Only these five named entities are replaced, and &amp; goes last, so "&amp;lt;" yields
     * "&lt;" rather than "<".
     */
    private static String unescapeXml(String text) {
        StringList tmp = new StringList();
        tmp.split(text, "&lt;");
        tmp.split(tmp.join("<"), "&gt;");
        tmp.split(tmp.join(">"), "&quot;");
        tmp.split(tmp.join("\""), "&apos;");
        tmp.split(tmp.join("'"), "&amp;");
        return tmp.join("&");
    }
}
