/*
 * One message entry made of two CDataSection texts, Eng and Chi, and a string KEY, each with a
 * getter and setter.
 */
package com.ralritia.footballchannel.bean.fingerprint.coMessage;

public class Message {
    /**
     * toString prints each section through its own toString, and prints null for a section that is
     * unset.
     */
    private CDataSection Eng;
    private CDataSection Chi;
    private String KEY;

    public CDataSection getEng() {
        return Eng;
    }

    public void setEng(CDataSection eng) {
        Eng = eng;
    }

    public CDataSection getChi() {
        return Chi;
    }

    public void setChi(CDataSection chi) {
        Chi = chi;
    }

    public String getKEY() {
        return KEY;
    }

    public void setKEY(String KEY) {
        this.KEY = KEY;
    }

    @Override
    public String toString() {
        return "Message{" +
                "Eng=" + Eng +
                ", Chi=" + Chi +
                ", KEY='" + KEY + '\'' +
                '}';
    }
}
