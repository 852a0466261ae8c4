/*
 * Builds the JSON messages that the fingerprint feature passes across a bridge. Each message is
 * wrapped in a root object with feature "fingerprint", a service name and a body.
 * generateLoadingJson puts a loading status in the body. generateFPAuthJson copies a FIDO
 * validation result field by field into the bridge's own auth model, wraps it in a result with
 * code "0", and serializes the whole tree. Each method builds its own Gson and passes the full
 * generic type so the nested beans are serialized with their type arguments.
 */
package com.ralritia.footballchannel.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralritia.biometrics.core.business.model.FidoValidateAuthModel;
import com.ralritia.footballchannel.bean.BridgeRootBean;
import com.ralritia.footballchannel.bean.fingerprint.BridgeResultBean;
import com.ralritia.footballchannel.bean.fingerprint.BridgeResultModelBean;
import com.ralritia.footballchannel.bean.fingerprint.FPAuthResultAuthModel;
import com.ralritia.footballchannel.bean.fingerprint.FPLoadingResultBean;

import java.lang.reflect.Type;

public class BeanJsonUtils {
    public static final String JSON_ELEMENT_NAME_BODY = "body";


    /**
     * status is copied unchanged; no check limits its values.
     */
    public static String generateLoadingJson(String status) {
        BridgeRootBean<BridgeResultBean> bridgeResultBean = new BridgeRootBean<>();
        bridgeResultBean.setFeature("fingerprint");
        bridgeResultBean.setService("loading");
        // The root is typed for BridgeResultBean, and setBody accepts this FPLoadingResultBean, so
        // FPLoadingResultBean is assignable to BridgeResultBean.
        FPLoadingResultBean fpLoadingResultBean = new FPLoadingResultBean();
        fpLoadingResultBean.setStatus(status);
        bridgeResultBean.setBody(fpLoadingResultBean);
        // The anonymous TypeToken subclass keeps the generic arguments at run time, which a plain
        // class literal would lose to erasure.
        Type bridgeType = new TypeToken<BridgeRootBean<BridgeResultBean>>() {
        }.getType();
        // Default Gson omits null fields, so a null status leaves no status key in the body.
        return new Gson().toJson(bridgeResultBean, bridgeType);
    }

    /**
     * fidoValidateAuthModel must be non-null, because the mapper calls its getters without a
     * check.
     */
    public static String generateFPAuthJson(FidoValidateAuthModel fidoValidateAuthModel) {
        // Mapping runs first, so the copied model is complete before the wrappers are built around
        // it.
        FPAuthResultAuthModel fpAuthResultAuthModel = fingerprintLoginDataMap(fidoValidateAuthModel);

        BridgeResultModelBean<FPAuthResultAuthModel> bridgeResultModelBean = new BridgeResultModelBean<>();
        // The result code is "0" whatever the FIDO model reports; failure details travel inside
        // the model's own error code and message.
        bridgeResultModelBean.setResultCode("0");
        bridgeResultModelBean.setModel(fpAuthResultAuthModel);

        // The message nests three levels: the root with feature and service, then the result with
        // its code and model, then the mapped auth fields.
        BridgeRootBean<BridgeResultModelBean<FPAuthResultAuthModel>> bridgeResultBean = new BridgeRootBean<>();
        bridgeResultBean.setFeature("fingerprint");
        bridgeResultBean.setService("authenticate");
        bridgeResultBean.setBody(bridgeResultModelBean);

        // Needs the full nested type for the same erasure reason as the loading message.
        Type bridgeType = new TypeToken<BridgeRootBean<BridgeResultModelBean<FPAuthResultAuthModel>>>() {
        }.getType();
        return new Gson().toJson(bridgeResultBean, bridgeType);

    }

