package com.ralritia.hkjcstring.message;

import java.io.Serializable;

/**
 * One message: its lookup key with English and Chinese text. StringManager returns textZH or
 * textEN depending on hasZH.
 */
public class MessagePairs implements Serializable {

	private static final long serialVersionUID = -3471463112498435415L;

	private String key;
	private String textEN;
	private String textZH;
	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}
	/**
	 * @param key the key to set
	 */
	public void setKey(String key) {
		this.key = key;
	}
	/**
	 * @return the textEN
	 */
	public String getTextEN() {
		return textEN;
	}
	/**
	 * @param textEN the textEN to set
	 */
	public void setTextEN(String textEN) {
		this.textEN = textEN;
	}
	/**
	 * @return the textZH
	 */
	public String getTextZH() {
		return textZH;
	}
	/**
	 * @param textZH the textZH to set
	 */
	public void setTextZH(String textZH) {
		this.textZH = textZH;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "MessagePairs{" +
				"key='" + key + '\'' +
				", textEN='" + textEN + '\'' +
				", textZH='" + textZH + '\'' +
				'}';
	}
}
