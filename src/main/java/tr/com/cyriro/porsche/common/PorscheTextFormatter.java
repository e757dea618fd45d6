/*
 * Provides a TextWatcher that reformats a phone number as the user types. After each edit it
 * strips everything but digits and parses the rest with the TR region. Only if the result is a
 * valid number does it replace the whole text with the international format and move the cursor to
 * the end. Text that fails to parse or is not valid is left as typed.
 */
package tr.com.cyriro.porsche.common;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import tr.com.cyriro.lib.common.TextFormatter;

public class PorscheTextFormatter extends TextFormatter {

    public static class PhoneTextWatcher implements TextWatcher {

        private static final String COUNTRY_CODE = "TR";
        private final PhoneNumberUtil phoneNumberUtil;

        /**
         * True while this watcher edits the text itself. The replace call fires afterTextChanged
         * again on this same watcher, and this flag makes that nested call return at once instead
         * of recursing.
         */
        private boolean isFormatting;

        public PhoneTextWatcher() {
            phoneNumberUtil = PhoneNumberUtil.getInstance();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (isFormatting) {
                return;
            }
            isFormatting = true;
            if (editable.length() > 0) {
                try {
                    // Removing every non-digit means a leading plus sign and the spaces of an
                    // earlier format are dropped before parsing.
                    final String phoneNumberString = editable.toString().replaceAll("[^0-9]", "");
                    final Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(phoneNumberString, COUNTRY_CODE);
                    if (phoneNumberUtil.isValidNumber(phoneNumber)) {
                        final String formattedNumber = phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
                        editable.replace(0, editable.length(), formattedNumber);
                        // Puts the cursor after the last character of the newly formatted text.
                        Selection.setSelection(editable, editable.length());
                    }
                } catch (NumberParseException ignore) {
                }
            }
            // Reached on both the success and parse-error paths, so the guard is always released.
            isFormatting = false;
        }
    }
}
