/*
 * Keeps login state for the app in one lazily created instance whose Session reference is taken
 * once at construction, so every method reads and writes the same Session object. Two mapping
 * paths fill that Session after a login response: one from a TXN bean and one from a
 * FidoValidateAuthModel, the latter also storing the raw "TXN" JSON string in the login field.
 * getTxn goes the other way, packing the current Session into a TXN and serialising it with Gson.
 * Question getters and the answer-parameter builder read the stored question, and a few flags
 * track timeout and whether login info must be sent.
 */
package com.ralritia.footballchannel.business.manager.account;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralritia.biometrics.core.business.model.FidoValidateAuthModel;
import com.ralritia.footballchannel.bean.fingerprint.login.Question;
import com.ralritia.footballchannel.bean.fingerprint.login.TXN;
import com.ralritia.footballchannel.business.manager.BusinessUtil;
import com.ralritia.footballchannel.utils.BooleanUtils;
import com.ralritia.footballchannel.utils.HKJCUtil;
import com.ralritia.logger.HKJCLogger;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * login模块管理类
 */
public class LoginManager {

    private static LoginManager _this;
    private final static String TAG = LoginManager.class.getSimpleName();
    private final static String REQUEST_FLAG_EKBA_CATCH_QUESTION = "ekba_need_catch_question";
    /**
     * Read and written only through the synchronized accessors below, so threads see a consistent
     * value.
     */
    private boolean isSessionTimeOut = false;
    /**
     * Unlike the timeout flag, its accessors are not synchronized.
     */
    private boolean isNeedSendLoginInfo = false;
    /**
     * Fetched once in the constructor; clean() resets its contents through Session.clean() instead
     * of replacing the reference.
     */
    private Session session;
    /**
     * Holds the "TXN" string pulled from a FIDO validation response, or null after a parse
     * failure; can also be set directly with setLogin.
     */
    private String login;

    private LoginManager() {
        session = Session.getInstance();
    }

    /**
     * Synchronized so that two threads calling this at the same time cannot each build an
     * instance.
     */
    public synchronized static LoginManager getInstance() {
        if (LoginManager._this == null) {
            LoginManager._this = new LoginManager();
        }
        return LoginManager._this;
    }

    /**
     * 获得登陆问题
     */
    public String getLoginQuestion() {
        // Returns null instead of failing when the session has no stored question yet.
        if (session.getQuestion() == null) {
            return null;
        }
        return session.getQuestion().getText();
    }

    /**
     * Normal EKBA and Mobile EKBA login question answer
     */
    public boolean loginQuestion(String value) {
        // Passes true for the timer flag; the builder below does not read that flag, so both
        // public answer methods build the same parameters.
        return loginQuestion(value, session.getQuestion(), true);
    }

    /**
     * EKBA answer question for retrieving EKBA.
     */
    public boolean loginQuestionForRetriveEKBA(String value) {
        return loginQuestion(value, getLoginQuestionForRetrieveEKBA(), false);
    }

    /**
     * Same text as getLoginQuestion, since both read the question stored in the session.
     */
    public String getLoginQuestionStrForRetrieveEKBA() {
        Question question = getLoginQuestionForRetrieveEKBA();
        if (question != null) {
            return question.getText();
        } else {
            return null;
        }
    }

    private Question getLoginQuestionForRetrieveEKBA() {
        return session.getQuestion();
    }

