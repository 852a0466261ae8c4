/*
 * Base for the request managers. Each instance owns its own RequestService, registers itself as
 * that service's response listener, and builds requests through the subclass's initRequestInfo.
 * Subclasses parse results in onResponse, keep the result for getData, and report outcomes through
 * dispatchEvent, which hands an event to the shared EventCenter for delivery on the main thread.
 * Auto-refresh calls are forwarded to the service, and a local flag guards against starting twice.
 */
package com.ralritia.biometrics.core.business.manager;

import com.ralritia.biometrics.core.business.event.center.EventCenter;
import com.ralritia.biometrics.core.business.event.center.EventModel;
import com.ralritia.biometrics.core.http.HKJCRequest;
import com.ralritia.biometrics.core.http.IRequestServer;
import com.ralritia.biometrics.core.http.IResponseListener;
import com.ralritia.biometrics.core.http.RequestService;
import com.ralritia.biometrics.utils.FPLog;

/**
 * Description: 管理数据及请求数据的基类
 */
abstract class DataManager<T> implements IResponseListener {
   String TAG = this.getClass().getSimpleName();
   protected final IRequestServer requestServer;
   protected boolean isStartAutoRefresh = false;
   protected String language;
   protected String mMatchID;
   protected HKJCRequest.Model requestModel;
   private EventCenter eventCenter;

   public DataManager(HKJCRequest.Model requestModel) {
      this.requestModel = requestModel;
      TAG = this.getClass().getSimpleName();
      requestServer = new RequestService();
      requestServer.setResponseListener(this);
      eventCenter = EventCenter.getInstance();
   }

   /**
    * Takes effect on the next request built, since initRequestInfo reads requestModel each time.
    */
   public void setRequestModel(HKJCRequest.Model m) {
      requestModel = m;
   }

   /**
    * Builds a fresh request on each call, so a URL or parameters set since the last call are
    * picked up.
    */
   public void requestServer(boolean immediateRefresh) {
      HKJCRequest request = initRequestInfo();
      requestServer.requestServer(request, immediateRefresh);
   }

   public void requestServer(HKJCRequest request, boolean immediateRefresh) {
      requestServer.requestServer(request, immediateRefresh);
   }

   /**
    * The flag makes repeated calls no-ops until stopAutoRefresh clears it; pause and restart leave
    * it set. The interval is read only for the log line.
    */
   public void startAutoRefresh() {
      if (!isStartAutoRefresh) {
         HKJCRequest request = initRequestInfo();
         long interval = request.getInterval();
         requestServer.startAutoRefresh(request);
         isStartAutoRefresh = true;
         FPLog.i(TAG, "startAutoRefresh code : " + request.getRequestCode() + ", delayMillis : " + interval);
      }
   }

   public void reStartAutoRefresh() {
      requestServer.reStartAutoRefresh();
   }

   public void pauseAutoRefresh() {
      requestServer.pauseAutoRefresh();
   }

   public void stopAutoRefresh() {
      requestServer.stopAutoRefresh();
      isStartAutoRefresh = false;
   }

   public boolean isLoading() {
      return requestServer.isLoading();
   }

   public void stop() {
      requestServer.stopSendMsg();
   }

   public void clearLimit() {
      requestServer.clearLimit();
   }

   public void setLanguage(String lang) {
      this.language = lang;
   }

   public String getLanguage() {
      return language;
   }

   /**
    * Skips the update when a subclass returns null from initRequestInfo.
    */
   public void updateRequestInfo() {
      HKJCRequest request = initRequestInfo();
      if (request != null) {
         requestServer.updateRequestInfo(request);
      }
   }

   protected void dispatchEvent(EventModel eventModel) {
      eventCenter.send(eventModel);
   }

   public boolean isStartAutoRefresh() {
      return isStartAutoRefresh;
   }

   public abstract void clearData();

   /**
    * 获取请求数据
    */
   public abstract T getData();

   /**
    * 初始化请求数据
    */
   public abstract HKJCRequest initRequestInfo();

}
