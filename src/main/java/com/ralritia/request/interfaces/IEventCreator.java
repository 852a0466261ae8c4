/*
 * Declares a factory hook that turns a RequestTask into a RequestResEvent.
 */
package com.ralritia.request.interfaces;

import com.ralritia.request.RequestResEvent;
import com.ralritia.request.RequestTask;

public interface IEventCreator {

    RequestResEvent createEvent(RequestTask task);
}
