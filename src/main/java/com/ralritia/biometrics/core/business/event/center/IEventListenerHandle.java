/*
 * Registration contract implemented by EventCenter; add reports false when the listener is already
 * live or pending.
 */
package com.ralritia.biometrics.core.business.event.center;

/**
 * FileName: IEventListenerHandle
 * Description: 事件监听管理
 */
interface IEventListenerHandle {
   boolean addEventListener(EventListener listener);

   void removeEventListener(EventListener listener);

   void clearEventListener();
}
