/*
 * Declares the contract for a request-task processor. It covers a start and stop lifecycle and
 * several ways to submit work: a RequestTask directly, or a list tag with a RequestType, each in a
 * result-returning form and a sync form. It also covers lookup, cancellation, suspension and
 * resumption, and registration of an IEventCenter, IEventCreator and IProcessTaskListener hooks.
 */
package com.ralritia.request.interfaces;

import com.ralritia.event.IEventCenter;
import com.ralritia.request.RequestInfo;
import com.ralritia.request.RequestResult;
import com.ralritia.request.RequestTask;

public interface ITaskProcessor {

    void start();

    void stop();

    RequestResult request(RequestTask task);

    void requestSync(RequestTask task);

    /**
     * The tag plus auto-cancel flag pair is the same key that cancelTask(String, boolean) and
     * findTask take.
     */
    RequestResult requestLoadBalance(String requestTaskListTag, boolean isAutoCancel, RequestInfo.RequestType type);

    void requestSyncLoadBalance(String requestTaskListTag, boolean isAutoCancel, RequestInfo.RequestType type);

    void cancelAllTasks();

    boolean isWating();

    boolean isRunning();

    boolean isManualTaskRunning();

    void cancelTask(String requestTaskListTag, boolean isAutoCancel);

    RequestTask findTask(String requestTaskListTag, boolean isAutoCancel);

    void setEventCenter(IEventCenter eventCenter);

    void addEventCreator(IEventCreator eventCreator);

    void removeEventCreator(IEventCreator creator);

    void addProcessTaskListener(IProcessTaskListener listener);

    void removeProcessTaskListener(IProcessTaskListener listener);

    /**
     * Suspension is keyed by a String label or an int channel; only the label form of resumeTask
     * takes an isAutoRefresh flag.
     */
    void suspendTask(String label);

    void resumeTask(String label, boolean isAutoRefresh);

    void suspendTask(int channel);

    void resumeTask(int channel);

    void suspendAllTasks();

    void resumeAllTasks();

    void cancelTask(int channel);

    void clearProcessTaskListener();
}
