package com.evrimex.base.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SPUtilTest {

    @Test
    public void privacyFirstRunAndRecommendCountPersist() {
        SPUtil.initSp(Robolectric.buildActivity(Activity.class).get());
        assertFalse(SPUtil.checkAgree());
        assertTrue(SPUtil.checkFirst());
        // With no recommendations counted, limit 1 passes; after one is added, only limit 2 still
        // passes.
        assertTrue(SPUtil.checkRecommend(1));
        SPUtil.userAgree();
        SPUtil.userFirst();
        SPUtil.addRecCount();

        // A new initSp on a new activity reads the same stored values, so they persist.
        SPUtil.initSp(Robolectric.buildActivity(Activity.class).get());
        assertTrue(SPUtil.checkAgree());
        assertFalse(SPUtil.checkFirst());
        assertFalse(SPUtil.checkRecommend(1));
        assertTrue(SPUtil.checkRecommend(2));
    }
}
