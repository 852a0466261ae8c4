package com.ralritia.footballchannel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.ralritia.footballchannel.ui.UIMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Fingerprint jobs (J20): the activation flow's scenes in UIMain. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintJobsTest {

    @Test
    public void otpVerificationSceneHostsTheOtpViewForTheActivation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UIMain.class).putExtra("scene_tag", 10006);
        UIMain ui = Robolectric.buildActivity(UIMain.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment scene = ui.getSupportFragmentManager().findFragmentById(R.id.main_contentFrame);
        assertEquals("fingerprint_otp_verification", scene.getTag());
        Fragment otp = scene.getChildFragmentManager().findFragmentById(R.id.v_ticket_container);
        assertEquals("OTPVerifyFragment", otp.getClass().getSimpleName());
    }
}
