package com.ralritia.biometrics.core.http;

import java.io.InputStream;

/**
 * 
* Description:  IRequestServer - define interaction commands between app and background server
*
 */
public interface IRequestServer {
	
	/**
	 * Runs in the background and answers through the listener. Manual requests are refused while
	 * inside the request's limit.
	 */
	public void requestServer(HKJCRequest requestInfo, boolean isManualRefresh);
	
	public void stopSendMsg();
	
	/**
	 * 
	 * Description:  Synchronize to send message
	 * Returns:InputStream
	 */
	public InputStream syncSendMsg(HKJCRequest requestInfo);
	
	/**
	 * Repeats the request every getInterval() milliseconds.
	 */
	public void startAutoRefresh(HKJCRequest requestInfo);
	
	public void reStartAutoRefresh();
	
	public void pauseAutoRefresh();
	
	public void stopAutoRefresh();
	
	public boolean isLoading();
	
	public void updateRequestInfo(HKJCRequest requestInfo);
	
	public void setResponseListener(IResponseListener responseListener);
	
	/**
	 * clear time limit.
	 */
	public void clearLimit();
	
}
