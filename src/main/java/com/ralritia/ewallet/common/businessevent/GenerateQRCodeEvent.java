/*
 * Adds no fields or methods to RequestResEvent; only its type matters.
 */
package com.ralritia.ewallet.common.businessevent;

import com.ralritia.request.RequestResEvent;

public class GenerateQRCodeEvent extends RequestResEvent {
}
