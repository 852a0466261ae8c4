/*
 * Describes one login question: its ID, language and text, an ID field, and the retry count and
 * total trial. Every value, including the two counts, is held as a string. Callers must parse the
 * counts before doing arithmetic and must handle null for values that were never set.
 */
package com.ralritia.footballchannel.bean.fingerprint.loginEkba;

public class Question {

    private String QuestionId;
    private String QuestionLang;
    private String Text;
    private String RetryCount;
    private String TotalTrial;
    private String ID;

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

    public String getRetryCount() {
        return RetryCount;
    }

    public void setRetryCount(String retryCount) {
        RetryCount = retryCount;
    }

    public String getTotalTrial() {
        return TotalTrial;
    }

    public void setTotalTrial(String totalTrial) {
        TotalTrial = totalTrial;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
