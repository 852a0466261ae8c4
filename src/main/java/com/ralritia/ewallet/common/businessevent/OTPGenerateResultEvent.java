/*
 * Empty subclass of RequestResEvent, identified only by its type.
 */
package com.ralritia.ewallet.common.businessevent;

import com.ralritia.request.RequestResEvent;

public class OTPGenerateResultEvent extends RequestResEvent {
}
