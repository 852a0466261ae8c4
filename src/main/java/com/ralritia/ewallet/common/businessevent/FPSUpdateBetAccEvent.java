/*
 * Adds nothing to RequestResEvent; the distinct type is its only content.
 */
package com.ralritia.ewallet.common.businessevent;

import com.ralritia.request.RequestResEvent;

public class FPSUpdateBetAccEvent extends RequestResEvent {
}
