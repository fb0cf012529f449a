package com.renrenix.android.lazyloaderdemo.util;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    @Test
    public void onlyTheSdCardPathEndsInASlash() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/demoapp/",
                FileManager.getSaveFilePath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(Environment.getDataDirectory().getAbsolutePath() + "/data/demoapp", FileManager.getSaveFilePath());
    }
}
