package ru.zalneren;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

/**
 * The text table of the current language. load reads /text/<langId>.txt (UTF-8, one entry per
 * line) and replaces texts, so entry N is line N of the file, counted from 0.
 */
public final class ActionProvider {

    public static String[] texts;

    public final void load(String langId) throws IOException {
        InputStream in = getClass().getResourceAsStream("/text/" + langId + ".txt");
        if (in == null) {
            throw new IOException("No text table for language " + langId);
        }
        Vector lines = new Vector();
        StringBuffer line = new StringBuffer();
        Reader reader = new InputStreamReader(in, "UTF-8");
        try {
            int c;
            while ((c = reader.read()) != -1) {
                if (c == '\n') {
                    lines.addElement(line.toString());
                    line.setLength(0);
                } else if (c != '\r') {
                    line.append((char) c);
                }
            }
        } finally {
            reader.close();
        }
        if (line.length() > 0) {
            lines.addElement(line.toString());
        }
        String[] table = new String[lines.size()];
        lines.copyInto(table);
        texts = table;
    }
}
