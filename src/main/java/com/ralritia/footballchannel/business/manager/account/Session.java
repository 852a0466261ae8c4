/*
 * Keeps one process-wide record of the signed-in user's session: identifiers, bank account
 * details, single sign-on values, last error details and the screen a login started from. Callers
 * reach it through the lazily created getInstance singleton, so every screen reads and writes the
 * same fields. Sequence numbers come from a counter that hands out a value and then advances it by
 * two. The password is held only as the result of BusinessUtil.stringOnHashSHA1, so verifyPsw can
 * re-check a typed password. At logout, clean resets login-related fields in place on the same
 * object, and some fields survive it.
 */
package com.ralritia.footballchannel.business.manager.account;

import android.text.TextUtils;

import com.ralritia.footballchannel.bean.fingerprint.login.Question;
import com.ralritia.footballchannel.bean.fingerprint.login.Server;
import com.ralritia.footballchannel.business.manager.BusinessUtil;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.BooleanUtils;
import com.ralritia.utils.StringUtils;

/**
 * This class is for user session data
 */

public class Session {
    /*-----------------------------------------------------------------------------/
    /																			  /	
                                Variable
    /-----------------------------------------------------------------------------*/
    private static final String TAG = "Session"; 
    /**
     * Set on the first getInstance call and never replaced in this class; clean empties fields on
     * this same object instead of discarding it.
     */
    private static Session instance = null;
    /**
     * Sentinel for "no sequence yet", restored by clean; setSequenceNumber treats any value of
     * zero or below as a plain overwrite, so passing this constant resets the counter.
     */
    public final static long SEQUENCE_NUMBER_DEFAULT = -999;
    /**
     * Read and advanced only inside the synchronized getSequenceNumber and setSequenceNumber,
     * apart from the direct reset in clean.
     */
    private long sequenceNumber = SEQUENCE_NUMBER_DEFAULT;
    private String serverId;
    private String sessionId;
    private String betAccount;
    /**
     * Not cleared by clean, so the previous bet account stays readable after logout.
     */
    private String preBetAccount;
    private String webAccount;
    private String guid;
    private boolean eLVAEnabled;
    private boolean betLimitEnable;
    private String accountBalance;
    private String eftAccountNum;
    private String eftFlag = null;
    private String businessDate;
    private String businessTime;
    private String statementFromDate;
    private String lastLoginDate;
    private String lastLoginTime;
    private String primaryNBABankAccountNum;
    private String primaryNBABankCode = null;
    private String primaryNBABankNameCn = null;
    private String primaryNBABankNameEn = null;
    private String secondNBABankAccountNum;
    private String secondaryNBABankCode = null;
    private String secondaryNBABankNameCn = null;
    private String secondaryNBABankNameEn = null;
    private String fullPrimaryNBABankAccountNum;
    private String fullSecondNBABankAccountNum;
    private String isEWalletOnly;
    private String phoneNumber;
    private String fullPhoneNumber;
    private boolean isLogin;
    private String webTV;
    private String SessionId2;
    private String Cable;
    private String Perform;
    private String IMG;
    private String timeStamp;
    /**
     * Stored as given, possibly null; getAPIMSessionID turns null or empty into "" on the way out.
     */
    private String APIMSessionID = null;
    
    private Server Server;
    private boolean needPSWEveryTime;
    private String userHostAddress;
    private String webAccountGUID;
    private String secondaryNBAActivation;
    private String primaryNBAActivation;
    private String firstName;
    private String lastName;
    private String identityType;
    private String identityNo;
    private boolean isLoginByFingerprint;
    private String fingerprintWebAccount;
    private boolean hasVerifiedEKBA;
    private String errorSubCode = null;

    /**
     * Like the name, identity, error and bank code/name fields, this is left untouched by clean.
     */
    private Question question;

    /**
     * Holds only the hash made in setWPD, never the password itself; null until setWPD runs and
     * again after clean.
     */
    private String passwordHash;

    /**
     * The four SSO fields are changed only by setters that skip empty input, so a response without
     * them keeps the earlier values until clean nulls them.
     */
    private String ssoca;
    private String ssoSessionTime;

