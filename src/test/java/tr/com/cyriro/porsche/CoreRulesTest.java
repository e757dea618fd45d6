/*
 * Checks single rules in isolation by calling the classes directly instead of going through
 * screens. These are SharedPref's encrypted storage, e-mail validation, and licence-plate
 * formatting both as a static call and while typing. They also cover how PorscheCallback turns
 * HTTP errors, error headers in the response and network failures into RPPException values with a
 * null response. AppTestSupport.reset runs after each test.
 */
package tr.com.cyriro.porsche;

import android.content.Context;
import android.widget.EditText;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Call;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.Gson;

import tr.com.cyriro.lib.common.TextFormatter;
import tr.com.cyriro.porsche.common.PorscheTextFormatter;
import tr.com.cyriro.porsche.common.PorscheValidationUtil;
import tr.com.cyriro.porsche.datamanager.SharedPref;
import tr.com.cyriro.porsche.network.RPPException;
import tr.com.cyriro.porsche.network.domain.PorscheAPI;
import tr.com.cyriro.porsche.network.domain.PorscheCallback;
import tr.com.cyriro.porsche.network.domain.carrier.response.login.ResponseLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the jobs rest on: encrypted prefs, e-mail validation, plate formatting, the service callback's error paths. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
    /**
     * JUnit creates a new instance for each test, so this application context is fetched again
     * every time.
     */
    private final Context context = AppTestSupport.app();

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    @Test
    public void encryptedPrefsRoundTripUnderStableKeys() {
        SharedPref prefs = SharedPref.getInstance(context);
        // A key that was never saved reads back as an empty string, not null.
        assertEquals("", prefs.getStringCrypt("user"));
        assertTrue(prefs.saveCrypt("user", "{\"MemberID\":\"7\"}"));
        // Saving the same key again replaces the value, so only one stored entry remains.
        assertTrue(prefs.saveCrypt("user", "{\"MemberID\":\"8\"}"));
        // Reads the raw "prefs" preferences file; its single entry must hide both the key name and
        // the plain JSON, while getStringCrypt still returns the latest value.
        Map<String, ?> stored = context.getSharedPreferences("prefs", Context.MODE_PRIVATE).getAll();
        assertEquals(1, stored.size());
        assertFalse(stored.keySet().iterator().next().contains("user"));
        assertFalse(stored.values().iterator().next().toString().contains("MemberID"));
        assertEquals("{\"MemberID\":\"8\"}", prefs.getStringCrypt("user"));
    }

    @Test
    public void emailValidation() {
        assertTrue(PorscheValidationUtil.isValidEmail("ayse@example.com"));
        assertFalse(PorscheValidationUtil.isValidEmail("ayse@"));
        assertFalse(PorscheValidationUtil.isValidEmail("ayse example.com"));
        assertFalse(PorscheValidationUtil.isValidEmail(""));
        assertFalse(PorscheValidationUtil.isValidEmail(null));
    }

    @Test
    public void licencePlateFormatting() {
        // The digit group, letter group and digit group are separated by single spaces and the
        // letters are upper-cased.
        assertEquals("34 ABC 123", PorscheTextFormatter.licencePlateFormatted("34abc123"));
        // A leading space and the hyphen are dropped, so " 06-a 1234" becomes "06 A 1234".
        assertEquals("06 A 1234", PorscheTextFormatter.licencePlateFormatted(" 06-a 1234"));
        assertEquals("", PorscheTextFormatter.licencePlateFormatted(null));
        EditText field = new EditText(context);
        // The watcher reformats while the text is being set, so "35kl" becomes "35 KL".
        field.addTextChangedListener(new TextFormatter.LicencePlateTextWatcher());
        field.setText("35kl");
        assertEquals("35 KL", field.getText().toString());
    }

    @Test
    public void callbackErrorPaths() {
        Call<ResponseLogin> call = PorscheAPI.getPorscheService(context).login("a@example.com", "x");
        List<RPPException> errors = new ArrayList<>();
        List<ResponseLogin> answers = new ArrayList<>();
        // The lambda appends the response and the error to two parallel lists, so index i in both
        // lists belongs to the i-th call below.
        PorscheCallback<ResponseLogin> callback = new PorscheCallback<ResponseLogin>((response, e) -> {
            answers.add(response);
            errors.add(e);
        }) {
        };
        // A 500 response reports its raw body "down" as the message, with code "0".
        callback.onResponse(call, retrofit2.Response.error(500, ResponseBody.create(MediaType.parse("text/plain"), "down")));
        // A successful response holding an empty ResponseLogin is treated as an unknown error with
        // code "0".
        callback.onResponse(call, retrofit2.Response.success(new ResponseLogin()));
        // A response header with HasError set passes its own message and error code through.
        callback.onResponse(call, retrofit2.Response.success(new Gson().fromJson(
                "{\"LoginMethodResult\":{\"ResponseHeader\":{\"HasError\":true,\"ErrorCode\":\"100\",\"ErrorMessage\":\"Hatalı şifre\"}}}",
                ResponseLogin.class)));
        // Each network failure gets code "-1": a refused connection, a timeout, and any other
        // exception as an unknown error.
        callback.onFailure(call, new ConnectException());
        callback.onFailure(call, new SocketTimeoutException());
        callback.onFailure(call, new IllegalStateException());
        String[][] expected = {{"down", "0"}, {"Unknown error.", "0"}, {"Hatalı şifre", "100"},
                {"Connection error.", "-1"}, {"Timeout error.", "-1"}, {"Unknown error.", "-1"}};
        assertEquals(expected.length, errors.size());
        for (int i = 0; i < expected.length; i++) {
            // Every error path delivers a null response along with its exception.
            assertNull(answers.get(i));
            assertEquals(expected[i][0], errors.get(i).getMessage());
            assertEquals(expected[i][1], errors.get(i).getErrorCode());
        }
    }
}
