package com.lib.player;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Makes the signing key that requests carry (ncode): the MD5 hex digest of the signed text, the
 * extra text and the key version.
 */
public class Encrypt {

    private static final Encrypt INSTANCE = new Encrypt();

    public static Encrypt getInstance() {
        return INSTANCE;
    }

    private Encrypt() {
    }

    public String makeKey(Context context, String text, String extra, int version) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // The version is appended as decimal text, so text "a", extra "b" and version 2 hash
            // "ab2". A null text or extra hashes as the word null.
            byte[] digest = md5.digest((text + extra + version).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Two lowercase hex digits per byte, so the key is always 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected.
            throw new IllegalStateException(e);
        }
    }
}
