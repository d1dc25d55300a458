package com.meldenix.crypto.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 提供十六进制与字节数组的转换。
 */
public final class HexCodec {

    /**
     * Convert the byte array to corresponding upper case hex string.
     *
     * @param input any bytes.
     * @return Hex string.
     */
    public static String toHex(byte[] input) {
        if (input == null || input.length == 0) {
            return "";
        }
        // Each nibble, 0 to 15, indexes this table. Byte 0xAB becomes "AB", in upper case.
        byte[] mapping = new byte[]{(byte)'0', (byte)'1', (byte)'2', (byte)'3', (byte)'4', (byte)'5', (byte)'6', (byte)'7', (byte)'8', (byte)'9', (byte)'A', (byte)'B', (byte)'C', (byte)'D', (byte)'E', (byte)'F'};
        byte[] result = new byte[input.length * 2];
        for (int i = 0; i < input.length; i++) {
            // The mask keeps negative bytes in range. (byte)0xF0 is -16, and -16 >> 4 would give
            // index -1.
            result[i * 2] = mapping[((int)input[i] & (int)0xff) >> 4];
            result[i * 2 + 1] = mapping[(int)input[i] & 0xf];
        }
        return new String(result);
    }

    /**
     * Convert the Hex string to corresponding bytes.
     *
     * @param input  Hex string.
     * @return Bytes.
     */
    public static byte[] fromHex(String input) {
        byte[] result = new byte[0];
        if (input == null || input.length() == 0) {
            return result;
        }
        // Odd length or any non-hex character throws. Null or empty input returns an empty array.
        if (!isHex(input)) {
            throw new IllegalArgumentException(String.format("illegal Hex string[%s].", input));
        }
        byte[] temp = input.getBytes();
        result = new byte[temp.length / 2];
        for (int i = 0; i < result.length; i++) {
            // Turns each ASCII hex char into 0 to 15. '7' (0x37) gives 0*9+7=7, and both 'B'
            // (0x42) and 'b' (0x62) give 1*9+2=11.
            result[i] = (byte)(((int)(temp[i * 2] >> 6) * 9 + ((int)temp[i * 2] & 0xf)) * 16 +  ((int)(temp[i * 2 + 1] >> 6) * 9 + ((int)temp[i * 2 + 1] & 0xf)));
        }
        return result;
    }

    /**
     * Check if a string follow the HEX rules.
     *
     * @param input a string
     * @return true: The string is Hex; otherwise false.
     */
    private static boolean isHex(String input){
        if (input.length()%2 != 0){
            return false;
        }
        Pattern pattern = Pattern.compile("^[A-Fa-f0-9]+$");
        Matcher match = pattern.matcher(input);
        return match.find();
    }
}
