/*
 * Adds one id string to the common reply header, whose errCode alone decides success.
 */
package com.ralritia.ewallet.common.model.xml;

/** The FPSUpdateBetAcc reply. */
public class FPSUpdateBetAcc extends BaseModel {

    private static final long serialVersionUID = 5391730116406243911L;

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
