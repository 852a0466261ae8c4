package com.ralritia.biometrics.core.business.event.center;

/**
 * What a manager reports through EventCenter: the request code it answered and the outcome
 * (1001 parsed, 1002 transport failure, 1003 no model).
 */
public class EventModel {

    private final int requestCode;

    private int state;

    public EventModel(int requestCode, int state) {
        this.requestCode = requestCode;
        this.state = state;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "EventModel{requestCode=" + requestCode + ", state=" + state + '}';
    }
}
