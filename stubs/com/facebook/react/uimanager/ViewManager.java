// Stand-in for React Native's ViewManager (the runtime cannot load on the JVM; see README).
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Creates the native views of one JavaScript component, sets their props through the
 * {@link ReactProp} setters and takes their commands.
 */
public abstract class ViewManager<T extends View> implements NativeModule {

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /** Creates a view; its id is the tag that its events are addressed to. */
    public T createView(ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        view.setId(View.generateViewId());
        return view;
    }

    /** Hands each prop to the setter of that name, then ends the update as one transaction. */
    public void updateProperties(T view, ReadableMap props) throws ReflectiveOperationException {
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop == null || !props.hasKey(prop.name())) continue;
            Class<?> type = method.getParameterTypes()[1];
            String name = prop.name();
            Object value = type == int.class || type == Integer.class ? (Object) props.getInt(name)
                    : type == boolean.class || type == Boolean.class ? (Object) props.getBoolean(name)
                    : type == float.class || type == Float.class ? (Object) (float) props.getDouble(name)
                    : type == double.class || type == Double.class ? (Object) props.getDouble(name)
                    : props.getString(name);
            method.invoke(this, view, value);
        }
        onAfterUpdateTransaction(view);
    }

    public Map<String, Integer> getCommandsMap() {
        return null;
    }

    public void receiveCommand(T root, int commandId, ReadableArray args) {
    }

    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        return null;
    }

    protected void onAfterUpdateTransaction(T view) {
    }

    public void onDropViewInstance(T view) {
    }
}