    /**
     * Builds the answer parameters; no request is sent and the result is always true.
     */
    private boolean loginQuestion(String value, Question question, boolean isAutoTrigTimer) {
        // value must be non-null or toUpperCase throws; it is upper-cased before hashing so "abc"
        // and "ABC" give the same hash, and the hash text is upper-cased again afterwards.
        String hashedAnswer = BusinessUtil.stringOnHashSHA1(value.toUpperCase()).toUpperCase();
        Map<String, String> params = new HashMap<>();
        // With no stored question the question id and language keys are simply left out of the
        // map.
        if (question != null) {
            params.put("QuestionId", question.getQuestionId());
            params.put("QuestionLang", question.getQuestionLang());
        }
        params.put("WebAccount", session.getWebAccount());
        params.put("BetAccount", session.getBetAccount());
        params.put("Guid", session.getGuid());
        params.put("SessionId", session.getSessionId());
        params.put("ServerId", session.getServerId());
        params.put("Answer", hashedAnswer);
        params.put("WebAccountGUID", session.getWebAccountGUID());
        params.put("Lang", BusinessUtil.getLanguageStr());
        return true;
    }

    public String getLogin() {
        return login;
    }

    /**
     * 回传TXN的消息
     */
    public String getTxn() {
        // Copies the session field by field into a new TXN, so any field added to TXN must also be
        // copied here to appear in the JSON.
        TXN txn = new TXN();
        txn.setBalance(session.getAccountBalance());
        txn.setWebAccount(session.getWebAccount());
        txn.setBetAccount(session.getBetAccount());
        txn.setGuid(session.getGuid());
        txn.setServerId(session.getServerId());
        txn.setSessionId(session.getSessionId());
        // The boolean flag is stored in TXN as the string "1" or "0", matching how
        // fingerprintLoginDataMap(TXN) reads it back.
        txn.setELVAEnabled(session.iseLVAEnabled() ? "1" : "0");
        txn.setQuestion(session.getQuestion());
        txn.setTimestamp(session.getTimeStamp());
        txn.setWebAccountGUID(session.getWebAccountGUID());
        txn.setSessionId2(session.getSessionId2());
        txn.setCable(session.getCable());
        txn.setPerform(session.getPerform());
        txn.setIMG(session.getIMG());
        txn.setServer(session.getServer());
        txn.seteWalletOnly(session.getIsEWalletOnly());
        txn.setWebTV(session.getWebTV());
        txn.setBalance(session.getAccountBalance());
        txn.setPrimaryNBABankAcNoText(session.getPrimaryNBABankAccountNum());
        txn.setFullPrimaryNBABankAcNoText(session.getFullPrimaryNBABankAccountNum());
        txn.setSecondaryNBABankAcNoText(session.getSecondNBABankAccountNum());
        txn.setFullSecondaryNBABankAcNoText(session.getFullSecondNBABankAccountNum());
        txn.setPrimaryNBAActivation(session.getPrimaryNBAActivation());
        txn.setSecondaryNBAActivation(session.getSecondaryNBAActivation());
        txn.setSecondaryNBABankName_EN_V2(session.getSecondaryNBABankNameEn());
        txn.setSecondaryNBABankName_CN_V2(session.getSecondaryNBABankNameCn());
        txn.setSecondaryNBABankCode(session.getSecondaryNBABankCode());
        txn.setPrimaryNBABankName_EN_V2(session.getPrimaryNBABankNameEn());
        txn.setPrimaryNBABankName_CN_V2(session.getPrimaryNBABankNameCn());
        txn.setPrimaryNBABankCode(session.getPrimaryNBABankCode());

        txn.setSessionId(session.getSessionId());
        txn.setLastName(session.getLastName());
        txn.setFirstName(session.getFirstName());
        txn.setSSOAD(session.getSsoad());
        txn.setSSOFO(session.getSsofo());
        txn.setSSOCA(session.getSsoca());

        txn.setStatementFromDate(session.getStatementFromDate());
        txn.setBusinessDate(session.getBusinessDate());
        txn.setBusinessTime(session.getBusinessTime());
        txn.setLastLoginDate(session.getLastLoginDate());
        txn.setLastLoginTime(session.getLastLoginTime());
        txn.setUserHostAddress(session.getUserHostAddress());
        txn.setPhoneNumber(session.getPhoneNumber());
        txn.setFullPhoneNumber(session.getFullPhoneNumber());

        // The TypeToken supplies the TXN type for Gson.
        Type type = new TypeToken<TXN>() {
        }.getType();
        return new Gson().toJson(txn, type).toString();
    }

