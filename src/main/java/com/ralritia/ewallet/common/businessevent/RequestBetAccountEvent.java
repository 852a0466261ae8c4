/*
 * Adds nothing to RequestResEvent; subscribers match on this type.
 */
package com.ralritia.ewallet.common.businessevent;

import com.ralritia.request.RequestResEvent;

public class RequestBetAccountEvent extends RequestResEvent {
}