    private String ssoad;
    private String ssofo;

    /**
     * errorCode, errorMessage and errorSubCode are not reset by clean, so they can still describe
     * an earlier failure after logout.
     */
    private int errorCode;
    private String errorMessage;

    private String id;

    /**
     * Plain int kept apart from entryPoint; nothing here keeps the two in step, and clean resets
     * neither this value nor LoginFromType.
     */
    private int loginFromScene;

    /**
     * Each constant carries a fixed numeric code, 1 to 9 and 16; get turns a stored code back into
     * a constant.
     */
    public enum LoginFromType {
        FROM_LOGIN_MENU(1), FROM_BASKET(2), FROM_EWALLET(3), FROM_SETTINGS(4),
        FROM_SESSION_TIMEOUT(5), ELVA_AUDIO(6), ELVA_VIDEO(7),FROM_APP_LAUCH(8),FROM_PERSONAL_NOTE(9), FROM_LOGIN_FP(16);

        /**
         * An enum constant exists once per process, so this value is shared by every use of that
         * constant rather than stored per session, and clean does not reset it.
         */
        private String rootMeetingID;

        public String getRootMeetingID() {
            return rootMeetingID;
        }

        public void setRootMeetingID(String rootMeetingID) {
            this.rootMeetingID = rootMeetingID;
        }

        LoginFromType(int value) {
            this.value = value;
        }

        private int value;

        public int getValue() {
            return value;
        }

        /**
         * Codes without a case fall back to FROM_LOGIN_MENU; for example get(16) gives
         * FROM_LOGIN_FP, while get(10) or get(0) give FROM_LOGIN_MENU.
         */
        public static LoginFromType get(int value) {
            switch (value) {
                case 1:
                    return FROM_LOGIN_MENU;
                case 2:
                    return FROM_BASKET;
                case 3:
                    return FROM_EWALLET;
                case 4:
                    return FROM_SETTINGS;
                case 16:
                    return FROM_LOGIN_FP;
                case 5:
                    return FROM_SESSION_TIMEOUT;
                case 6:
                    return ELVA_AUDIO;
                case 7:
                    return ELVA_VIDEO;
                case 8:
                    return FROM_APP_LAUCH;
                case 9:
                    return FROM_PERSONAL_NOTE;
                default: //FROM_LOGIN_MENU
                    return FROM_LOGIN_MENU;
            }
        }
    }

    /**
     * Starts as FROM_LOGIN_FP, but clean sets it to null and getEntryPoint then reports
     * FROM_LOGIN_MENU, so the value after a logout differs from the one on first start.
     */
    private LoginFromType entryPoint = LoginFromType.FROM_LOGIN_FP;

    /**
     * Declared static synchronized, so the lock is on the class and two threads cannot both see
     * null and create two instances.
     */
    public synchronized static Session getInstance() {
        if (null == instance) {
            instance = new Session();
        }
        return instance;
    }

    public String getErrorSubCode() {
        return errorSubCode;
    }

    public void setErrorSubCode(String errorSubCode) {
        this.errorSubCode = errorSubCode;
    }

    public String getPrimaryNBABankCode() {
        return primaryNBABankCode;
    }

    public void setPrimaryNBABankCode(String primaryNBABankCode) {
        this.primaryNBABankCode = primaryNBABankCode;
    }

    public String getPrimaryNBABankNameCn() {
        return primaryNBABankNameCn;
    }

    public void setPrimaryNBABankNameCn(String primaryNBABankNameCn) {
        this.primaryNBABankNameCn = primaryNBABankNameCn;
    }

    public String getPrimaryNBABankNameEn() {
        return primaryNBABankNameEn;
    }

    public void setPrimaryNBABankNameEn(String primaryNBABankNameEn) {
        this.primaryNBABankNameEn = primaryNBABankNameEn;
    }

    public String getSecondaryNBABankCode() {
        return secondaryNBABankCode;
    }

    public void setSecondaryNBABankCode(String secondaryNBABankCode) {
        this.secondaryNBABankCode = secondaryNBABankCode;
    }

