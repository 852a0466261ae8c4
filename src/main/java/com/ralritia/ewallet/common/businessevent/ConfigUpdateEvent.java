/*
 * Empty RequestResEvent subclass; subscribers tell it apart by its type.
 */
package com.ralritia.ewallet.common.businessevent;

import com.ralritia.request.RequestResEvent;

public class ConfigUpdateEvent extends RequestResEvent {
}
