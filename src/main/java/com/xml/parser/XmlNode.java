/*
 * Parsed XML node: elements carry a name, an attribute table and a child list, while text nodes
 * carry only a value. Elements take sequential ids from XmlParser and are stored in its registry
 * under that id.
 */
package com.xml.parser;

public final class XmlNode {
    static XmlNode newElement() {
        XmlNode e = new XmlNode();
        e.name = "";
        e.attributes = new java.util.Hashtable();
        e.children = new StringList();
        // Inserting at the id appends only while ids stay equal to the registry size, which parse
        // keeps by resetting both together.
        e.id = XmlParser.nextId++;
        XmlParser.nodeRegistry.insert(e, e.id);
        return e;
    }

    static XmlNode newText() {
        XmlNode t = new XmlNode();
        t.value = "";
        return t;
    }

    /**
     * The first child's value; for an element holding only text, that is its text.
     */
    public final String getText() {
        return ((XmlNode) children.get(0)).value;
    }

    /**
     * Each path segment pairs with indices[i], a 1-based count of same-named children, so "a/b"
     * with {1,2} picks the first child named a and then its second child named b. Namespace
     * prefixes are ignored, and nameless text nodes never match a non-empty segment.
     */
    public final XmlNode findByPath(String path, int[] indices) {
        XmlNode node = this;
        StringList parts = new StringList();
        parts.split(path, "/");
        for (int i = 0; i < parts.items.size(); ++i) {
            String part = (String) parts.get(i);
            int index = indices[i];
            int matches = 0;
            XmlNode child;
            StringList children = node.children;
            int j = 0;
            do {
                child = (XmlNode) children.get(j++);
                String name = child.name != null ? child.name : "";
                int colon = name.indexOf(':');
                if (part.equals(colon == -1 ? name : name.substring(colon + 1)))
                    matches++;
            } while (j < children.items.size() && matches < index);
            node = matches == index ? child : null;
            if (node == null) return null;
        }
        return node;
    }

    public String name;
    public String value;
    public java.util.Hashtable attributes;
    public StringList children;
    private int id;
}
