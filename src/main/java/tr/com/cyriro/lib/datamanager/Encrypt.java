package tr.com.cyriro.lib.datamanager;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with a key and IV derived once from the password and salt (PBKDF2). The IV is fixed per
 * (password, salt), so the same text always encrypts to the same Base64 text, which the prefs
 * lookups by encrypted key depend on.
 */
public class Encrypt {
    private static final int ITERATIONS = 10000;

    private final SecretKeySpec key;
    private final IvParameterSpec iv;

    public Encrypt(String password, String salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), ITERATIONS, 256);
            byte[] derived = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            // The first 16 bytes are the AES-128 key, the last 16 the IV.
            key = new SecretKeySpec(Arrays.copyOfRange(derived, 0, 16), "AES");
            iv = new IvParameterSpec(Arrays.copyOfRange(derived, 16, 32));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Base64.DEFAULT ends the text with a newline; SharedPrefHelper trims keys.
     */
    public String encrypt(String text) {
        return Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
    }

    /**
     * An empty value (a missing prefs key) decrypts to "".
     */
    public String decrypt(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return new String(crypt(Cipher.DECRYPT_MODE, Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }

    private byte[] crypt(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, key, iv);
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
