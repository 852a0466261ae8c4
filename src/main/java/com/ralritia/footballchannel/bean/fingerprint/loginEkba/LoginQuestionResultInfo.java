/*
 * Adds a LoginQuestionResultData payload to the fields of LoginResultBaseInfo through a plain
 * getter and setter; the fixed serialVersionUID keeps the serialized form stable when the class
 * changes.
 */
package com.ralritia.footballchannel.bean.fingerprint.loginEkba;

import com.ralritia.footballchannel.bean.fingerprint.login.LoginResultBaseInfo;

import java.io.Serializable;

public class LoginQuestionResultInfo extends LoginResultBaseInfo implements Serializable {


    private static final long serialVersionUID = 5770462684202986483L;
    private LoginQuestionResultData data;

    public LoginQuestionResultData getData() {
        return data;
    }

    public void setData(LoginQuestionResultData data) {
        this.data = data;
    }
}
