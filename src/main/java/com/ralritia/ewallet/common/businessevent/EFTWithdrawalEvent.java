/*
 * Empty RequestResEvent subclass, identified to subscribers purely by its type.
 */
package com.ralritia.ewallet.common.businessevent;

import com.ralritia.request.RequestResEvent;

public class EFTWithdrawalEvent extends RequestResEvent {
}
