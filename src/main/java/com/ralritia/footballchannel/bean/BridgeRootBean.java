package com.ralritia.footballchannel.bean;

/**
 * The message that goes between JavaScript and native code: {feature, service, body}; the same
 * bean as the UI framework's.
 */
public class BridgeRootBean<T> extends com.ralritia.uiframework.bean.BridgeRootBean<T> {
}
