/*
 * Runs request tasks either in the background, through one loop thread and a fixed thread pool, or
 * directly on the caller's thread. request hands a task, or each of its sub tasks, to a
 * TaskManager and wakes the loop. The loop pops tasks, marks them processing and submits them, or
 * their sub tasks, to the pool. Each pooled run notifies begin listeners, picks an IRequestHandler
 * by request type, merges the latest URL params and headers, stores the response unless the task
 * was cancelled, and notifies completion listeners. It then marks the task done and posts an event
 * from the first creator that builds one; a parent's event is posted only once all of its sub
 * tasks are DONE.
 */
package com.ralritia.request;

import android.text.TextUtils;

import com.ralritia.event.IEventCenter;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.request.RequestInfo.RequestType;
import com.ralritia.request.RequestTask.TaskStatus;
import com.ralritia.request.connection.AssetFileRequestHandler;
import com.ralritia.request.connection.HttpRequestHandler;
import com.ralritia.request.connection.IRequestHandler;
import com.ralritia.request.connection.SDCardFileRequestHandler;
import com.ralritia.request.interfaces.IEventCreator;
import com.ralritia.request.interfaces.IProcessTaskListener;
import com.ralritia.request.interfaces.ITaskProcessor;
import com.ralritia.request.interfaces.IUpdateRequestInfoListener;
import com.ralritia.utils.CollectionUtils;
import com.ralritia.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton reached through getInstance. Tasks queued by request only run after start has launched
 * the loop thread, while requestSync runs at once on the calling thread.
 */
public class TaskProcessor implements ITaskProcessor {
	
	private static final String TAG = "TaskProcessor";
	
	/**
	 * The three handlers are created on first use in getRequestHandler if none was set, so the
	 * setters only matter when called before that first use.
	 */
	private IRequestHandler httpHandler;
	private IRequestHandler sdCardHandler;
	private IRequestHandler assetsHandler;
	/**
	 * Optional; when null, process sends requests with their parameters and headers unchanged.
	 */
	private IUpdateRequestInfoListener updateRequestInfoListener;
	
	/**
	 * Volatile so the unlocked null check in getInstance sees a fully built instance.
	 */
	private static volatile TaskProcessor instance;

	/**
	 * Read by the loop on every pass; stop clears it so the loop leaves its while after its
	 * current pass.
	 */
	private boolean isRunning;
	/**
	 * Set by the loop when popTask finds nothing, and cleared again when a task is popped or
	 * request wakes the loop.
	 */
	private boolean isWaiting;

	private TaskManager taskManager;
	private Thread loopWorker;

	private ExecutorService threadPool;
	private IEventCenter eventCenter;
	 
	/**
	 * Both lists are guarded by the processor's own monitor in the add, remove, clear and notify
	 * methods.
	 */
	private List<IProcessTaskListener> processTaskListenerList = new ArrayList<IProcessTaskListener>();
	private List<IEventCreator> eventCreatorList = new ArrayList<IEventCreator>();

