/*
 * Tag names that the message parsers match, each compared ignoring case, so "KEY" also matches
 * "key".
 */
package com.ralritia.hkjcstring.parser;

/**
 * Some XML tags
 */
public class Constant {

	public static final String MESSAGES_XML = "messages";
	public static final String MESSAGE_XML = "message";
	public static final String CHI_XML = "Chi";
	public static final String ENG_XML = "Eng";
	public static final String KEY_XML = "KEY";
}
