/*
 * Holds the outcome of a FIDO authentication validation as a serializable set of fields, filled
 * through setters and read back through getters. Most accessors store and return values unchanged,
 * but a few derive values. isSuccessful tests the integer error code. The FIDO status and response
 * codes are kept as raw strings and parsed, with fallbacks, on every read. The eWalletOnly and
 * loginSucceed strings become booleans only when they equal "1". Setting the web account GUID also
 * records the parity of its first character, so call order matters there. toString renders the
 * fields as one string.
 */
package com.ralritia.biometrics.core.business.model;

import com.ralritia.biometrics.utils.FPLog;

import java.io.Serializable;

public class FidoValidateAuthModel implements Serializable {

    /**
     * Fixes the serialized form's version, so instances written with this value can still be read
     * after compatible field changes. Changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 5017206756906434353L;

    /**
     * Defaults to 0, so a freshly built model reports isSuccessful() as true until a non-zero code
     * is set.
     */
    private int errorCode;

    /**
     * Free text paired with errorCode; nothing here checks that the two agree.
     */
    private String errorMessage;

    /**
     * Kept as a string and never parsed or compared inside this model.
     */
    private String timestamp;

    private String name;

    private String serverId;

    private String version;

    private String id;

    private String sessionID;

    private String sessionID2;

    private String apiMSessionId;

    /**
     * Read through isWebTVAble(); the setter is named setWebTVAble, without the "is" prefix, which
     * matters when searching for writers of this field.
     */
    private boolean isWebTVAble;

    /**
     * Same accessor naming as isWebTVAble: isElvaEnabled() reads it and setElvaEnabled() writes
     * it.
     */
    private boolean isElvaEnabled;
    //the guid of the wallet
    private String webAccountGUID;

    private String accountOrId;

    /**
     * May hold null internally, but getServerData() turns null into an empty string, so readers
     * never see null from this field.
     */
    private String serverData;

    /**
     * Starts as an empty string, so the getter returns "" if the setter is never called. The
     * setter does not guard against null, so a later setCableTVToken(null) makes the getter return
     * null.
     */
    private String cableTVToken = "";

    /**
     * Same defaulting as cableTVToken: "" until set, and null if null is passed to the setter.
     */
    private String performTVToken = "";

    /**
     * Initialised to "" like the two tokens above, with the same null behaviour once the setter is
     * used.
     */
    private String img = "";

    /**
     * Its accessors are getsSOSessionTime and setsSOSessionTime, with a lowercase s after get and
     * set; the sSOAD, sSOFO and sSOCA fields below follow the same pattern.
     */
    private String sSOSessionTime;

    private String extendedSession;

    private String sSOAD;

    private String sSOFO;

    private String sSOCA;
    //request ip address
    private String ipAddress;
    //Fido auth response
    private String fidoAuthenticationResponse;

    // parity of the first character of webAccountGUID
    private int webAccountGUID_EvenOdd = 0;
    /**
     * A status string that is separate from fidoStatusCode; it is stored and returned verbatim,
     * with no parsing or success check.
     */
    private String fidoStatus;
    //wallet type
    private String webAccount;

    /**
     * Raw string form of the FIDO status code. It is parsed on every call to getFidoStatusCode, so
     * an unparsable value is logged each time it is read rather than once when it is set.
     */
    private String fidoStatusCode;

    private String status;

    private String blockReason;

