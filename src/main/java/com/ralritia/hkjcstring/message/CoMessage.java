/*
 * A serializable holder for one parsed message file: the root attributes as strings and a
 * MessageList of entries. It is filled only through its setters.
 */
package com.ralritia.hkjcstring.message;

import java.io.Serializable;

/**
 * A CoMessage file: the root element's Name, Timestamp, Version and ID attributes and its list of
 * messages.
 */
public class CoMessage implements Serializable {

	/**
	 * A fixed version keeps stored copies readable while the fields stay compatible. Change it
	 * when the fields change in an incompatible way.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String timestamp;
	private String version;
	private String id;
	/**
	 * When this field is not null, MessageList must also be serializable, or writing a CoMessage
	 * fails.
	 */
	private MessageList messages;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public MessageList getMessages() {
		return messages;
	}

	public void setMessages(MessageList messages) {
		this.messages = messages;
	}
}
