/*
 * Dispatches events to callbacks registered against an exact event class, and delivers them on the
 * main thread. register and the two unregister methods maintain a map from event class to a list
 * of callbacks. post wraps an event in a Message and sends it to a Handler bound to the main
 * Looper; its handleMessage passes the event to handleEvent, which looks up the list by the
 * event's runtime class and calls each callback. Because the lookup uses the exact class, an event
 * of a subclass does not reach callbacks registered for its parent class. One shared instance is
 * obtained through getInstance.
 */
package com.ralritia.footballchannel.ewallet;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralritia.event.IEventCallBack;
import com.ralritia.event.IEventCenter;
import com.ralritia.event.messagetype.AbsRootEvent;
import com.ralritia.footballchannel.utils.HKJCLog;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EWalletEventCenter implements IEventCenter {
    private final String TAG = getClass().getSimpleName();

    private static volatile EWalletEventCenter instance = null;
    private Handler mHander;
    /**
     * The key is the exact event class. A list may hold the same callback more than once, because
     * register does not check for it.
     */
    private Map<Class<? extends AbsRootEvent>, List<IEventCallBack>> listenerMap;

    private EWalletEventCenter() {
        this.mHander = new UIEventHandler();
        this.listenerMap = new HashMap();
    }

    public static EWalletEventCenter getInstance() {
        if (instance == null) {
            synchronized (EWalletEventCenter.class) {
                instance = new EWalletEventCenter();
            }
        }

        return instance;
    }

    /**
     * A null callback or class is ignored. Registering the same callback twice for one class adds
     * it twice, so it is called twice per event, and one unregister call removes just one of the
     * copies.
     */
    public void register(IEventCallBack iEventCallBack, Class<? extends AbsRootEvent> aClass) {
        HKJCLog.d(TAG, "register(IEventCallBack , Class<? extends AbsRootEvent>) iEventCallBack:" + iEventCallBack + ",aClass:" + aClass);
        if (iEventCallBack != null && aClass != null) {
            HKJCLogger.info("before subscriber " + iEventCallBack, TAG, "register");
            List<IEventCallBack> list = this.listenerMap.get(aClass);
            if (list == null) {
                list = new ArrayList();
            }

            ((List) list).add(iEventCallBack);
            // Storing the list is needed when it was just created; for an existing list this
            // stores the same reference again.
            this.listenerMap.put(aClass, list);
            HKJCLogger.info("after subscriber " + iEventCallBack, TAG, "register");
        }
    }

    public void unregister(IEventCallBack iEventCallBack, Class<? extends AbsRootEvent> aClass) {
        if (iEventCallBack == null) {
            return;
        }
        HKJCLogger.info("unregister subscriber " + iEventCallBack, TAG, "unregister");
        List<IEventCallBack> list = this.listenerMap.get(aClass);
        if (list == null) {
            return;
        }
        if (list.contains(iEventCallBack)) {
            list.remove(iEventCallBack);
        }
        // Dropping an emptied entry keeps the map from collecting empty lists, and later lookups
        // then find null.
        if (CollectionUtils.isEmpty(list)) {
            this.listenerMap.remove(aClass);
        } else {
            this.listenerMap.put(aClass, list);
        }
    }

    /**
     * Removes one occurrence of the callback from every event class's list, then drops any entry
     * whose list becomes empty.
     */
    public void unregister(IEventCallBack iEventCallBack) {
        if (iEventCallBack == null) {
            return;
        }
        HKJCLogger.info("unregister subscriber " + iEventCallBack, TAG, "unregister");
        HKJCLogger.info("before unregister is " + this.listenerMap, TAG, "unregister");

        Iterator iterator = this.listenerMap.keySet().iterator();
        while (iterator.hasNext()) {
            Class aClass = (Class) iterator.next();
            List<IEventCallBack> list = this.listenerMap.get(aClass);
            if (list == null) {
                continue;
            }
            if (list.contains(iEventCallBack)) {
                list.remove(iEventCallBack);
            }
            if (CollectionUtils.isEmpty(list)) {
                // Removing through the iterator rather than the map avoids a
                // ConcurrentModificationException while walking the key set.
                iterator.remove();
            }
        }
        HKJCLogger.info("after unregister is " + this.listenerMap, TAG, "unregister");
    }

    /**
     * Returns at once, and the callbacks run later on the main thread, even when post is called
     * from the main thread. Null events are dropped.
     */
    public void post(AbsRootEvent absRootEvent) {
        HKJCLog.d(TAG, "post(AbsRootEvent absRootEvent) absRootEvent=" + absRootEvent + ",absRootEvent.getClass()=" + (absRootEvent == null ? null : absRootEvent.getClass()) + ",listenerMap=" + this.listenerMap);
        if (absRootEvent == null) {
            return;
        }
        Message message = Message.obtain();
        message.obj = absRootEvent;

        this.mHander.sendMessage(message);
    }

    public void handleEvent(AbsRootEvent absRootEvent) {
        HKJCLogger.info("absRootEvent is " + absRootEvent + ", listenerMap is " + this.listenerMap, TAG, "handleEvent");
        List<IEventCallBack> list = this.listenerMap.get(absRootEvent.getClass());

        if (CollectionUtils.isEmpty(list)) {
            return;
        }

        // Iterates over a copy, so a callback that registers or unregisters during dispatch does
        // not disturb this loop.
        Iterator iterator = new ArrayList<IEventCallBack>(list).iterator();
        while (iterator.hasNext()) {
            IEventCallBack iEventCallBack = (IEventCallBack) iterator.next();
            iEventCallBack.callback(absRootEvent);
        }
    }

    private class UIEventHandler extends Handler {
        UIEventHandler() {
            // Binding to the main Looper is what makes every posted event reach handleEvent on the
            // UI thread.
            super(Looper.getMainLooper());
        }

        public void handleMessage(Message message) {
            handleEvent((AbsRootEvent) message.obj);
        }
    }
}
