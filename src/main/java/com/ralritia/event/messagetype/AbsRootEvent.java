/*
 * Base event type with a public int code and an untyped data payload.
 */
package com.ralritia.event.messagetype;

public abstract class AbsRootEvent {
    public int code;
    public Object data;

    /**
     * Leaves code at 0 and data at null.
     */
    public AbsRootEvent(){

    }

    public AbsRootEvent(int code, Object data){
        this.code = code;
        this.data = data;
    }
}
