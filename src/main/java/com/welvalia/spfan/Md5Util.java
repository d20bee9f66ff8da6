/*
 * Hex and MD5 helpers. byteArrayToHexString renders bytes as lowercase hex, and
 * hexStringtoByteArray parses such text back. The encode methods digest a string's UTF-8 bytes,
 * Base64-decoded bytes or a file's contents into that hex form, and they mostly turn failures into
 * null or an empty string instead of throwing.
 */
package com.welvalia.spfan;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class Md5Util {
    /**
     * 转换字节数组为16进制字串
     *
     * @param b 字节数组
     * @return 16进制字串
     */
    public static String byteArrayToHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            // Bytes are signed, so negatives are shifted into 0..255: byte -1 becomes 255, giving
            // digits 15 and 15, which is "ff", while byte 10 gives "0a". The output always has two
            // characters per byte.
            int n = b[i];
            if (n < 0)
                n = 256 + n;
            int d1 = n / 16;
            int d2 = n % 16;
            resultSb.append(hexDigits[d1] + hexDigits[d2]);
        }
        return resultSb.toString();
    }


    public static byte[] hexStringtoByteArray(String hexAsciiStr) {
        byte[] ret = null;
        int num = 0;
        // Odd-length input returns null; empty input returns an empty array.
        if ((hexAsciiStr.length() % 2) != 0) {
            return ret;
        }
        num = hexAsciiStr.length() / 2;
        ret = new byte[num];
        for (int i = 0; i < num * 2 - 1; ) {
            char ca = hexAsciiStr.charAt(i);
            char cb = hexAsciiStr.charAt(i + 1);
            int va = Character.toLowerCase(ca);
            int vb = Character.toLowerCase(cb);
            // After lowercasing, digits map by their offset from '0' and letters by their offset
            // from 'a' plus 10, so "7F" and "7f" both give 7 and 15.
            if (va <= '9') {
                va = va - '0';
            } else {
                va = va - 'a';
                va = va + 10;
            }
            va = va << 4;
            if (vb <= '9') {
                vb = vb - '0';
            } else {
                vb = vb - 'a';
                vb = vb + 10;
            }
            int rn = va + vb;
            // Values above 127 are wrapped into the signed range: "80" gives 128, which is stored
            // as -128.
            if (rn > 127) {
                rn = rn - 256;
            }
            byte r = (byte) rn;
            ret[i / 2] = r;
            i = i + 2;
        }
        return ret;
    }


    /**
     * @param origin 字串
     * @return 加密后的16进制字串， 失败后返回原字串或null
     */
    public static String encode(String origin) {
        String resultString = null;
        try {
            // A null origin throws here and the exception is swallowed, so the result is null.
            resultString = new String(origin);
            MessageDigest md = MessageDigest.getInstance("MD5");
            resultString = byteArrayToHexString(md.digest(resultString.getBytes("UTF-8")));
        } catch (Exception e) {
        }
        return resultString;
    }


    public static String encodeBase64String(String string) {
        // This runs outside the try, so invalid Base64 input throws to the caller rather than
        // returning null.
        byte[] data = android.util.Base64.decode(string, android.util.Base64.DEFAULT);
        try {
            byte[] m = MessageDigest.getInstance("MD5").digest(data);
            return byteArrayToHexString(m);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 计算File的md5校验和
     *
     * @return 字串
     */
    public static String encode(File file) {
        // A null file gives an empty string, as do read and digest errors, so these cases look
        // alike to the caller.
        if (file == null) {
            return "";
        }
        String value = "";
        FileInputStream in = null;
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] bytes = new byte[1024];
            int length = -1;
            // Reads in 1024-byte chunks until read returns -1; an empty file yields the digest of
            // no bytes.
            while ((length = in.read(bytes)) > 0) {
                digester.update(bytes, 0, length);
            }
            value = byteArrayToHexString(digester.digest());
        } catch (Exception e) {
            value = "";
        } finally {
            // Closing in finally releases the stream on failure too; a close error is ignored and
            // doesn't change the result.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }
        return value;
    }

    private static final String[] hexDigits = {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};
}
