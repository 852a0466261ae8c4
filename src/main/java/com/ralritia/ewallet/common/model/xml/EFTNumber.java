/*
 * Holds a number as two String texts, text_CN and text_EN, on top of BaseModel; both are kept as
 * given and never parsed as numbers.
 */
package com.ralritia.ewallet.common.model.xml;

import java.io.Serializable;

public class EFTNumber extends BaseModel implements Serializable {


    private static final long serialVersionUID = 740169612442371018L;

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
        // Output covers just the two text fields and does not call super.toString(); the final "}
        // " adds a trailing space.
        return "EFTNumber{" +
                "text_CN='" + text_CN + '\'' +
                ", text_EN='" + text_EN + '\'' +
                "} ";
    }
}
