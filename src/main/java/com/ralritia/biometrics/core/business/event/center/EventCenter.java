/*
 * Routes event models from any thread to listeners on the main thread through one shared instance.
 * Registrations and removals are first queued in two pending lists. Each send folds the pending
 * adds and then the pending removals into the live list, and posts the model as a Message to a
 * handler bound to the main looper. The handler copies the live list under its lock and calls
 * every non-null listener with that Message, so listener changes made during delivery affect only
 * later sends.
 */
package com.ralritia.biometrics.core.business.event.center;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: EventCenter.
 */
public class EventCenter implements IEventListenerHandle {
   private static EventCenter eventCenter = new EventCenter();
   private final List<EventListener> tempAddEventListenerList = new ArrayList<>();//待添加事件监听器列表
   private final List<EventListener> eventListenerList = new ArrayList<>();//事件监听器列表
   private final List<EventListener> tempRemovedEventListenerList = new ArrayList<>();//待移除事件监听器列表
   private final UIEventHandler uiEventHandler;

   private EventCenter() {
      uiEventHandler = new UIEventHandler();
   }

   public static EventCenter getInstance() {
      if (eventCenter == null) {
         eventCenter = new EventCenter();
      }
      return eventCenter;
   }

   /**
    * 发送事件消息
    */
   public void send(EventModel eventModel) {
      // Adds are applied before removals, so a listener that is added and then removed before this
      // send ends up unregistered. Both nested blocks lock the live list first, as
      // addEventListener also does.
      synchronized (eventListenerList) {
         synchronized (tempAddEventListenerList) {
            if (!tempAddEventListenerList.isEmpty()) {
               eventListenerList.addAll(tempAddEventListenerList);
               tempAddEventListenerList.clear();
            }
         }
      }

      synchronized (eventListenerList) {
         synchronized (tempRemovedEventListenerList) {
            if (!tempRemovedEventListenerList.isEmpty()) {
               eventListenerList.removeAll(tempRemovedEventListenerList);
               tempRemovedEventListenerList.clear();
            }
         }
      }

      //forward event message to UI thread
      Message msg = Message.obtain();
      msg.obj = eventModel;
      uiEventHandler.sendMessage(msg);
   }

   @Override
   public boolean addEventListener(EventListener listener) {
      // Cancels a pending removal first. If L is registered and queued for removal, calling this
      // drops L from the queue and then returns false because L is already live, so L stays
      // registered.
      synchronized (tempRemovedEventListenerList) {
         tempRemovedEventListenerList.remove(listener);
      }

      //缓存加入的eventListener
      synchronized (eventListenerList) {
         synchronized (tempAddEventListenerList) {
            if (tempAddEventListenerList.contains(listener) || eventListenerList.contains(listener)) {
               //已存在
               return false;
            } else {
               tempAddEventListenerList.add(listener);
               return true;
            }
         }
      }
   }

   @Override
   public void removeEventListener(EventListener listener) {
      //缓存移除的eventListener
      synchronized (tempRemovedEventListenerList) {
         if (!tempRemovedEventListenerList.contains(listener)) {
            tempRemovedEventListenerList.add(listener);
         }
      }
   }

   /**
    * Unlike add and remove, this takes effect at once on the live list as well as on both queues.
    */
   @Override
   public void clearEventListener() {
      synchronized (tempAddEventListenerList) {
         tempAddEventListenerList.clear();
      }

      synchronized (eventListenerList) {
         eventListenerList.clear();
      }

      synchronized (tempRemovedEventListenerList) {
         tempRemovedEventListenerList.clear();
      }
   }

   /**
    * 事件处理handler
    */
   private class UIEventHandler extends Handler {
      UIEventHandler() {
         super(Looper.getMainLooper());
      }

      @Override
      public void handleMessage(Message msg) {
         EventListener eventListener;
         List<EventListener> list;
         synchronized (eventListenerList) {
            // The snapshot lets a send on another thread change the live list while listeners run.
            list = new ArrayList<>(eventListenerList);
         }

         for (EventListener listener : list) {
            eventListener = listener;
            if (eventListener != null) {
               eventListener.onReceiveEventMessage(msg);
            }
         }
      }
   }

}
