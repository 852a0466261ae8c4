/*
 * Single-method listener that IEventCenter registers and hands an AbsRootEvent.
 */
package com.ralritia.event;

import com.ralritia.event.messagetype.AbsRootEvent;

public interface IEventCallBack {
    void callback(AbsRootEvent event);
}
