/*
 * Builds a FidoBlackListModel from a device list XML, producing one string per Device element.
 * doParseXmlData walks the events and hands each START_TAG and END_TAG to parserDeviceList and
 * parserDevice, which share state through fields. A Devices start tag creates the result and an
 * empty list. A Model start tag records the model text and its OSVersion attribute. A Device end
 * tag turns those into one list entry. The list is attached to the result when Devices closes, and
 * without a Devices element the method returns null.
 */
package com.ralritia.biometrics.core.business.parser.impl;

import com.ralritia.biometrics.core.business.model.FidoBlackListModel;
import com.ralritia.biometrics.core.business.parser.HKJCXmlParser;
import com.ralritia.biometrics.core.business.parser.IHKJCXmlParser;
import com.ralritia.biometrics.core.business.parser.IParseXMLDataHandler;
import com.ralritia.biometrics.utils.FPConstant;
import com.ralritia.biometrics.utils.FPLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ParseBlackListDataHandler implements IParseXMLDataHandler<FidoBlackListModel> {

    private final IHKJCXmlParser mParser;
    /**
     * parse result
     */
    private FidoBlackListModel mResult;

    /**
     * Created at the Devices start tag; until then the null check in parserDevice keeps Device
     * entries from being recorded.
     */
    private List<String> mDeviceModels;
    /**
     * Hold the model text and OS version from the latest Model start tag; a Device end tag reads
     * them to build one entry.
     */
    private String mDeviceModel;
    private String mModelOSVersion;

    public ParseBlackListDataHandler() {
        this.mParser = new HKJCXmlParser();
    }

    @Override
    public FidoBlackListModel parseXMLData(String xmlPath) throws Exception {
        mParser.createParser(xmlPath);
        return doParseXmlData();
    }

    @Override
    public FidoBlackListModel parseXMLData(InputStream is) throws Exception {
        try {
            mParser.createParser(is);
            return doParseXmlData();
        } finally {
            if (null != is) {
                // The caller's stream is closed here even when parsing throws.
                is.close();
            }
        }
    }

    private FidoBlackListModel doParseXmlData() throws Exception {
        while (!mParser.isEndDocument()) {
            switch (mParser.getEventType()) {
            case XmlPullParser.START_TAG:
                parserDeviceList();
                parserDevice();
                break;
            case XmlPullParser.END_TAG:
                parserDevice();
                parserDeviceList();
                break;
            default:
                break;
            }
            // Each pass advances one event; after getText the parser already sits on the Model end
            // tag, so that end tag is stepped past without reaching the switch.
            mParser.next();
        }
        return mResult;
    }

    private void parserDeviceList() throws Exception {
        if (mParser.isCurrentTag("Devices")) {
            if (mParser.isStartTag()) {
                mResult = new FidoBlackListModel();
                mDeviceModels = new ArrayList<String>();
            } else if (mParser.isEndTag()) {
                // An empty list is never attached, so a Devices element with no usable Device
                // entries leaves the list unset by this handler.
                if (null != mDeviceModels && !mDeviceModels.isEmpty()) {
                    mResult.setList(mDeviceModels);
                }
            }
        }
    }

    private void parserDevice() throws Exception {
        if (mParser.isCurrentTag("Device")) {
            if (mParser.isEndTag()) {
                if (null != mDeviceModels && null != mDeviceModel) {
                    // Model text is trimmed, and a blank model adds no entry at all.
                    mDeviceModel = mDeviceModel.trim();
                    if (!mDeviceModel.isEmpty()) {
                        if (null != mModelOSVersion) {
                            mModelOSVersion = mModelOSVersion.trim();
                            if (!mModelOSVersion.isEmpty()) {
                                FPLog.i("Fingerprint",
                                        "mModelOSVersion.lastIndexOf(FPConstant.OSVERSION_SPLIT) != (mModelOSVersion.length() -1):"
                                                + (mModelOSVersion
                                                        .lastIndexOf(FPConstant.OS_VERSION_SPLIT) != (mModelOSVersion
                                                                .length() - 1)));
                                // Appends OS_VERSION_SPLIT unless the version already ends with
                                // it; because the start of the last occurrence is compared with
                                // the final index, only a one-character marker counts as trailing.
                                // Example: model " ABC " with OSVersion "9" becomes "ABC" + COLON
                                // + "9" + OS_VERSION_SPLIT, while a blank or missing OSVersion
                                // leaves just "ABC".
                                if (mModelOSVersion
                                        .lastIndexOf(FPConstant.OS_VERSION_SPLIT) != (mModelOSVersion.length() - 1)) {
                                    mModelOSVersion += FPConstant.OS_VERSION_SPLIT;
                                }

                                mDeviceModel = mDeviceModel + FPConstant.COLON + mModelOSVersion;
                            }
                        }
                        mDeviceModels.add(mDeviceModel);
                    }
                }
            }
        } else if (mParser.isCurrentTag("Model")) {
            if (mParser.isStartTag()) {
                // The attribute must be read before getText, which moves the parser onto the Model
                // end tag where attributes are no longer available.
                mModelOSVersion = mParser.getAttributeValue("OSVersion");
                mDeviceModel = mParser.getText();
            }
        }
    }

}
