package com.ralritia.footballchannel.bean.common;

import com.ralritia.footballchannel.bean.fingerprint.BridgeBodyBean;

/**
 * The tickets to show (ShowTickets): the records and the page's title and sub-title.
 */
public class BridgeRecordsBean extends BridgeBodyBean {
    public BridgeRecordModel[] records;
    public String title;
    public String subTitle;
}