    public void setSequenceNumber(String sequenceNumber) {
        // A non-numeric string leaves the stored sequence number unchanged; for example "42"
        // stores 42L while "" or "abc" does nothing.
        if (HKJCUtil.isNumeric(sequenceNumber)) {
            session.setSequenceNumber(Long.parseLong(sequenceNumber));
        }
    }

    /**
     * Maps a TXN login result into the session, but only when its error code is 0; any other code
     * leaves the session untouched.
     */
    public void fingerprintLoginDataMap(TXN txnBean) {

        if (txnBean.getErrCode() == 0) {
            session.setLogin(true);
            session.setWebAccount(txnBean.getWebAccount());
            session.setBetAccount(txnBean.getBetAccount());
            setSequenceNumber(txnBean.getSequenceNumber());
            session.setGuid(txnBean.getGuid());
            session.setServerId(txnBean.getServerId());
            session.setSessionId(txnBean.getSessionId());
            // Case-insensitive, so "1" gives true, while null, "0" or any other text gives false.
            session.setELVAEnabled(txnBean.getELVAEnabled() != null && txnBean.getELVAEnabled().equalsIgnoreCase("1") ? true : false);

            // instanceof is false for a null question, so a missing question keeps the one already
            // in the session.
            if (txnBean != null && txnBean.getQuestion() instanceof Question) {
                session.setQuestion(txnBean.getQuestion());
            }

            // Marks the login as not made by fingerprint, the opposite of the FIDO mapping below.
            session.setLoginByFingerprint(false);
            session.setTimeStamp(txnBean.getTimestamp());

            // These optional fields are copied only when non-empty, so an empty value in the
            // response keeps the session's previous value.
            if (!TextUtils.isEmpty(txnBean.getWebAccountGUID()))
                session.setWebAccountGUID(txnBean.getWebAccountGUID());
            if (!TextUtils.isEmpty(txnBean.getSessionId2()))
                session.setSessionId2(txnBean.getSessionId2());
            if (!TextUtils.isEmpty(txnBean.getCable()))
                session.setCable(txnBean.getCable());
            if (!TextUtils.isEmpty(txnBean.getPerform()))
                session.setPerform(txnBean.getPerform());
            if (!TextUtils.isEmpty(txnBean.getIMG()))
                session.setIMG(txnBean.getIMG());
            if (txnBean.getServer() != null)
                session.setServer(txnBean.getServer());

            if (!TextUtils.isEmpty(txnBean.getWebTV()))
                session.setWebTV(txnBean.getWebTV());

            // From here on fields are copied unconditionally, so null values in the bean overwrite
            // what the session held.
            session.setIsEWalletOnly(txnBean.geteWalletOnly());

            session.setAccountBalance(txnBean.getBalance());
            session.setPrimaryNBABankAccountNum(txnBean.getPrimaryNBABankAcNoText());
            session.setFullPrimaryNBABankAccountNum(txnBean.getFullPrimaryNBABankAcNoText());
            session.setSecondNBABankAccountNum(txnBean.getSecondaryNBABankAcNoText());
            session.setFullSecondNBABankAccountNum(txnBean.getFullSecondaryNBABankAcNoText());
            session.setPrimaryNBAActivation(txnBean.getPrimaryNBAActivation());
            session.setSecondaryNBAActivation(txnBean.getSecondaryNBAActivation());

            session.setSecondaryNBABankNameEn(txnBean.getSecondaryNBABankName_EN_V2());
            session.setSecondaryNBABankNameCn(txnBean.getSecondaryNBABankName_CN_V2());
            session.setSecondaryNBABankCode(txnBean.getSecondaryNBABankCode());
            session.setPrimaryNBABankNameEn(txnBean.getPrimaryNBABankName_EN_V2());
            session.setPrimaryNBABankNameCn(txnBean.getPrimaryNBABankName_CN_V2());
            session.setPrimaryNBABankCode(txnBean.getPrimaryNBABankCode());

            session.setSessionId(txnBean.getSessionId());
            session.setLastName(txnBean.getLastName());
            session.setFirstName(txnBean.getFirstName());
            session.setSsoad(txnBean.getSSOAD());
            session.setSsofo(txnBean.getSSOFO());
            session.setSsoca(txnBean.getSSOCA());

            session.setStatementFromDate(txnBean.getStatementFromDate());
            session.setBusinessDate(txnBean.getBusinessDate());
            session.setBusinessTime(txnBean.getBusinessTime());
            session.setLastLoginDate(txnBean.getLastLoginDate());
            session.setLastLoginTime(txnBean.getLastLoginTime());
            session.setUserHostAddress(txnBean.getUserHostAddress());
            session.setPhoneNumber(txnBean.getPhoneNumber());
            session.setFullPhoneNumber(txnBean.getFullPhoneNumber());

        }
    }

