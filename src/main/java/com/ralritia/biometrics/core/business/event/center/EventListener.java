/*
 * Callback invoked on the main thread with each posted event Message.
 */
package com.ralritia.biometrics.core.business.event.center;

import android.os.Message;

/**
 * Description: 事件监听器
 */
public interface EventListener {
   void onReceiveEventMessage(Message msg);
}
