/*
 * Encrypts and decrypts with DES in CBC mode with PKCS7 padding through the BouncyCastle provider,
 * and hashes strings to lowercase hex MD5. Every cipher method reads the one static key, so setKey
 * must be called before any of them, and every caller in the process shares that key. Text results
 * are Base64 without line breaks. The byte-array and decrypt paths swallow failures and return
 * null or an empty string instead of throwing.
 */
package com.prilaren.wx;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class WxEncryptUtil {


    private static final String ALGORITHM_CIPHER = "DES/CBC/PKCS7Padding";

    /**
     * DESKeySpec reads only the first 8 bytes of this array and throws for shorter arrays.
     */
    private static byte[] key;

    public static void setKey(byte[] key) {
        WxEncryptUtil.key = key;
    }

    public static String encrypt(String text) {
        if (text == null) {
            return null;
        }
        byte[] bytes = null;
        try {
            bytes = encrypt(text.getBytes("utf-8"), key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * Returns null both for null input and for any encryption failure, so callers cannot tell the
     * two apart.
     */
    public static byte[] encrypt(byte[] data) {
        if (data == null) {
            return null;
        }
        byte[] bytes = null;
        try {
            bytes = encrypt(data, key);
        } catch (Exception e) {

        }
        return bytes;
    }

    /**
     * Reverses encrypt(String): it Base64-decodes the text, decrypts it and reads the bytes as
     * UTF-8. It returns null for null input, and an empty string when decoding or decryption
     * fails, for example with a different key.
     */
    public static String decrypt(String text) {
        if (text == null) {
            return null;
        }
        byte[] temp = null;
        try {
            temp = decrypt(Base64.decode(text.getBytes("utf-8"), Base64.NO_WRAP), key);
        } catch (Exception e) {

        }
        if (temp == null) {
            return "";
        }
        try {
            return new String(temp, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }

        return null;
    }

    private static byte[] encrypt(byte[] text, byte[] keyBytes) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, NoSuchProviderException, InvalidAlgorithmParameterException, BadPaddingException, IllegalBlockSizeException {
        DESKeySpec dks = new DESKeySpec(keyBytes);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyFactory.generateSecret(dks);
        // addProvider does nothing if BouncyCastle is already installed, so calling it on every
        // call does not stack providers. It must run before getInstance asks for "BC".
        Security.addProvider(new BouncyCastleProvider());
        Cipher cipher = Cipher.getInstance(ALGORITHM_CIPHER, "BC");
        // Both directions use the same fixed 8-byte IV, so text is only recovered when the key and
        // this IV both match those used to encrypt it.
        IvParameterSpec iv = new IvParameterSpec(new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        return cipher.doFinal(text);
    }

    private static byte[] decrypt(byte[] encryptKey, byte[] keyBytes) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, NoSuchProviderException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        DESKeySpec dks = new DESKeySpec(keyBytes);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyFactory.generateSecret(dks);
        Security.addProvider(new BouncyCastleProvider());
        Cipher cipher = Cipher.getInstance(ALGORITHM_CIPHER, "BC");
        IvParameterSpec iv = new IvParameterSpec(new byte[]{1, 2, 3, 4, 5, 6, 7, 8});
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        return cipher.doFinal(encryptKey);
    }

    /**
     * Returns 32 lowercase hex characters for the 16-byte digest. If text is null, the exception
     * is caught and the method returns null. getBytes uses the platform default charset.
     */
    public static String getMD5(String text) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
                'b', 'c', 'd', 'e', 'f'};
        try {
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(text.getBytes());
            //获得密文
            byte[] md = mdInst.digest();
            // 把密文转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // High nibble first: the byte 0xA5 (-91) is promoted to int, >>> 4 then & 0xf
                // gives 0xA, and the low nibble gives 0x5, so the output is "a5".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
