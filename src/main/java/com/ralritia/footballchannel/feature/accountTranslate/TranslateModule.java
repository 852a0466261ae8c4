/*
 * Converts a bridge JSON message describing ticket records into scene arguments and opens the
 * ticket scene through the inherited setScene. showTickets parses the message with Gson into
 * BridgeRootBean<BridgeRecordsBean>. It then maps the body's BridgeRecordModel array to
 * EWalletRecord objects with translateRecordList, and puts that list, with the title and subtitle,
 * into a Bundle. One shared instance holds a single Gson that is reused across calls.
 */
package com.ralritia.footballchannel.feature.accountTranslate;

import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralritia.ewallet.common.model.xml.EWalletRecord;
import com.ralritia.footballchannel.bean.BridgeRootBean;
import com.ralritia.footballchannel.bean.common.BridgeRecordModel;
import com.ralritia.footballchannel.bean.common.BridgeRecordsBean;
import com.ralritia.footballchannel.constant.IBULabel;
import com.ralritia.footballchannel.feature.ModuleBase;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TranslateModule extends ModuleBase {
    public final String TAG = "TranslateModule";
    private static TranslateModule mInstance;
    private Gson gson;

    private TranslateModule() {
        gson = new Gson();
    }

    public static TranslateModule getInstance() {
        if (mInstance == null) {
            synchronized (TranslateModule.class) {
                mInstance = new TranslateModule();
            }
        }

        return mInstance;
    }

    /**
     * Parses the bridge JSON and opens the ticket record scene.
     * @param message bridge JSON message
     */
    public void showTickets(String message) {
        if (StringUtils.isEmpty(message)) {
            HKJCLogger.info("showTickets message is null!!!");
        }

        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds the body as
        // BridgeRecordsBean rather than as a generic map.
        Type jsonType = new TypeToken<BridgeRootBean<BridgeRecordsBean>>(){}.getType();
        BridgeRootBean<BridgeRecordsBean> bean = gson.fromJson(message, jsonType);
        // When there is no parsed bean or body, no scene change happens.
        if (bean == null || bean.getBody() == null) {
            return;
        }

        HKJCLogger.info("showTickets bean.getBody() " + bean.getBody());

        BridgeRecordModel recordModels[] = bean.getBody().records;

        Bundle args = new Bundle();
        args.putBoolean("ky_entry_from_scanresult", false);    //from Scan Result
        args.putSerializable("ky_records", translateRecordList(recordModels));
        args.putString("ticket_title", bean.getBody().title);
        args.putString("ticket_sub_title", bean.getBody().subTitle);

        setScene(IBULabel.Scene.TICKET, args);
    }

    /**
     * Returns an empty list, never null, for a null or empty array. Null elements are skipped, so
     * the result can be shorter than the input.
     */
    private ArrayList<EWalletRecord> translateRecordList(BridgeRecordModel[] bridgeRecordModelList) {
        ArrayList<EWalletRecord> eWalletRecordList = new ArrayList<EWalletRecord>();
        if (bridgeRecordModelList == null || bridgeRecordModelList.length <= 0) {
            return eWalletRecordList;
        }

        for (BridgeRecordModel bridgeRecordMode : bridgeRecordModelList) {
            if (bridgeRecordMode != null) {
                EWalletRecord record = new EWalletRecord();
                record.setId(bridgeRecordMode.getId());
                record.setDetail(bridgeRecordMode.getDetail());

                // The amount comes from the first non-empty value among out, in and amount. For
                // example, an empty out and an in of 50 give an amount of 50, and three empty
                // values leave the amount unset.
                if (!StringUtils.isEmpty(bridgeRecordMode.getOut())) {
                    record.setAmount(bridgeRecordMode.getOut());
                } else if (!StringUtils.isEmpty(bridgeRecordMode.getIn())) {
                    record.setAmount(bridgeRecordMode.getIn());
                } else if (!StringUtils.isEmpty(bridgeRecordMode.getAmount())) {
                    record.setAmount(bridgeRecordMode.getAmount());
                }

                record.setType(bridgeRecordMode.getType());
                record.setTime(bridgeRecordMode.getTime());
                record.setPayoutType(bridgeRecordMode.getPayoutType());
                eWalletRecordList.add(record);
            }
        }

        return eWalletRecordList;
    }
}
