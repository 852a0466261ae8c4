/*
 * Collects parsed message pairs in a HashMap keyed by each pair's key, created lazily on the first
 * add.
 */
package com.ralritia.hkjcstring.message;

import java.io.Serializable;
import java.util.HashMap;

public class MessageList implements Serializable {

	private static final long serialVersionUID = -3473463112475435415L;

	/**
	 * Stays null until addMessage is first called, so getMessagePairs returns null for a list that
	 * never had anything added.
	 */
	private HashMap<String, MessagePairs> messagePairs;

	/**
	 * @return the messagePairs
	 */
	public HashMap<String, MessagePairs> getMessagePairs() {
		return messagePairs;
	}

	/**
	 * Add {@link MessagePairs} to the hashMap.
	 */
	public void addMessage(MessagePairs obj) {
		if (messagePairs == null) {
			messagePairs = new HashMap<String, MessagePairs>();
		}
		// Pairs with a null key are dropped; a repeated key replaces the earlier pair, so the last
		// one wins.
		if (obj != null && obj.getKey() != null) {
			messagePairs.put(obj.getKey(), obj);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "MessageList{" +
				"messagePairs=" + messagePairs +
				'}';
	}
}
