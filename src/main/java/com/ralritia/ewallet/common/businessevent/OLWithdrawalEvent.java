/*
 * Adds nothing to RequestResEvent; only the type identifies this event.
 */
package com.ralritia.ewallet.common.businessevent;

import com.ralritia.request.RequestResEvent;

public class OLWithdrawalEvent extends RequestResEvent {
}
