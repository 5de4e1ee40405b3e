/*
 * Encodes with the basic Base64 encoder into a single line without breaks and decodes with the
 * MIME decoder; null in either direction returns null.
 */
package app.crypto;

import java.util.Base64;

/**
 * Base64 编解码；解码容忍换行、空格等（MIME），便于读取多行的密钥
 */
public class Base64Codec {

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String data) {
        if (data == null) {
            return null;
        }
        return Base64.getMimeDecoder().decode(data);
    }
}
