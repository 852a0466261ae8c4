/*
 * Contract for a parser that turns input T into result R and can be cancelled or reset.
 */
package com.ralritia.parser;

public interface IParser<T, R> {

	R parse(T t);
	
	void stopParse();
	
	boolean isCancelled();
	
	void reset();
}
