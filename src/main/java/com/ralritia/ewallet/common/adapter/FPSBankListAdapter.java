/*
 * Feeds a list view from a bank list handed in at construction: getCount reports its size, 0 for a
 * null list, and getView fills a recycled or newly inflated row with the bank's code and a name
 * chosen by the language setting read from EWalletProvider's config.
 */
package com.ralritia.ewallet.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralritia.ewallet.R;
import com.ralritia.ewallet.common.EWalletProvider;
import com.ralritia.ewallet.common.model.EWalletFPSBank;

import java.util.List;

/** One row per FPS bank: its code and its name in the current language. */
public class FPSBankListAdapter extends BaseAdapter {

    private final Context context;
    private final List<EWalletFPSBank> banks;

    public FPSBankListAdapter(Context context, List<EWalletFPSBank> banks) {
        this.context = context;
        this.banks = banks;
    }

    @Override
    public int getCount() {
        return banks == null ? 0 : banks.size();
    }

    @Override
    public EWalletFPSBank getItem(int position) {
        return banks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when the list offers one, so a row is inflated only when none is
        // available; inflating with the parent and false sizes the row by the parent without
        // attaching it.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.ewallet_fps_bank_list_item, parent, false);
        EWalletFPSBank bank = getItem(position);
        // Checked on every row; with no config yet, the English name is shown.
        boolean chinese = EWalletProvider.getInstance().getConfig() != null
                && EWalletProvider.getInstance().getConfig().isChinese();
        ((TextView) view.findViewById(R.id.ewallet_fps_bank_list_item_bank_code)).setText(bank.code);
        ((TextView) view.findViewById(R.id.ewallet_fps_bank_list_item_bank_name)).setText(chinese ? bank.nameTC : bank.name);
        return view;
    }
}
