/*
 * Defines string constants and nothing else: static String fields on one class, with no methods
 * and no logic. Most fields hold text spelled exactly like the field's own name, so
 * JSONConstant.Balance stands for "Balance" wherever a key is compared or built. The class has
 * three groups. The first two are plain static fields, and two fields in the second group differ
 * from their value only in the case of the first letter. The last group is final and maps
 * upper-case, underscore-separated names onto mixed-case values.
 */
package com.ralritia.biometrics.utils;

public class JSONConstant {
    /**
     * Fields from here through reAuthentication are static but not final, so they are not
     * compile-time constants. They cannot be switch case labels, and an assignment anywhere
     * changes the value that every later reader sees.
     */
    public static String TXN = "TXN";
    public static String Timestamp = "Timestamp";
    public static String ServerId = "ServerId";
    public static String SessionId = "SessionId";
    public static String SessionId2 = "SessionId2";
    /**
     * String.equals and hash-based maps compare case-sensitively, so id ("id") and ID ("ID")
     * further down are two different keys.
     */
    public static String id = "id";
    public static String webId = "webId";
    public static String Perform = "Perform";
    public static String WebTV = "WebTV";
    public static String BetAccount = "BetAccount";
    public static String WebAccount = "WebAccount";
    public static String BusinessDate = "BusinessDate";
    public static String BusinessTime = "BusinessTime";
    public static String FirstName = "FirstName";
    public static String LastName = "LastName";
    public static String IdentityType = "IdentityType";
    public static String IdentityNo = "IdentityNo";
    public static String SequenceNumber = "SequenceNumber";
    public static String APIMSessionId = "APIMSessionId";
    public static String ErrCode = "ErrCode";
    public static String ErrMsg = "ErrMsg";
    public static String PhoneNumber = "PhoneNumber";
    public static String Balance = "Balance";
    public static String Name = "Name";
    public static String FullPhoneNumber = "FullPhoneNumber";
    public static String EFTAccNum = "EFTAccNum";
    public static String SSOAD = "SSOAD";
    public static String SSOCA = "SSOCA";
    public static String SSOFO = "SSOFO";
    public static String SSOSessionTime = "SSOSessionTime";
    public static String Device = "Device";
    public static String AutoAccept = "AutoAccept";
    public static String LastLoginDate = "LastLoginDate";
    public static String LastLoginTime = "LastLoginTime";
    public static String StatementFromDate = "StatementFromDate";
    public static String Version = "Version";
    public static String ClientIP = "ClientIP";
    public static String OSVersion = "OSVersion";
    public static String Model = "Model";
    public static String blockReason = "blockReason";
    public static String WebAccountGUID = "WebAccountGUID";
    public static String Devices = "Devices";
    public static String EFTServiceFee = "EFTServiceFee";
    public static String eWalletOnly = "eWalletOnly";
    public static String EFTWhiteListed = "EFTWhiteListed";
    public static String LoginSucceed = "LoginSucceed";
    public static String FIDOStatusCode = "FIDOStatusCode";
    public static String ExtendedSession = "ExtendedSession";
    public static String Cable = "Cable";
    public static String CustProInfo = "CustProInfo";
    /**
     * The plain, Full and _V2 forms of each bank account field are distinct strings; for example,
     * PrimaryNBABankAcNoText never equals FullPrimaryNBABankAcNoText_V2, so each form must be read
     * under its own constant.
     */
    public static String PrimaryNBABankAcNoText_V2 = "PrimaryNBABankAcNoText_V2";
    public static String SecondaryNBABankAcNoText_V2 = "SecondaryNBABankAcNoText_V2";
    public static String FullPrimaryNBABankAcNoText = "FullPrimaryNBABankAcNoText";
    public static String FullSecondaryNBABankAcNoText = "FullSecondaryNBABankAcNoText";
    public static String FullPrimaryNBABankAcNoText_V2 = "FullPrimaryNBABankAcNoText_V2";
    public static String FullSecondaryNBABankAcNoText_V2 = "FullSecondaryNBABankAcNoText_V2";
    public static String PrimaryNBAActivation_V2 = "PrimaryNBAActivation_V2";
    public static String SecondaryNBAActivation_V2 = "SecondaryNBAActivation_V2";
    public static String PrimaryNBABankAcNoText = "PrimaryNBABankAcNoText";
    public static String SecondaryNBABankAcNoText = "SecondaryNBABankAcNoText";
    public static String SecondaryNBABankCode = "SecondaryNBABankCode";
    public static String ELVAEnabled = "ELVAEnabled";
    public static String EFTDepositFeeEnable = "EFTDepositFeeEnable";
    public static String EFTWithdrawalFeeEnable = "EFTWithdrawalFeeEnable";
    public static String UserHostAddress = "UserHostAddress";
    public static String PrimaryNBABankCode = "PrimaryNBABankCode";
    public static String PrimaryNBAActivation = "PrimaryNBAActivation";
    public static String SecondaryNBAActivation = "SecondaryNBAActivation";
    public static String PrimaryNBABankCode_V2 = "PrimaryNBABankCode_V2";
    public static String PrimaryNBABankName_EN_V2 = "PrimaryNBABankName_EN_V2";
    public static String PrimaryNBABankName_CN_V2 = "PrimaryNBABankName_CN_V2";
    public static String SecondaryNBABankCode_V2 = "SecondaryNBABankCode_V2";
    public static String SecondaryNBABankName_EN_V2 = "SecondaryNBABankName_EN_V2";
    public static String SecondaryNBABankName_CN_V2 = "SecondaryNBABankName_CN_V2";

