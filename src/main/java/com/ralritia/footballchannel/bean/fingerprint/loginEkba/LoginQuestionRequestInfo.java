/*
 * Builds the request body for answering a login question. The constructor keeps the answer and
 * copies chosen session fields from the given TXN into a new TXN wrapped in an EKBA. The language
 * comes from the app's current setting, not from the input.
 */
package com.ralritia.footballchannel.bean.fingerprint.loginEkba;

import com.ralritia.footballchannel.bean.fingerprint.BridgeBodyBean;
import com.ralritia.footballchannel.bean.fingerprint.login.TXN;
import com.ralritia.footballchannel.bean.fingerprint.loginEkba.Request.EKBA;
import com.ralritia.footballchannel.ui.configuration.LanguageManager;

import java.io.Serializable;

/**
 * 猜問題
 */

public class LoginQuestionRequestInfo extends BridgeBodyBean implements Serializable {


    private static final long serialVersionUID = -8294754884732102258L;
    private EKBA EKBA;
    private String Answer;

    /**
     * The answer is stored even when TXN is null; in that case EKBA stays null.
     */
    public LoginQuestionRequestInfo(TXN TXN, String answer) {
        this.Answer = answer;
        setSessionData(TXN);
    }

    private void setSessionData(TXN TXN) {
        if (TXN != null) {
            com.ralritia.footballchannel.bean.fingerprint.login.TXN sessionData = new com.ralritia.footballchannel.bean.fingerprint.login.TXN();
            sessionData.setWebAccount(TXN.getWebAccount());
            sessionData.setBetAccount(TXN.getBetAccount());
            sessionData.setGuid(TXN.getGuid());
            sessionData.setSessionId(TXN.getSessionId());
            sessionData.setServerId(TXN.getServerId());
            // Lang gets CHINESE's language value only when the current setting equals CHINESE; any
            // other setting maps to ENGLISH.
            sessionData.setLang(LanguageManager.SP4DLanguage.CHINESE.equals(LanguageManager.getInstance().getLanguage()) ? LanguageManager.SP4DLanguage.CHINESE.language : LanguageManager.SP4DLanguage.ENGLISH.language);
            sessionData.setWebAccountGUID(TXN.getWebAccountGUID());

            com.ralritia.footballchannel.bean.fingerprint.login.Question question = new com.ralritia.footballchannel.bean.fingerprint.login.Question();
            // A Question is attached even when the source has none, leaving its ID and language
            // unset.
            if (TXN.getQuestion() != null) {
                question.setQuestionId(TXN.getQuestion().getQuestionId());
                question.setQuestionLang(TXN.getQuestion().getQuestionLang());
            }
            sessionData.setQuestion(question);
            this.EKBA = new EKBA(sessionData);
        }
    }
}
