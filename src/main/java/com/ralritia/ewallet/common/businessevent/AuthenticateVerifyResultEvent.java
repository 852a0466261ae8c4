/*
 * Adds nothing to RequestResEvent; its distinct type alone identifies the event.
 */
package com.ralritia.ewallet.common.businessevent;

import com.ralritia.request.RequestResEvent;

public class AuthenticateVerifyResultEvent extends RequestResEvent {
}
