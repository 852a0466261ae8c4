/*
 * Empty RequestResEvent subclass, told apart from others by type alone.
 */
package com.ralritia.ewallet.common.businessevent;

import com.ralritia.request.RequestResEvent;

public class QRCodeStatusEvent extends RequestResEvent {
}
