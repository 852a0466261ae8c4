/*
 * Holds a question's text, id and language as three strings with getters and setters. It has no
 * toString, so printing it shows only the default object form.
 */
package com.ralritia.footballchannel.bean.fingerprint.login;

public class Question {
    private String Text;
    private String QuestionId;
    private String QuestionLang;

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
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
}
