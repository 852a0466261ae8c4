/*
 * Shows a list of ticket DTOs as stacked ticket cards inside one container, and hands the record
 * list and scan-result flag from its arguments to a TicketViewPresenter. The presenter calls back
 * showTicketViews, which moves to the UI thread, clears the container and inflates one card per
 * DTO, picked by its businessType. Withdrawal and deposit cards share one layout and differ only
 * in their title strings, while receipt cards use their own layout. Each card then gets a
 * right-edge image built to the measured height of its content.
 */
package com.ralritia.ewallet.ticketview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralritia.ewallet.R;
import com.ralritia.ewallet.basic.BusinessFragment;
import com.ralritia.ewallet.common.BitmapHelper;
import com.ralritia.ewallet.common.ViewTranslateHelper;
import com.ralritia.ewallet.common.dto.AccountInfoDTO;
import com.ralritia.ewallet.common.dto.TicketViewDTO;
import com.ralritia.ewallet.common.model.xml.EWalletRecord;
import com.ralritia.logger.HKJCLogger;
import com.ralritia.utils.StringUtils;

import java.util.List;

public class TicketViewFragment extends BusinessFragment<TicketViewPresenter> implements ITicketView {

    /**
     * Container for the ticket cards; cleared on each non-empty showTicketViews call and resized
     * to contentWidth on orientation change.
     */
    private ViewGroup ticketLayout;

    private View accountId;

    /**
     * Text view that shows the account id passed to updateAccountInfo.
     */
    private View accountNo;

    @Override
    protected int attachContentViewLayoutRes() {
        return R.layout.ewallet_ticket_betting_layout;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new TicketViewPresenter(this);
    }

    @Override
    protected void initContentViews(View rootView) {
        // Cast to ViewGroup so cards can be added to it and removed from it.
        ticketLayout = (ViewGroup) rootView.findViewById(R.id.ewallet_limited_framelayout);
        accountId = rootView.findViewById(R.id.ewallet_include_account);
        accountNo = rootView.findViewById(R.id.ewallet_account_num);
    }


    @Override
    public void updateAccountInfo(AccountInfoDTO accountInfoDTO) {
        // A null DTO leaves the account number already on screen unchanged.
        if (accountInfoDTO == null) {
            return;
        }
        ViewTranslateHelper.updateTextViewContent(accountNo, accountInfoDTO.accountId);
    }

