/*
 * Holds one string, Data, with a getter and a setter.
 */
package com.ralritia.footballchannel.bean.fingerprint.login;

public class Server {
    private String Data;

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }
}