    public void setLogin(String login) {
        this.login = login;
    }

    /**
     * Maps a FIDO validation result into the session; a null model returns at once and changes
     * nothing.
     */
    public void fingerprintLoginDataMap(FidoValidateAuthModel validateAuthModel) {
        if (validateAuthModel == null) {
            return;
        }
        if (validateAuthModel.getJsonData() != null) {
            // Parse failures and a missing "TXN" key are printed. In that case login is cleared
            // and the session updates below still run.
            try {
                JSONObject jsonhard = new JSONObject(validateAuthModel.getJsonData());
                this.login = jsonhard.getString("TXN");
                HKJCLogger.info("this.login received");
            } catch (Exception e) {
                this.login = null;
                e.printStackTrace();
            }
        }
        // Unlike the TXN path, every field below is copied without an empty check and regardless
        // of the login result, so a failed validation still overwrites account data with whatever
        // the model carries.
        session.setLoginByFingerprint(true);
        // The login flag comes from the model's success value through BooleanUtils.valueOf, so the
        // session can end up logged out here.
        session.setLogin(BooleanUtils.valueOf(validateAuthModel.getLoginSucceed()));
        session.setErrorCode(validateAuthModel.getErrorCode());
        session.setErrorMessage(validateAuthModel.getErrorMessage());
        session.setId(validateAuthModel.getId());
        session.setSessionId(validateAuthModel.getSessionID());
        session.setTimeStamp(validateAuthModel.getTimestamp());
        session.setWebAccountGUID(validateAuthModel.getWebAccountGUID());
        // Converts the model's boolean into the "1"/"0" string form the session stores.
        session.setWebTV(validateAuthModel.isWebTVAble() ? "1" : "0");
        session.setSsoSessionTime(validateAuthModel.getsSOSessionTime());
        session.setUserHostAddress(validateAuthModel.getIpAddress());
        session.setSsoad(validateAuthModel.getsSOAD());
        session.setSsofo(validateAuthModel.getsSOFO());
        session.setSsoca(validateAuthModel.getsSOCA());
        session.setWebAccount(validateAuthModel.getWebAccount());
        session.setBetAccount(validateAuthModel.getBetAccount());
        session.setBusinessDate(validateAuthModel.getBusinessDate());
        session.setBusinessTime(validateAuthModel.getBusinessTime());
        session.setLastLoginDate(validateAuthModel.getLastLoginDate());
        session.setLastLoginTime(validateAuthModel.getLastLoginTime());
        session.setGuid(validateAuthModel.getGuid());
        session.setEftAccountNum(validateAuthModel.getEFTAccNum());
        session.setAccountBalance(validateAuthModel.getBalance());
        session.setIsEWalletOnly(validateAuthModel.getEWalletOnly());
        session.setSessionId(validateAuthModel.getSessionID());
        session.setPrimaryNBABankCode(validateAuthModel.getPrimaryNBABankCode_V2());
        session.setPrimaryNBABankNameEn(validateAuthModel.getPrimaryNBABankName_EN_V2());
        session.setPrimaryNBABankNameCn(validateAuthModel.getPrimaryNBABankName_CN_V2());
        session.setPrimaryNBAActivation(validateAuthModel.getPrimaryNBAActivation_V2());
        session.setSecondaryNBABankCode(validateAuthModel.getSecondaryNBABankCode_V2());
        session.setSecondaryNBABankNameCn(validateAuthModel.getSecondaryNBABankName_CN_V2());
        session.setSecondaryNBABankNameEn(validateAuthModel.getSecondaryNBABankName_EN_V2());
        session.setPrimaryNBABankAccountNum(validateAuthModel.getPrimaryNBABankAcNoText_V2());
        session.setSecondaryNBAActivation(validateAuthModel.getSecondaryNBAActivation_V2());
        session.setSecondNBABankAccountNum(validateAuthModel.getSecondaryNBABankAcNoText_V2());
        session.setFullPrimaryNBABankAccountNum(validateAuthModel.getFullPrimaryNBABankAcNoText_V2());
        session.setFullSecondNBABankAccountNum(validateAuthModel.getFullSecondaryNBABankAcNoText_V2());

        session.setServerId(validateAuthModel.getServerId());
        session.setBusinessDate(validateAuthModel.getBusinessDate());
        session.setBusinessTime(validateAuthModel.getBusinessTime());
        session.setLastLoginDate(validateAuthModel.getLastLoginDate());
        session.setLastLoginTime(validateAuthModel.getLastLoginTime());

        // Same numeric guard as setSequenceNumber: a value such as "7" is stored as 7L, anything
        // non-numeric keeps the previous number.
        String sequenceNumber = validateAuthModel.getSequenceNumber();
        if (HKJCUtil.isNumeric(sequenceNumber)) {
            session.setSequenceNumber(Long.parseLong(sequenceNumber));
        }

        session.setAPIMSessionID(validateAuthModel.getApiMSessionId());
        session.setFirstName(validateAuthModel.getFirstName());
        session.setLastName(validateAuthModel.getLastName());

        session.setIdentityNo(validateAuthModel.getIdentityNo());
        session.setIdentityType(validateAuthModel.getIdentityType());
        // The web account is stored twice, also as the fingerprint web account, so it remains
        // available separately from the general web account field.
        session.setFingerprintWebAccount(validateAuthModel.getWebAccount());

        session.setPhoneNumber(validateAuthModel.getPhoneNumber());
        session.setFullPhoneNumber(validateAuthModel.getFullPhoneNumber());
        session.setELVAEnabled(validateAuthModel.isElvaEnabled());
    }

    public synchronized boolean isSessionTimeOut() {
        return this.isSessionTimeOut;
    }

    public synchronized void setSessionTimeOut(boolean isSessionTimeOut) {
        this.isSessionTimeOut = isSessionTimeOut;
    }

    /**
     * Returns 0 whatever the session state is.
     */
    public int getRetryCount() {
        return 0;
    }

    /**
     * Returns 0 whatever the session state is.
     */
    public int getTotalTrial() {
        return 0;
    }

    /**
     * Delegates to the session, so it reflects whichever mapping method last set the login flag.
     */
    public synchronized boolean isLoginSuccess() {
        return session.isLogin();
    }

    /**
     * Clears the shared Session; the login string and the timeout and send flags held here are not
     * reset by this call.
     */
    public synchronized void clean() {
        session.clean();
    }

    public boolean isNeedSendLoginInfo() {
        return this.isNeedSendLoginInfo;
    }

    public void setNeedSendLoginInfo(boolean isNeedSendLoginInfo) {
        this.isNeedSendLoginInfo = isNeedSendLoginInfo;
    }

}
