/*
 * Fetches one page of the category listing and shows the category screen. buildUrl forms the
 * address from lng_id and page. parseResponse turns the UTF-8 XML answer into either an ErrorInfo
 * or a Vector of ItemEntry objects, and records the page count as it goes. handleResult then
 * stores the page number, read back from the same params, and the entries in state.category. The
 * page parameter must therefore be a decimal string.
 */
package ru.a.a.request;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import com.xml.parser.XmlNode;
import com.xml.parser.XmlParser;

import ru.TVMIDlet;
import ru.talrolor.client.model.data.items.ErrorInfo;
import ru.talrolor.client.model.data.items.ItemEntry;
import ru.calrinia.CategoryScreen;

/**
 * Loads one page of the category listing and its page count. Shows the category screen.
 */
public final class CategoryListRequest extends ApiRequest {

    public CategoryListRequest( Hashtable params, TVMIDlet app, int action ) {
        super( app, params, action );
    }

    protected final Object parseResponse( final byte[] data ) throws UnsupportedEncodingException {
        Vector result = new Vector();
        XmlNode root = new XmlParser().parse(new String(data, "UTF-8"));
        int[] path = { 1 };
        XmlNode node;
        // The first error element, when present, ends parsing at once: its id attribute and text
        // become an ErrorInfo, and no page count is stored.
        if ((node = root.findByPath("error", path)) != null) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.id = (String) node.attributes.get("id");
            errorInfo.message = node.getText();
            return errorInfo;
        }
        XmlNode categories = root.findByPath("categories", path);
        if (categories != null) {
            String pages = (String) categories.attributes.get("pages");
            // A missing pages attribute counts as one page, and a non-numeric one makes
            // Integer.parseInt throw NumberFormatException.
            TVMIDlet.getState().category.pages = pages == null ? 1 : Integer.parseInt(pages);
            XmlNode child = new XmlNode();
            // The loop starts from a non-null node so that it runs at all. It asks for category 1,
            // 2, 3 and so on, and stops at the first index for which findByPath returns null.
            for (int i = 1; child != null; i++) {
                if ((child = categories.findByPath("category", new int[]{i})) != null) {
                    ItemEntry entry = new ItemEntry();
                    entry.id = (String) child.attributes.get("id");
                    entry.title = (String) child.attributes.get("title");
                    result.addElement(entry);
                }
            }
        }
        return result;
    }

    protected final void buildUrl( final Hashtable params ) {
        uri = "http://api.tvservice.example/categories.php?" + "&lng_id=" + params.get("lng_id") + "&page=" + params.get("page");
    }

    protected final void handleResult( int action ) {
        TVMIDlet.getState().category.page = Integer.parseInt((String) getParams().get("page"));
        TVMIDlet.getState().category.items = (Vector) result;
        CategoryScreen.show(app, true);
    }
}
