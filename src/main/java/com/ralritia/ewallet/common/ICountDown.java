/*
 * Countdown contract: start, stop, set expiry times and register an expiry callback.
 */
package com.ralritia.ewallet.common;

public interface ICountDown {
    
    void start();
    
    void stop();
    
    void setExpiredLessThenTime(int time);
    
    void setExpiredTime(int time);
    
    void setExpiredCallBack(ExpiredCallBack expiredCallBack);
    
}
