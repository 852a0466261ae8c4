/*
 * Adds no members to RequestResEvent; only its type distinguishes this event.
 */
package com.ralritia.ewallet.common.businessevent;

import com.ralritia.request.RequestResEvent;

public class EFTDepositEvent extends RequestResEvent {
}
