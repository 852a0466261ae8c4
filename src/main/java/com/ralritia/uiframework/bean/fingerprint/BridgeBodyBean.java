/*
 * Empty serializable base for the payload beans placed in the bridge JSON body.
 */
package com.ralritia.uiframework.bean.fingerprint;

import java.io.Serializable;

/**
 * 此为payload的类
 */
public class BridgeBodyBean implements Serializable {
    private static final long serialVersionUID = -8294754884732102258L;
}
