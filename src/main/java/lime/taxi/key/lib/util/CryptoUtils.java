/*
 * Cryptographic helpers: an MD5 digest of a byte array rendered as lowercase hex, and DES
 * decryption of a byte array using a key made from a string's bytes.
 */
package lime.taxi.key.lib.util;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    public static String md5Hex(byte[] value) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");

            md.update(value);

            // A 16-byte digest becomes 32 hex characters.
            return toHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            ErrorLogger.getInstance().logException("md5hash exception", e);
        }
        // Reached only when MD5 is unavailable, after logging; the caller then gets the
        // five-character text "error" instead of a hash.
        return "error";
    }

    private static String toHex(byte[] bytes) {
        Formatter formatter = new Formatter();

        try {
            for (byte b : bytes) {
                // %02x prints a byte as two lowercase digits of its unsigned value: (byte) -1
                // gives "ff" and 10 gives "0a".
                formatter.format("%02x", b);
            }

            return formatter.toString();
        } finally {
            formatter.close();
        }
    }

    public static byte[] decryptDes(byte[] dataIn, String key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // getBytes() uses the platform default charset, so non-ASCII keys depend on it.
        SecretKeySpec deskey = new SecretKeySpec(key.getBytes(), "DES");

        // "DES" alone takes the provider's default mode and padding, so the data must have been
        // encrypted with the same ones.
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, deskey);

        return cipher.doFinal(dataIn);
    }
}
