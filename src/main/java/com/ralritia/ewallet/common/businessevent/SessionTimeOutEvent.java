/*
 * Empty subclass of RequestResEvent whose type alone identifies the event.
 */
package com.ralritia.ewallet.common.businessevent;

import com.ralritia.request.RequestResEvent;

public class SessionTimeOutEvent extends RequestResEvent {
}
