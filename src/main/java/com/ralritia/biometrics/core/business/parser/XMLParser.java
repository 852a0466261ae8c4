package com.ralritia.biometrics.core.business.parser;

import java.io.InputStream;

/**
 * Generic contract; callers cast the returned Object themselves.
 */
public interface XMLParser {

    /**
     * parse inputStream and return the result
     * 
     * @param is
     * @return
     */
    Object parse(InputStream is);

    void stopParse();

    boolean isCancelled();

}
