/*
 * Holds the result of an authentication call as a serializable set of values: an integer error
 * code with a message and sub-code, session identifiers, account and bank-account details, login
 * and business timestamps, and personal details. Almost every value is stored and returned exactly
 * as set, with no validation. The exceptions are a few derived views. isSuccessful and
 * isFidoSuccessful turn the error code and the parsed status string into booleans. isEWalletOnly
 * and isLoginSucceed test their string flags against "1". getServerData replaces null with an
 * empty string. setWebAccountGUID also records the parity of the GUID's first character in a
 * separate field.
 */
package com.ralritia.footballchannel.bean.fingerprint;

import java.io.Serializable;

public class FPAuthResultAuthModel implements Serializable {

    /**
     * Fixed stream identifier for Java serialization; changing it makes instances serialized under
     * the current value fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = -3212084037170370275L;
    /**
     * isSuccessful reads zero as success. As an int this field starts at 0, so an instance whose
     * error code was never set also reports success.
     */
    private int errorCode;
    private String errorMessage;
    private String errorSubCode;

    /**
     * From here on the fields are plain strings, apart from the two booleans and the parity int.
     * Dates, times, flags and amounts are kept as received and are parsed only where a method
     * below does so explicitly.
     */
    private String timestamp;
    private String id;
    private String sessionID;
    private String sessionID2;
    private String apimSessionId;
    /**
     * Both boolean fields carry an is prefix. Their accessors are therefore
     * isWebTVAble/setWebTVAble and isElvaEnabled/setElvaEnabled, with the prefix dropped from the
     * setter names.
     */
    private boolean isWebTVAble;
    private boolean isElvaEnabled;
    private String webAccountGUID;
    private String accountOrId;
    private String serverData;
    private String cableTVOkent;
    private String performTVOkent;
    private String img;
    private String sSOSessionTime;
    private String extendedSession;
    private String sSOAD;
    private String sSOFO;
    private String sSOCA;
    private String ipAddress;
    private String fidoStatus;

    private String webAccount;
    /**
     * Kept as the raw string. isFidoSuccessful and getFidoStatusCode parse it again on every call,
     * while toString prints it unparsed.
     */
    private String fidoStatusCode;
    private String status;
    private String blockReason;


    /**
     * Cached parity of the GUID's first character. It is 0 or 1 when derived by setWebAccountGUID,
     * but its own setter accepts any int, and it stays 0 until one of the two runs.
     */
    private int webAccountGUID_EvenOdd = 0;

