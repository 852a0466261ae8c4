/*
 * Deprecated abstract factory that builds an IParser for a given element class.
 */
package com.ralritia.parser;

@Deprecated
public abstract class AbstractParserFactory {

	public abstract  IParser createParser(Class elementType);

}
