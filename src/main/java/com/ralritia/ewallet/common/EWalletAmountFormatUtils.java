/*
 * Formats amounts as display strings with thousands grouping, either with two decimals or with
 * none, using BigDecimal and DecimalFormat; the double and int overloads turn the number into text
 * and hand it to the String versions.
 */
package com.ralritia.ewallet.common;

import com.ralritia.utils.StringUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * The format Amount utilities
 *
 */
public class EWalletAmountFormatUtils {

    /**
     * 金额显示千分位(10000=>10,000),不带符号
     * @param amount 需要添加千分位的数值
     * @return 返回添加千分位后的数值
     */
    public static String formatMicrometer(double amount) {
        return formatMicrometer(String.valueOf(amount));
    }

    /**
     * 根据无符号的String 添加千分位 10000=>10,000的形式
     * @param amount 需要添加千分位的数
     */
    public static String formatMicrometer(String amount) {
        // Text that is "--" or already has a comma is returned untouched, so an already formatted
        // "10,000.00" is not re-parsed and turned into 0.00.
        if("--".equals(amount) || amount.contains(",")){
            return amount;
        }
        DecimalFormat df = new DecimalFormat("#,###.00");
        BigDecimal bd;
        try {
            bd = new BigDecimal(amount);
            // Values below 1, negatives included, switch to "0.00" because "#,###.00" drops the
            // leading zero (0.5 would print ".50"), so -1234 prints "-1234.00" without grouping.
            if (bd.doubleValue() < 1) {
                df = new DecimalFormat("0.00");
            }
        } catch (Exception e) {
            // Unparseable text prints "0.00".
            bd = new BigDecimal(0);
            df = new DecimalFormat("0.00");
        }

        return df.format(bd);
    }

    /**
     * 把double 的金额格式化成有千分位且无小数点的格式(返回String)：eg: 10000=>10,000
     */
    public static String formatMicrometerWithoutDecimal(double amount) {
        // String.valueOf gives scientific text such as "1.0E7" from 10^7 up, which BigDecimal
        // still parses.
        return formatMicrometerWithoutDecimal(String.valueOf(amount));
    }

    /**
     * 把int 的金额格式化成有千分位且无小数点的格式(返回String)：eg: 10000=>10,000
     */
    public static String formatMicrometerWithoutDecimal(int amount) {
        return formatMicrometerWithoutDecimal(String.valueOf(amount));
    }

    /**
     * 把string 的金额格式化成有千分位且无小数点的格式(返回String)：eg: 10000=>10,000
     */
    public static String formatMicrometerWithoutDecimal(String amount) {
        if ("--".equals(amount) || amount.contains(",")) {
            return amount;
        }
        DecimalFormat df = new DecimalFormat("#,###");
        BigDecimal bd;
        try {
            bd = new BigDecimal(amount);
            // Below 1 this variant still shows two decimals, e.g. 0.5 gives "0.50"; unparseable
            // text becomes zero but keeps the grouping pattern.
            if (bd.doubleValue() < 1) {
                df = new DecimalFormat("0.00");
            }
        } catch (Exception e) {
            bd = new BigDecimal(0);
        }
        return df.format(bd);
    }

    /**
     *此方法只用于显示用, 判断字符串amount和showAmount是否包含$ 符号,如果不包含则会在
     * amount前添加上 美元符号
     * @param amount 需要保留千分位的字符串
     * @param showAmount 与amount对象的字符串
     */
    public static String addDollarSign(String amount, String showAmount){
        if(StringUtils.isEmpty(amount)){
            return "";
        }
        String formatted = formatMicrometer(amount);
        if(!formatted.contains("$") && !showAmount.contains("$")){
            formatted = "$"+formatted;
        }
        return formatted;
    }
}
