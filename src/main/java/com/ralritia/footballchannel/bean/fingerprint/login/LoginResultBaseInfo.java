package com.ralritia.footballchannel.bean.fingerprint.login;

import com.ralritia.footballchannel.bean.fingerprint.BridgeBodyBean;
import com.ralritia.footballchannel.utils.HKJCUtil;

/**
 * The error code (0 when the call went through) and message of a login reply.
 */
public class LoginResultBaseInfo extends BridgeBodyBean {
    private int errorCode;
    private String errMsg;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Text that is not a number gives -1.
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = HKJCUtil.isInteger(errorCode) ? Integer.parseInt(errorCode) : -1;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
