/*
 * String helpers: an MD5 hex digest and two whole-string regex checks.
 */
package com.meldenix.gold.common.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public final class StringUtilsKt
{
    public static final String md5(String receiver) {
        MessageDigest md5;
        StringBuilder resultBuilder = new StringBuilder();
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] result = md5.digest(receiver.getBytes(kotlin.text.Charsets.UTF_8));
            for (byte resultByte : result) {
                // Masking with 0xFF maps a negative byte to 0 to 255; one digit is zero-padded,
                // e.g. 0x0a gives "0a", so a digest has 32 lowercase hex characters.
                String hex = Integer.toHexString(0xFF & resultByte);
                if (hex.length() == 1) {
                    resultBuilder.append("0").append(hex);
                } else {
                    resultBuilder.append(hex);
                }
            }
        } catch (NoSuchAlgorithmException ex) {
            // If MD5 is unavailable the result is an empty string.
            resultBuilder.append("");
        }
        return resultBuilder.toString();
    }


    public static final boolean isDigitsOnly(String receiver) {
        // The * lets the empty string match, so "" counts as digits only.
        return Pattern.compile("[0-9]*").matcher(receiver).matches();

    }

    /**
     * A mobile number of 11 digits starting with 1, e.g. "13812345678", or a fixed-line number
     * with its area code, e.g. "0755-12345678".
     */
    public static final boolean isPhoneNumber(String receiver) {
        // matches() needs the whole string; the hyphen after the area code is optional.
        return Pattern.compile("1[0-9]{10}|0[0-9]{2,3}-?[0-9]{7,8}").matcher(receiver).matches();
    }

}
