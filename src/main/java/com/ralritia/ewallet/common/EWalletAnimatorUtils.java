/*
 * Runs one shared rotation animator at a time: starting it on a view cancels whatever the static
 * field held, so two views cannot spin at once, and stopping cancels it if it is running and
 * resets the view's rotation.
 */
package com.ralritia.ewallet.common;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;

/**
 * 说明: 旋转动画
 *
 */
public class EWalletAnimatorUtils {

    private static ObjectAnimator rotationAnimator;

    public static void setRotationAnimator(View view){
        if(null == view){
            return;
        }
        Animation anim = view.getAnimation();
        if(null == anim){
            if(null != rotationAnimator){
                rotationAnimator.cancel();
                rotationAnimator = null;
            }
            // Four quarter-turn keyframes make one full turn every 800 ms, restarting at 0 forever
            // until stopAnimator cancels it.
            rotationAnimator = ObjectAnimator.ofFloat(view,"rotation",0.0f,90.0f,180.0f, 270.0f,360.0f);
            rotationAnimator.setDuration(800);
            rotationAnimator.setRepeatCount(Animation.INFINITE);
            rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
            rotationAnimator.start();
        }else {
            // A view that already carries a view Animation has that one started instead, and no
            // animator is created.
            if(!anim.hasStarted()){
                anim.start();
            }
        }

    }

    public static void stopAnimator(View view){
        if(null != rotationAnimator && rotationAnimator.isRunning()){
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
        if(null != view){
            Animation anim = view.getAnimation();
            view.setRotation(0);
            if(null == anim){
                return;
            }else {
                if(!anim.hasStarted()){
                    return;
                }
                view.clearAnimation();
            }
        }

    }

}
