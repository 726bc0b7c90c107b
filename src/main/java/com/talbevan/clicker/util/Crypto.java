package com.talbevan.clicker.util;

import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric encoding of saves, prefs values and server payloads: UTF-8 text, AES, then Base64.
 * The ciphers are made on first use and kept until clearKeys.
 */
public class Crypto {

    /**
     * A 16-byte AES key; changing it makes every existing save and prefs value unreadable.
     */
    private static final byte[] KEY = {
            0x45, 0x7b, 0x05, 0x62, 0x1c, 0x05, 0x5C, 0x29, 0x0C, 0x21, 0x78, 0x40, 0x72, 0x7c, 0x02, 0x5B};

    /**
     * A Cipher holds state while it works, so it is reused only inside the synchronized methods.
     */
    private static Cipher encryptor;
    private static Cipher decryptor;

    /**
     * The Json every codec uses: standard JSON output, every field written.
     */
    public static Json createJson() {
        Json json = new Json(JsonWriter.OutputType.json);
        json.setUsePrototypes(false);
        return json;
    }

    public static synchronized String encrypt(String text) throws IOException, BadPaddingException, IllegalBlockSizeException {
        // Encoded as UTF-8 here and decoded as UTF-8 in decrypt, so non-ASCII text survives the
        // round trip.
        byte[] data = getCipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8"));
        return new String(Base64Coder.encode(data));
    }

    /**
     * Text that is not Base64 is reported as an IOException.
     */
    public static synchronized String decrypt(String text) throws IOException, BadPaddingException, IllegalBlockSizeException {
        byte[] data;
        try {
            // Trimmed so surrounding whitespace, such as a trailing newline from a file, does not
            // break decoding.
            data = Base64Coder.decode(text.trim());
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
        // Data encrypted with another key, or damaged data, usually fails here with
        // BadPaddingException.
        return new String(getCipher(Cipher.DECRYPT_MODE).doFinal(data), "UTF-8");
    }

    public static synchronized void clearKeys() {
        // The next encrypt or decrypt builds a fresh cipher.
        encryptor = null;
        decryptor = null;
    }

    /**
     * Splits a duration in milliseconds into hours, minutes and seconds.
     */
    public static int[] splitDuration(long millis) {
        // 3,725,000 ms gives 3725 s and {1, 2, 5}; the partial second is dropped and hours have no
        // cap.
        long seconds = millis / 1000;
        return new int[]{(int) (seconds / 3600), (int) (seconds / 60 % 60), (int) (seconds % 60)};
    }

    private static Cipher getCipher(int mode) throws IOException {
        try {
            if (mode == Cipher.ENCRYPT_MODE) {
                if (encryptor == null) encryptor = createCipher(mode);
                return encryptor;
            }
            if (decryptor == null) decryptor = createCipher(mode);
            return decryptor;
        } catch (GeneralSecurityException e) {
            // Callers therefore see a missing AES provider as an IOException too.
            throw new IOException(e);
        }
    }

    private static Cipher createCipher(int mode) throws GeneralSecurityException {
        // Encrypt and decrypt must use the same transformation and key, or decrypt fails.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"));
        return cipher;
    }
}
