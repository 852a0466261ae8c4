/*
 * Schedules request tasks across three collections: a pending list ordered by due time in uptime
 * milliseconds and then by priority, a processing queue, and a suspended queue, plus a map of the
 * last successful run time of each request. A consumer thread can call waitProcess to block on
 * this object's monitor until the head task is due or notifyProcess wakes it; popTask then moves
 * the due head into processing. onRequesting marks the task as processing, and onRequested retires
 * it, records its run time, requeues interval tasks and resumes tasks it displaced. addTask
 * rejects duplicate tasks and throttled manual tasks, and suspends same-request or sub-code tasks
 * that should wait for the new one. The public mutators synchronize on the instance, so they share
 * one lock with waitProcess.
 */
package com.ralritia.request;

import android.os.SystemClock;

import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class TaskManager {

	/**
	 * Kept sorted by getTime ascending, so index 0 is always the next task due; among equal times,
	 * higher priority comes first and equal priorities stay in insertion order.
	 */
	private List<RequestTask> pendingTaskList = new ArrayList<RequestTask>();
	
	/**
	 * Tasks handed out by popTask that have not yet been retired by onRequested, cancelled or
	 * suspended.
	 */
	private Queue<RequestTask> processingTaskList = new LinkedList<RequestTask>();
	
	/**
	 * Suspended tasks wait here until resumeTask or resumeAllTasks re-adds a clone of them through
	 * addTask.
	 */
	private Queue<RequestTask> suspendTaskList = new LinkedList<RequestTask>();

	/**
	 * Value is the uptime at the last successful run; isOverIntervalTime reads it to throttle
	 * manual tasks, and lookups by a task's own request find the stored key only through
	 * RequestInfo's equals and hashCode.
	 */
	private Map<RequestInfo, Long> theLastRunTimeMap = new HashMap<RequestInfo, Long>();
	
	/**
	 * Only the head is examined because the list is sorted; it uses the same uptime clock that
	 * addTask used to stamp the task times.
	 */
	public synchronized RequestTask popTask() {
		if (pendingTaskList.size() == 0) {
			return null;
		}
		
		RequestTask mTask = null;
		long now = SystemClock.uptimeMillis();
		mTask = pendingTaskList.get(0);
		if (mTask == null) {
			return null;
		}
		// With the head due at 1000: if now is 1200, the head is moved to processing and returned;
		// if now is 900, null is returned and the lists are left unchanged.
		if (mTask.getTime() <= now) {
			// There may be a task to be executed now.
			pendingTaskList.remove(0);
			addToProcessingTaskList(mTask);
			print("popTask pendingTaskList:" + pendingTaskList);
			print("popTask processingTaskList:" + processingTaskList);
			print("popTask task:" + mTask);
			return mTask;

		} else {
			//There is no pending task at this instant.
			print("popTask pendingTaskList:" + pendingTaskList);
			print("popTask processingTaskList:" + processingTaskList);
			print("popTask is null");
			return null;
		}
	}
	
	/**
	 * Returns -1 when nothing is pending, so waitProcess waits with no timeout; returns 1 rather
	 * than 0 for a task already due, because wait(0) would also block indefinitely.
	 */
	public synchronized long getWaitTime() {
		if (pendingTaskList.size() == 0) {
			print("getWaitTime: the pendingTaskList is empty");
			return -1;
		}
		RequestTask mTask = pendingTaskList.get(0);
		if (mTask == null) {
			print("getWaitTime: the task from pendingTaskList is null");
			return -1;
		}
		long timeOfTask = mTask.getTime();
		long timeOfSystem = SystemClock.uptimeMillis();
	
		print("getWaitTime: the time of task is "+ timeOfTask);
		print("getWaitTime: the time of system is "+ timeOfSystem);
		if (timeOfTask <= timeOfSystem) {
			return 1; //Immediately execute
		} else {
			// A task due at 5000 with the clock at 4200 yields a wait of 800 ms.
			long waitTime = timeOfTask - timeOfSystem;
			return waitTime;
		}
	}
	
	public synchronized RequestResult addTask(RequestTask addingTask) {
		return addTask(addingTask, false);
	}
	
	/**
	 * Time and PENDING status are stamped before any duplicate checks. The result is EXCEPTION for
	 * a null or unsupported task, CACHED when the task is throttled or duplicated, PROCESSING when
	 * the same manual task is already running, and otherwise PROCESSING after the task is
	 * inserted.
	 */
	public synchronized RequestResult addTask(RequestTask addingTask, boolean excuteNow) {
        if (addingTask == null) {
                HKJCLogger.error("task is null!");
                return RequestResult.EXCEPTION;
        }
        if (!TaskHelper.isSupportTask(addingTask)) {
                HKJCLogger.error("can't support this task " + addingTask+",subtask can't has subtask and subtask can't be interval task!");
                return RequestResult.EXCEPTION;
        }

        long now = SystemClock.uptimeMillis();
        long newTime;
        // A task with getInterval above zero is scheduled one interval ahead unless excuteNow is
        // set: now 10000 plus an interval time of 30000 gives 40000. Manual tasks and forced runs
        // are due immediately.
        if (addingTask.getInterval() > 0 && !excuteNow) {
                newTime = now + addingTask.getIntervalTime();
        } else {
                newTime = now;
        }
        addingTask.setTime(newTime);
        addingTask.setStatus(RequestTask.TaskStatus.PENDING);
        
        // a manual task may not run again before its minimum interval has passed
        if (addingTask.getInterval() == 0 && !isOverIntervalTime(addingTask)) {
                // This check runs before duplicate handling, so a throttled manual task suspends
                // nothing.
                print("addTask fail, this task is not over the interval time!");
                // It is dropped here and has treated it as cached
                return RequestResult.CACHED;
        }

        // the same task is Cached
        RequestResult theSameTaskResult = getTheSameTask(addingTask);
        if (theSameTaskResult != null) {
                return theSameTaskResult;
        }

       
        // Runs only after the duplicate checks pass, so a rejected task never displaces other
        // tasks; the sub-code tasks it collects are resumed in onRequested.
        checkTheSubcodeTask(addingTask);
        
        // insert and order task list by time, priority
        int pendingTaskListSize = pendingTaskList.size();
        print("addTask before pendingTaskList size:"+pendingTaskList.size()+",pendingTaskList:"+pendingTaskList);
        int insertIndex = 0;
        // With pending entries [100, 200 p5, 200 p1, 300], adding time 200 with priority 3 stops
        // at the p1 entry because 1 < 3, giving [100, 200 p5, 200 p3, 200 p1, 300]. If the loop
        // never breaks, the index ends at the list size and the task is appended.
        for (; insertIndex < pendingTaskListSize; insertIndex++) {
                RequestTask task = pendingTaskList.get(insertIndex);
                if (task.getTime() > addingTask.getTime()) {
                        break;
                }
                if (task.getTime() == addingTask.getTime()) {
                        if (task.getPriority() < addingTask.getPriority()) {
                                break;
                        }
                }
        }
        
        if (addingTask.getRequest() != null) {
        	// This covers requeued interval tasks and resumed clones alike, so the task enters the
        	// pending list with no response from an earlier run.
        	addingTask.getRequest().setResponse(null);
        }

        pendingTaskList.add(insertIndex, addingTask);
        
        print("addTask index " + insertIndex + ", task:" + addingTask);
        print("addTask pendingTaskList size:"+pendingTaskList.size()+",pendingTaskList:"+pendingTaskList);
 
        return RequestResult.PROCESSING;
	}
	
	/**
	 * Checks the sub codes of addingTask; pending tasks for those sub codes are suspended
	 * and added to the tempCacheTask queue of addingTask.
	 */
	private synchronized void checkTheSubcodeTask(RequestTask addingTask) {
		if (null == addingTask) {
			return;
		}
		// Only the pending list is scanned; sub-code tasks that are already processing or
		// suspended are left alone.
		List<RequestTask> subCodeTasks = getSubCodeTaskListFromTaskList(addingTask, pendingTaskList);
		if (subCodeTasks != null && subCodeTasks.size() > 0) {
			// suspendTask removes entries from pendingTaskList, which is safe here because the
			// loop walks the separate result list.
			Iterator<RequestTask> aIterator = subCodeTasks.iterator();
			while (aIterator.hasNext()) {
				RequestTask task = aIterator.next();
				suspendTask(task.getId());
				addingTask.addTempCacheTask(task);
			}
		}
	}
	
	/**
	 * Checks whether addingTask is the same as a task in the queues and compares their intervals.
	 * Returns the result to report, or null if addingTask may be added.
	 */
	private synchronized RequestResult getTheSameTask(RequestTask addingTask) {
		if (null == addingTask) {
			return RequestResult.EXCEPTION;
		}
		// Matching uses RequestTask.equals. A pending match blocks the task when both are manual
		// or both are interval tasks. A pending manual task lets a new interval task in, and a
		// pending interval task is suspended behind a new manual one. Processing and suspended
		// tasks are consulted only when there is no pending match.
		RequestTask theLastTaskPending = getTheSameTaskFromTaskList(addingTask, pendingTaskList);
		print("addTask get the same task from pendTaskList ,addingTask:"+addingTask+",sameTask:"+theLastTaskPending);
		/*
	     *  pendingTaskList : r1,r2,r3,r1,r5 ,when add task is r1
	     *  r1 is the same , r1 is the same
	     */
		if (theLastTaskPending != null) {
	        //the same code tasks ,and the first was interval = 0 , new added interval = 0
	           if (theLastTaskPending.getInterval() == 0) {
	        	   print("can't add the same id task when the task interval == 0.");
	        	   if (addingTask.getInterval() == 0) {
	        		   return RequestResult.CACHED;
	        	   }
	           } else {
	        	   if (addingTask.getInterval() > 0) {
	        		   return RequestResult.CACHED;
	        	   } else {
	        		   suspendTask(theLastTaskPending.getId());
	        		   addingTask.addTempCacheTask(theLastTaskPending);
	        	   }
	           }
	    } else {
	           RequestTask theLastTaskProcessing = getTheSameTaskFromTaskList(addingTask, processingTaskList);
	           if (theLastTaskProcessing != null) {
	        	   // A manual request that is already in flight is reported as PROCESSING instead
	        	   // of being queued a second time; a processing manual task does not block a new
	        	   // interval task.
	        	   if (addingTask.getInterval() == 0) {
	        		   return RequestResult.PROCESSING;
	        	   }
	        	   if (theLastTaskProcessing.getInterval() > 0) {
	        		   return RequestResult.CACHED;
	        	   }
	           }
	           // A suspended task only blocks a new task of the same kind, manual with manual or
	           // interval with interval.
	           RequestTask theLastTaskSuspend = getTheSameTaskFromTaskList(addingTask, suspendTaskList);
	           if (theLastTaskSuspend != null ) {
	        	   if (addingTask.getInterval() == 0) {
	        		   if (theLastTaskSuspend.getInterval() == 0) {
	        			   return RequestResult.CACHED;
	        		   }
	        	   } else {
	        		   if (theLastTaskSuspend.getInterval() > 0) {
	        			   return RequestResult.CACHED;
	        		   }
	        	   }
	           }
	    }
		return null;
	}
	
	/**
	 * wait releases the monitor, so addTask and the other methods can run meanwhile. A notify, the
	 * timeout or a swallowed interrupt all return here, so a following popTask can still yield
	 * null.
	 */
	public synchronized void waitProcess() {
		try {
			long wait = getWaitTime();
			HKJCLogger.debug("wait process time= " + wait);
			if (wait < 0) {
				this.wait();
			} else {
				this.wait(wait);
			}
		} catch (InterruptedException e) {
		}
	}
	
	public synchronized void notifyProcess() {
		// addTask does not notify by itself; with an empty list the waiter has no timeout, so this
		// call is what wakes it to recompute getWaitTime.
		this.notifyAll(); // Unblock 
	
	}
	
	/**
	 * Searches the pending, processing and suspended collections in that order and stops at the
	 * first id match. The CANCELLED status makes a later onRequested skip rescheduling and drop
	 * the run time. A negative or unknown id returns false.
	 */
	public synchronized boolean cancelTask(int taskId) {
		RequestTask mTask = getTaskFromTaskListById(taskId, pendingTaskList);
		if (mTask != null) {
			mTask.setStatus(RequestTask.TaskStatus.CANCELLED);
			pendingTaskList.remove(mTask);
			print("cancelTask mTask:" + mTask);
			print("cancelTask pendingTaskList size:" + pendingTaskList.size() + ",pendingTaskList:" + pendingTaskList);
			print("cancelTask processingTaskList size:" + processingTaskList.size() + ",processingTaskList:" + processingTaskList);
			print("cancelTask suspendTaskList size:" + suspendTaskList.size() + ",suspendTaskList:" + suspendTaskList);
			return true;
		}
		mTask = getTaskFromTaskListById(taskId, processingTaskList);
		if (mTask != null) {
			mTask.setStatus(RequestTask.TaskStatus.CANCELLED);
			processingTaskList.remove(mTask);
			print("cancelTask mTask:" + mTask);
			print("cancelTask pendingTaskList size:" + pendingTaskList.size() + ",pendingTaskList:" + pendingTaskList);
			print("cancelTask processingTaskList size:" + processingTaskList.size() + ",processingTaskList:" + processingTaskList);
			print("cancelTask suspendTaskList size:" + suspendTaskList.size() + ",suspendTaskList:" + suspendTaskList);
			return true;
		}
		// The task is probably in the suspendTaskList
		mTask = getTaskFromTaskListById(taskId, suspendTaskList);
		if (mTask != null) {
			mTask.setStatus(RequestTask.TaskStatus.CANCELLED);
			suspendTaskList.remove(mTask);
			print("cancelTask mTask:" + mTask);
			print("cancelTask pendingTaskList size:" + pendingTaskList.size() + ",pendingTaskList:" + pendingTaskList);
			print("cancelTask processingTaskList size:" + processingTaskList.size() + ",processingTaskList:" + processingTaskList);
			print("cancelTask suspendTaskList size:" + suspendTaskList.size() + ",suspendTaskList:" + suspendTaskList);
			return true;
		}
		return false;
	}

	public synchronized boolean cancelAllTasks() {
		// Statuses are set before the clear, so tasks still in flight are seen as cancelled when
		// onRequested runs.
		updateTasksStatus(pendingTaskList, RequestTask.TaskStatus.CANCELLED);
		updateTasksStatus(processingTaskList, RequestTask.TaskStatus.CANCELLED);
		updateTasksStatus(suspendTaskList, RequestTask.TaskStatus.CANCELLED);
		print("cancelAllTasks before pendingTaskList size:" + pendingTaskList.size() + ",pendingTaskList:" + pendingTaskList);
		print("cancelAllTasks before processingTaskList size:" + processingTaskList.size() + ",processingTaskList:" + processingTaskList);
		print("cancelAllTasks before suspendTaskList size:" + suspendTaskList.size() + ",suspendTaskList:" + suspendTaskList);
		pendingTaskList.clear();
		processingTaskList.clear();
		suspendTaskList.clear();
		print("cancelTask pendingTaskList size:" + pendingTaskList.size() + ",pendingTaskList:" + pendingTaskList);
		print("cancelTask processingTaskList size:" + processingTaskList.size() + ",processingTaskList:" + processingTaskList);
		print("cancelTask suspendTaskList size:" + suspendTaskList.size() + ",suspendTaskList:" + suspendTaskList);
		return true;
	}
	
	/**
	 * Only pending or processing tasks can be suspended, and an already suspended id returns
	 * false. The SUSPEND status keeps onRequested from rescheduling an in-flight task.
	 */
	public synchronized boolean suspendTask(int taskId) {
		RequestTask mTask = getTaskFromTaskListById(taskId, pendingTaskList);
		if (mTask != null) {
			mTask.setStatus(RequestTask.TaskStatus.SUSPEND);
			pendingTaskList.remove(mTask);
			suspendTaskList.add(mTask);
			print("suspendTask mTask:" + mTask);
			print("suspendTask pendingTaskList size:" + pendingTaskList.size() + ",pendingTaskList:" + pendingTaskList);
			print("suspendTask processingTaskList size:" + processingTaskList.size() + ",processingTaskList:" + processingTaskList);
			print("suspendTask suspendTaskList size:" + suspendTaskList.size() + ",suspendTaskList:" + suspendTaskList);
			return true;
		}
		mTask = getTaskFromTaskListById(taskId, processingTaskList);
		if (mTask != null) {
			mTask.setStatus(RequestTask.TaskStatus.SUSPEND);
			processingTaskList.remove(mTask);
			suspendTaskList.add(mTask);
			print("suspendTask mTask:" + mTask);
			print("suspendTask pendingTaskList size:" + pendingTaskList.size() + ",pendingTaskList:" + pendingTaskList);
			print("suspendTask processingTaskList size:" + processingTaskList.size() + ",processingTaskList:" + processingTaskList);
			print("suspendTask suspendTaskList size:" + suspendTaskList.size() + ",suspendTaskList:" + suspendTaskList);
			return true;
		}
		return false;
	}

	public synchronized boolean suspendAllTasks() {
		updateTasksStatus(pendingTaskList, RequestTask.TaskStatus.SUSPEND);
		updateTasksStatus(processingTaskList, RequestTask.TaskStatus.SUSPEND);
		print("suspendAllTasks before pendingTaskList size:" + pendingTaskList.size() + ",pendingTaskList:" + pendingTaskList);
		print("suspendAllTasks before processingTaskList size:" + processingTaskList.size() + ",processingTaskList:" + processingTaskList);
		print("suspendAllTasks before suspendTaskList size:" + suspendTaskList.size() + ",suspendTaskList:" + suspendTaskList);
		// Pending tasks are queued before processing ones, behind anything already suspended.
		suspendTaskList.addAll(pendingTaskList);
		suspendTaskList.addAll(processingTaskList);
		pendingTaskList.clear();
		processingTaskList.clear();
		print("suspendAllTasks pendingTaskList size:" + pendingTaskList.size() + ",pendingTaskList:" + pendingTaskList);
		print("suspendAllTasks processingTaskList size:" + processingTaskList.size() + ",processingTaskList:" + processingTaskList);
		print("suspendAllTasks suspendTaskList size:" + suspendTaskList.size() + ",suspendTaskList:" + suspendTaskList);
		return true;
	}

	/**
	 * The task must carry SUSPEND status. A clone goes through addTask, so it gets a new time and
	 * may be rejected as a duplicate; since addTask's result is not checked, true only means the
	 * task left the suspended queue.
	 */
	public synchronized boolean resumeTask(int taskId) {
		RequestTask mTask = getTaskFromTaskListById(taskId, suspendTaskList);
		if (mTask != null) {
			if (mTask.getStatus() == RequestTask.TaskStatus.SUSPEND) {
				suspendTaskList.remove(mTask);
				addTask(mTask.clone());
				print("resumeTask mTask:" + mTask);
				print("resumeTask pendingTaskList size:" + pendingTaskList.size() + ",pendingTaskList:" + pendingTaskList);
				print("resumeTask processingTaskList size:" + processingTaskList.size() + ",processingTaskList:" + processingTaskList);
				print("resumeTask suspendTaskList size:" + suspendTaskList.size() + ",suspendTaskList:" + suspendTaskList);
			} else {
				print("the task status is not suspend, resume failed.");
				return false;
			}
		} else {
			print("can't find the task by taskId:" + taskId + " from suspendTaskList, resume failed.");
			return false;
		}
		return true;
	}

	/**
	 * Unlike resumeTask, this does not check status: every task is polled from the head, cloned
	 * and passed to addTask, and interval clones are scheduled one interval ahead.
	 */
	public synchronized boolean resumeAllTasks() {
		RequestTask mTask;
		while(!suspendTaskList.isEmpty()) {
			mTask = suspendTaskList.poll().clone();
			addTask(mTask);
		}
		print("resumeAllTasks pendingTaskList size:" + pendingTaskList.size() + ",pendingTaskList:" + pendingTaskList);
		print("resumeAllTasks processingTaskList size:" + processingTaskList.size() + ",processingTaskList:" + processingTaskList);
		print("resumeAllTasks suspendTaskList size:" + suspendTaskList.size() + ",suspendTaskList:" + suspendTaskList);
		return true;
	}
	
	/**
	 * Synchronized on this manager. The status only changes if the task is still in the processing
	 * queue, for example not cancelled meanwhile.
	 */
	public synchronized void onRequesting(RequestTask mTask) {
		if (mTask == null) {
			return;
		}
		// A task that was cancelled or suspended after popTask is no longer in processing, so its
		// status is left as it is.
		if (getTaskFromTaskListById(mTask.getId(), processingTaskList) == null) {
			print("onRequesting this task must be add in the queue before invoke onRequesting");
			return;
		}
		mTask.setStatus(RequestTask.TaskStatus.PROCESSING); 
	}
	
	public synchronized void onRequested(RequestTask mTask) {
		
		HKJCLogger.debug("onRequested: jump in "+mTask);
		if (mTask == null) {
			return;
		}
		// The displaced tasks are copied and cleared before any requeue, so an interval task that
		// goes back to pending carries no stale entries.
		List<RequestTask> cachedTasks = new ArrayList<RequestTask>();
		if (mTask.getTempCacheTaskList()!=null) {
			cachedTasks.addAll(mTask.getTempCacheTaskList());
			mTask.clearTempCache();
		}
		// If the task has been cancelled or suspended, it is not rescheduled.
		if (mTask.getStatus() != RequestTask.TaskStatus.CANCELLED && mTask.getStatus() != RequestTask.TaskStatus.SUSPEND) {
			
			// Cancelled or suspended tasks were already taken out of processing by cancelTask or
			// suspendTask.
			processingTaskList.remove(mTask);
			
			// Records a run time only when TaskHelper reports the request as successful, so a
			// failed manual request is not throttled.
			addLastRunTime(mTask);
			// add the interval task to pending queue
			if (mTask.getInterval() > 0) {

				if (mTask.getRequest() != null) {
					mTask.getRequest().setResponse(null);
				}
				// The same object is reinserted; excuteNow is false, so it is due one interval
				// from now.
				addTask(mTask, false);
			} else {
				mTask.setStatus(RequestTask.TaskStatus.DONE); 
			}
		}else{
			// Dropping the entry means the next manual run of this request is not throttled.
			removeLastRunTime(mTask);
		}
		
		// Resumes happen after this task was requeued, so their duplicate checks see its new
		// pending entry; ids that were cancelled meanwhile are not found and are ignored.
		for (RequestTask cache : cachedTasks) {
			resumeTask(cache.getId());
		}
	}
	
	/**
	 * A task with no request yields false, which addTask reports as CACHED for a manual task. A
	 * request that has never run successfully passes. With last 10000, now 12500 and a minimum of
	 * 3000, the gap of 2500 is too short.
	 */
	private boolean isOverIntervalTime(RequestTask task) {
		boolean result = false;
		if (task == null || task.getRequest() == null) {
			return result;
		}
		long lastTime = getLastRunTime(task.getRequest());
		if (lastTime == 0) {
			return true;
		}
		long now = SystemClock.uptimeMillis();
		long currentInterval = now - lastTime;
		if (currentInterval >= task.getMinIntervalTime()) {
			result = true;
		}
		return result;
	}
	
	private void addLastRunTime(RequestTask mRequestTask) {
		if (mRequestTask == null || mRequestTask.getRequest() == null || !TaskHelper.isTaskRequestSuccess(mRequestTask)) {
			return;
		}
		RequestInfo request = mRequestTask.getRequest();
		long now = SystemClock.uptimeMillis();
		// The key is stored as request.clone(), not as the task's own RequestInfo object.
		theLastRunTimeMap.put(request.clone(), now);
	}
	
	private void removeLastRunTime(RequestTask mRequestTask) {
		if (mRequestTask == null || mRequestTask.getRequest() == null ) {
			return;
		}
		RequestInfo request = mRequestTask.getRequest();
		theLastRunTimeMap.remove(request);
	}
	
	/**
	 * Drops every entry with this code, whatever its other fields hold; iterator.remove lets the
	 * entries go while the key set is being walked.
	 */
	public synchronized void removeLastRunTimeByRequestCode(String requestCode) {
		if (StringUtils.isEmpty(requestCode)) {
			return;
		}
		HKJCLogger.debug("removeLastRunTimeByRequestCode requestCode is " + requestCode);
		HKJCLogger.debug("before remove theLastRunTimeMap is "+theLastRunTimeMap);
		Set<RequestInfo> keys = theLastRunTimeMap.keySet();
		Iterator<RequestInfo> iterator = keys.iterator();
		RequestInfo key;
		while(iterator.hasNext()) {
			key = iterator.next();
			if (key != null && requestCode.equals(key.getCode())) {
				iterator.remove();
			}
		}
		HKJCLogger.debug("after remove theLastRunTimeMap is "+theLastRunTimeMap);
	}
	
	/**
	 * After this, the next manual task for any request passes isOverIntervalTime.
	 */
	public void removeAllLastRunTime() {
		theLastRunTimeMap.clear();
	}
	
	private long getLastRunTime(RequestInfo request) {
		// Both a null request and a missing entry yield 0, which isOverIntervalTime treats as
		// never run.
		long result = 0;
		if (request == null) {
			return result;
		}
		Long time = theLastRunTimeMap.get(request);
		if (time == null) {
			return result;
		}else {
			return time.longValue();
		}
	}
	
	/**
	 * Unlike cancelAllTasks, statuses are left as they are, so a task in flight during the clear
	 * is still handled normally by onRequested and an interval task is requeued.
	 */
	public synchronized void clear() {
		pendingTaskList.clear();
		processingTaskList.clear();
		suspendTaskList.clear();
	}

	/**
	 * These getters return the live collections without taking the monitor; the synchronized size
	 * methods below are the locked alternative.
	 */
	public List<RequestTask> getPendingTaskList() {
		return pendingTaskList;
	}
	
	public Queue<RequestTask> getProcessingTaskList() {
		return processingTaskList;
	}

	public Queue<RequestTask> getSuspendTaskList() {
		return suspendTaskList;
	}

	public synchronized int getPendingTaskListSize() {
		return pendingTaskList.size();
	}
	
	public synchronized int getProcessingTaskListSize() {
		return processingTaskList.size();
	}

	public synchronized int getSuspendTaskListSize() {
		return suspendTaskList.size();
	}
	
	/**
	 * True if any pending or processing task has interval 0; suspended tasks are not counted.
	 */
	public synchronized boolean isManualTaskRunning() {
		boolean isRunning = false;
		Iterator<RequestTask> iterator = pendingTaskList.iterator();
		RequestTask task;
		while(iterator.hasNext()) {
			task = iterator.next();
			if (task.getInterval() == 0) {
				isRunning = true;
				return isRunning;
			}
		}
		iterator = processingTaskList.iterator();
		while(iterator.hasNext()) {
			task = iterator.next();
			if (task.getInterval() == 0) {
				isRunning = true;
				return isRunning;
			}
		}
		return isRunning;
	}

	private synchronized void addToProcessingTaskList(RequestTask addingTask) {
		if (addingTask == null) {
			return;
		}
		processingTaskList.add(addingTask);
	}
	
	/**
	 * When interval is true it collects tasks with interval above 0, otherwise manual ones, from
	 * pending, processing and suspended in that order. It returns null, not an empty list, when
	 * nothing matches.
	 */
	public synchronized List<RequestTask> getTaskByRequestCode(String requestCode, boolean interval) {
		List<RequestTask> result = null, tempList;
		tempList = getTaskFromTaskListByCode(requestCode, interval, pendingTaskList);
		if (tempList != null) {
			result = new ArrayList<RequestTask>();
			result.addAll(tempList);
		}
		tempList = getTaskFromTaskListByCode(requestCode, interval, processingTaskList);
		if (tempList != null) {
			if (result == null) {
				result = new ArrayList<RequestTask>();
				
			}
			result.addAll(tempList);
		}
		tempList = getTaskFromTaskListByCode(requestCode, interval, suspendTaskList);
		if (tempList != null) {
			if (result == null) {
				result = new ArrayList<RequestTask>();
				
			}
			result.addAll(tempList);
		}
		return result;
	}
	/**
	 * When an id appears in more than one collection, the pending match wins, then the processing
	 * one.
	 */
	public synchronized RequestTask getTaskById(int taskId) {
		RequestTask result;
		result = getTaskFromTaskListById(taskId, pendingTaskList);
		if (result != null) {
			return result;
		}
		result = getTaskFromTaskListById(taskId, processingTaskList);
		if (result != null) {
			return result;
		}
		result = getTaskFromTaskListById(taskId, suspendTaskList);
		return result;
	}

	private RequestTask getTheSameTaskFromTaskList(RequestTask task, Collection<RequestTask> taskList) {
		RequestTask currentTask = null;
		if (task != null && taskList != null && !taskList.isEmpty()) {
			Iterator<RequestTask> iterator = taskList.iterator();
			while (iterator.hasNext()) {
				currentTask = iterator.next();
				if (task.equals(currentTask)) {
					return currentTask;
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns null when the task has no sub codes or the collection is empty, and possibly an
	 * empty list otherwise. A task matches when its own request code is one of the sub codes.
	 */
	private List<RequestTask> getSubCodeTaskListFromTaskList(RequestTask task, Collection<RequestTask> taskList) {
		List<RequestTask> result = null;
		if (task == null || task.getRequest() == null || task.getRequest().getSubCodes() == null || task.getRequest().getSubCodes().size() == 0) {
			return null;
		}
		if (taskList == null || taskList.isEmpty()) {
			return null;
		}
		result = new ArrayList<RequestTask>();
		List<String> subCode = task.getRequest().getSubCodes();
		Iterator<RequestTask> iterator = taskList.iterator();
		RequestTask currentTask;
		RequestInfo currentInfo;
		while (iterator.hasNext()) {
			currentTask = iterator.next();
			currentInfo = currentTask.getRequest();
			if (currentInfo == null) {
				continue;
			}
			if (subCode.contains(currentInfo.getCode())) {
				result.add(currentTask);
			}
		}
		return result;
	}
	
	private RequestTask getTaskFromTaskListById(int taskId, Collection<RequestTask> taskList) {
		// Negative ids are never searched, so they never match.
		if (taskId < 0 || taskList == null || taskList.isEmpty()) {
			return null;
		}
		
		Iterator<RequestTask> iterator = taskList.iterator();
		RequestTask task;
		while (iterator.hasNext()) {
			task = iterator.next();
			if (task.getId() == taskId) {
				return task;
			}
		}
		return null;
	}

	private List<RequestTask> getTaskFromTaskListByCode(String requestCode, boolean interval, Collection<RequestTask> taskList) {
		if (StringUtils.isEmpty(requestCode) || taskList == null || taskList.isEmpty()) {
			return null;
		}
		
		Iterator<RequestTask> iterator = taskList.iterator();
		RequestTask task;
		List<RequestTask> results = null;
		boolean canPick;
		while (iterator.hasNext()) {
			task = iterator.next();
			canPick = false;
			if (task.getRequest() != null && task.getRequest().getCode().equals(requestCode)) {
				if (interval) {
					if (task.getInterval() > 0) {
						canPick = true;
					}
				} else {
					if (task.getInterval() == 0) {
						canPick = true;
					} 
				}
			}
			if (canPick) {
				if (results == null) {
					results = new ArrayList<RequestTask>();
				}
				results.add(task);
			}
		}
		return results;
	}
	
	/**
	 * Returns false for a null status or an empty or null collection; every caller ignores the
	 * result.
	 */
	private boolean updateTasksStatus(Collection<RequestTask> tasks, RequestTask.TaskStatus status) {
		if (status == null || tasks == null || tasks.isEmpty()) {
			return false;
		}
		Iterator<RequestTask> iterator = tasks.iterator();
		RequestTask task;
		while(iterator.hasNext()) {
			task = iterator.next();
			task.setStatus(status);
		}
		return true;
	}
	
	private void print(String msg) {
		HKJCLogger.debug(msg,"TaskManager","TaskManager");
	}
}
