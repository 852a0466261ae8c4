/*
 * Holds a status as two texts, text_CN and text_EN, extending BaseModel; neither is checked
 * against any fixed set of values.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class EFTStatus extends BaseModel implements Serializable {

    private static final long serialVersionUID = -266129393982276162L;

    private String text_CN;

    private String text_EN;

    public String getText_CN() {
        return text_CN;
    }

    public void setText_CN(String text_CN) {
        this.text_CN = text_CN;
    }

    public String getText_EN() {
        return text_EN;
    }

    public void setText_EN(String text_EN) {
        this.text_EN = text_EN;
    }

    @Override
    public String toString() {
        // Builds the string from the two text fields only, skipping super.toString(), and finishes
        // with "} ", which includes a trailing space.
        return "EFTStatus{" +
                "text_CN='" + text_CN + '\'' +
                ", text_EN='" + text_EN + '\'' +
                "} ";
    }
}
