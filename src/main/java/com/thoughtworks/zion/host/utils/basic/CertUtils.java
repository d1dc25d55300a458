/*
 * Checks a package's signing certificates against a list of accepted digests. Each signature is
 * hashed with md5NonE and hex-encoded by StringUtils.toHexString as uppercase, then matched
 * against signatureList.
 */
package com.thoughtworks.zion.host.utils.basic;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class CertUtils {

  private final static ArrayList<String> signatureList = new ArrayList<>();

  public static boolean isPluginSignatures(PackageInfo info) {
    if (info == null || info.signatures == null) {
      return false;
    }
    // Every signature must match an entry, and one unmatched signature returns false; an empty
    // signatures array returns true.
    for (Signature signature : info.signatures) {
      String md5Str = StringUtils.toHexString(md5NonE(signature.toByteArray()));
      boolean invalide = true;
      for (String str : signatureList) {
        // The comparison is case-sensitive, so list entries must be uppercase hex to match.
        if (StringUtils.equals(md5Str, str)) {
          invalide = false;
          break;
        }
      }
      if (invalide) {
        return false;
      }
    }
    return true;
  }

  public static byte[] md5(byte[] data) throws NoSuchAlgorithmException {
    MessageDigest messageDigest = MessageDigest.getInstance("MD5");
    messageDigest.update(data, 0, data.length);
    return messageDigest.digest();
  }

  /**
   * Returns an empty array if MD5 is unavailable, which hex-encodes to "".
   */
  public static byte[] md5NonE(byte[] data) {
    try {
      return md5(data);
    } catch (NoSuchAlgorithmException e) {
      return new byte[0];
    }
  }
}
