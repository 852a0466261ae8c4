/*
 * Dialog fragment base that holds back show and dismiss calls made while the fragment is paused
 * and replays them in onResume. onPause sets the background flag, and from then on show and
 * dismiss only record the request. onResume first shows with the saved manager and tag, then
 * dismisses if asked, and clears both requests so each is replayed once.
 */
package com.ralritia.footballchannel.widget.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public abstract class DBase extends DialogFragment {
    private boolean isAppBackground = false;
    private boolean needDismiss = false;
    private boolean needShow = false;

    /**
     * Applied by show through setCancelable; a subclass can change it before show.
     */
    protected boolean isCancelable = false ;

    private FragmentManager mManager = null ;
    private String showTag = null ;

    @Override
    public void onPause() {
        super.onPause();
        isAppBackground = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isAppBackground = false;

        // A deferred show is dropped when no manager was saved.
        if(needShow && mManager != null){
            show(mManager,showTag);
        }
        needShow = false ;

        if(needDismiss){
            dismiss();
        }
        needDismiss = false ;

    }

    @Override
    public void show(FragmentManager manager, String tag){
        setCancelable(isCancelable);
        if(isAppBackground){
            needShow = true ;
            mManager = manager ;
            showTag = tag ;
        }else{
            super.show(manager, tag);
        }
    }


    @Override
    public void dismiss() {
        if(isAppBackground){
            needDismiss = true ;
        }else{
            super.dismiss();
        }

    }

}