    @Override
    public void showNoData() {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onScreenOrientationChange() {
        super.onScreenOrientationChange();
        // Skips resizing while the container is not yet bound.
        if (ticketLayout != null) {
            ViewGroup.LayoutParams params = ticketLayout.getLayoutParams();
            params.width = contentWidth;
            ticketLayout.setLayoutParams(params);
        }
    }

    @Override
    public void showTicketViews(final List<TicketViewDTO> ticketViewDTOList, final String accountId) {
        // With no activity there is nothing to post to, so no cards are drawn.
        if (mActivity == null) {
            return;
        }
        // View changes must run on the UI thread; runOnUiThread runs the block at once if already
        // on it, and otherwise posts it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty list returns before removeAllViews, so cards from an earlier
                // call stay on screen.
                if (ticketViewDTOList == null || ticketViewDTOList.size() == 0) {
                    return;
                }
                
                if (ticketLayout == null) {
                    return;
                }
                
                // Clearing first keeps repeated calls from stacking duplicate cards.
                ticketLayout.removeAllViews();
                
                for (TicketViewDTO ticketViewDTO : ticketViewDTOList) {
                    View ticketView = null;
                    // The match is exact and case-sensitive; a DTO of any other type gets no card
                    // and is skipped.
                    if (ticketViewDTO.businessType.equals("WITHDRAWAL")) {
                        ticketView = createWithdrawalView(ticketViewDTO, accountId);
                    } else if (ticketViewDTO.businessType.equals("DEPOSIT")) {
                        ticketView = createDepositView(ticketViewDTO, accountId);
                    } else if (ticketViewDTO.businessType.equals("RECEIPT")) {
                        ticketView = createReceiptView(ticketViewDTO);
                    }
                    if (ticketView != null) {
                        // Each card spans the full width, is centred, and gets a 10-pixel bottom
                        // gap; margin values here are raw pixels, not dp.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER_HORIZONTAL;
                        params.bottomMargin = 10;
                        ticketLayout.addView(ticketView, params);
                    }
                }
            }
        });
    }
    
    /**
     * Builds a receipt card. It fills the detail, type, time, unit-bet (in) and amount (out)
     * texts, hides the unit-bet row when it has no value, sizes the underline to the type text,
     * and draws the right edge last.
     */
    private View createReceiptView(TicketViewDTO ticketViewDTO) {
        if (ticketViewDTO == null) {
            return null;
        }
        
        // Inflated with no parent, so the root's XML layout params are dropped; showTicketViews
        // supplies the params when it adds the card.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.ewallet_receipt_betting_limited, null, false);
        View contentView = rootView.findViewById(R.id.ewallet_ticket_content_ll);
        View detailView = rootView.findViewById(R.id.ewallet_receipt_limited_detail);
        View typeView = rootView.findViewById(R.id.ewallet_receipt_limited_type);
        View timeView = rootView.findViewById(R.id.ewallet_receipt_limited_time);
        View inView = rootView.findViewById(R.id.ewallet_receipt_limited_in);
        View outView = rootView.findViewById(R.id.ewallet_receipt_limited_out);
        View lineView = rootView.findViewById(R.id.ewallet_receipt_line);
        
        View rightImageView = rootView.findViewById(R.id.ewallet_ticket_right_iv);
        
        View unitBetContainer = rootView.findViewById(R.id.ewallet_unit_bet_container);
        
        
        ViewTranslateHelper.updateTextViewContent(detailView, ticketViewDTO.detail);
        ViewTranslateHelper.updateTextViewContent(typeView, ticketViewDTO.type);
        ViewTranslateHelper.updateTextViewContent(timeView, ticketViewDTO.time);
        // The "in" view shows unitBetAmount and the "out" view shows amount.
        ViewTranslateHelper.updateTextViewContent(inView, ticketViewDTO.unitBetAmount);
        ViewTranslateHelper.updateTextViewContent(outView, ticketViewDTO.amount);
        // Visibility is set explicitly and then hidden when StringUtils.isEmpty holds, so a GONE
        // row takes no space in the height measured later.
        unitBetContainer.setVisibility(View.VISIBLE);
        if (StringUtils.isEmpty(ticketViewDTO.unitBetAmount)) {
            unitBetContainer.setVisibility(View.GONE);
        }
        
        if (typeView != null) {
            //update the line to connect type view
            LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) lineView.getLayoutParams();
            // UNSPECIFIED specs let the type text report its natural width before any layout pass.
            // The line is then set to that width, so a type text measuring 120 px gives a 120 px
            // line.
            typeView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            lineParams.width = typeView.getMeasuredWidth();
            lineView.setLayoutParams(lineParams);
        }
        
        // Runs after all texts are set and the unit-bet row is shown or hidden, so the measured
        // content height matches what the card displays.
        updateRightImageView(contentView, rightImageView);
        
        return rootView;
    }
    
    /**
     * Builds a withdrawal card on the shared layout. Only detail, amount and time come from the
     * DTO; both title views get fixed withdrawal strings.
     */
    private View createWithdrawalView(TicketViewDTO ticketViewDTO, String accountId) {
        if (ticketViewDTO == null) {
            return null;
        }
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.ewallet_receipt_esc_limited, null, false);
        View contentView = rootView.findViewById(R.id.ewallet_ticket_content_ll);
        View receiptTxView = rootView.findViewById(R.id.ewallet_esc_receipt_tx);
        View receiptNumView = rootView.findViewById(R.id.ewallet_esc_receipt_num);
        View accountView = rootView.findViewById(R.id.ewallet_ticket_account);
        View depositTxView = rootView.findViewById(R.id.ewallet_esc_deposit_tx);
        View amountView = rootView.findViewById(R.id.ewallet_ticket_amount);
        View timeView = rootView.findViewById(R.id.ewallet_ticket_time);
        View rightImageView = rootView.findViewById(R.id.ewallet_ticket_right_iv);
        
        // Both title views get fixed withdrawal strings, one looked up with a _zh key and one with
        // an _en key.
        ViewTranslateHelper.updateTextViewContent(receiptTxView, getString("ewallet_esc_withdrawal_title_zh"));
        ViewTranslateHelper.updateTextViewContent(depositTxView, getString("ewallet_esc_withdrawal_title_en"));
        ViewTranslateHelper.updateTextViewContent(receiptNumView, ticketViewDTO.detail);
        // The account row is hidden on withdrawal cards and on deposit cards.
        accountView.setVisibility(View.GONE);
        ViewTranslateHelper.updateTextViewContent(amountView, ticketViewDTO.amount);
        ViewTranslateHelper.updateTextViewContent(timeView, ticketViewDTO.time);
        updateRightImageView(contentView, rightImageView);
        return rootView;
    }
    
    /**
     * Builds a deposit card the same way as createWithdrawalView; the only difference is the
     * deposit title keys.
     */
    private View createDepositView(TicketViewDTO ticketViewDTO, String accountId) {
        if (ticketViewDTO == null) {
            return null;
        }
        
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.ewallet_receipt_esc_limited, null, false);
        View contentView = rootView.findViewById(R.id.ewallet_ticket_content_ll);
        View receiptTxView = rootView.findViewById(R.id.ewallet_esc_receipt_tx);
        View receiptNumView = rootView.findViewById(R.id.ewallet_esc_receipt_num);
        View depositTxView = rootView.findViewById(R.id.ewallet_esc_deposit_tx);
        View amountView = rootView.findViewById(R.id.ewallet_ticket_amount);
        View timeView = rootView.findViewById(R.id.ewallet_ticket_time);
        View accountView = rootView.findViewById(R.id.ewallet_ticket_account);
        View rightImageView = rootView.findViewById(R.id.ewallet_ticket_right_iv);

        ViewTranslateHelper.updateTextViewContent(receiptTxView, getString("ewallet_esc_deposit_title_zh"));
        ViewTranslateHelper.updateTextViewContent(depositTxView, getString("ewallet_esc_deposit_title_en"));

        ViewTranslateHelper.updateTextViewContent(receiptNumView, ticketViewDTO.detail);
        accountView.setVisibility(View.GONE);
        ViewTranslateHelper.updateTextViewContent(amountView, ticketViewDTO.amount);
        ViewTranslateHelper.updateTextViewContent(timeView, ticketViewDTO.time);
        updateRightImageView(contentView, rightImageView);
        return rootView;
    }
    
    /**
     * Builds the right-edge image for one card from the height of its content view. It does
     * nothing if either view is missing.
     */
    private void updateRightImageView(View contentView, View rightImageView) {
        if (contentView == null || rightImageView == null) {
            return;
        }
        
        int parentViewHeight = 0;
        //get parent view height
        contentView.measure(0, 0);
        parentViewHeight = contentView.getMeasuredHeight();
        HKJCLogger.info("parentViewHeight is " + parentViewHeight);
        
        // The ticket_bg_right resource is decoded again for every card, then passed with the
        // measured height to BitmapHelper.createRepeaterVer. The result is set on the right image
        // view.
        Bitmap rightBitmap = BitmapHelper.createRepeaterVer(parentViewHeight, BitmapFactory.decodeResource(getResources(),
                R.mipmap.ticket_bg_right));
        
        ViewTranslateHelper.updateImageViewBitmap(rightImageView, rightBitmap);
    }

    @Override
    protected void handleArgument(Bundle argument) {
        // With a null bundle the presenter keeps its defaults: no record list and isFromScanResult
        // false, which leads initData to showNoData.
        super.handleArgument(argument);
        if (argument == null) {
            return;
        }
        // Bundle.getBoolean gives false when the key is missing, and getSerializable gives null.
        boolean isFromScanResult = argument.getBoolean("ky_entry_from_scanresult");
        List<EWalletRecord> ewalletRecordList = (List<EWalletRecord>) argument.getSerializable("ky_records");
        // Arguments reach the presenter only if initPresenter has already run; otherwise they are
        // dropped.
        if (mPresenter != null) {
            mPresenter.setFromScanResult(isFromScanResult);
            mPresenter.setRecordList(ewalletRecordList);
        }
    }
}
