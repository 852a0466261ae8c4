package com.ralritia.hkjcstring.message;

import java.io.Serializable;

/** The text of one Eng, Chi or KEY element. */
public class MessageValues implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
