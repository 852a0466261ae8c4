/*
 * Holds the fields of one login transaction record, almost all as raw text, and hands them back
 * unchanged through plain getters and setters. The only conversion is in getErrCode, which turns
 * the stored error-code text into an int when it is read. Three fields hold nested objects
 * (Question, WinningBetSharing, Server) rather than strings, and toString prints most fields in
 * declaration order for logging or debugging. The object has no constructor logic and no checks
 * between fields, so callers may fill it in any order, and any field left unset stays null.
 */
package com.ralritia.footballchannel.bean.fingerprint.login;

import com.ralritia.footballchannel.bean.fingerprint.loginEkba.WinningBetSharing;

import java.io.Serializable;

/**
 * A mutable value holder: no setter validates, trims or copies its argument, and no field depends
 * on another. Because it implements Serializable, Java serialization of an instance also writes
 * the Question, WinningBetSharing and Server references, so each of those must be null or a
 * serializable object for writeObject to succeed.
 */
public class TXN implements Serializable {

    /**
     * Kept as the text it was set with. Only getErrCode reads it as a number, and toString prints
     * this raw text, so a non-numeric code still appears in the string output.
     */
    private String ErrCode;

    private String ErrMsg;

    private String Name;

    private String Timestamp;

    private String Version;

    private String ID;

    private String LoginSucceed;

    private String WebAccountGUID;

    private String Guid;

    private String WebAccount;

    private String BetAccount;

    private String EFTAccNum;

    private String WebTV;

    private String ELVAEnabled;

    private String SessionId;

    private String ServerId;

    private String UserHostAddress;

    private String FirstName;

    private String LastName;

    private String PhoneNumber;

    private String FullPhoneNumber;

    private String BusinessDate;

    private String BusinessTime;

    private String StatementFromDate;

    private String LastLoginDate;

    private String LastLoginTime;

    private String eWalletOnly;

    private String SSOSessionTime;

    private String SSOAD;

    private String SSOFO;

    private String SSOCA;

    private String Balance;

    private String FullPrimaryNBABankAcNoText;

    private String PrimaryNBABankAcNoText;

    private String PrimaryNBABankCode;

    private String PrimaryNBAActivation;

    private String FullSecondaryNBABankAcNoText;

    private String SecondaryNBABankAcNoText;

    private String SecondaryNBABankCode;

    private String SecondaryNBAActivation;

    private String PrimaryNBABankAcNoText_V2;

    private String FullPrimaryNBABankAcNoText_V2;

    private String PrimaryNBAActivation_V2;

    private String SecondaryNBABankAcNoText_V2;

    private String FullSecondaryNBABankAcNoText_V2;

    private String PrimaryNBABankCode_V2;

    private String PrimaryNBABankName_EN_V2;

    private String PrimaryNBABankName_CN_V2;

    private String SecondaryNBABankCode_V2;

    private String SecondaryNBABankName_EN_V2;

    private String SecondaryNBABankName_CN_V2;

    private String SecondaryNBAActivation_V2;

    private String SequenceNumber;

    /**
     * Field and type share the simple name Question, and inside this class an expression using
     * that name means the field. Static members of the Question type would therefore need a
     * package-qualified name here.
     */
    private Question Question;

    private String EFTFlag;

    private String PrimaryNBABankCodeText;

    private String SecondaryNBABankCodeText;

    /**
     * The type comes from the loginEkba package, unlike Question and Server, which resolve in this
     * package. As with Question, the bare name in expressions inside this class refers to the
     * field.
     */
    private WinningBetSharing WinningBetSharing;

    private String Lang;

    private String Notify;

    private String QuestionId;

    /**
     * Independent of SessionId: the two are stored and read separately, and setting one never
     * changes the other.
     */
    private String SessionId2;

    private String QuestionLang;

    private String Text;

    /**
     * Cable, Perform and IMG, like SessionId2 and Server, are not part of the toString output, so
     * they do not appear in logged strings.
     */
    private String Cable;

