/*
 * Container fragment whose child fragment manager hosts the eWallet pages. It hands that manager
 * to the EWalletNavigator singleton on attach and again on every resume, so the navigator targets
 * this fragment's children. On view creation it reads the arguments packed by
 * EWallet.getEWalletHomeView and opens either the root page or the main scan page.
 */
package com.ralritia.ewallet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralritia.ewallet.common.EWalletNavigator;
import com.ralritia.ewallet.common.PageType;

public class EWalletRootFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EWalletNavigator.getInstance().setSupportFragmentManager(getChildFragmentManager());
    }

    @Override
    public void onResume() {
        super.onResume();
        EWalletNavigator.getInstance().setSupportFragmentManager(getChildFragmentManager());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ewallet_root, container, false);

        // Arguments must be set; without them getArguments() returns null and this line throws.
        boolean isFromFPS = getArguments().getBoolean("isFromFPS");

        PageType pageType = (PageType) getArguments().getSerializable("firstStartPage");

        if (PageType.HOME.equals(pageType) || isFromFPS) {
            EWalletNavigator.getInstance().initRootPage(getArguments());
        } else {
            EWalletNavigator.getInstance().initMainScanPage(getArguments());
        }
        return view;
    }
}
