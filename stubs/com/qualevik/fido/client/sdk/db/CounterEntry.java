/* Stand-in for the FIDO UAF client SDK's CounterEntry (vendor SDK not served): the counters of one AAID. */
package com.qualevik.fido.client.sdk.db;

public class CounterEntry {

    private final int id;
    private String aaid;
    private String registrationCounter = "0";
    private String signatureCounter = "0";

    public CounterEntry(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getAaid() {
        return aaid;
    }

    public void setAaid(String aaid) {
        this.aaid = aaid;
    }

    public String getRegistrationCounter() {
        return registrationCounter;
    }

    public void setRegistrationCounter(String registrationCounter) {
        this.registrationCounter = registrationCounter;
    }

    public String getSignatureCounter() {
        return signatureCounter;
    }

    public void setSignatureCounter(String signatureCounter) {
        this.signatureCounter = signatureCounter;
    }
}
