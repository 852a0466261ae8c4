/*
 * Wraps a RequestInfo with scheduling data: an id, a status, a parent and sub-task tree, intervals
 * in seconds, a time, a priority and an owner. Each new task takes the next value of a static
 * atomic counter as its id unless setId replaces it. Equality and hash depend only on the wrapped
 * request, so tasks with equal requests are equal whatever their ids, status or sub-tasks. clone
 * copies the sub-task tree deeply, cloning each sub-task and the request.
 */
package com.ralritia.request;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestTask implements Cloneable {

    public enum TaskStatus {
        INITIAL, PENDING, PROCESSING, SUSPEND, CANCELLED, DONE
    }

    private RequestInfo request;
    /**
     * Shared by all tasks; addAndGet gives concurrent constructors distinct ids, starting at 1.
     */
    static AtomicInteger idValue = new AtomicInteger();
    private int id;
    /**
     * volatile, so reads without a lock see the latest value written through the synchronized
     * setter.
     */
    private volatile TaskStatus status = TaskStatus.INITIAL;
    private List<RequestTask> subTaskList;
    private RequestTask parent;
    private int interval;
    private long time;
    private int priority;
    private int minInterval;
    private String owner;

    /**
     * Null until the first addTempCacheTask and again after clearTempCache.
     */
    private List<RequestTask> tempCacheTaskList;

    public RequestTask() {
        id = idValue.addAndGet(1);
    }

    public RequestTask(RequestInfo request) {
        this();
        this.request = request;
    }

    public RequestInfo getRequest() {
        return request;
    }

    public void setRequest(RequestInfo request) {
        this.request = request;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public TaskStatus getStatus() {
        return status;
    }

    public synchronized void setStatus(TaskStatus status) {
        this.status = status;
    }

    public List<RequestTask> getSubTaskList() {
        return subTaskList;
    }

    /**
     * Keeps the given list itself rather than a copy, and sets this task as the parent of each
     * element.
     */
    public void setSubTaskList(List<RequestTask> subTaskList) {
        this.subTaskList = subTaskList;
        if (subTaskList != null) {
            for (RequestTask sub : subTaskList) {
                sub.setParent(this);
            }
        }
    }

    /**
     * subTask must not be null, since setParent is called on it before it is added.
     */
    public void addSubTask(RequestTask subTask) {
        if (subTaskList == null) {
            subTaskList = new ArrayList<RequestTask>();
        }
        subTask.setParent(this);
        subTaskList.add(subTask);
    }

    public RequestTask getParent() {
        return parent;
    }

    void setParent(RequestTask parent) {
        this.parent = parent;
    }

    /**
     * Converts seconds to milliseconds: an interval of 5 gives 5000; values above 2,147,483
     * overflow int.
     */
    public int getIntervalTime() {
        return interval * 1000;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getMinInterval() {
        return minInterval;
    }

    /**
     * Same conversion as getIntervalTime: a minInterval of 2 gives 2000.
     */
    public int getMinIntervalTime() {
        return minInterval * 1000;
    }

    public void setMinInterval(int minInterval) {
        this.minInterval = minInterval;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public List<RequestTask> getTempCacheTaskList() {
        return tempCacheTaskList;
    }

    public void addTempCacheTask(RequestTask task) {
        if(task == null) {
            return;
        }
        if(tempCacheTaskList == null) {
            tempCacheTaskList = new ArrayList<RequestTask>();
        }
        tempCacheTaskList.add(task);
    }

    /**
     * Afterwards getTempCacheTaskList returns null, not an empty list.
     */
    public void clearTempCache() {
        if (tempCacheTaskList != null) {
            tempCacheTaskList.clear();
            tempCacheTaskList = null;
        }
    }

    /**
     * Parent, sub-tasks, status and id are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RequestTask that = (RequestTask) o;

        return !(request != null ? !request.equals(that.request) : that.request != null);
    }

    /**
     * The new task first takes a counter id, which still advances the counter, then setId copies
     * the original id. The parent link and the temp cache list are not copied, and the cloned
     * sub-tasks point to the new task.
     */
    @Override
    public RequestTask clone() {
        RequestTask out = new RequestTask();
        out.setId(id);
        out.setStatus(status);
        if (subTaskList != null) {
            for (RequestTask sub : subTaskList) {
                out.addSubTask(sub.clone());
            }
        }
        out.setInterval(interval);
        out.setTime(time);
        out.setPriority(priority);
        out.setMinInterval(minInterval);
        out.setOwner(owner);
        if(request != null) {
            out.setRequest(request.clone());
        }
        return out;
    }

    @Override
    public int hashCode() {
        return request != null ? request.hashCode() : 0;
    }

    /**
     * Shows only whether a parent exists, because printing the parent would print its sub-task
     * list, which contains this task, and loop back here.
     */
    @Override
    public String toString() {
        return "RequestTask{" +
                "request=" + request +
                ", id=" + id +
                ", status=" + status +
                ", subTaskList=" + subTaskList +
                ", parent is " + (parent == null ? "null" : "not null") +
                ", interval=" + interval +
                ", time=" + time +
                ", priority=" + priority +
                ", minInterval=" + minInterval +
                ", owner='" + owner + '\'' +
                '}';
    }
}
