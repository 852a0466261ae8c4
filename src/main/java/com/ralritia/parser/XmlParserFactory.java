/*
 * Process-wide cache that hands out one reused parser instance per parser class. The holder class
 * builds the single factory on the first getInstance call. getParser looks the class up in a
 * HashMap and, if it is missing, creates it through its no-argument constructor, even a private
 * one. All callers asking for the same class share that instance and its state.
 */
package com.ralritia.parser;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class XmlParserFactory {

    private Map<Class, XmlBaseParser> parserMap;

    private XmlParserFactory() {
        parserMap = new HashMap<Class, XmlBaseParser>();
    }

    private static class SingletonHolder {
        private static final XmlParserFactory INSTANCE = new XmlParserFactory();
    }

    public static XmlParserFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public <T extends XmlBaseParser> T getParser(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        XmlBaseParser parser = parserMap.get(clazz);
        // When construction fails the exception is printed and null is returned without caching,
        // so the next call tries again.
        if (parser == null) {
            try {
                Constructor<T> constructor = clazz.getDeclaredConstructor();
                if (constructor != null) {
                    constructor.setAccessible(true);
                    parser = constructor.newInstance();
                }
                if (parser != null) {
                    parserMap.put(clazz, parser);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (T) parser;
    }
}