    private String Perform;

    private String IMG;

    /**
     * The field again obscures the type of the same name, so the setter's unqualified assignment
     * writes to this field.
     */
    private Server Server;

    /**
     * Converts the stored text on every call rather than caching it. For example, "" returns 0,
     * "102" returns 102 and "-5" returns -5. A null code, text with spaces such as " 1", or a
     * value beyond int range such as "3000000000" makes Integer.valueOf throw
     * NumberFormatException.
     */
    public int getErrCode() {
        // The literal is on the left of equals, so a null ErrCode does not fail here. It falls
        // through to the parse, where it throws NumberFormatException instead of being treated as
        // 0.
        if ("".equals(this.ErrCode)) {
            return 0;
        }
        // Integer.valueOf returns a boxed Integer, which is auto-unboxed into the int return
        // value. Callers receive a plain number and cannot tell an empty code from a literal "0".
        return Integer.valueOf(this.ErrCode);
    }

    /**
     * Accepts any string, including null or non-numeric text. A bad value is only detected later,
     * when getErrCode parses it.
     */
    public void setErrCode(String errCode) {
        this.ErrCode = errCode;
    }

    public String getErrMsg() {
        return ErrMsg;
    }

    public void setErrMsg(String errMsg) {
        this.ErrMsg = errMsg;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getTimestamp() {
        return Timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.Timestamp = timestamp;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        this.Version = version;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getLoginSucceed() {
        return LoginSucceed;
    }

    public void setLoginSucceed(String loginSucceed) {
        this.LoginSucceed = loginSucceed;
    }

    public String getWebAccountGUID() {
        return WebAccountGUID;
    }

    public void setWebAccountGUID(String WebAccountGUID) {
        this.WebAccountGUID = WebAccountGUID;
    }

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        this.Guid = guid;
    }

    public String getWebAccount() {
        return WebAccount;
    }

    public void setWebAccount(String WebAccount) {
        this.WebAccount = WebAccount;
    }

    public String getBetAccount() {
        return BetAccount;
    }

    public void setBetAccount(String betAccount) {
        this.BetAccount = betAccount;
    }

    public String getEFTAccNum() {
        return EFTAccNum;
    }

    public void setEFTAccNum(String EFTAccNum) {
        this.EFTAccNum = EFTAccNum;
    }

    public String getWebTV() {
        return WebTV;
    }

    public void setWebTV(String webTV) {
        this.WebTV = webTV;
    }

    public String getELVAEnabled() {
        return ELVAEnabled;
    }

    public void setELVAEnabled(String ELVAEnabled) {
        this.ELVAEnabled = ELVAEnabled;
    }

    public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String sessionId) {
        this.SessionId = sessionId;
    }

    public String getServerId() {
        return ServerId;
    }

    public void setServerId(String serverId) {
        this.ServerId = serverId;
    }

    public String getUserHostAddress() {
        return UserHostAddress;
    }

    public void setUserHostAddress(String userHostAddress) {
        this.UserHostAddress = userHostAddress;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        this.FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        this.LastName = lastName;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.PhoneNumber = phoneNumber;
    }

    public String getFullPhoneNumber() {
        return FullPhoneNumber;
    }

    public void setFullPhoneNumber(String fullPhoneNumber) {
        this.FullPhoneNumber = fullPhoneNumber;
    }

    public String getBusinessDate() {
        return BusinessDate;
    }

    public void setBusinessDate(String businessDate) {
        this.BusinessDate = businessDate;
    }

    public String getBusinessTime() {
        return BusinessTime;
    }

    public void setBusinessTime(String businessTime) {
        this.BusinessTime = businessTime;
    }

    public String getStatementFromDate() {
        return StatementFromDate;
    }

    public void setStatementFromDate(String statementFromDate) {
        this.StatementFromDate = statementFromDate;
    }

    public String getLastLoginDate() {
        return LastLoginDate;
    }