    private String betAccount;
    private String balance;
    private String primaryNBABankAcNoText_V2;
    private String fullPrimaryNBABankAcNoText_V2;
    private String primaryNBABankCode_V2;
    private String primaryNBABankName_EN_V2;
    private String primaryNBABankName_CN_V2;
    private String primaryNBAActivation_V2;
    private String secondaryNBABankAcNoText_V2;
    private String fullSecondaryNBABankAcNoText_V2;
    private String secondaryNBABankCode_V2;
    private String secondaryNBABankName_EN_V2;
    private String secondaryNBABankName_CN_V2;
    private String secondaryNBAActivation_V2;
    private String eWalletOnly;
    private String loginSucceed;
    private String businessDate;
    private String businessTime;
    private String lastLoginDate;
    private String lastLoginTime;
    private String serverId;
    private String eFTAccNum;
    private String primaryNBABankCode;
    private String secondaryNBABankCode;
    private String reAuthentication;
    private String guid;
    private String sequenceNumber;
    private String firstName;
    private String lastName;
    private String identityNo;
    private String identityType;
    private String phoneNumber;
    private String fullPhoneNumber;

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * True only for error code 0; any other value, negative ones included, counts as failure. It
     * ignores errorSubCode and fidoStatusCode, which have their own checks.
     */
    public boolean isSuccessful() {
        return errorCode == 0;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorSubCode() {
        return errorSubCode;
    }

    public void setErrorSubCode(String errorSubCode) {
        this.errorSubCode = errorSubCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public String getSessionID2() {
        return sessionID2;
    }

    public void setSessionID2(String sessionID2) {
        this.sessionID2 = sessionID2;
    }

    public String getApimSessionId() {
        return apimSessionId;
    }

    public void setApimSessionId(String apimSessionId) {
        this.apimSessionId = apimSessionId;
    }

    public boolean isWebTVAble() {
        return isWebTVAble;
    }

    public void setWebTVAble(boolean webTVAble) {
        isWebTVAble = webTVAble;
    }

    public String getWebAccountGUID() {
        return webAccountGUID;
    }

    public void setWebAccountGUID(String webAccountGUID) {
        // Only a non-empty GUID updates the parity. charAt(0) is a char, so % 2 gives the parity
        // of its UTF-16 code: 'A' (65) gives 1, 'B' (66) gives 0 and '7' (55) gives 1. A null or
        // empty GUID leaves the previous parity in place rather than resetting it to 0. After
        // setting null, the parity therefore still reflects the earlier GUID.
        if (webAccountGUID != null && webAccountGUID.length() > 0) {
            webAccountGUID_EvenOdd = webAccountGUID.charAt(0) % 2;
        }

        this.webAccountGUID = webAccountGUID;
    }

    public String getAccountOrId() {
        return accountOrId;
    }

    public void setAccountOrId(String accountOrId) {
        this.accountOrId = accountOrId;
    }

    public void setServerData(String serverData) {
        this.serverData = serverData;
    }

    /**
     * Maps a null field to "" so callers can use the result without a null check. An empty string
     * set explicitly comes back unchanged, and toString still prints the raw field, showing null.
     */
    public String getServerData() {
        return serverData == null ? "" : serverData;
    }

    public String getCableTVOkent() {
        return cableTVOkent;
    }

    public void setCableTVOkent(String cableTVOkent) {
        this.cableTVOkent = cableTVOkent;
    }

    public String getPerformTVOkent() {
        return performTVOkent;
    }

    public void setPerformTVOkent(String performTVOkent) {
        this.performTVOkent = performTVOkent;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isElvaEnabled() {
        return isElvaEnabled;
    }

    public void setElvaEnabled(boolean elvaEnabled) {
        isElvaEnabled = elvaEnabled;
    }

    public String getExtendedSession() {
        return extendedSession;
    }

    public void setExtendedSession(String extendedSession) {
        this.extendedSession = extendedSession;
    }

    /**
     * These accessors keep the field's lowercase first letter (getsSO..., setsSO...), so the
     * JavaBeans property name derived from them is the same as the field name, for example
     * sSOSessionTime.
     */
    public String getsSOSessionTime() {
        return sSOSessionTime;
    }

    public void setsSOSessionTime(String sSOSessionTime) {
        this.sSOSessionTime = sSOSessionTime;
    }

    public String getsSOAD() {
        return sSOAD;
    }

    public void setsSOAD(String sSOAD) {
        this.sSOAD = sSOAD;
    }

    public String getsSOFO() {
        return sSOFO;
    }

    public void setsSOFO(String sSOFO) {
        this.sSOFO = sSOFO;
    }

    public String getsSOCA() {
        return sSOCA;
    }

    public void setsSOCA(String sSOCA) {
        this.sSOCA = sSOCA;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public int getWebAccountGUID_EvenOdd() {
        return webAccountGUID_EvenOdd;
    }

    /**
     * Overrides the parity derived by setWebAccountGUID without touching the GUID itself.
     * Whichever of the two setters runs last wins, so an explicit value survives only if this call
     * comes after setWebAccountGUID.
     */
    public void setWebAccountGUID_EvenOdd(int webAccountGUID_EvenOdd) {
        this.webAccountGUID_EvenOdd = webAccountGUID_EvenOdd;
    }

    public String getFidoStatus() {
        return fidoStatus;
    }

    public void setFidoStatus(String fidoStatus) {
        this.fidoStatus = fidoStatus;
    }

    public String getWebAccount() {
        return webAccount;
    }

    public void setWebAccount(String webAccount) {
        this.webAccount = webAccount;
    }

    /**
     * Counts 200 and 201 as success. The code starts at 200 and is replaced only if the stored
     * string parses as an int. A null, empty, space-padded or non-numeric value such as null, "",
     * " 201" or "OK" throws NumberFormatException, which is swallowed, so all of those also count
     * as success. "201" gives true and "404" gives false.
     */
    public boolean isFidoSuccessful() {
        int code = 200;
        try {
            code = Integer.valueOf(fidoStatusCode);
        } catch (Exception e) {
        }
        return 200 == code || 201 == code;
    }

    /**
     * Parses the stored string the same way as isFidoSuccessful and falls back to 200 when parsing
     * fails. A real 200 therefore looks the same as a missing or unparsable code: "503" returns
     * 503, while null returns 200.
     */
    public int getFidoStatusCode() {
        int code = 200;
        try {
            code = Integer.valueOf(fidoStatusCode);
        } catch (Exception e) {
        }
        return code;
    }

    /**
     * The setter takes a String while the getter returns an int. The raw text is kept and
     * converted only when read.
     */
    public void setFidoStatusCode(String fidoStatusCode) {
        this.fidoStatusCode = fidoStatusCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBlockReason() {
        return blockReason;
    }

    public void setBlockReason(String blockReason) {
        this.blockReason = blockReason;
    }

    public String getBetAccount() {
        return betAccount;
    }

    public void setBetAccount(String betAccount) {
        this.betAccount = betAccount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getPrimaryNBABankAcNoText_V2() {
        return primaryNBABankAcNoText_V2;
    }

    public void setPrimaryNBABankAcNoText_V2(String primaryNBABankAcNoText_V2) {
        this.primaryNBABankAcNoText_V2 = primaryNBABankAcNoText_V2;
    }

    public String getPrimaryNBAActivation_V2() {
        return primaryNBAActivation_V2;
    }

    public void setPrimaryNBAActivation_V2(String primaryNBAActivation_V2) {
        this.primaryNBAActivation_V2 = primaryNBAActivation_V2;
    }

    public String getSecondaryNBABankAcNoText_V2() {
        return secondaryNBABankAcNoText_V2;
    }

    public void setSecondaryNBABankAcNoText_V2(String secondaryNBABankAcNoText_V2) {
        this.secondaryNBABankAcNoText_V2 = secondaryNBABankAcNoText_V2;
    }

    public String getSecondaryNBAActivation_V2() {
        return secondaryNBAActivation_V2;
    }

    public void setSecondaryNBAActivation_V2(String secondaryNBAActivation_V2) {
        this.secondaryNBAActivation_V2 = secondaryNBAActivation_V2;
    }

    public String geteWalletOnly() {
        return eWalletOnly;
    }

    /**
     * Null-safe comparison with the literal "1": null, "0", "true" and " 1" all give false.
     */
    public boolean isEWalletOnly() {
        return "1".equals(eWalletOnly);
    }

    public void seteWalletOnly(String eWalletOnly) {
        this.eWalletOnly = eWalletOnly;
    }

    /**
     * Returns the raw flag text; isLoginSucceed below gives the boolean reading of the same field.
     */
    public String getLoginSucceed() {
        return loginSucceed;
    }

    public void setLoginSucceed(String loginSucceed) {
        this.loginSucceed = loginSucceed;
    }

    /**
     * True only when the flag is exactly "1". Calling equals on the literal avoids a
     * NullPointerException when the field was never set.
     */
    public boolean isLoginSucceed() {
        return "1".equals(loginSucceed);
    }

    public String getBusinessDate() {
        return businessDate;
    }

    public void setBusinessDate(String businessDate) {
        this.businessDate = businessDate;
    }

    public String getBusinessTime() {
        return businessTime;
    }

    public void setBusinessTime(String businessTime) {
        this.businessTime = businessTime;
    }

    public String getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(String lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * getEFTAccNum/setEFTAccNum and geteFTAccNum/seteFTAccNum below read and write the same
     * eFTAccNum field, so a value set through either spelling is visible through both.
     */
    public String getEFTAccNum() {
        return eFTAccNum;
    }

    public void setEFTAccNum(String eFTAccNum) {
        this.eFTAccNum = eFTAccNum;
    }

    public String geteFTAccNum() {
        return eFTAccNum;
    }

    public void seteFTAccNum(String eFTAccNum) {
        this.eFTAccNum = eFTAccNum;
    }

    public String getPrimaryNBABankCode() {
        return primaryNBABankCode;
    }

    public void setPrimaryNBABankCode(String primaryNBABankCode) {
        this.primaryNBABankCode = primaryNBABankCode;
    }

    public String getPrimaryNBABankCode_V2() {
        return primaryNBABankCode_V2;
    }

    public void setPrimaryNBABankCode_V2(String primaryNBABankCode_V2) {
        this.primaryNBABankCode_V2 = primaryNBABankCode_V2;
    }

    public String getPrimaryNBABankName_EN_V2() {
        return primaryNBABankName_EN_V2;
    }

    public void setPrimaryNBABankName_EN_V2(String primaryNBABankName_EN_V2) {
        this.primaryNBABankName_EN_V2 = primaryNBABankName_EN_V2;
    }

    public String getSecondaryNBABankCode_V2() {
        return secondaryNBABankCode_V2;
    }

    public void setSecondaryNBABankCode_V2(String secondaryNBABankCode_V2) {
        this.secondaryNBABankCode_V2 = secondaryNBABankCode_V2;
    }

    public String getSecondaryNBABankName_EN_V2() {
        return secondaryNBABankName_EN_V2;
    }

    public void setSecondaryNBABankName_EN_V2(String secondaryNBABankName_EN_V2) {
        this.secondaryNBABankName_EN_V2 = secondaryNBABankName_EN_V2;
    }

    public String getPrimaryNBABankName_CN_V2() {
        return primaryNBABankName_CN_V2;
    }

    public void setPrimaryNBABankName_CN_V2(String primaryNBABankName_CN_V2) {
        this.primaryNBABankName_CN_V2 = primaryNBABankName_CN_V2;
    }

    public String getSecondaryNBABankName_CN_V2() {
        return secondaryNBABankName_CN_V2;
    }

    public void setSecondaryNBABankName_CN_V2(String secondaryNBABankName_CN_V2) {
        this.secondaryNBABankName_CN_V2 = secondaryNBABankName_CN_V2;
    }

    public String getSecondaryNBABankCode() {
        return secondaryNBABankCode;
    }

    public void setSecondaryNBABankCode(String secondaryNBABankCode) {
        this.secondaryNBABankCode = secondaryNBABankCode;
    }

    public String getFullPrimaryNBABankAcNoText_V2() {
        return fullPrimaryNBABankAcNoText_V2;
    }

    public void setFullPrimaryNBABankAcNoText_V2(String fullPrimaryNBABankAcNoText_V2) {
        this.fullPrimaryNBABankAcNoText_V2 = fullPrimaryNBABankAcNoText_V2;
    }

    public String getFullSecondaryNBABankAcNoText_V2() {
        return fullSecondaryNBABankAcNoText_V2;
    }

    public void setFullSecondaryNBABankAcNoText_V2(String fullSecondaryNBABankAcNoText_V2) {
        this.fullSecondaryNBABankAcNoText_V2 = fullSecondaryNBABankAcNoText_V2;
    }

    /**
     * Kept as a raw string; unlike eWalletOnly and loginSucceed, it has no boolean helper here.
     */
    public String getReAuthentication() {
        return reAuthentication;
    }

    public void setReAuthentication(String reAuthentication) {
        this.reAuthentication = reAuthentication;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public String getIdentityType() {
        return identityType;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getFullPhoneNumber() {
        return fullPhoneNumber;
    }

    public void setFullPhoneNumber(String fullPhoneNumber) {
        this.fullPhoneNumber = fullPhoneNumber;
    }

    @Override
    public String toString() {
        // Prints every instance field on one line using the raw stored values: serverData may show
        // null and fidoStatusCode is unparsed. The prefix reads FidoValidateAuthModel, and the two
        // token fields appear under the keys cableTVToken and performTVToken, so log searches must
        // use those labels rather than the class and field names.
        return "FidoValidateAuthModel{" +
                "errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", id='" + id + '\'' +
                ", sessionID='" + sessionID + '\'' +
                ", sessionID2='" + sessionID2 + '\'' +
                ", apimSessionId='" + apimSessionId + '\'' +
                ", isWebTVAble=" + isWebTVAble +
                ", isElvaEnabled=" + isElvaEnabled +
                ", webAccountGUID='" + webAccountGUID + '\'' +
                ", accountOrId='" + accountOrId + '\'' +
                ", serverData='" + serverData + '\'' +
                ", cableTVToken='" + cableTVOkent + '\'' +
                ", performTVToken='" + performTVOkent + '\'' +
                ", img='" + img + '\'' +
                ", sSOSessionTime='" + sSOSessionTime + '\'' +
                ", extendedSession='" + extendedSession + '\'' +
                ", sSOAD='" + sSOAD + '\'' +
                ", sSOFO='" + sSOFO + '\'' +
                ", sSOCA='" + sSOCA + '\'' +
                ", ipAddress='" + ipAddress + '\'' +
                ", fidoStatus='" + fidoStatus + '\'' +
                ", webAccount='" + webAccount + '\'' +
                ", fidoStatusCode='" + fidoStatusCode + '\'' +
                ", status='" + status + '\'' +
                ", blockReason='" + blockReason + '\'' +
                ", webAccountGUID_EvenOdd=" + webAccountGUID_EvenOdd +
                ", betAccount='" + betAccount + '\'' +
                ", balance='" + balance + '\'' +
                ", primaryNBABankAcNoText_V2='" + primaryNBABankAcNoText_V2 + '\'' +
                ", fullPrimaryNBABankAcNoText_V2='" + fullPrimaryNBABankAcNoText_V2 + '\'' +
                ", primaryNBABankCode_V2='" + primaryNBABankCode_V2 + '\'' +
                ", primaryNBABankName_EN_V2='" + primaryNBABankName_EN_V2 + '\'' +
                ", primaryNBABankName_CN_V2='" + primaryNBABankName_CN_V2 + '\'' +
                ", primaryNBAActivation_V2='" + primaryNBAActivation_V2 + '\'' +
                ", secondaryNBABankAcNoText_V2='" + secondaryNBABankAcNoText_V2 + '\'' +
                ", fullSecondaryNBABankAcNoText_V2='" + fullSecondaryNBABankAcNoText_V2 + '\'' +
                ", secondaryNBABankCode_V2='" + secondaryNBABankCode_V2 + '\'' +
                ", secondaryNBABankName_EN_V2='" + secondaryNBABankName_EN_V2 + '\'' +
                ", secondaryNBABankName_CN_V2='" + secondaryNBABankName_CN_V2 + '\'' +
                ", secondaryNBAActivation_V2='" + secondaryNBAActivation_V2 + '\'' +
                ", eWalletOnly='" + eWalletOnly + '\'' +
                ", loginSucceed='" + loginSucceed + '\'' +
                ", businessDate='" + businessDate + '\'' +
                ", businessTime='" + businessTime + '\'' +
                ", lastLoginDate='" + lastLoginDate + '\'' +
                ", lastLoginTime='" + lastLoginTime + '\'' +
                ", serverId='" + serverId + '\'' +
                ", eFTAccNum='" + eFTAccNum + '\'' +
                ", primaryNBABankCode='" + primaryNBABankCode + '\'' +
                ", secondaryNBABankCode='" + secondaryNBABankCode + '\'' +
                ", reAuthentication='" + reAuthentication + '\'' +
                ", guid='" + guid + '\'' +
                ", sequenceNumber='" + sequenceNumber + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", identityNo='" + identityNo + '\'' +
                ", identityType='" + identityType + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", fullPhoneNumber='" + fullPhoneNumber + '\'' +
                ", errorSubCode='" + errorSubCode + '\'' +
                '}';
    }
}
