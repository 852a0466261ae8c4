package com.ralritia.biometrics.core.business.parser;

import java.io.InputStream;

/**
 * T is the model built from the document. Null comes back when the expected root element never
 * appears.
 */
public interface IParseXMLDataHandler<T> {

    /**
     * read param file and parser it to xml data info
     * 
     * @param xmlPath
     *            xml filePath
     * @throws Exception
     */
    public T parseXMLData(String xmlPath) throws Exception;

    /**
     * read param inputStream and parser it to data info
     * 
     * @param is
     *            inputStream
     * @return
     * @throws Exception
     */
    public T parseXMLData(InputStream is) throws Exception;

}
