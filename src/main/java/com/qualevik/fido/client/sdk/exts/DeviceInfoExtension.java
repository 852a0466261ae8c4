/*
 * Builds a JSON snapshot of the device and returns it in a Bundle when the settings switch is on:
 * carrier and SIM details, visible cells, non-loopback IP addresses, the WiFi connection, an
 * integrity value and the ADB flag. createBundle is the entry point and calls buildDeviceInfoJson,
 * which gathers each part through its own helper and serializes the ExtendedDeviceInfo model with
 * Gson. Permission checks and catch blocks let most parts come back null or empty instead of
 * stopping the build. The only state kept between calls is the settings store created with the
 * instance.
 */
package com.qualevik.fido.client.sdk.exts;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.qualevik.fido.client.sdk.authMan.AuthRequest;
import com.qualevik.fido.client.sdk.core.impl.SdkCore;
import com.qualevik.fido.client.sdk.init.Szell;
import com.qualevik.fido.client.sdk.log.Logger2;
import com.qualevik.fido.client.sdk.model.Carrier;
import com.qualevik.fido.client.sdk.model.ExtendedDeviceInfo;
import com.qualevik.fido.client.sdk.model.IPAddress;
import com.qualevik.fido.client.sdk.model.PerformanceInfo;
import com.qualevik.fido.client.sdk.model.WifiInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adds extended device information (carriers, IP addresses, WiFi info, integrity and ADB state)
 * as a JSON extension, if enabled in the settings.
 */
public class DeviceInfoExtension implements ExtensionProvider {

    /**
     * Created once per instance; createBundle reads the enable switch from it on every call.
     */
    SettingsStore settings = SettingsFactory.create();

