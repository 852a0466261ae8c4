/*
 * Generic click callback taking the clicked item and an optional extra object.
 */
package com.ralritia.ewallet.common;

public interface ViewClickListener<T> {
    void onClick(T t, Object object);
}
