package tr.com.cyriro.lib.common;

import android.util.Patterns;

public class ValidationUtil {

    /**
     * Checks the e-mail format with Android's address pattern; null or "" is invalid.
     */
    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
