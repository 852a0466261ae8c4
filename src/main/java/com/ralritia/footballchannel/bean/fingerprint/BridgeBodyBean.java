/*
 * Empty Serializable base type shared by the bridge payload beans.
 */
package com.ralritia.footballchannel.bean.fingerprint;

import java.io.Serializable;

public class BridgeBodyBean implements Serializable{
    private static final long serialVersionUID = -8294754884732102258L;
}
