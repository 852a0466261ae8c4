/*
 * Reports a login result: the inherited result code plus an activation-flow flag and a TXN value,
 * all held as strings.
 */
package com.ralritia.footballchannel.bean.fingerprint;

/**
 *
 * 登录结果
 *
 */
public class BridgeLoginResultInfoBean extends BridgeResultBean {

    /**
     * Hands the code to BridgeResultBean's constructor, then sets the flag; TXN is left null until
     * setTXN is called.
     */
    public BridgeLoginResultInfoBean(String resultCode,String  isInActivationFlow){
        super(resultCode);
        setIsInActivationFlow(isInActivationFlow);
    }

    @Override
    public String getResultCode() {
       return   resultCode;
    }
    @Override
    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
     }

    /**
     * 是否开户登录
     */
    private  String isInActivationFlow;
    private  String TXN;

    public String getIsInActivationFlow() {
        return isInActivationFlow;
    }

    public void setIsInActivationFlow(String isInActivationFlow) {
        this.isInActivationFlow = isInActivationFlow;
    }

    public String getTXN() {
        return TXN;
    }

    public void setTXN(String TXN) {
        this.TXN = TXN;
    }

    /**
     * Prints only the two fields declared here; resultCode is left out and super.toString() is not
     * called.
     */
    @Override
    public String toString() {
        return "BridgeLoginResultInfoBean{" +
                "isInActivationFlow='" + isInActivationFlow + '\'' +
                ", TXN='" + TXN + '\'' +
                '}';
    }


}
