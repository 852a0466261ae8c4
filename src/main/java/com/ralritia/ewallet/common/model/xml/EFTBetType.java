/*
 * Holds a bet type as two texts, text_CN and text_EN, on top of BaseModel; both start null and are
 * set independently.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class EFTBetType extends BaseModel implements Serializable {

    private static final long serialVersionUID = 1632260329804071554L;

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
        // Prints only the two text fields, without super.toString(), and the closing literal "} "
        // leaves a trailing space.
        return "EFTBetType{" +
                "text_CN='" + text_CN + '\'' +
                ", text_EN='" + text_EN + '\'' +
                "} ";
    }
}
