package com.ralritia.utils;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void app() {
        assertNotNull(AppUtil.getApplication());
        assertEquals("Football Channel", AppUtil.getStringResourceByName(AppUtil.getApplication(), "app_name"));
        assertEquals(0x7f09030d, AppUtil.getApplication().getResources().getIdentifier("framework_commonlib_fontmanager_default", "id", "com.ralritia.footballchannel"));
    }
}
