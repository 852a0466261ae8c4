/*
 * Holds one string under the field name cdata_section, which is read and set through a getter and
 * setter and quoted by toString.
 */
package com.ralritia.footballchannel.bean.fingerprint.coMessage;

public class CDataSection {
    private String cdata_section;

    public String getCdata_section() {
        return cdata_section;
    }

    public void setCdata_section(String cdata_section) {
        this.cdata_section = cdata_section;
    }

    @Override
    public String toString() {
        return "CDataSection{" +
                "cdata_section='" + cdata_section + '\'' +
                '}';
    }
}
