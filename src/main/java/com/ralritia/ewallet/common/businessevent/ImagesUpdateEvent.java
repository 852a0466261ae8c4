/*
 * Empty event extending AbsRootEvent directly rather than RequestResEvent.
 */
package com.ralritia.ewallet.common.businessevent;

import com.ralritia.event.messagetype.AbsRootEvent;

public class ImagesUpdateEvent extends AbsRootEvent {
}
