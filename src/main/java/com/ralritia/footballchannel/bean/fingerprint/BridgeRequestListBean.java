/*
 * Collects BridgeRequestBean items, in insertion order, into a list that is created on demand.
 */
package com.ralritia.footballchannel.bean.fingerprint;

import java.util.ArrayList;
import java.util.List;

/**
 * 請求列表
 */
public class BridgeRequestListBean extends BridgeBodyBean {

    private List<BridgeRequestBean> kys;

    /**
     * Null beans are ignored and duplicates are kept; the list is created on the first non-null
     * add.
     */
    public void add(BridgeRequestBean bean) {
        if (bean == null) {
            return;
        }
        if (kys == null) {
            kys = new ArrayList<>();
        }
        kys.add(bean);
    }

    /**
     * Null before the first accepted add; this is the live list, so changes made by callers show
     * here.
     */
    public List<BridgeRequestBean> getKys() {
        return kys;
    }

    @Override
    public String toString() {
        return "BridgeRequestListBean{" +
                "kys=" + kys +
                '}';
    }
}
