/*
 * Callback for a bridge reply: onSuccess with the result, onError with a message.
 */
package com.ralritia.footballchannel;

public interface ReactInteractionListener<T> {
    void onSuccess(T results);

    void onError(String message);
}