    public String getSecondaryNBABankNameCn() {
        return secondaryNBABankNameCn;
    }

    public void setSecondaryNBABankNameCn(String secondaryNBABankNameCn) {
        this.secondaryNBABankNameCn = secondaryNBABankNameCn;
    }

    public String getSecondaryNBABankNameEn() {
        return secondaryNBABankNameEn;
    }

    public void setSecondaryNBABankNameEn(String secondaryNBABankNameEn) {
        this.secondaryNBABankNameEn = secondaryNBABankNameEn;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    /**
     * Null or empty input is ignored and the old value kept; only clean sets this field back to
     * null.
     */
    public void setTimeStamp(String timeStamp) {
        if (null != timeStamp && !timeStamp.equals(""))
            this.timeStamp = timeStamp;
    }

    /**
     * A getter with a side effect: it returns the current value, then adds 2, so each call uses up
     * a number. From 100, three calls return 100, 102 and 104; from the default they return -999,
     * -997 and so on.
     */
    public synchronized long getSequenceNumber() {
        long tempSeqNum = this.sequenceNumber;
        this.sequenceNumber = this.sequenceNumber + 2;
        return tempSeqNum;
    }

    /**
     * A positive value can only move the counter forward: with the counter at 110, passing 104
     * leaves 110 and passing 120 gives 120. Zero or a negative value overwrites it with no
     * comparison.
     */
    public synchronized void setSequenceNumber(long sequenceNumber) {
        
        if (sequenceNumber > 0) {
            // When the counter still holds the default -999, any positive input wins the max and
            // becomes the new value.
            this.sequenceNumber = Math.max(sequenceNumber, this.sequenceNumber);
        } else {
            this.sequenceNumber = sequenceNumber;
        }
        // Logs the argument rather than the value actually stored, which after the max can differ.
        HKJCLogger.info("setSequenceNumber SequenceNumber" + sequenceNumber);
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    public String getBetAccount() {
        return betAccount;
    }

    public void setBetAccount(String betAccount) {
        this.betAccount = betAccount;
    }

    public String getPreBetAccount() {
      return preBetAccount;
    }
    
    public void setPreBetAccount(String preBetAccount) {
      this.preBetAccount = preBetAccount;
    }

    public void setLoginFromScene(int loginFromScene) {
        this.loginFromScene = loginFromScene;
    }

    public int getLoginFromScene() {
        return loginFromScene;
    }

    public String getWebAccount() {
        return webAccount;
    }

    public void setWebAccount(String webAccount) {
        this.webAccount = webAccount;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public boolean iseLVAEnabled() {
        return eLVAEnabled;
    }

    public void setELVAEnabled(boolean eLVAEnabled) {
        this.eLVAEnabled = eLVAEnabled;
    }

    public boolean isBetLimitEnable() {
        return betLimitEnable;
    }

    public void setBetLimitEnable(boolean betLimitEnable) {
        this.betLimitEnable = betLimitEnable;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    /**
     * Turns the stored string into a boolean through BooleanUtils.valueOf; getIsEWalletOnly below
     * returns the raw string instead.
     */
    public boolean isEWalletOnly() {
        return BooleanUtils.valueOf(isEWalletOnly);
    }

    public String getIsEWalletOnly() {
        return isEWalletOnly;
    }

    public void setIsEWalletOnly(String isEWalletOnly) {
        this.isEWalletOnly = isEWalletOnly;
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

    public String getWebTV() {
        return webTV;
    }

    public void setWebTV(String webTV) {
        this.webTV = webTV;
    }

    public String getSessionId2() {
        return SessionId2;
    }

    public void setSessionId2(String sessionId2) {
        SessionId2 = sessionId2;
    }

    public String getCable() {
        return Cable;
    }

    public void setCable(String cable) {
        Cable = cable;
    }

    public String getPerform() {
        return Perform;
    }

    public void setPerform(String perform) {
        Perform = perform;
    }

    public String getIMG() {
        return IMG;
    }

    public void setIMG(String iMG) {
        IMG = iMG;
    }

    public Server getServer() {
        return Server;
    }

    public void setServer(Server server) {
        Server = server;
    }

    public String getEftAccountNum() {
        return eftAccountNum;
    }

    public void setEftAccountNum(String eftAccountNum) {
        this.eftAccountNum = eftAccountNum;
    }

    public String getEftFlag() {
        return eftFlag;
    }

    public void setEftFlag(String eftFlag) {
        this.eftFlag = eftFlag;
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

    public String getStatementFromDate() {
        return statementFromDate;
    }

    public void setStatementFromDate(String statementFromDate) {
        this.statementFromDate = statementFromDate;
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

    public String getPrimaryNBABankAccountNum() {
        return primaryNBABankAccountNum;
    }

    public void setPrimaryNBABankAccountNum(String primaryNBABankAccountNum) {
        this.primaryNBABankAccountNum = primaryNBABankAccountNum;
    }

    public String getSecondNBABankAccountNum() {
        return secondNBABankAccountNum;
    }

    public void setSecondNBABankAccountNum(String secondNBABankAccountNum) {
        this.secondNBABankAccountNum = secondNBABankAccountNum;
    }

    public String getFullPrimaryNBABankAccountNum() {
        return fullPrimaryNBABankAccountNum;
    }

    public void setFullPrimaryNBABankAccountNum(String fullPrimaryNBABankAccountNum) {
        this.fullPrimaryNBABankAccountNum = fullPrimaryNBABankAccountNum;
    }

    public String getFullSecondNBABankAccountNum() {
        return fullSecondNBABankAccountNum;
    }

    public void setFullSecondNBABankAccountNum(String fullSecondNBABankAccountNum) {
        this.fullSecondNBABankAccountNum = fullSecondNBABankAccountNum;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isNeedPSWEveryTime() {
        return needPSWEveryTime;
    }

    public void setNeedPSWEveryTime(boolean needPSWEveryTime) {
        this.needPSWEveryTime = needPSWEveryTime;
    }

    /**
     * Only the hash of the argument is kept, replacing any earlier one; verifyPsw compares against
     * it.
     */
    public void setWPD(String delegate) {
        this.passwordHash = BusinessUtil.stringOnHashSHA1(delegate);
    }

    public String getSsoca() {
        return ssoca;
    }

    public void setSsoca(String ssoca) {
        if (! TextUtils.isEmpty(ssoca)) {
            this.ssoca = ssoca;
        }
    }

    public String getSsoSessionTime() {
        return ssoSessionTime;
    }

    public void setSsoSessionTime(String ssoSessionTime) {
        if (! TextUtils.isEmpty(ssoSessionTime)) {
            this.ssoSessionTime = ssoSessionTime;
        }
    }

    public String getSsoad() {
        return ssoad;
    }

    public void setSsoad(String ssoad) {
        if (! TextUtils.isEmpty(ssoad)) {
            this.ssoad = ssoad;
        }
    }

    public String getSsofo() {
        return ssofo;
    }

    public void setSsofo(String ssofo) {
        if (! TextUtils.isEmpty(ssofo)) {
            this.ssofo = ssofo;
        }
    }

    /**
     * Hashes the candidate with the same helper as setWPD and compares the results; it gives false
     * whenever no hash is stored, for example after clean, whatever password is passed.
     */
    public boolean verifyPsw(String psw) {
        String hashPsw = BusinessUtil.stringOnHashSHA1(psw);
        return passwordHash != null && passwordHash.equals(hashPsw);
    }

    public String getUserHostAddress() {
        return userHostAddress;
    }

    public void setUserHostAddress(String userHostAddress) {
        this.userHostAddress = userHostAddress;
    }

    public String getWebAccountGUID() {
        return webAccountGUID;
    }

    public void setWebAccountGUID(String webAccountGUID) {
        this.webAccountGUID = webAccountGUID;
    }
    public String getSecondaryNBAActivation() {
        return secondaryNBAActivation;
    }

    public void setSecondaryNBAActivation(String secondaryNBAActivation) {
        this.secondaryNBAActivation = secondaryNBAActivation;
    }

    public String getPrimaryNBAActivation() {
        return primaryNBAActivation;
    }

    public void setPrimaryNBAActivation(String primaryNBAActivation) {
        this.primaryNBAActivation = primaryNBAActivation;
    }

    /**
     * Callers get "" in place of null or an empty value, so the result can be concatenated or
     * compared without a null check.
     */
    public String getAPIMSessionID() {
        if (StringUtils.isEmpty(APIMSessionID))
            return "";
        else
            return APIMSessionID;
    }

    public void setAPIMSessionID(String aPIMSessionID) {
        APIMSessionID = aPIMSessionID;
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

    public String getIdentityType() {
        return identityType;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public String getIdentityNo() {
        return identityNo;
    }

    public void setIdentityNo(String identityNo) {
        this.identityNo = identityNo;
    }

    public boolean isLoginByFingerprint() {
        return isLoginByFingerprint;
    }

    public void setLoginByFingerprint(boolean isLoginByFingerprint) {
        this.isLoginByFingerprint = isLoginByFingerprint;
    }

    public boolean hasVerifiedEKBA() {
        return hasVerifiedEKBA;
    }

    public void setHasVerifiedEKBA(boolean hasVerifiedEKBA) {
        this.hasVerifiedEKBA = hasVerifiedEKBA;
    }

    public String getFingerprintWebAccount() {
        return fingerprintWebAccount;
    }

    public void setFingerprintWebAccount(String fingerprintWebAccount) {
        this.fingerprintWebAccount = fingerprintWebAccount;
    }

    private boolean isBalanceUnknown = false;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Fills in FROM_LOGIN_MENU when the field is null, which after clean is the case, and stores
     * it so later reads return the same constant.
     */
    public LoginFromType getEntryPoint() {
        if (entryPoint == null) {
            entryPoint = LoginFromType.FROM_LOGIN_MENU;
        }

        return entryPoint;
    }

    /**
     * From which entry point login
     */
    public void setEntryPoint(LoginFromType entryPoint) {
        this.entryPoint = entryPoint;
    }

    /**
     * Resets login state at logout. It leaves preBetAccount, statementFromDate, bank codes and
     * names, names, identity, fingerprintWebAccount, question, Server, APIMSessionID, error
     * fields, id and loginFromScene as they were.
     */
    public void clean() {
        isLogin = false;
        isLoginByFingerprint = false;
        // Assigned directly instead of through setSequenceNumber; calling the setter with this
        // negative value would store it the same way, since non-positive input is not compared.
        sequenceNumber = SEQUENCE_NUMBER_DEFAULT;
        serverId = null;
        sessionId = null;
        betAccount = null;
        webAccount = null;
        guid = null;
        eLVAEnabled = false;
        betLimitEnable =  false;
        // The setter is a plain assignment, so this has the same effect as the direct assignments
        // around it.
        setAccountBalance(null);
        eftAccountNum = null;
        eftFlag = null;
        businessDate = null;
        businessTime = null;
        lastLoginDate = null;
        lastLoginTime = null;
        primaryNBABankAccountNum = null;
        secondNBABankAccountNum = null;
        fullPrimaryNBABankAccountNum = null;
        fullSecondNBABankAccountNum = null;
        needPSWEveryTime = false;
        // With the hash gone, verifyPsw returns false until setWPD stores a new one.
        passwordHash = null;
        timeStamp = null;
        userHostAddress = null;
        webAccountGUID = null;
        secondaryNBAActivation = null;
        primaryNBAActivation = null;
        isEWalletOnly = null;
        webTV = null;
        phoneNumber = null;
        fullPhoneNumber = null;
        hasVerifiedEKBA =false;

        // Direct assignment is needed here because the SSO setters ignore empty input and could
        // never null these fields.
        ssoad = null;
        ssoca = null;
        ssofo = null;
        ssoSessionTime = null;

        // Set to null rather than a constant; getEntryPoint turns this into FROM_LOGIN_MENU, not
        // the FROM_LOGIN_FP the field starts with.
        entryPoint = null;
    }
}
