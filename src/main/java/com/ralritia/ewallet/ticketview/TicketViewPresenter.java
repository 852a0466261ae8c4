/*
 * Turns the EWalletRecords handed over by the fragment into TicketViewDTOs, then tells the view to
 * show them or to show its empty state. setFromScanResult and setRecordList need to be called
 * before initData, which reads both. The scan-result flag also goes into building each DTO, and it
 * decides whether back navigation pops the page.
 */
package com.ralritia.ewallet.ticketview;

import com.ralritia.ewallet.IEWalletAccountService;
import com.ralritia.ewallet.basic.BusinessPresenter;
import com.ralritia.ewallet.common.EWalletNavigator;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.PageType;
import com.ralritia.ewallet.common.dto.TicketViewDTO;
import com.ralritia.ewallet.common.dto.creator.TicketViewDTOCreator;
import com.ralritia.ewallet.common.model.xml.EWalletRecord;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TicketViewPresenter extends BusinessPresenter<ITicketView> {

    /**
     * Null until setRecordList is called.
     */
    private List<EWalletRecord> ewalletRecordList;

    /**
     * Passed to the DTO creator for every record, and also controls whether backToPrevPage pops
     * the page.
     */
    private boolean isFromScanResult = false;

    public TicketViewPresenter(ITicketView controller) {
        this.controller = controller;
    }

    @Override
    public void initData() {
        super.initData();

        controller.updateTitle(PageType.TICKETPREVIEW, getString("ewallet_summary_title"));

        // Stays null when no record list was set, so no conversion runs.
        List<TicketViewDTO> ticketViewDTOs = null;
        if (ewalletRecordList != null) {
            ticketViewDTOs = new ArrayList<>();
            for (EWalletRecord record : ewalletRecordList) {
                // Records the creator turns into null are dropped, so three records with one null
                // conversion give two cards.
                TicketViewDTO ticketViewDTO = TicketViewDTOCreator.createTicketViewDTO(record, isFromScanResult);
                if (ticketViewDTO == null) {
                    continue;
                }
                ticketViewDTOs.add(ticketViewDTO);
            }
        }

        HKJCLogger.info("ticketViewDTOs is " + ticketViewDTOs);

        if (CollectionUtils.isEmpty(ticketViewDTOs)) {
            controller.showNoData();
        } else {

            IEWalletAccountService accountService = EWalletProvider.getInstance().getAccountService();
            // Without an account service, an empty account id is passed to the view.
            String accountId = accountService != null ? accountService.getAccountId() : "";
            controller.showTicketViews(ticketViewDTOs, accountId);
        }
    }

    @Override
    public void updateCurrentPageType() {
        EWalletNavigator.getInstance().setCurrentPageType(PageType.TICKETPREVIEW);
    }

    @Override
    protected void handleAppAnalytic() {
        EWalletProvider.getInstance().getAppAnalytic().trackVisitTransactionTicketView();
    }

    @Override
    public void refreshData() {
        super.refreshData();
    }

    @Override
    public void backToPrevPage() {
        // Back only pops when the page was opened from a scan result; otherwise this method does
        // nothing.
        if (isFromScanResult) {
            EWalletNavigator.getInstance().popBack();
        }
    }

    public void setFromScanResult(boolean isFromScanResult) {
        this.isFromScanResult = isFromScanResult;
    }

    public void setRecordList(List<EWalletRecord> ewalletRecordList) {
        this.ewalletRecordList = ewalletRecordList;
    }

}
