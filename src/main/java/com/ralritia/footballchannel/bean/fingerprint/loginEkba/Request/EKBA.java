/*
 * Wraps a single TXN, set once in the constructor, with no accessors.
 */
package com.ralritia.footballchannel.bean.fingerprint.loginEkba.Request;

import com.ralritia.footballchannel.bean.fingerprint.login.TXN;

public class EKBA {

    TXN TXN;
    public EKBA(TXN txn){
        this.TXN = txn;
    }

}
