package com.dalvadex.pay.util.xml;

import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Parses the texts of the "string" elements.
 */
public final class StringResourceParser implements StreamParser<String> {

    // the parsed strings
    private List<String> parsedStrings = null;
    /**
     * Holds the text of the string element being read. It is reset after each add, so a string
     * without text cannot inherit the previous one.
     */
    private String currentText = null;

    @Override
    public final List<String> parse(final InputStream input) throws Exception {
        // parse the input
        final XmlPullParser parser = Xml.newPullParser();
        // The encoding is fixed to UTF-8, not detected from the stream.
        parser.setInput(input, "UTF-8");
        int eventType = parser.getEventType();

        // do the actual parsing
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                // at the start of the document; do some initialisation
                case XmlPullParser.START_DOCUMENT:
                    // The list exists only after START_DOCUMENT, so every add below depends on
                    // this event coming first.
                    parsedStrings = new ArrayList<String>();
                    break;
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("string")) {
                        // This next() consumes the TEXT event itself, and the loop's next() then
                        // moves on to the end tag.
                        if (parser.next() == XmlPullParser.TEXT) {
                            currentText = parser.getText();
                        } else {
                            // an empty element: next() already stands on its end tag
                            parsedStrings.add("");
                        }
                    }
                    break;
                // An empty string element never reaches this branch, because its end tag was
                // passed over at START_TAG, so it is added only once.
                case XmlPullParser.END_TAG:
                    if (parser.getName().equals("string")) {
                        parsedStrings.add(currentText);
                        currentText = null;
                    }
                    break;
            }
            eventType = parser.next();
        }
        // Parse state lives in instance fields, so concurrent parse calls on one instance share
        // them.
        return parsedStrings;
    }
}