    /**
     * Copies the FIDO result one field at a time, so a field added to either model reaches the
     * bridge only after a matching line is added here.
     */
    private static FPAuthResultAuthModel fingerprintLoginDataMap(FidoValidateAuthModel fidoValidateAuthModel) {
        FPAuthResultAuthModel fpAuthResultAuthModel = new FPAuthResultAuthModel();
        // The error code and message are carried over as-is, so a failed validation still shows
        // its error inside the "0" result.
        fpAuthResultAuthModel.setErrorCode(fidoValidateAuthModel.getErrorCode());
        fpAuthResultAuthModel.setErrorMessage(fidoValidateAuthModel.getErrorMessage());
        fpAuthResultAuthModel.setServerId(fidoValidateAuthModel.getServerId());
        fpAuthResultAuthModel.setId(fidoValidateAuthModel.getId());
        fpAuthResultAuthModel.setSessionID(fidoValidateAuthModel.getSessionID());
        fpAuthResultAuthModel.setTimestamp(fidoValidateAuthModel.getTimestamp());
        fpAuthResultAuthModel.setWebAccountGUID(fidoValidateAuthModel.getWebAccountGUID());
        fpAuthResultAuthModel.setWebTVAble(fidoValidateAuthModel.isWebTVAble());
        fpAuthResultAuthModel.setElvaEnabled(fidoValidateAuthModel.isElvaEnabled());
        fpAuthResultAuthModel.setsSOSessionTime(fidoValidateAuthModel.getsSOSessionTime());
        fpAuthResultAuthModel.setExtendedSession(fidoValidateAuthModel.getExtendedSession());
        fpAuthResultAuthModel.setIpAddress(fidoValidateAuthModel.getIpAddress());
        fpAuthResultAuthModel.setsSOAD(fidoValidateAuthModel.getsSOAD());
        fpAuthResultAuthModel.setsSOFO(fidoValidateAuthModel.getsSOFO());
        fpAuthResultAuthModel.setsSOCA(fidoValidateAuthModel.getsSOCA());

        fpAuthResultAuthModel.setWebAccount(fidoValidateAuthModel.getWebAccount());
        fpAuthResultAuthModel.setBetAccount(fidoValidateAuthModel.getBetAccount());
        fpAuthResultAuthModel.setBusinessDate(fidoValidateAuthModel.getBusinessDate());
        fpAuthResultAuthModel.setBusinessTime(fidoValidateAuthModel.getBusinessTime());
        fpAuthResultAuthModel.setLastLoginDate(fidoValidateAuthModel.getLastLoginDate());
        fpAuthResultAuthModel.setLastLoginTime(fidoValidateAuthModel.getLastLoginTime());
        fpAuthResultAuthModel.setGuid(fidoValidateAuthModel.getGuid());
        fpAuthResultAuthModel.setEFTAccNum(fidoValidateAuthModel.getEFTAccNum());
        fpAuthResultAuthModel.setBalance(fidoValidateAuthModel.getBalance());
        // Copying runs in statement order, so when two lines set the same field, the later one
        // decides its value.
        fpAuthResultAuthModel.seteWalletOnly(fidoValidateAuthModel.getEWalletOnly());
        fpAuthResultAuthModel.setPrimaryNBAActivation_V2(fidoValidateAuthModel.getPrimaryNBAActivation_V2());
        fpAuthResultAuthModel.setPrimaryNBABankAcNoText_V2(fidoValidateAuthModel.getPrimaryNBABankAcNoText_V2());
        fpAuthResultAuthModel.setSecondaryNBAActivation_V2(fidoValidateAuthModel.getSecondaryNBAActivation_V2());
        fpAuthResultAuthModel.setSecondaryNBABankAcNoText_V2(fidoValidateAuthModel.getSecondaryNBABankAcNoText_V2());
        fpAuthResultAuthModel.setPrimaryNBABankCode_V2(fidoValidateAuthModel.getPrimaryNBABankCode_V2());
        fpAuthResultAuthModel.setSecondaryNBABankCode_V2(fidoValidateAuthModel.getSecondaryNBABankCode_V2());
        fpAuthResultAuthModel.setPrimaryNBABankName_CN_V2(fidoValidateAuthModel.getPrimaryNBABankName_CN_V2());
        fpAuthResultAuthModel.setPrimaryNBABankName_EN_V2(fidoValidateAuthModel.getPrimaryNBABankName_EN_V2());
        fpAuthResultAuthModel.setSecondaryNBABankName_CN_V2(fidoValidateAuthModel.getSecondaryNBABankName_CN_V2());
        fpAuthResultAuthModel.setSecondaryNBABankName_EN_V2(fidoValidateAuthModel.getSecondaryNBABankName_EN_V2());
        fpAuthResultAuthModel.setFullPrimaryNBABankAcNoText_V2(fidoValidateAuthModel.getFullPrimaryNBABankAcNoText_V2());
        fpAuthResultAuthModel.setFullSecondaryNBABankAcNoText_V2(fidoValidateAuthModel.getFullSecondaryNBABankAcNoText_V2());
        fpAuthResultAuthModel.setLoginSucceed(fidoValidateAuthModel.getLoginSucceed());

        fpAuthResultAuthModel.setBusinessDate(fidoValidateAuthModel.getBusinessDate());
        fpAuthResultAuthModel.setBusinessTime(fidoValidateAuthModel.getBusinessTime());
        fpAuthResultAuthModel.setLastLoginDate(fidoValidateAuthModel.getLastLoginDate());
        fpAuthResultAuthModel.setLastLoginTime(fidoValidateAuthModel.getLastLoginTime());
        fpAuthResultAuthModel.setSequenceNumber(fidoValidateAuthModel.getSequenceNumber());
        fpAuthResultAuthModel.setApimSessionId(fidoValidateAuthModel.getApiMSessionId());
        fpAuthResultAuthModel.setFirstName(fidoValidateAuthModel.getFirstName());
        fpAuthResultAuthModel.setLastName(fidoValidateAuthModel.getLastName());
        fpAuthResultAuthModel.setIdentityNo(fidoValidateAuthModel.getIdentityNo());
        fpAuthResultAuthModel.setIdentityType(fidoValidateAuthModel.getIdentityType());
        fpAuthResultAuthModel.setWebAccount(fidoValidateAuthModel.getWebAccount());
        fpAuthResultAuthModel.setPhoneNumber(fidoValidateAuthModel.getPhoneNumber());
        fpAuthResultAuthModel.setFullPhoneNumber(fidoValidateAuthModel.getFullPhoneNumber());
        fpAuthResultAuthModel.setCableTVOkent(fidoValidateAuthModel.getCableTVToken());
        fpAuthResultAuthModel.setPerformTVOkent(fidoValidateAuthModel.getPerformTVToken());
        fpAuthResultAuthModel.setImg(fidoValidateAuthModel.getImg());
        fpAuthResultAuthModel.setBlockReason(fidoValidateAuthModel.getBlockReason());
        fpAuthResultAuthModel.setErrorSubCode(fidoValidateAuthModel.getErrorSubCode());

        fpAuthResultAuthModel.setFidoStatus(fidoValidateAuthModel.getFidoStatus());
        // String.valueOf turns the status code into text; for example, 12 becomes "12", and if the
        // getter returns a null object the text is "null".
        fpAuthResultAuthModel.setFidoStatusCode(String.valueOf(fidoValidateAuthModel.getFidoStatusCode()));

        return fpAuthResultAuthModel;
    }
}
