/*
 * Declares a generic callback that receives parsed data of type T on success, or an error string.
 */
package com.ralritia.uiframework;

/**
 * RN jsonString转换需要，定义一个泛型接口回调
 *
 */
public interface ReactInteractionListener<T> {
    void onSuccess(T data);
    void onError(String error);
}