	private TaskProcessor() {
		// Pool size is the core count minus one, clamped to 2..4: 8 cores gives min(7,4)=4, and 2
		// cores gives min(1,4)=1, raised to 2.
		int nThreads = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4));
		HKJCLogger.debug("into TaskProcessor", TAG, "TaskProcessor");
		
		HKJCLogger.debug("taskManager=" + taskManager, TAG, "TaskProcessor");
		HKJCLogger.debug("eventCenter=" + eventCenter, TAG, "TaskProcessor");
		
		this.threadPool = Executors.newFixedThreadPool(nThreads);
		this.taskManager = new TaskManager();
		
		HKJCLogger.debug("out TaskProcessor", TAG, "TaskProcessor");
	}

	/**
	 * Double-checked locking: the second null check inside the lock stops two racing threads from
	 * each building an instance.
	 */
	public static TaskProcessor getInstance() {
		if (instance == null) {
			synchronized (TaskProcessor.class) {
				if (instance == null) {
					instance = new TaskProcessor();
				}
			}
		}
		
		return instance;
	}

	@Override
	public void setEventCenter(IEventCenter eventCenter) {
		this.eventCenter = eventCenter;
	}
	
	public void setUpdateRequestInfoListener(IUpdateRequestInfoListener updateRequestInfoListener) {
		this.updateRequestInfoListener = updateRequestInfoListener;
	}

	@Override
	public void addProcessTaskListener(IProcessTaskListener listener) {
		HKJCLogger.debug("into addProcessTaskListener", TAG, "addProcessTaskListener");
		
		synchronized (this) {
			// Duplicates are ignored, so a listener added twice is still called once per task.
			if (!processTaskListenerList.contains(listener)) {
				HKJCLogger.debug("not contains, will add listener is " + listener, TAG, "addProcessTaskListener");
				processTaskListenerList.add(listener);
			}
		}
		
		HKJCLogger.debug("out addProcessTaskListener", TAG, "addProcessTaskListener");
	}

	@Override
	public void removeProcessTaskListener(IProcessTaskListener listener) {
		HKJCLogger.debug("into removeProcessTaskListener listener is " + listener, TAG, "removeProcessTaskListener");
		
		synchronized (this) {
			// A null listener is skipped; removing one that is not registered only logs false.
			if (null != listener) {
				boolean res = processTaskListenerList.remove(listener);
							    
				HKJCLogger.debug("result is " + res, TAG, "removeProcessTaskListener");
			}
		}
		
		HKJCLogger.debug("out removeProcessTaskListener", TAG, "removeProcessTaskListener");
	}

	@Override
	public void clearProcessTaskListener() {
		HKJCLogger.debug("into clearProcessTaskListener", TAG, "clearProcessTaskListener");
		
		synchronized (this) {
			processTaskListenerList.clear();
		}
		
		HKJCLogger.debug("out clearProcessTaskListener", TAG, "clearProcessTaskListener");
	}

	@Override
	public void start() {
		HKJCLogger.debug("into start", TAG, "start");
		
		// A second start while running does nothing; after stop a new start makes a fresh thread,
		// since a finished Thread cannot be restarted.
		if (isRunning) {
			HKJCLogger.debug("is running, will not restart", TAG, "start");
		} else {
			isRunning = true;
			loopWorker = new Thread(new LoopWorker());
			loopWorker.start();
		}
		
		HKJCLogger.debug("out start", TAG, "start");
	}
	
	@Override
	public boolean isRunning() {
		//just for debugging 
		HKJCLogger.debug("isRunning=" + isRunning, TAG, "isRunning");
		return isRunning;
	}
	
	@Override
	public boolean isWating() {
		//just for debugging 
		HKJCLogger.debug("isWating=" + isWaiting, TAG, "isWating");
		return isWaiting;
	}

	@Override
	public void stop() {
		HKJCLogger.debug("into stop", TAG, "stop");
		
		// The flag is cleared before the interrupt, so the loop's while check fails once control
		// returns to it.
		isRunning = false;
		if (loopWorker != null) {
			loopWorker.interrupt();
		}
		
		HKJCLogger.debug("out stop", TAG, "stop");
	}
	
	@Override
	public boolean isManualTaskRunning() {
		return taskManager.isManualTaskRunning();
	}

	@Override
	public RequestResult request(RequestTask task) {
		return request(task, false);
	}
	
	public RequestResult request(RequestTask task, boolean isAutoRefresh) {
		HKJCLogger.debug("into request ", TAG, "request");
		// A task with no request still passes if it has sub tasks, because only the sub tasks are
		// queued.
		if((task == null) || (task.getRequest() == null && CollectionUtils.isEmpty(task.getSubTaskList()))) {
			HKJCLogger.error("the task is null or task.getRequestTask() return null or requestCode is empty", TAG, "request");
			return RequestResult.EXCEPTION;
		}
		
		HKJCLogger.debug("reqeustCode=" + (task.getRequest() != null ? task.getRequest().getCode() : null), TAG, "request");
		RequestResult requestResult = null;
		boolean isNeedProcess = false;
		
		// A plain task is queued as is, and it needs processing only if the manager answers
		// PROCESSING.
		if (CollectionUtils.isEmpty(task.getSubTaskList())) {
			requestResult = taskManager.addTask(task, isAutoRefresh);
			if (RequestResult.PROCESSING.equals(requestResult)) {
				isNeedProcess = true;
			}
			
		} else {
			isNeedProcess = false;
			// Walks backwards so removing a rejected sub task never shifts entries not yet
			// visited: for [A,B,C], C is accepted, B is rejected and removed, leaving [A,C], and
			// index 0 still points at A.
			for (int i = task.getSubTaskList().size() - 1; i >= 0 ; i --) {
				RequestTask temp = task.getSubTaskList().get(i);
				requestResult = taskManager.addTask(temp, isAutoRefresh);
				if (RequestResult.PROCESSING.equals(requestResult)) {
					isNeedProcess = true;
				} else {
					task.getSubTaskList().remove(temp);
				}
			}
			
			//rejected sub tasks are removed; the task is processing if any sub task was accepted
			if (isNeedProcess) {
				// If no sub task was accepted, the result stays the one returned for the last one
				// tried, the sub task at index 0.
				requestResult = RequestResult.PROCESSING;
			}
		}
		
		//wake up the loop worker and update the waiting status
		if (isNeedProcess) {
			// The loop is woken only when something was accepted, so rejected requests leave a
			// waiting loop asleep.
			taskManager.notifyProcess();
			isWaiting = false;
		}
		
		HKJCLogger.debug("out request and return RequestResult=" + requestResult.name(), TAG, "request");
		return requestResult;
	}

	@Override
	public void requestSync(RequestTask task) {
		HKJCLogger.debug("into requestSync ", TAG, "requestSync");
		// Stricter than request: a request with a non-empty code is required, and sub tasks are
		// not run on this path.
		if (task == null || task.getRequest() == null || TextUtils.isEmpty(task.getRequest().getCode())) {
			HKJCLogger.error("the task is null or task.getRequestTask() return null or requestCode is empty", TAG, "requestSync");
			return;
		}
		
		// Runs on the caller's thread with no task manager bookkeeping: the status is not set to
		// DONE and no event is posted.
		handleBeginTask(task);
		process(task);
		notifyListener(task);
		
		HKJCLogger.debug("out requestSync ", TAG, "requestSync");
	}

	@Override
	public void cancelTask(int taskID) {
		HKJCLogger.debug("into cancelTask and taskID=" + taskID, TAG, "cancelTask");
		
		boolean res = taskManager.cancelTask(taskID);
		
		HKJCLogger.debug("out cancelTask and taskID=" + taskID + ", result is " + res, TAG, "cancelTask");
	}

	@Override
	public void cancelTask(String requestCode, boolean isAutoRefresh) {
		HKJCLogger.debug("into cancelTask ", TAG, "cancelTask");
		
		if (TextUtils.isEmpty(requestCode)) {
			HKJCLogger.error("requestCode is empty", TAG, "cancelTask");
			return;
		}
		
		HKJCLogger.debug("requestCode=" + requestCode + ", isAutoRefresh=" + isAutoRefresh , TAG, "cancelTask");
		
		// Each matching task and each of its sub tasks is cancelled by id through the int
		// overload.
		List<RequestTask> taskList = taskManager.getTaskByRequestCode(requestCode, isAutoRefresh);
		
		if (null == taskList) {
			HKJCLogger.error("cannot find the task :" + requestCode, TAG, "cancelTask");
			return;
		} 
		
		HKJCLogger.debug("taskList size" + taskList.size(), TAG, "cancelTask");
		
		for(RequestTask task : taskList) {
			cancelTask(task.getId());
			
			if (task.getSubTaskList() != null) {
				for (RequestTask subTask : task.getSubTaskList()) {
					cancelTask(subTask.getId());
				}
			}
		}
		
		HKJCLogger.debug("out cancelTask and requestCode=" + requestCode + ", isAutoRefresh=" + isAutoRefresh, TAG, "cancelTask");
	}

	@Override
	public void suspendTask(int taskID) {
		HKJCLogger.debug("into suspendTask and taskID=" + taskID, TAG, "suspendTask");
			
		taskManager.suspendTask(taskID);
		
		HKJCLogger.debug("out suspendTask and taskID=" + taskID, TAG, "suspendTask");
	}

	@Override
	public void suspendTask(String requestCode) {
		HKJCLogger.debug("into suspendTask ", TAG, "suspendTask");
		
		if (TextUtils.isEmpty(requestCode)) {
			HKJCLogger.error("requestCode is empty", TAG, "suspendTask");
			return;
		}
		
		HKJCLogger.debug("requestCode=" + requestCode, TAG, "suspendTask");
		
		// Unlike cancel and resume, the lookup here always passes true for isAutoRefresh.
		List<RequestTask> taskList = taskManager.getTaskByRequestCode(requestCode, true);
			
		if (null == taskList) {
			HKJCLogger.error("cannot find the task :" + requestCode, TAG, "suspendTask");
			return;
		}
		HKJCLogger.debug("taskList size=" + taskList.size(), TAG, "suspendTask");
		
		for(RequestTask task : taskList) {
			suspendTask(task.getId());
			
			if (task.getSubTaskList() != null) {
				for (RequestTask subTask : task.getSubTaskList()) {
					suspendTask(subTask.getId());
				}
			}
		}
		
		HKJCLogger.debug("out suspendTask ", TAG, "suspendTask");
	}

	@Override
	public void resumeTask(int taskId) {
		HKJCLogger.debug("into resumeTask and taskId="+ taskId);
		
		taskManager.resumeTask(taskId);
		// Wakes the loop so the resumed task can be popped without waiting for another request.
		taskManager.notifyProcess();
		
		HKJCLogger.debug("out resumeTask and taskId="+ taskId);
	}

	@Override
	public void resumeTask(String requestCode, boolean isAutoRefresh) {
		HKJCLogger.debug("into resumeTask ", TAG, "resumeTask");
		
		if (TextUtils.isEmpty(requestCode)) {
			HKJCLogger.error("the requestCode is empty", TAG, "resumeTask");
			return;
		}
		
		HKJCLogger.debug("requestCode=" + requestCode + ", isAutoRefresh=" + isAutoRefresh, TAG, "resumeTask");
		
		List<RequestTask> taskList = taskManager.getTaskByRequestCode(requestCode, isAutoRefresh);
		
		if (null == taskList) {
			HKJCLogger.error("cannot find the task :" + requestCode, TAG, "resumeTask");
			return;
		} 
		
		HKJCLogger.debug("taskList size" + taskList.size(), TAG, "resumeTask");
		
		for(RequestTask task : taskList) {
			resumeTask(task.getId());
			
			if (task.getSubTaskList() != null) {
				for (RequestTask subTask : task.getSubTaskList()) {
					resumeTask(subTask.getId());
				}
			}
		}
		
		HKJCLogger.debug("out resumeTask ", TAG, "resumeTask");
	}
	
	@Override
	public void cancelAllTasks() {
		HKJCLogger.debug("into cancelAllTasks ", TAG, "cancelAllTasks");
		
		taskManager.cancelAllTasks();
		
		HKJCLogger.debug("out cancelAllTasks ", TAG, "cancelAllTasks");
	}
	
	@Override
	public void suspendAllTasks() {
		HKJCLogger.debug("into suspendAllTasks ", TAG, "suspendAllTasks");
		
		taskManager.suspendAllTasks();
		
		HKJCLogger.debug("out suspendAllTasks ", TAG, "suspendAllTasks");
	}
	

	@Override
	public void resumeAllTasks() {
		HKJCLogger.debug("into resumeAllTasks ", TAG, "resumeAllTasks");
		
		taskManager.resumeAllTasks();
		
		HKJCLogger.debug("out resumeAllTasks ", TAG, "resumeAllTasks");
	}
	
	public void removeLastRunTimeByRequestCode(String requestCode) {
		taskManager.removeLastRunTimeByRequestCode(requestCode);
	}
	
	public void removeAllLastRunTime() {
		taskManager.removeAllLastRunTime();
	}
	
	/**
	 * Finds the first RequestTask with the given request code, or null if there is none.
	 */
	@Override
	public RequestTask findTask(String requestCode, boolean isAutoRefresh) {
		// Only the first entry of the manager's list is returned; an empty list is treated like
		// null.
		List<RequestTask> taskList = taskManager.getTaskByRequestCode(requestCode, isAutoRefresh);
		
		if (taskList == null || taskList.isEmpty()) {
			return null;
		}
		
		return taskList.get(0);
	}

	/**
	 * Cancelled tasks get no begin callback. This loop locks the processor, as add, remove
	 * and notifyListener do.
	 */
	public void handleBeginTask(RequestTask task) {
		// Cancelled tasks get no begin callback, and listeners run in the order they were added.
		if (!CollectionUtils.isEmpty(processTaskListenerList)) {
			if (task.getStatus() != TaskStatus.CANCELLED) {
				synchronized (this) {
					for (IProcessTaskListener l : processTaskListenerList) {
						HKJCLogger.debug("notifyListener=" + l, TAG, "notifyListener");
						
						//this method will be invoked, so we must consider the synchronization issues
						l.handleBeginTask(task);
					}
				}
			}
		}
	}

	/**
	 * Creators are asked in the order they were added; the first non-null event wins, and null
	 * means none built one.
	 */
	protected RequestResEvent createEvent(RequestTask task) {
		if (CollectionUtils.isEmpty(eventCreatorList)) {
			return null;
		}
		
		for (IEventCreator creator : eventCreatorList) {
			RequestResEvent reqRes = creator.createEvent(task);
			if (reqRes != null) {
				return reqRes;
			}
		}
		
		return null;
	}
	
	/**
	 * Returns true only when a response was stored on a task that was not cancelled.
	 */
	public boolean process(RequestTask task) {
		if (task == null || task.getRequest() == null || task.getRequest().getType() == null) {
			return false;
		}
		
		IRequestHandler handler = this.getRequestHandler(task);
		if (handler == null) {
			return false;
		}
		
		RequestInfo request = task.getRequest();
		
		//get the latest url param, then update the request info
		if (updateRequestInfoListener != null && request != null) {
			// The fresh parameters and headers for this request code are merged just before
			// sending, so values fetched at that moment replace the queued ones.
			request.setDynamicParameters(this.updateMap(
					request.getDynamicParameters(), updateRequestInfoListener.retrieveLatestURLParams(request.getCode())));
			
			request.setRequestPropertyMap(this.updateMap(
					request.getRequestPropertyMap(), updateRequestInfoListener.retrieveLatestHeaders(request.getCode())));
		}
		
		ResponseInfo response = handler.processRequest(request);
		
		// Cancellation is checked only after processRequest returns; an open HttpURLConnection is
		// then disconnected and any error from disconnect is ignored.
		if (task.getStatus() == TaskStatus.CANCELLED && request != null && request.getConnection() != null
				&& request.getConnection() instanceof HttpURLConnection) {
			HKJCLogger.debug("Task is cancelled and disconnect the http url connection.");
			
			try {
				((HttpURLConnection) request.getConnection()).disconnect();
			} catch (Exception e) {
			}
		}
		
		if (response != null) {
			if (task.getStatus() != TaskStatus.CANCELLED) {
				// Load balance handling runs only for a response that was stored.
				task.getRequest().setResponse(response);
				//handle load balance
				LoadBalance.handleLoadBalanceTask(task);
				return true;
			}
			
			//the task is cancelled, so close the response input stream
			InputStream in = response.getResponseData();
			
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return false;
	}
	
	
	/**
	 * The originMap object is changed in place: origin {a:1,b:2} with update {b:3,c:4} becomes
	 * {a:1,b:3,c:4}. An empty update returns origin, which may be null, and an empty origin
	 * returns the update map itself.
	 */
	private Map<String, String> updateMap(Map<String, String> originMap, Map<String, String> updateMap) {
		if (updateMap == null || updateMap.size() == 0) {
			return originMap;
		} else if (originMap == null || originMap.size() == 0) {
			return updateMap;
		} else {
			HKJCLogger.info("before update origin map is " + originMap + ",updateMap is " + updateMap);
			
			for (String key : updateMap.keySet()) {
				originMap.put(key, updateMap.get(key));
			}
			
			HKJCLogger.info("updated origin map is " + originMap);
			
			return originMap;
		}
	}

	public void setHttpHandler(IRequestHandler httpHandler) {
		this.httpHandler = httpHandler;
	}

	public void setSdCardHandler(IRequestHandler sdCardHandler) {
		this.sdCardHandler = sdCardHandler;
	}

	public void setAssetsHandler(IRequestHandler assetsHandler) {
		this.assetsHandler = assetsHandler;
	}

	/**
	 * Types other than ASSETS and File fall back to the Http handler. One handler of each kind is
	 * shared by every pool thread and by requestSync callers.
	 */
	private IRequestHandler getRequestHandler(RequestTask task) {
		if (task == null || task.getRequest() == null || task.getRequest().getType() == null) {
			return null;
		}
		
		switch (task.getRequest().getType()) {
		case ASSETS:
			if (assetsHandler == null) {
				assetsHandler = new AssetFileRequestHandler();
			}
			return assetsHandler;
		case File:
			if (sdCardHandler == null) {
				sdCardHandler = new SDCardFileRequestHandler();
			}
			return sdCardHandler;
		case Http:
			if (httpHandler == null) {
				httpHandler = new HttpRequestHandler();
			}
			return httpHandler;
		default:
			if (httpHandler == null) {
				httpHandler = new HttpRequestHandler();
			}
			return httpHandler;
		}
		
	}

	
	/**
	 * Completion listeners run in reverse order of adding, and cancelled tasks get no completion
	 * callback.
	 */
	private void notifyListener(RequestTask task) {
		HKJCLogger.debug("into notifyListener and task requestCode=" + task.getRequest().getCode(), TAG, "notifyListener");
		
		if(!CollectionUtils.isEmpty(this.processTaskListenerList)){
			if (task.getStatus() != TaskStatus.CANCELLED) {
				synchronized (this) {
					for(int i = processTaskListenerList.size() - 1; i >= 0 ; i --) {
						IProcessTaskListener l = processTaskListenerList.get(i);
					
						HKJCLogger.debug("notifyListener=" + l, TAG, "notifyListener");
						
						//this method will be invoked, so we must consider the synchronization issues
						l.handleCompleteTask(task);
					}
				}
				
				HKJCLogger.debug("out notifyListener ", TAG, "notifyListener");
			}
		}
	}
	
	@Override
	public RequestResult requestLoadBalance(String requestCode,
			boolean isAutoRefresh, RequestType type) {
		// An empty code returns EXCEPTION before any task is built.
		if (StringUtils.isEmpty(requestCode)) {
			return RequestResult.EXCEPTION;
		}
		
		return this.request(LoadBalance.createTask(requestCode,
				isAutoRefresh, type));
	}

	@Override
	public void requestSyncLoadBalance(String requestCode,
			boolean isAutoRefresh, RequestType type) {
		if (StringUtils.isEmpty(requestCode)) {
			return;
		}

		this.requestSync(LoadBalance.createTask(requestCode,
			isAutoRefresh, type));
	}
	
	@Override
	public void addEventCreator(IEventCreator creator) {
		synchronized (this) {
			// Adding a creator twice has no effect, so it is asked once per event.
			if (!eventCreatorList.contains(creator)) {
				HKJCLogger.debug("not contains, will add eventCreator is " + creator, TAG, "addEventCreator");
				eventCreatorList.add(creator);
			}
		}
	}
	@Override
	public void removeEventCreator(IEventCreator creator) {
		synchronized (this) {
			if (eventCreatorList.contains(creator)) {
				HKJCLogger.debug("remove eventCreator is " + creator, TAG, "removeEventCreator");
				eventCreatorList.remove(creator);
			}
		}
	}
	
	
	/**
	 * The one consumer of the task manager's queue; it only hands work to the pool and never runs
	 * a request itself.
	 */
	private class LoopWorker implements Runnable { 
		@Override
		public void run() {
			while (isRunning) {  
				final RequestTask task = taskManager.popTask();
				if (task != null) {
					HKJCLogger.debug("LoopWorker: get a task from task manager");
					
					isWaiting = false;
					
					// The task is marked processing and reported to the manager before any of its
					// work is handed to the pool.
					task.setStatus(TaskStatus.PROCESSING);
					taskManager.onRequesting(task);
					
					if (task.getSubTaskList() != null && !task.getSubTaskList().isEmpty()) {
						for (RequestTask sub : task.getSubTaskList()) {
							// The parent itself is not submitted; each sub task is reset to
							// PENDING and runs on its own pool thread.
							sub.setStatus(TaskStatus.PENDING);

							this.addToThreadPool(sub);
						}
					} else {
						this.addToThreadPool(task);
					}
				} else {
					HKJCLogger.debug("LoopWorker: there is not any task in task manager, LoopWorker will wait");

					isWaiting = true;
					
					// Waits on the manager until notifyProcess is called from request, resumeTask
					// or a finished pooled task.
					taskManager.waitProcess();
				}
			}
		}
		
		/**
		 * Each pooled run goes through begin callbacks, the request and completion callbacks in
		 * that order, then status and event handling.
		 */
		private void addToThreadPool(final RequestTask task) {
			threadPool.execute(new Runnable() {
				@Override
				public void run() {
					handleBeginTask(task);
					process(task);
					notifyListener(task);

					//a task with a parent is one of the parent's sub tasks
					if (task.getParent() != null) {
						// Cancelled or suspended sub tasks keep their status, so they never count
						// as DONE below.
						if (task.getStatus() != TaskStatus.CANCELLED && task.getStatus() != TaskStatus.SUSPEND) {
							task.setStatus(TaskStatus.DONE);
						}
						
						taskManager.onRequested(task);
						
						boolean isAllSubTaskDone = true;
						
						// One sub task not DONE, including a cancelled or suspended one, keeps the
						// parent open and stops its event.
						for (RequestTask item : task.getParent().getSubTaskList()) {
							if (item.getStatus() != TaskStatus.DONE) {
								isAllSubTaskDone = false;
								break;
							}
						}
						
						// The lock and the parent status check let only one of several sub tasks
						// finishing together mark the parent done and post its event.
						synchronized (TaskProcessor.this) {
							if (isAllSubTaskDone && task.getParent().getStatus() != TaskStatus.DONE) {
								task.getParent().setStatus(TaskStatus.DONE);
								
								taskManager.notifyProcess();
								
								//post a event to event bus
								RequestTask clone = task.getParent().clone();
								RequestResEvent reqRes = createEvent(task.getParent());
								
								if (reqRes != null) {
									reqRes.task = clone;

									if (null != eventCenter) {
										eventCenter.post(reqRes);
									}
								} else {
									HKJCLogger.error("the createEvent function return null");
								}
							}
						}
					} else {
						if (task.getStatus() != TaskStatus.CANCELLED && task.getStatus() != TaskStatus.SUSPEND) {
							task.setStatus(TaskStatus.DONE);
						}
						
						// The clone is taken before onRequested, and it is both passed to the
						// creators and carried by the event.
						RequestTask clone = task.clone();
						
						taskManager.onRequested(task);
						// Wakes the loop after each standalone task finishes, as well as when new
						// tasks arrive.
						taskManager.notifyProcess();
						
						//post a event to event bus
						RequestResEvent reqRes = createEvent(clone);
						
						if (reqRes != null) {
							reqRes.task = clone;

							if (null != eventCenter) {
								eventCenter.post(reqRes);
							}
						} else {
							HKJCLogger.error("the createEvent function return null");
						}
					}
				}
			});
		}
	}

	
}
