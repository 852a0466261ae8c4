/*
 * Event type that carries a request task in a public field.
 */
package com.ralritia.request;

import com.ralritia.event.messagetype.AbsRootEvent;

public class RequestResEvent extends AbsRootEvent {

    public RequestTask task;
}
