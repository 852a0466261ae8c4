package com.ralritia.ewallet.common.model;

/**
 * EW F P S Params
 *
 */
public class EWalletFPSParams {

    /**
     * perWdrMinAmt
     */
    public int perWdrMinAmt;

    /**
     * perWdrMaxAmt
     */
    public int perWdrMaxAmt;

    /**
     * perWdrChargeAmt
     */
    public double perWdrChargeAmt;

    /**
     * perDepMinAmt
     */
    public int perDepMinAmt;

    /**
     * perDepMaxAmt
     */
    public int perDepMaxAmt;

    /**
     * perDepChargeAmt
     */
    public double perDepChargeAmt;

    /**
     * monthlyDepMaxCntNoCharge
     */
    public int monthlyDepMaxCntNoCharge;

    /**
     * monthlyDepMaxCntChargeAmt
     */
    public double monthlyDepMaxCntChargeAmt;

    /**
     * dailyWdrMaxCnt
     */
    public int dailyWdrMaxCnt;

    /**
     * dailyWdrMaxAmt
     */
    public double dailyWdrMaxAmt;

    /**
     * the min deposit value for eft transaction
     */
    public int eft_TBMinDeposit;

    /**
     * the max deposit value for eft transaction
     */
    public int eft_TBMaxDeposit;

    /**
     * the min withdrawal value for eft transaction
     */
    public int eft_TBMinWithdrawal;

    /**
     * the max withdrawal value for eft transaction
     */
    public int eft_TBMaxWithdrawal;

    /**
     * the min auto-withdrawal value for eft transaction
     */
    public int eft_TBMinAutoWithdrawal;

    /**
     * the max auto-withdrawal value for eft transaction
     */
    public int eft_TBMaxAutoWithdrawal;

    /**
     * Count and amount limits are ints, while the charges and dailyWdrMaxAmt are doubles. Every
     * field defaults to 0 until assigned, so an unset limit prints as 0 rather than being absent.
     * Doubles print in Java form, for example 5.0 for a charge of 5.
     */
    @Override
    public String toString() {
        return "EWalletFPSParams{" +
                "perWdrMinAmt=" + perWdrMinAmt +
                ", perWdrMaxAmt=" + perWdrMaxAmt +
                ", perWdrChargeAmt=" + perWdrChargeAmt +
                ", perDepMinAmt=" + perDepMinAmt +
                ", perDepMaxAmt=" + perDepMaxAmt +
                ", perDepChargeAmt=" + perDepChargeAmt +
                ", monthlyDepMaxCntNoCharge=" + monthlyDepMaxCntNoCharge +
                ", monthlyDepMaxCntChargeAmt=" + monthlyDepMaxCntChargeAmt +
                ", dailyWdrMaxCnt=" + dailyWdrMaxCnt +
                ", dailyWdrMaxAmt=" + dailyWdrMaxAmt +
                ", eft_TBMinDeposit=" + eft_TBMinDeposit +
                ", eft_TBMaxDeposit=" + eft_TBMaxDeposit +
                ", eft_TBMinWithdrawal=" + eft_TBMinWithdrawal +
                ", eft_TBMaxWithdrawal=" + eft_TBMaxWithdrawal +
                ", eft_TBMinAutoWithdrawal=" + eft_TBMinAutoWithdrawal +
                ", eft_TBMaxAutoWithdrawal=" + eft_TBMaxAutoWithdrawal +
                '}';
    }
}
