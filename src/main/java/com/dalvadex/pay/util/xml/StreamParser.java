package com.dalvadex.pay.util.xml;

import java.io.InputStream;
import java.util.List;

/**
 * Parses an XML stream into a list of objects.
 */
public interface StreamParser<T> {

    /**
     * @param input the xml input
     * @return the list of parsed objects
     */
    List<T> parse(InputStream input) throws Exception;
}
