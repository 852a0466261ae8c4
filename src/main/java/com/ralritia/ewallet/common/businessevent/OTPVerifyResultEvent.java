/*
 * Adds no members to RequestResEvent; its type is what distinguishes it.
 */
package com.ralritia.ewallet.common.businessevent;

import com.ralritia.request.RequestResEvent;

public class OTPVerifyResultEvent extends RequestResEvent {
}
