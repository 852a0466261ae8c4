/*
 * Holds details text in two variants, text_CN and text_EN, as an extension of BaseModel; each is a
 * separate nullable String with its own accessor pair.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class EFTDetails extends BaseModel implements Serializable {

    private static final long serialVersionUID = 2537077327951114921L;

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
        // Only the two text fields are printed, with no super.toString(), and the "} " literal
        // ends the output with a space.
        return "EFTDetails{" +
                "text_CN='" + text_CN + '\'' +
                ", text_EN='" + text_EN + '\'' +
                "} ";
    }
}