    public static String ServerData = "ServerData";
    public static String INFO = "INFO";
    public static String ErrorSubCode = "ErrorSubCode";
    public static String IMG = "IMG";
    public static String ID = "ID";
    public static String fidoRegistrationRequest = "fidoRegistrationRequest";
    /**
     * The value starts with a lower-case f although the field name starts with an upper-case F, so
     * matching must use the value "fidoAuthenticationRequest".
     */
    public static String FidoAuthenticationRequest = "fidoAuthenticationRequest";
    public static String fidoDeregistrationRequest = "fidoDeregistrationRequest";
    public static String fidoRegistrationResponse = "fidoRegistrationResponse";
    public static String fidoAuthenticationResponse = "fidoAuthenticationResponse";
    public static String challenge = "challenge";
    public static String authenticatorID = "authenticatorID";
    public static String fidoStatus = "fidoStatus";
    public static String created = "created";
    public static String status = "status";
    public static String updated = "updated";
    public static String challengeID = "challengeID";
    /**
     * Here too the value starts lower-case ("authChallengeID"). It differs from challengeID above
     * only by its prefix.
     */
    public static String AuthChallengeID = "authChallengeID";
    public static String authId = "authId";
    public static String fidoResponseCode = "fidoResponseCode";
    public static String fidoResponseMsg = "fidoResponseMsg";
    public static String reAuthentication = "reAuthentication";

    /**
     * From here on every field is final and holds a literal, so each is a compile-time constant
     * that can serve as a switch label. The value drops the underscores and uses mixed case; for
     * example, FIRST_NAME_CH holds "FirstNameCh".
     */
    public static final String SALUTATION = "Salutation";
    public static final String SALUTATION_CH = "SalutationCh";
    public static final String FIRST_NAME_CH = "FirstNameCh";
    public static final String LAST_NAME_CH = "LastNameCh";
    public static final String SPECIAL_ACCOUNT_TYPE = "SpecialAccountType";

    public static final String P_CARD_TIER_CODE = "PCardTierCode";
    public static final String P_CARD_DESC = "PCardDesc";
    /**
     * The value begins with a lower-case s: "sVIPIndicator".
     */
    public static final String S_VIP_INDICATOR = "sVIPIndicator";
    public static final String PRIORITY_CARD_NO = "PriorityCardNo";
    /**
     * The value begins with a lower-case i: "iIsMember".
     */
    public static final String I_IS_MEMBER = "iIsMember";

}
