/*
 * Holds the current txn and info host names in a shared static Domain and updates them from the
 * results of load-balance requests. createTask builds a GET task whose id is TASK_TXN_ID or
 * TASK_INFO_ID. handleLoadBalanceTask reads that task's response and, on code 200 with a non-empty
 * redirect host, replaces the matching host name. Any other id, code or empty host leaves the
 * domain unchanged.
 */
package com.ralritia.request;

import com.ralritia.request.connection.HttpRequestHandler;
import com.ralritia.utils.StringUtils;

public class LoadBalance {

    public static final String REQUEST_CODE = "load_balance";
    public static final String FLAG_KEY = "flag_loadbalance";
    public static final String FLAG_VALUE_INFO = "info";
    public static final String FLAG_VALUE_TXN = "txn";

    /**
     * Negative ids keep these tasks apart from the ids that RequestTask's counter hands out, which
     * count up from 1.
     */
    public static final int TASK_TXN_ID = -2;
    public static final int TASK_INFO_ID = -3;

    public static class Domain {
        public String txn;
        public String info;

        public Domain() {
        }

        public Domain(String txn, String info) {
            this.txn = txn;
            this.info = info;
        }
    }

    /**
     * setDefaultDomain replaces the object as a whole, while handleLoadBalanceTask changes single
     * fields in place.
     */
    public static Domain domain = new Domain();

    public static int SERVER_INFO_PORT = 65080;
    public static int SERVER_INFO_HTTPS_PORT = 65443;
    public static int SERVER_TXN_PORT = 65443;

    public static void setDefaultDomain(String txn, String info) {
        domain = new Domain(txn, info);
    }

    public static class LoadBalanceEvent extends RequestResEvent {
        public boolean result;
    }

    public static void handleLoadBalanceTask(RequestTask task) {
        // A task without a request or without a response is ignored.
        if (task == null || task.getRequest() == null || task.getRequest().getResponse() == null) {
            return;
        }

        if (task.getId() == LoadBalance.TASK_TXN_ID) {
            ResponseInfo res = task.getRequest().getResponse();
            if (res.getResponseCode() == 200 && !StringUtils.isEmpty(res.getRedirectHost())) {
                domain.txn = res.getRedirectHost();
            }
        } else if (task.getId() == LoadBalance.TASK_INFO_ID) {
            ResponseInfo res = task.getRequest().getResponse();
            if (res.getResponseCode() == 200 && !StringUtils.isEmpty(res.getRedirectHost())) {
                domain.info = res.getRedirectHost();
            }
        }
    }

    public static RequestTask createTask(String url, boolean isTxn, RequestInfo.RequestType type) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }

        RequestTask task = new RequestTask();
        // Overwrites the counter id the constructor gave the task, because handleLoadBalanceTask
        // tells txn from info by this id alone.
        task.setId(isTxn ? TASK_TXN_ID : TASK_INFO_ID);

        // REQUEST_CODE becomes the request code.
        RequestInfo requestInfo = new RequestInfo(url, REQUEST_CODE, HttpRequestHandler.Method.GET, type);
        task.setRequest(requestInfo);

        return task;
    }
}
