/*
 * Tests the helpers in utils: encryption of the account store, the MD5 and HMAC-SHA1 digests, and
 * the check that flags an app version as too old. Each test checks known inputs and outputs, so a
 * change in any helper's format shows up here.
 */
package com.solrinor.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void theAccountStoreDecryptsOnlyUnderItsKey() throws Exception {
        String stored = AESEncryptor.encrypt("YOUR_SECRET_KEY", "demo/123456/true,lite//false");
        // Encrypting the same text twice gives different results, so encryption is not
        // deterministic, yet each result still decrypts.
        assertNotEquals(stored, AESEncryptor.encrypt("YOUR_SECRET_KEY", "demo/123456/true,lite//false"));
        assertEquals("demo/123456/true,lite//false", AESEncryptor.decrypt("YOUR_SECRET_KEY", stored));
        // A wrong key may throw or may return other text; either outcome passes, because only
        // getting the plain text back would fail.
        try {
            assertNotEquals("demo/123456/true,lite//false", AESEncryptor.decrypt("AES_KEY_PLACEHOLDER", stored));
        } catch (Exception expected) {
            // a wrong key mostly fails on the padding
        }
    }

    @Test
    public void passwordsAndTokensUseTheStandardDigests() {
        // The password digest is the standard lowercase hex MD5 of the text.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Util.md5("123456"));
        // RFC 2202, test case 2
        assertEquals("effcdf6ae5eb2fa2d27416d5f184df9c259a7c79", SHA1Util.hex_hmac_sha1("Jefe", "what do ya want for nothing?"));
    }

    @Test
    public void aVersionIsTooOldBelowTheMinimumOrWhenUnknown() {
        // checkVersion(minimum, current) is true when current is below the minimum or is empty or
        // null. "1.0.9" is below "1.1" because its second part, 0, is less than 1, while "1.10"
        // and "2.0" are not below it.
        assertTrue(VersionComparison.checkVersion("1.1", "1.0"));
        assertTrue(VersionComparison.checkVersion("1.1", "1.0.9"));
        assertTrue(VersionComparison.checkVersion("1.1", ""));
        assertTrue(VersionComparison.checkVersion("1.1", null));
        assertFalse(VersionComparison.checkVersion("1.1", "1.1"));
        assertFalse(VersionComparison.checkVersion("1.1", "1.10"));
        assertFalse(VersionComparison.checkVersion("1.1", "2.0"));
    }
}