    /**
     * Raw string form of the FIDO response code. getFidoResponseCode parses it to a short on each
     * read, substituting 1200 when it is missing or unparsable.
     */
    private String fidoResponseCode;

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * True only for errorCode 0; any other value, negative or positive, counts as failure.
     */
    public boolean isSuccessful() {
        return errorCode == 0;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Returns the string sub-code declared near the end of the class. It is independent of
     * errorCode and does not affect isSuccessful.
     */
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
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

    public String getApiMSessionId() {
        return apiMSessionId;
    }

    public void setApiMSessionId(String apiMSessionId) {
        this.apiMSessionId = apiMSessionId;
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

    /**
     * Recomputes the parity only for a non-empty GUID. A null or empty GUID is still stored, but
     * the previous parity is left in place, which is 0 if no GUID was set before. Example: "a1b2"
     * starts with 'a' (code 97), so the parity is 97 % 2 = 1; "2f00" starts with '2' (code 50),
     * giving 0.
     */
    public void setWebAccountGUID(String webAccountGUID) {
        if(webAccountGUID != null && webAccountGUID.length() > 0)
            webAccountGUID_EvenOdd = webAccountGUID.charAt(0) % 2;
        this.webAccountGUID = webAccountGUID;
    }

    public String getAccountOrId() {
        return accountOrId;
    }

    public void setAccountOrId(String accountOrId) {
        this.accountOrId = accountOrId;
    }

    public void setServerData(String serverData){
        this.serverData = serverData;
    }

    /**
     * Turns a stored null into "", so callers can concatenate or compare the result without a null
     * check.
     */
    public String getServerData() {
        if(null == serverData)
            return "";
        return serverData;
    }

    public String getCableTVToken() {
        return cableTVToken;
    }

    public void setCableTVToken(String cableTVToken) {
        this.cableTVToken = cableTVToken;
    }

    public String getPerformTVToken() {
        return performTVToken;
    }

    public void setPerformTVToken(String performTVToken) {
        this.performTVToken = performTVToken;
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

    /**
     * Returns either the parity derived by setWebAccountGUID or a value written directly by
     * setWebAccountGUID_EvenOdd, whichever came last.
     */
    public int getWebAccountGUID_EvenOdd() {
        return webAccountGUID_EvenOdd;
    }

    /**
     * Writes the parity directly with no range check. A later setWebAccountGUID with a non-empty
     * GUID overwrites it, so when both are used the GUID must be set first to keep this value.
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
     * Succeeds only for the parsed codes 200 and 201. An unparsable or missing code becomes -1 in
     * getFidoStatusCode, so it counts as failure, as does any other number, for example 204.
     */
    public boolean isFidoSuccessful() {
        int statusCode = getFidoStatusCode();
        if (200 == statusCode || 201 == statusCode)
            return true;
        return false;
    }

    // falls back to -1 when the status code can't be parsed
    public int getFidoStatusCode() {
        // -1 is the fallback returned when parsing fails, and isFidoSuccessful treats it as
        // failure.
        int result = -1;
        try {
            // Integer.parseInt accepts an optional sign and digits only. Null, an empty string,
            // surrounding spaces such as " 200", or a value beyond int range throws
            // NumberFormatException, which leaves the result at -1.
            result = Integer.parseInt(fidoStatusCode);
        } catch (Exception e) {
            // Only the exception message is logged and the exception is swallowed, so callers
            // learn of the failure only through the -1 result.
            FPLog.e(e.getMessage());
        }
        return result;
    }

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

    public String getEWalletOnly() {
        return eWalletOnly;
    }

    /**
     * A strict string match: only exactly "1" gives true. Null, "0", " 1" or "01" all give false,
     * while getEWalletOnly still returns the raw value.
     */
    public boolean isEWalletOnly(){
        return "1".equals(eWalletOnly);
    }

    public void setEWalletOnly(String eWalletOnly) {
        this.eWalletOnly = eWalletOnly;
    }

    /**
     * Returns the raw string; use isLoginSucceed() for the boolean reading.
     */
    public String getLoginSucceed() {
        return loginSucceed;
    }

    public void setLoginSucceed(String loginSucceed) {
        this.loginSucceed = loginSucceed;
    }

    /**
     * Same strict rule as isEWalletOnly: true only for exactly "1", and null is false.
     */
    public boolean isLoginSucceed(){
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

    public String getEFTAccNum() {
        return eFTAccNum;
    }

    public void setEFTAccNum(String eFTAccNum) {
        this.eFTAccNum = eFTAccNum;
    }

    public String getPrimaryNBABankCode() {
        return primaryNBABankCode;
    }

    public void setPrimaryNBABankCode(String primaryNBABankCode) {
        this.primaryNBABankCode = primaryNBABankCode;
    }

    public String getFullPrimaryNBABankAcNoText() {
        return fullPrimaryNBABankAcNoText;
    }

    public void setFullPrimaryNBABankAcNoText(String fullPrimaryNBABankAcNoText) {
        this.fullPrimaryNBABankAcNoText = fullPrimaryNBABankAcNoText;
    }

    public String getPrimaryNBABankAcNoText() {
        return primaryNBABankAcNoText;
    }

    public void setPrimaryNBABankAcNoText(String primaryNBABankAcNoText) {
        this.primaryNBABankAcNoText = primaryNBABankAcNoText;
    }

    public String getPrimaryNBAActivation() {
        return primaryNBAActivation;
    }

    public void setPrimaryNBAActivation(String primaryNBAActivation) {
        this.primaryNBAActivation = primaryNBAActivation;
    }

    /**
     * Its setter, setPrimaryNBABankCode_V2, is declared further down, apart from this getter.
     */
    public String getPrimaryNBABankCode_V2() {
        return primaryNBABankCode_V2;
    }

    public String getFullSecondaryNBABankAcNoText() {
        return fullSecondaryNBABankAcNoText;
    }

    public void setFullSecondaryNBABankAcNoText(String fullSecondaryNBABankAcNoText) {
        this.fullSecondaryNBABankAcNoText = fullSecondaryNBABankAcNoText;
    }

    public String getSecondaryNBABankAcNoText() {
        return secondaryNBABankAcNoText;
    }

    public void setSecondaryNBABankAcNoText(String secondaryNBABankAcNoText) {
        this.secondaryNBABankAcNoText = secondaryNBABankAcNoText;
    }

    public String getSecondaryNBAActivation() {
        return secondaryNBAActivation;
    }

    public void setSecondaryNBAActivation(String secondaryNBAActivation) {
        this.secondaryNBAActivation = secondaryNBAActivation;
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

    public String getStatementFromDate() {
        return statementFromDate;
    }

    public void setStatementFromDate( String statementFromDate ) {
        this.statementFromDate = statementFromDate;
    }

    public String getCustProInfo() {
        return custProInfo;
    }

    public void setCustProInfo( String custProInfo ) {
        this.custProInfo = custProInfo;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public String getFidoAuthenticationResponse() {
        return fidoAuthenticationResponse;
    }

    public void setFidoAuthenticationResponse(String fidoAuthenticationResponse) {
        this.fidoAuthenticationResponse = fidoAuthenticationResponse;
    }

    // falls back to 1200 when the response code is missing or can't be parsed
    public short getFidoResponseCode() {
        // Checked before parsing so that an absent code returns 1200 directly, without logging an
        // exception.
        if(fidoResponseCode == null || fidoResponseCode.isEmpty()){
            return 1200;
        }
        try {
            // Short.parseShort rejects values outside -32768 to 32767. For example, "1201" returns
            // 1201, while "40000" throws and falls through to the 1200 fallback.
            short result = Short.parseShort(fidoResponseCode);
            return result;
        }catch (Exception e){
            // The parse failure is logged by message and swallowed, so the method never throws.
            FPLog.e(e.getMessage());
        }
        // Reached only after a failed parse. A stored "1200", a missing code and a malformed code
        // all return 1200, and callers cannot tell them apart from the result alone.
        return 1200;
    }

    public void setFidoResponseCode(String fidoResponseCode) {
        this.fidoResponseCode = fidoResponseCode;
    }

    public String getAutoAccept() {
        return autoAccept;
    }

    public void setAutoAccept(String autoAccept) {
        this.autoAccept = autoAccept;
    }

    /**
     * The accessor uses the EFT capitalisation, but the field it reads is eftWhiteListed; the fee
     * getters below follow the same pattern.
     */
    public String getEFTWhiteListed() {
        return eftWhiteListed;
    }

    public void setEFTWhiteListed(String eftWhiteListed) {
        this.eftWhiteListed = eftWhiteListed;
    }

    public String getEFTWithdrawalFeeEnable() {
        return eftWithdrawalFeeEnable;
    }

    public void setEFTWithdrawalFeeEnable(String eftWithdrawalFeeEnable) {
        this.eftWithdrawalFeeEnable = eftWithdrawalFeeEnable;
    }

    public String getEFTDepositFeeEnable() {
        return eftDepositFeeEnable;
    }

    public void setEFTDepositFeeEnable(String eftDepositFeeEnable) {
        this.eftDepositFeeEnable = eftDepositFeeEnable;
    }

    public String getEFTServiceFee() {
        return eftServiceFee;
    }

    public void setEFTServiceFee(String eftServiceFee) {
        this.eftServiceFee = eftServiceFee;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public String getFirstNameCh() {
        return firstNameCh;
    }

    public void setFirstNameCh(String firstNameCh) {
        this.firstNameCh = firstNameCh;
    }

    public String getLastNameCh() {
        return lastNameCh;
    }

    public void setLastNameCh(String lastNameCh) {
        this.lastNameCh = lastNameCh;
    }

    public String getSalutationCh() {
        return salutationCh;
    }

    public void setSalutationCh(String salutationCh) {
        this.salutationCh = salutationCh;
    }

    /**
     * Named getpCardTierCode, with a lowercase p after get; getpCardDesc, getsVIPIndicator and
     * getiIsMember follow the same form.
     */
    public String getpCardTierCode() {
        return pCardTierCode;
    }

    public void setpCardTierCode(String pCardTierCode) {
        this.pCardTierCode = pCardTierCode;
    }

    public String getPriorityCardNo() {
        return priorityCardNo;
    }

    public void setPriorityCardNo(String priorityCardNo) {
        this.priorityCardNo = priorityCardNo;
    }

    public String getpCardDesc() {
        return pCardDesc;
    }

    public void setpCardDesc(String pCardDesc) {
        this.pCardDesc = pCardDesc;
    }

    public String getsVIPIndicator() {
        return sVIPIndicator;
    }

    public void setsVIPIndicator(String sVIPIndicator) {
        this.sVIPIndicator = sVIPIndicator;
    }

    /**
     * Returns the raw string. Unlike loginSucceed and eWalletOnly, it has no boolean helper, so
     * callers interpret its value themselves.
     */
    public String getiIsMember() {
        return iIsMember;
    }

    public void setiIsMember(String iIsMember) {
        this.iIsMember = iIsMember;
    }

    public String getSpecialAccountType() {
        return specialAccountType;
    }

    public void setSpecialAccountType(String specialAccountType) {
        this.specialAccountType = specialAccountType;
    }

    @Override
    public String toString() {
        // Builds one string from the fields using concatenation. String fields are wrapped in
        // single quotes, while ints and booleans are not. A null string prints as the literal text
        // null inside the quotes, for example name='null'. Field values are included as stored.
        return "FidoValidateAuthModel{" +
                "errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", name='" + name + '\'' +
                ", serverId='" + serverId + '\'' +
                ", version='" + version + '\'' +
                ", id='" + id + '\'' +
                ", sessionID='" + sessionID + '\'' +
                ", sessionID2='" + sessionID2 + '\'' +
                ", apiMSessionId='" + apiMSessionId + '\'' +
                ", isWebTVAble=" + isWebTVAble +
                ", isElvaEnabled=" + isElvaEnabled +
                ", webAccountGUID='" + webAccountGUID + '\'' +
                ", accountOrId='" + accountOrId + '\'' +
                ", serverData='" + serverData + '\'' +
                ", cableTVToken='" + cableTVToken + '\'' +
                ", performTVToken='" + performTVToken + '\'' +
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
                ", fidoAuthenticationResponse='" + fidoAuthenticationResponse + '\'' +
                ", fidoResponseCode='" + fidoResponseCode + '\'' +
                ", webAccountGUID_EvenOdd=" + webAccountGUID_EvenOdd +
                ", betAccount='" + betAccount + '\'' +
                ", balance='" + balance + '\'' +
                ", fullPrimaryNBABankAcNoText='" + fullPrimaryNBABankAcNoText + '\'' +
                ", primaryNBABankAcNoText='" + primaryNBABankAcNoText + '\'' +
                ", primaryNBABankCode='" + primaryNBABankCode + '\'' +
                ", primaryNBAActivation='" + primaryNBAActivation + '\'' +
                ", fullSecondaryNBABankAcNoText='" + fullSecondaryNBABankAcNoText + '\'' +
                ", secondaryNBABankAcNoText='" + secondaryNBABankAcNoText + '\'' +
                ", secondaryNBABankCode='" + secondaryNBABankCode + '\'' +
                ", secondaryNBAActivation='" + secondaryNBAActivation + '\'' +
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
                ", eFTAccNum='" + eFTAccNum + '\'' +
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
                ", statementFromDate='" + statementFromDate + '\'' +
                ", custProInfo='" + custProInfo + '\'' +
                ", jsonData='" + jsonData + '\'' +
                ", autoAccept='" + autoAccept + '\'' +
                ", eftWhiteListed='" + eftWhiteListed + '\'' +
                ", eftWithdrawalFeeEnable='" + eftWithdrawalFeeEnable + '\'' +
                ", eftDepositFeeEnable='" + eftDepositFeeEnable + '\'' +
                ", eftServiceFee='" + eftServiceFee + '\'' +
                ", salutation='" + salutation + '\'' +
                ", firstNameCh='" + firstNameCh + '\'' +
                ", lastNameCh='" + lastNameCh + '\'' +
                ", salutationCh='" + salutationCh + '\'' +
                ", pCardTierCode='" + pCardTierCode + '\'' +
                ", priorityCardNo='" + priorityCardNo + '\'' +
                ", pCardDesc='" + pCardDesc + '\'' +
                ", sVIPIndicator='" + sVIPIndicator + '\'' +
                ", iIsMember='" + iIsMember + '\'' +
                ", specialAccountType='" + specialAccountType + '\'' +
                '}';
    }

    /**
     * The remaining fields are declared after the methods, which Java permits. They have no
     * initialisers, so each is null until its setter runs.
     */
    private String betAccount;

    //balance
    private String balance;

    //primary Account
    private String fullPrimaryNBABankAcNoText;

    /**
     * Goes with fullPrimaryNBABankAcNoText above. Both are stored independently, and nothing here
     * derives one from the other.
     */
    private String primaryNBABankAcNoText;

    private String primaryNBABankCode;

    /**
     * Stored as a string; the model gives it no boolean reading.
     */
    private String primaryNBAActivation;

    //Secondary Account
    private String fullSecondaryNBABankAcNoText;

    /**
     * Set separately from fullSecondaryNBABankAcNoText, mirroring the primary pair; no derivation
     * links them.
     */
    private String secondaryNBABankAcNoText;

    private String secondaryNBABankCode;

    private String secondaryNBAActivation;

    //v2
    private String primaryNBABankAcNoText_V2;
    /**
     * Part of the V2 set, which sits beside the non-V2 primary fields rather than replacing them;
     * both sets are settable and printed independently.
     */
    private String fullPrimaryNBABankAcNoText_V2;
    private String primaryNBABankCode_V2;
    private String primaryNBABankName_EN_V2;
    private String primaryNBABankName_CN_V2;
    private String primaryNBAActivation_V2;

    /**
     * Mirrors the primary V2 group field for field, including the EN and CN bank names.
     */
    private String secondaryNBABankAcNoText_V2;
    private String fullSecondaryNBABankAcNoText_V2;
    private String secondaryNBABankCode_V2;
    private String secondaryNBABankName_EN_V2;
    private String secondaryNBABankName_CN_V2;
    private String secondaryNBAActivation_V2;

    //1=eWallet only
    private String eWalletOnly;

    //1=Login the system successfully
    private String loginSucceed;

    /**
     * Business date and time are kept as two separate strings and never combined or parsed here.
     */
    private String businessDate;

    private String businessTime;

    /**
     * Like businessDate and businessTime, the last login date and time are two separate strings
     * with no validation.
     */
    private String lastLoginDate;

    private String lastLoginTime;

    //EFTAccNum
    private String eFTAccNum;

    /**
     * Stored as a string; nothing in this model reads it as a flag.
     */
    private String reAuthentication;

    private String guid;

    /**
     * Kept as a string, so no numeric ordering or increment happens in this model.
     */
    private String sequenceNumber;

    //firstName
    private String firstName;

    //lastName
    private String lastName;

    //identityNo
    private String identityNo;

    //identityType
    private String identityType;

    //phoneNumber
    private String phoneNumber;

    //fullPhoneNumber
    private String fullPhoneNumber;

    /**
     * Declared here, but its accessors sit near the top, next to errorCode.
     */
    private String errorSubCode;

    /**
     * A date held as plain text, with no format check.
     */
    private String statementFromDate;

    private String custProInfo;

    /**
     * Holds JSON text as a string; the model neither parses nor validates it.
     */
    private String jsonData;

    /**
     * Stored as a raw string, with no boolean helper.
     */
    private String autoAccept;

    /**
     * This field and the two fee flags below are raw strings; nothing here turns them into
     * booleans.
     */
    private String eftWhiteListed;

    private String eftWithdrawalFeeEnable;

    private String eftDepositFeeEnable;

    /**
     * A fee amount kept as text, so any arithmetic needs parsing outside this model.
     */
    private String eftServiceFee;

    private String salutation;

    /**
     * Kept as a separate value from salutation; nothing here keeps the two in step.
     */
    private String salutationCh;

    private String firstNameCh;

    private String lastNameCh;

    //优先卡级别
    private String pCardTierCode;
    //优先卡卡号
    private String priorityCardNo;
    //优先卡描述
    private String pCardDesc;

    /**
     * Accessed through getsVIPIndicator and setsVIPIndicator and stored verbatim.
     */
    private String sVIPIndicator;

    private String iIsMember;

    /**
     * Stored and returned verbatim, with no checks on its value.
     */
    private String specialAccountType;

}
