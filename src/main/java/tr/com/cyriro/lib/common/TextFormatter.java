package tr.com.cyriro.lib.common;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import java.util.Locale;

public class TextFormatter {

    /**
     * Display form of a Turkish licence plate: upper case, with one space between the province
     * digits, the letters and the number, e.g. "34abc123" or "34 ABC 123" gives "34 ABC 123".
     * Partial input is grouped the same way ("34A" gives "34 A"). Null gives "".
     */
    public static String licencePlateFormatted(String plate) {
        if (plate == null) {
            return "";
        }
        // Locale.ENGLISH keeps "i" as "I" (the Turkish locale would give a dotted capital).
        String plain = plate.replaceAll("[^0-9A-Za-z]", "").toUpperCase(Locale.ENGLISH);
        return plain.replaceAll("(?<=[0-9])(?=[A-Z])|(?<=[A-Z])(?=[0-9])", " ");
    }

    /**
     * Formats the plate while it is typed, following licencePlateFormatted.
     */
    public static class LicencePlateTextWatcher implements TextWatcher {

        private boolean isFormatting;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // editable.replace fires afterTextChanged again; the flag stops that nested call.
            if (isFormatting) {
                return;
            }
            isFormatting = true;
            String formatted = licencePlateFormatted(editable.toString());
            if (!formatted.contentEquals(editable)) {
                editable.replace(0, editable.length(), formatted);
                Selection.setSelection(editable, editable.length());
            }
            isFormatting = false;
        }
    }
}
