/*
 * Event hub contract. Callbacks register per AbsRootEvent subclass and unregister per class or
 * from all classes at once, and post submits an event.
 */
package com.ralritia.event;

import com.ralritia.event.messagetype.AbsRootEvent;

public interface IEventCenter {
    void register(IEventCallBack callback, Class<? extends AbsRootEvent> clazz);
    void unregister(IEventCallBack callback, Class<? extends AbsRootEvent> clazz);
    void unregister(IEventCallBack callback);
    void post(AbsRootEvent absRootEvent);
}