    /**
     * The parameter is named beginDate, but it is stored into LastLoginDate, the same field the
     * getter above returns.
     */
    public void setLastLoginDate(String beginDate) {
        this.LastLoginDate = beginDate;
    }

    public String getLastLoginTime() {
        return LastLoginTime;
    }

    public void setLastLoginTime(String LastLoginTime) {
        this.LastLoginTime = LastLoginTime;
    }

    /**
     * The accessor names keep the field's lowercase leading e, so callers must use geteWalletOnly
     * and seteWalletOnly exactly as spelled.
     */
    public String geteWalletOnly() {
        return eWalletOnly;
    }

    public void seteWalletOnly(String eWalletOnly) {
        this.eWalletOnly = eWalletOnly;
    }

    public String getSSOSessionTime() {
        return SSOSessionTime;
    }

    /**
     * The assignment has no this qualifier and relies on the parameter name differing from the
     * field only in the case of its first letter. If the parameter were renamed to SSOSessionTime,
     * the line would assign the parameter to itself and the field would stay unchanged. The same
     * applies to the other setters written this way below.
     */
    public void setSSOSessionTime(String sSOSessionTime) {
        SSOSessionTime = sSOSessionTime;
    }

    public String getSSOAD() {
        return SSOAD;
    }

    public void setSSOAD(String sSOAD) {
        SSOAD = sSOAD;
    }

    public String getSSOFO() {
        return SSOFO;
    }

    public void setSSOFO(String sSOFO) {
        SSOFO = sSOFO;
    }

    public String getSSOCA() {
        return SSOCA;
    }

    public void setSSOCA(String sSOCA) {
        SSOCA = sSOCA;
    }

