/*
 * Declares what a ticket-view screen lets its presenter do: show ticket DTOs for an account, or
 * show an empty state.
 */
package com.ralritia.ewallet.ticketview;

import com.ralritia.ewallet.basic.IBase;
import com.ralritia.ewallet.common.dto.TicketViewDTO;

import java.util.List;

public interface ITicketView extends IBase {

    public void showTicketViews(List<TicketViewDTO> ticketViewDTOList, String accountId);
    
    public void showNoData();
}
