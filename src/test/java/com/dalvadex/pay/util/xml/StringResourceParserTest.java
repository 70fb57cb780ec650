/*
 * Checks that StringResourceParser returns the text of each <string> element in document order,
 * skipping other elements such as <item>, and gives "" for an empty element.
 */
package com.dalvadex.pay.util.xml;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringResourceParserTest {
    @Test
    public void parsesTheTextsOfStringElements() throws Exception {
        String xml = "<resources><string name=\"a\">Hello</string><item>x</item><string name=\"b\">World</string><string name=\"c\"></string></resources>";
        assertEquals(Arrays.asList("Hello", "World", ""),
                new StringResourceParser().parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))));
    }
}