    /**
     * The balance stays as text; nothing here parses or formats it, so any arithmetic or display
     * formatting happens in the caller.
     */
    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        this.Balance = balance;
    }

    /**
     * The full and shorter account-number texts are separate fields. Setting one leaves the other
     * as it was, so callers that need both must set both.
     */
    public String getFullPrimaryNBABankAcNoText() {
        return FullPrimaryNBABankAcNoText;
    }

    public void setFullPrimaryNBABankAcNoText(String fullPrimaryNBABankAcNoText) {
        this.FullPrimaryNBABankAcNoText = fullPrimaryNBABankAcNoText;
    }

    public String getPrimaryNBABankAcNoText() {
        return PrimaryNBABankAcNoText;
    }

    public void setPrimaryNBABankAcNoText(String primaryNBABankAcNoText) {
        this.PrimaryNBABankAcNoText = primaryNBABankAcNoText;
    }

    public String getPrimaryNBABankCode() {
        return PrimaryNBABankCode;
    }

    public void setPrimaryNBABankCode(String primaryNBABankCode) {
        this.PrimaryNBABankCode = primaryNBABankCode;
    }

    public String getPrimaryNBAActivation() {
        return PrimaryNBAActivation;
    }

    public void setPrimaryNBAActivation(String primaryNBAActivation) {
        this.PrimaryNBAActivation = primaryNBAActivation;
    }

    /**
     * The secondary-account fields mirror the primary ones and are equally independent of each
     * other and of the primary set.
     */
    public String getFullSecondaryNBABankAcNoText() {
        return FullSecondaryNBABankAcNoText;
    }

    public void setFullSecondaryNBABankAcNoText(String fullSecondaryNBABankAcNoText) {
        this.FullSecondaryNBABankAcNoText = fullSecondaryNBABankAcNoText;
    }

    public String getSecondaryNBABankAcNoText() {
        return SecondaryNBABankAcNoText;
    }

    public void setSecondaryNBABankAcNoText(String secondaryNBABankAcNoText) {
        this.SecondaryNBABankAcNoText = secondaryNBABankAcNoText;
    }

    public String getSecondaryNBABankCode() {
        return SecondaryNBABankCode;
    }

    public void setSecondaryNBABankCode(String secondaryNBABankCode) {
        this.SecondaryNBABankCode = secondaryNBABankCode;
    }

    public String getSecondaryNBAActivation() {
        return SecondaryNBAActivation;
    }

    public void setSecondaryNBAActivation(String secondaryNBAActivation) {
        this.SecondaryNBAActivation = secondaryNBAActivation;
    }

    /**
     * The _V2 fields are stored apart from their unsuffixed counterparts, and no value is copied
     * between the two sets in either direction.
     */
    public String getPrimaryNBABankAcNoText_V2() {
        return PrimaryNBABankAcNoText_V2;
    }

    public void setPrimaryNBABankAcNoText_V2(String primaryNBABankAcNoText_V2) {
        this.PrimaryNBABankAcNoText_V2 = primaryNBABankAcNoText_V2;
    }

    public String getFullPrimaryNBABankAcNoText_V2() {
        return FullPrimaryNBABankAcNoText_V2;
    }

    public void setFullPrimaryNBABankAcNoText_V2(String fullPrimaryNBABankAcNoText_V2) {
        this.FullPrimaryNBABankAcNoText_V2 = fullPrimaryNBABankAcNoText_V2;
    }

    public String getPrimaryNBAActivation_V2() {
        return PrimaryNBAActivation_V2;
    }

    public void setPrimaryNBAActivation_V2(String primaryNBAActivation_V2) {
        this.PrimaryNBAActivation_V2 = primaryNBAActivation_V2;
    }

    public String getSecondaryNBABankAcNoText_V2() {
        return SecondaryNBABankAcNoText_V2;
    }

    public void setSecondaryNBABankAcNoText_V2(String secondaryNBABankAcNoText_V2) {
        this.SecondaryNBABankAcNoText_V2 = secondaryNBABankAcNoText_V2;
    }

    public String getFullSecondaryNBABankAcNoText_V2() {
        return FullSecondaryNBABankAcNoText_V2;
    }

    public void setFullSecondaryNBABankAcNoText_V2(String fullSecondaryNBABankAcNoText_V2) {
        this.FullSecondaryNBABankAcNoText_V2 = fullSecondaryNBABankAcNoText_V2;
    }

    public String getPrimaryNBABankCode_V2() {
        return PrimaryNBABankCode_V2;
    }

    public void setPrimaryNBABankCode_V2(String primaryNBABankCode_V2) {
        this.PrimaryNBABankCode_V2 = primaryNBABankCode_V2;
    }

    /**
     * The English and Chinese bank-name texts are separate fields; neither is derived from the
     * bank code or from the other name.
     */
    public String getPrimaryNBABankName_EN_V2() {
        return PrimaryNBABankName_EN_V2;
    }

    public void setPrimaryNBABankName_EN_V2(String primaryNBABankName_EN_V2) {
        this.PrimaryNBABankName_EN_V2 = primaryNBABankName_EN_V2;
    }

    public String getPrimaryNBABankName_CN_V2() {
        return PrimaryNBABankName_CN_V2;
    }

    public void setPrimaryNBABankName_CN_V2(String primaryNBABankName_CN_V2) {
        this.PrimaryNBABankName_CN_V2 = primaryNBABankName_CN_V2;
    }

    public String getSecondaryNBABankCode_V2() {
        return SecondaryNBABankCode_V2;
    }

    public void setSecondaryNBABankCode_V2(String secondaryNBABankCode_V2) {
        this.SecondaryNBABankCode_V2 = secondaryNBABankCode_V2;
    }

    public String getSecondaryNBABankName_EN_V2() {
        return SecondaryNBABankName_EN_V2;
    }

    public void setSecondaryNBABankName_EN_V2(String secondaryNBABankName_EN_V2) {
        this.SecondaryNBABankName_EN_V2 = secondaryNBABankName_EN_V2;
    }

    public String getSecondaryNBABankName_CN_V2() {
        return SecondaryNBABankName_CN_V2;
    }

    public void setSecondaryNBABankName_CN_V2(String secondaryNBABankName_CN_V2) {
        this.SecondaryNBABankName_CN_V2 = secondaryNBABankName_CN_V2;
    }

    public String getSecondaryNBAActivation_V2() {
        return SecondaryNBAActivation_V2;
    }

    public void setSecondaryNBAActivation_V2(String secondaryNBAActivation_V2) {
        this.SecondaryNBAActivation_V2 = secondaryNBAActivation_V2;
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

    public void setIMG(String IMG) {
        this.IMG = IMG;
    }

    /**
     * Returns the stored reference itself, not a copy, so changes made through the returned Server
     * are visible through this object too.
     */
    public Server getServer() {
        return Server;
    }

    public void setServer(Server server) {
        Server = server;
    }

    /**
     * Returns the same Question instance that was set, so the caller and this object share its
     * state.
     */
    public Question getQuestion() {
        return Question;
    }

    public void setQuestion(Question question) {
        Question = question;
    }

    /**
     * Kept as text like the other identifiers. Unlike ErrCode, it has no numeric getter, so no
     * parsing or overflow can happen when it is read.
     */
    public String getSequenceNumber() {
        return SequenceNumber;
    }

    public void setSequenceNumber(String sequenceNumber) {
        SequenceNumber = sequenceNumber;
    }

    public String getEFTFlag() {
        return EFTFlag;
    }

    public void setEFTFlag(String EFTFlag) {
        this.EFTFlag = EFTFlag;
    }

    public String getPrimaryNBABankCodeText() {
        return PrimaryNBABankCodeText;
    }

    public void setPrimaryNBABankCodeText(String primaryNBABankCodeText) {
        PrimaryNBABankCodeText = primaryNBABankCodeText;
    }

    public String getSecondaryNBABankCodeText() {
        return SecondaryNBABankCodeText;
    }

    public void setSecondaryNBABankCodeText(String secondaryNBABankCodeText) {
        SecondaryNBABankCodeText = secondaryNBABankCodeText;
    }

    /**
     * Returns the stored WinningBetSharing reference directly, shared with whoever set it.
     */
    public WinningBetSharing getWinningBetSharing() {
        return WinningBetSharing;
    }

    public void setWinningBetSharing(WinningBetSharing winningBetSharing) {
        WinningBetSharing = winningBetSharing;
    }

    public String getLang() {
        return Lang;
    }

    public void setLang(String lang) {
        Lang = lang;
    }

    public String getNotify() {
        return Notify;
    }

    public void setNotify(String notify) {
        Notify = notify;
    }

    public String getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(String questionId) {
        QuestionId = questionId;
    }

    public String getQuestionLang() {
        return QuestionLang;
    }

    public void setQuestionLang(String questionLang) {
        QuestionLang = questionLang;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    /**
     * Prints every field except SessionId2, Cable, Perform, IMG and Server, in roughly declaration
     * order. It never calls getErrCode, so it cannot throw on a bad error code.
     */
    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and an unset one prints as 'null'. Question
        // and WinningBetSharing are appended unquoted using their own toString, or the word null
        // when unset.
        return "TXN{" +
                "ErrCode='" + ErrCode + '\'' +
                ", ErrMsg='" + ErrMsg + '\'' +
                ", Name='" + Name + '\'' +
                ", Timestamp='" + Timestamp + '\'' +
                ", Version='" + Version + '\'' +
                ", ID='" + ID + '\'' +
                ", LoginSucceed='" + LoginSucceed + '\'' +
                ", WebAccountGUID='" + WebAccountGUID + '\'' +
                ", Guid='" + Guid + '\'' +
                ", WebAccount='" + WebAccount + '\'' +
                ", BetAccount='" + BetAccount + '\'' +
                ", EFTAccNum='" + EFTAccNum + '\'' +
                ", WebTV='" + WebTV + '\'' +
                ", ELVAEnabled='" + ELVAEnabled + '\'' +
                ", SessionId='" + SessionId + '\'' +
                ", ServerId='" + ServerId + '\'' +
                ", UserHostAddress='" + UserHostAddress + '\'' +
                ", FirstName='" + FirstName + '\'' +
                ", LastName='" + LastName + '\'' +
                ", PhoneNumber='" + PhoneNumber + '\'' +
                ", FullPhoneNumber='" + FullPhoneNumber + '\'' +
                ", BusinessDate='" + BusinessDate + '\'' +
                ", BusinessTime='" + BusinessTime + '\'' +
                ", StatementFromDate='" + StatementFromDate + '\'' +
                ", LastLoginDate='" + LastLoginDate + '\'' +
                ", LastLoginTime='" + LastLoginTime + '\'' +
                ", eWalletOnly='" + eWalletOnly + '\'' +
                ", SSOSessionTime='" + SSOSessionTime + '\'' +
                ", SSOAD='" + SSOAD + '\'' +
                ", SSOFO='" + SSOFO + '\'' +
                ", SSOCA='" + SSOCA + '\'' +
                ", Balance='" + Balance + '\'' +
                ", FullPrimaryNBABankAcNoText='" + FullPrimaryNBABankAcNoText + '\'' +
                ", PrimaryNBABankAcNoText='" + PrimaryNBABankAcNoText + '\'' +
                ", PrimaryNBABankCode='" + PrimaryNBABankCode + '\'' +
                ", PrimaryNBAActivation='" + PrimaryNBAActivation + '\'' +
                ", FullSecondaryNBABankAcNoText='" + FullSecondaryNBABankAcNoText + '\'' +
                ", SecondaryNBABankAcNoText='" + SecondaryNBABankAcNoText + '\'' +
                ", SecondaryNBABankCode='" + SecondaryNBABankCode + '\'' +
                ", SecondaryNBAActivation='" + SecondaryNBAActivation + '\'' +
                ", PrimaryNBABankAcNoText_V2='" + PrimaryNBABankAcNoText_V2 + '\'' +
                ", FullPrimaryNBABankAcNoText_V2='" + FullPrimaryNBABankAcNoText_V2 + '\'' +
                ", PrimaryNBAActivation_V2='" + PrimaryNBAActivation_V2 + '\'' +
                ", SecondaryNBABankAcNoText_V2='" + SecondaryNBABankAcNoText_V2 + '\'' +
                ", FullSecondaryNBABankAcNoText_V2='" + FullSecondaryNBABankAcNoText_V2 + '\'' +
                ", PrimaryNBABankCode_V2='" + PrimaryNBABankCode_V2 + '\'' +
                ", PrimaryNBABankName_EN_V2='" + PrimaryNBABankName_EN_V2 + '\'' +
                ", PrimaryNBABankName_CN_V2='" + PrimaryNBABankName_CN_V2 + '\'' +
                ", SecondaryNBABankCode_V2='" + SecondaryNBABankCode_V2 + '\'' +
                ", SecondaryNBABankName_EN_V2='" + SecondaryNBABankName_EN_V2 + '\'' +
                ", SecondaryNBABankName_CN_V2='" + SecondaryNBABankName_CN_V2 + '\'' +
                ", SecondaryNBAActivation_V2='" + SecondaryNBAActivation_V2 + '\'' +
                ", SequenceNumber='" + SequenceNumber + '\'' +
                ", Question=" + Question +
                ", EFTFlag='" + EFTFlag + '\'' +
                ", PrimaryNBABankCodeText='" + PrimaryNBABankCodeText + '\'' +
                ", SecondaryNBABankCodeText='" + SecondaryNBABankCodeText + '\'' +
                ", WinningBetSharing=" + WinningBetSharing +
                ", Lang='" + Lang + '\'' +
                ", Notify='" + Notify + '\'' +
                ", QuestionId='" + QuestionId + '\'' +
                ", QuestionLang='" + QuestionLang + '\'' +
                ", Text='" + Text + '\'' +
                '}';
    }
}