    /**
     * Runtime permission checks exist only from API 23; below that permissions are granted at
     * install, so the method returns true without asking the context.
     */
    @TargetApi(23)
    private boolean hasPermission(Context context, String permission) {
        if(Build.VERSION.SDK_INT >= 23)
        {
            if(context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns null when ACCESS_WIFI_STATE is denied or the WiFi service is unavailable; otherwise
     * copies the MAC address, RSSI and SSID of the current connection into the model.
     */
    private WifiInfo createWifiInfo(Context context) {

        if (hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {

            WifiManager wifiMan = (WifiManager) context.
                    getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiMan != null ) {
                    WifiInfo wifiInfo = new WifiInfo();
                android.net.wifi.WifiInfo wifiConnected = wifiMan.getConnectionInfo();

                wifiInfo.setMacAddress(wifiConnected.getMacAddress());
                wifiInfo.setRSSI(wifiConnected.getRssi());
                wifiInfo.setSSID(wifiConnected.getSSID());

                return wifiInfo;
            }
        }
        return null;

    }
    
    private String getIntegrity() {
        return Szell.getIntegrity(null);
    }

    /**
     * Returns null unless "com.qualevik.sdk.deviceInfo.ext" parses as true. Boolean.parseBoolean
     * treats any other value, including the "false" default, as false. The JSON goes under
     * "com.qualevik.sdk.response.deviceInfo.ext".
     */
    @Override
    public Bundle createBundle(AuthRequest request) {
        if (Boolean.parseBoolean(settings.get("com.qualevik.sdk.deviceInfo.ext", "false"))) {
            Bundle bundle = new Bundle();
            bundle.putString("com.qualevik.sdk.response.deviceInfo.ext", buildDeviceInfoJson());
            return bundle;
        }
        return null;
    }
    
    /**
     * The context comes from the SdkCore singleton, so SdkCore must already hold one when
     * createBundle runs. Parts left null, such as performance when SdkCore has none, are left out
     * of the output because a default Gson instance does not write null fields.
     */
    private String buildDeviceInfoJson() {

        Context context = SdkCore.getInstance().getContext();
        ExtendedDeviceInfo deviceInfo = new ExtendedDeviceInfo();

        deviceInfo.setCarriers(getCarriers(context));
        deviceInfo.setIPAddresses(getIpAddresses());
        deviceInfo.setWifiInfo(createWifiInfo(context));
        deviceInfo.setIntegrity(getIntegrity());
        deviceInfo.setADBOverUSBEnabled(isAdbEnabled(context));

        PerformanceInfo performanceInfo = SdkCore.getInstance().getPerformanceInfo();
        if (performanceInfo != null) {
            deviceInfo.setPerformance(performanceInfo);
        }

        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        return gson.toJson(deviceInfo);
    }

    /**
     * Reads the ADB_ENABLED value with 0 as the default, so a missing value counts as disabled and
     * only exactly 1 gives true.
     */
    private boolean isAdbEnabled(Context context) {
        return Settings.Secure.getInt(
                context.getApplicationContext().getContentResolver(),
                Settings.Global.ADB_ENABLED, 0) == 1;
    }
    
    /**
     * Walks every network interface and each of its addresses, skips loopback ones, and names each
     * entry after its interface plus an IPv4 or IPv6 suffix. Any exception ends the walk and
     * returns what was collected so far, which may be an empty array.
     */
    private IPAddress[] getIpAddresses() {

        List<IPAddress> addresses = new ArrayList<>();

        try {
            for (NetworkInterface netInterface: Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(netInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress()) {

                        String addressStr = address.getHostAddress();
                        // A colon only appears in IPv6 text, so its absence marks IPv4.
                        boolean isIPv4 = addressStr.indexOf(':') < 0;

                        if (!isIPv4) {
                            // Strips the scope suffix and upper-cases the rest, e.g.
                            // "fe80::1%wlan0" on interface wlan0 becomes "FE80::1" with id
                            // "wlan0_ipv6".
                            int index = addressStr.indexOf('%');
                            if (index >= 0) {
                                addressStr = addressStr.substring(0, index);
                            }
                            addressStr = addressStr.toUpperCase();
                        }

                        IPAddress ipAddress = new IPAddress();

                        ipAddress.setId(netInterface.getName() + (isIPv4 ? "_ip4" : "_ipv6"));
                        ipAddress.setAddress(addressStr);

                        addresses.add(ipAddress);
                    }
                }
            }
        } catch (Exception e) {
            // No op...
        }

        return addresses.toArray(new IPAddress[addresses.size()]);

    }

    /**
     * Needs READ_PHONE_STATE and a non-empty subscriber id, so without a readable subscriber id
     * the result is an empty array. From API 24 one Carrier is built per active subscription,
     * using a TelephonyManager bound to that subscription id; earlier versions build a single
     * Carrier from the default manager. Exceptions are logged and the carriers gathered before the
     * failure are returned.
     */
    @TargetApi(23)
    private Carrier[] getCarriers(Context context) {

        List<Carrier> carriers = new ArrayList<>();

        try {
            TelephonyManager telMan = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telMan != null) {

                if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {

                    String subscriberId = telMan.getSubscriberId();
                    if (subscriberId != null && !subscriberId.isEmpty()) {

                        // Location permission is checked once here and passed down; it decides
                        // whether createCarrier reads cell information for every subscription.
                        boolean hasLocationAccess = hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);

                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            SubscriptionManager subMan = SubscriptionManager.from(context);
                            if (subMan != null) {
                                List<SubscriptionInfo> activeInfoList = subMan.getActiveSubscriptionInfoList();
                                // A null subscription list leaves the carrier array empty.
                                if (activeInfoList != null) {
                                    for (SubscriptionInfo info : activeInfoList) {
                                        TelephonyManager subTelMan = telMan.createForSubscriptionId(info.getSubscriptionId());
                                        Carrier carrier = createCarrier(subTelMan, hasLocationAccess);
                                        carriers.add(carrier);
                                    }
                                }
                            }
                        } else {
                            carriers.add(createCarrier(telMan, hasLocationAccess));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger2.debug("Extended Device Info: Failed to get carrier information");
        }

        return carriers.toArray(new Carrier[carriers.size()]);

    }

    /**
     * Fills one Carrier from the given TelephonyManager: operator name, a device id, phone number,
     * country code, MCC and MNC, and the visible cells when location access is granted.
     */
    @TargetApi(26)
    private Carrier createCarrier(TelephonyManager telMan, boolean hasLocationAccess) {

        Carrier carrier = new Carrier();

        carrier.setName(telMan.getNetworkOperatorName());

        // From API 26 the IMEI is preferred and the MEID is used only when the IMEI is null or
        // empty; if both are, no device id is set.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String imei = telMan.getImei();
            String meid = telMan.getMeid();
            if (imei != null && !imei.isEmpty()) {
                carrier.setDeviceId(imei);
            } else if (meid != null && !meid.isEmpty()) {
                carrier.setDeviceId(meid);
            }
        } else {
            carrier.setDeviceId(telMan.getDeviceId());
        }

        String number = telMan.getLine1Number();
        if (number != null && !number.isEmpty()) {
            carrier.setPhoneNumber(telMan.getLine1Number());
        }

        carrier.setCC(telMan.getNetworkCountryIso());

        // The operator string starts with the three-digit MCC and the rest is the MNC, e.g.
        // "310260" gives MCC "310" and MNC "260".
        String networkOperator = telMan.getNetworkOperator();
        if (networkOperator != null && !networkOperator.isEmpty()) {
            carrier.setMCC(networkOperator.substring(0, 3));
            carrier.setMNC(networkOperator.substring(3));
        }

        if (hasLocationAccess) {

            // A null result is replaced by an empty list so the loop below can run without a
            // check.
            List<CellInfo> cellInfos = telMan.getAllCellInfo();
            if (cellInfos == null) {
                cellInfos = Collections.emptyList();
            }
            // Stays null until the loop body runs once, so with no visible cells setCellInfos is
            // never called and the carrier has no cell list.
            List<com.qualevik.fido.client.sdk.model.CellInfo> daonCellInfos = null;

            for (CellInfo info : cellInfos) {

                if (daonCellInfos == null) {
                    daonCellInfos = new ArrayList<com.qualevik.fido.client.sdk.model.CellInfo>();
                }

                com.qualevik.fido.client.sdk.model.CellInfo daonCellInfo = null;

                // Each supported platform cell type maps to its own model subclass; the platform
                // types are distinct classes, so at most one of these branches fills daonCellInfo.
                if (info instanceof CellInfoGsm) {

                    com.qualevik.fido.client.sdk.model.CellInfoGsm daonCellInfoGsm = new com.qualevik.fido.client.sdk.model.CellInfoGsm();
                    daonCellInfo = daonCellInfoGsm;

                    daonCellInfo.setType("GSM");
                    daonCellInfo.setdBm(((CellInfoGsm)info).getCellSignalStrength().getDbm());

                    // The ARFCN and BSIC getters exist only from API 24, so older versions leave
                    // these fields unset.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        daonCellInfoGsm.setARFCN(((CellInfoGsm) info).getCellIdentity().getArfcn());
                        daonCellInfoGsm.setBSIC(((CellInfoGsm) info).getCellIdentity().getBsic());
                    }

                    daonCellInfoGsm.setCID(((CellInfoGsm)info).getCellIdentity().getCid());
                    daonCellInfoGsm.setLAC(((CellInfoGsm)info).getCellIdentity().getLac());
                }

                if (info instanceof CellInfoLte) {

                    com.qualevik.fido.client.sdk.model.CellInfoLte daonCellInfoLte = new com.qualevik.fido.client.sdk.model.CellInfoLte();
                    daonCellInfo = daonCellInfoLte;

                    daonCellInfo.setType("LTE");
                    daonCellInfo.setdBm(((CellInfoLte) info).getCellSignalStrength().getDbm());

                    // The EARFCN getter exists only from API 24.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        daonCellInfoLte.setEARFCN(((CellInfoLte) info).getCellIdentity().getEarfcn());
                    }

                    daonCellInfoLte.setCI(((CellInfoLte) info).getCellIdentity().getCi());
                    daonCellInfoLte.setPCI(((CellInfoLte) info).getCellIdentity().getPci());
                    daonCellInfoLte.setTAC(((CellInfoLte) info).getCellIdentity().getTac());
                }

                if (info instanceof CellInfoWcdma) {

                    com.qualevik.fido.client.sdk.model.CellInfoWcdma daonCellInfoWcdma = new com.qualevik.fido.client.sdk.model.CellInfoWcdma();
                    daonCellInfo = daonCellInfoWcdma;

                    daonCellInfo.setType("WCDMA");
                    daonCellInfo.setdBm(((CellInfoWcdma) info).getCellSignalStrength().getDbm());

                    daonCellInfoWcdma.setCID(((CellInfoWcdma) info).getCellIdentity().getCid());
                    daonCellInfoWcdma.setLAC(((CellInfoWcdma) info).getCellIdentity().getLac());
                    daonCellInfoWcdma.setPSC(((CellInfoWcdma) info).getCellIdentity().getPsc());

                    // The UARFCN getter exists only from API 24.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        daonCellInfoWcdma.setUARFCN(((CellInfoWcdma) info).getCellIdentity().getUarfcn());
                    }
                }

                if (info instanceof CellInfoCdma) {

                    com.qualevik.fido.client.sdk.model.CellInfoCdma daonCellInfoCdma = new com.qualevik.fido.client.sdk.model.CellInfoCdma();
                    daonCellInfo = daonCellInfoCdma;

                    daonCellInfo.setType("CDMA");
                    daonCellInfo.setdBm(((CellInfoCdma) info).getCellSignalStrength().getDbm());

                    daonCellInfoCdma.setBasestationId(((CellInfoCdma) info).getCellIdentity().getBasestationId());
                    // CDMA cell identity also carries the base station latitude and longitude.
                    daonCellInfoCdma.setLatitude(((CellInfoCdma) info).getCellIdentity().getLatitude());
                    daonCellInfoCdma.setLongitude(((CellInfoCdma)info).getCellIdentity().getLongitude());
                    daonCellInfoCdma.setNetworkId(((CellInfoCdma)info).getCellIdentity().getNetworkId());
                    daonCellInfoCdma.setSystemId(((CellInfoCdma)info).getCellIdentity().getSystemId());
                }

                // Cell types without a model class are skipped
                if (daonCellInfo == null) {
                    continue;
                }
                // Records whether the device is registered on this cell.
                daonCellInfo.setRegistered(info.isRegistered());

                daonCellInfos.add(daonCellInfo);
            }

            if (daonCellInfos != null) {
                com.qualevik.fido.client.sdk.model.CellInfo[] daonCellInfoArray = daonCellInfos.toArray(new com.qualevik.fido.client.sdk.model.CellInfo[daonCellInfos.size()]);
                carrier.setCellInfos(daonCellInfoArray);

            }
        }

        return carrier;
    }

}
