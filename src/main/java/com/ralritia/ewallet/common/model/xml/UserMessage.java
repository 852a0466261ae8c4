/*
 * Holds one message text in a serializable wrapper, stored and returned as given, alongside
 * UserMessageTC for the other language.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

/** A bank account's UserMessage text (English). */
public class UserMessage implements Serializable {

    private static final long serialVersionUID = 8842019356120477315L;

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "UserMessage{content='" + content + "'}";
    }
}
