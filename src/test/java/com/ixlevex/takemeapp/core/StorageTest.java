/*
 * Round-trips values through SPUtils and reads the raw SharedPreferences file to check that a
 * string's key and value are not stored as given.
 */
package com.ixlevex.takemeapp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.ixlevex.takemeapp.gl.utils.SPUtils;
import com.ixlevex.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * Values kept in SPUtils come back as they were put, and strings are not kept in plain text.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Test
    public void stringValueRoundTripsAndIsStoredEncoded() {
        SPUtils.put("acc_code", "W1-12345");
        assertEquals("W1-12345", SPUtils.get("acc_code", ""));
        // The raw file SPUtils writes contains neither the key nor the value as passed in, so both
        // are transformed before storage.
        Map<String, ?> raw = AppUtil.getApp().getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE).getAll();
        assertFalse(raw.containsKey("acc_code"));
        assertFalse(raw.containsValue("W1-12345"));
        // a default that is no encryption comes back unchanged
        assertEquals("0", SPUtils.get("time", "0"));
        // Reading false back with a default of true shows that the stored value, not the default,
        // is returned.
        SPUtils.put("ispush", false);
        assertEquals(false, SPUtils.get("ispush", true));
    }
}
