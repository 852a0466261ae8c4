/*
 * Holds the result of a login question call: an updated TXN plus an error code and message, each a
 * plain get/set field.
 */
package com.ralritia.footballchannel.bean.fingerprint.loginEkba;

import com.ralritia.footballchannel.bean.fingerprint.login.TXN;

public class LoginQuestionResultData {
    private TXN TXN;

    private String ErrCode;
    private String ErrMsg;
    private Data data;

    public TXN getTXN() {
        return TXN;
    }

    public void setTXN(TXN TXN) {
        this.TXN = TXN;
    }


    public String getErrCode() {
        return ErrCode;
    }

    public void setErrCode(String errCode) {
        ErrCode = errCode;
    }

    public String getErrMsg() {
        return ErrMsg;
    }

    public void setErrMsg(String errMsg) {
        ErrMsg = errMsg;
    }

    /**
     * Nested holder for a single responseURL string, the type of the data field.
     */
    class Data {
        String responseURL;
    }
}
