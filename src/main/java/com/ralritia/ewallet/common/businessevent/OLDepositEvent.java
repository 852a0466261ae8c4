/*
 * Empty RequestResEvent subclass; its type alone tells subscribers which event arrived.
 */
package com.ralritia.ewallet.common.businessevent;

import com.ralritia.request.RequestResEvent;

public class OLDepositEvent extends RequestResEvent {
}
