/*
 * Declares callbacks that receive a RequestTask when processing begins and when it completes.
 */
package com.ralritia.request.interfaces;

import com.ralritia.request.RequestTask;

public interface IProcessTaskListener {

    void handleBeginTask(RequestTask task);

    void handleCompleteTask(RequestTask task);

}
