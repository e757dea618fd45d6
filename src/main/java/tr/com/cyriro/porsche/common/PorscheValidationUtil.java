/*
 * Static checks for form input: names need at least two characters, passwords at least six, and
 * phone numbers must be valid when parsed with the TR region. Null input fails each check.
 */
package tr.com.cyriro.porsche.common;

import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import tr.com.cyriro.lib.common.ValidationUtil;

public class PorscheValidationUtil extends ValidationUtil {
    public static boolean isValidName(String name) {
        // For example, "A" fails and "Al" passes; the characters themselves are not checked.
        return name != null && name.length() > 1;
    }

    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= 6;
    }

    public static boolean isValidPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        try {
            final PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
            // The text is parsed as typed, without stripping non-digits; a parse error falls
            // through to false.
            final Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(phone, "TR");
            return phoneNumberUtil.isValidNumber(phoneNumber);
        } catch (NumberParseException ignore) {
        }
        return false;
    }
}
