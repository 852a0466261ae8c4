/*
 * Empty subclass of RequestResEvent, distinguished by its type alone.
 */
package com.ralritia.ewallet.common.businessevent;

import com.ralritia.request.RequestResEvent;

public class FPSeDDASetupEvent extends RequestResEvent {
}
