/*
 * Robolectric tests that drive the main activity through its menu and forms, working against the
 * SERVER object from AppTestSupport. The tests read SERVER's member and reminder lists and add
 * members to it. Each test launches its own activity, and tearDown hands cleanup to
 * AppTestSupport.reset. Members seeded in SERVER serve the jobs that only read, while jobs that
 * change a member's password first create one with freshMember. Entries that the forms refuse are
 * always submitted with a direct performClick, and their message is then read and dismissed
 * through alert.
 */
package tr.com.cyriro.porsche;

import android.app.Dialog;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tr.com.cyriro.porsche.datamanager.DataManager;
import tr.com.cyriro.porsche.network.RemoteProcedureProxy;
import tr.com.cyriro.porsche.scenes.main.HomePageFragment;
import tr.com.cyriro.porsche.scenes.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static tr.com.cyriro.porsche.AppTestSupport.SERVER;
import static tr.com.cyriro.porsche.AppTestSupport.click;
import static tr.com.cyriro.porsche.AppTestSupport.launch;
import static tr.com.cyriro.porsche.AppTestSupport.settle;
import static tr.com.cyriro.porsche.AppTestSupport.type;
import static tr.com.cyriro.porsche.AppTestSupport.view;
import static tr.com.cyriro.porsche.AppTestSupport.views;
import static tr.com.cyriro.porsche.NavigationTest.menu;
import static tr.com.cyriro.porsche.NavigationTest.screen;

/** The member's account: log in, register, remind password, log out, profile, change password (jobs.md §3–§8). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private MainActivity activity;

    @After
    public void tearDown() {
        AppTestSupport.reset();
    }

    /**
     * Static and package-level so other tests can log in the same way. It opens the login entry
     * from the menu, fills both fields and submits, but checks no outcome, so callers assert
     * success or failure themselves.
     */
    static void logIn(MainActivity activity, String email, String password) {
        menu(activity, R.id.login);
        type(activity, R.id.email, email);
        type(activity, R.id.password, password);
        click(activity, R.id.login);
    }

    /** The message of the alert on top, closed with its button. */
    private static String alert() {
        // The dialog Robolectric recorded most recently. The assertion fails when that dialog is
        // already closed, for example when no new alert appeared after an earlier one was
        // dismissed here.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // button1 is the positive button. Pressing it closes the alert so the form can take the
        // next entries.
        dialog.findViewById(android.R.id.button1).performClick();
        return message;
    }

    private String text(int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    private String string(int id) {
        return activity.getString(id);
    }

    /** A member known only to the server, for jobs that change its state. */
    private static String freshMember(String password) {
        // Two separate nanoTime readings keep both the email and the member ID apart from those of
        // earlier calls.
        String email = "member" + System.nanoTime() + "@example.com";
        JsonObject member = new JsonObject();
        member.addProperty("MemberID", String.valueOf(System.nanoTime()));
        member.addProperty("Name", "Can");
        member.addProperty("Surname", "Öz");
        member.addProperty("Email", email);
        member.addProperty("MobilePhone", "+90 532 000 00 00");
        member.addProperty("Password", password);
        // The member is added only to SERVER, so the app can reach it only by logging in through
        // the server.
        SERVER.members.add(member);
        return email;
    }

    @Test
    public void knownMemberLogsIn() {
        activity = launch();
        logIn(activity, "mehmet@example.com", "secret2");
        // Success shows a toast, returns to the home screen and removes the login entry from the
        // menu.
        assertEquals(string(R.string.giris_gerceklesti), ShadowToast.getTextOfLatestToast());
        assertEquals(HomePageFragment.class, screen(activity).getClass());
        assertTrue(views(activity, R.id.login).isEmpty());
        // After the toolbar menu button is pressed, the member's full name and an exit entry are
        // shown.
        click(activity, R.id.toolbarMenu);
        assertEquals("Mehmet Demir", text(R.id.userFullName));
        assertFalse(views(activity, R.id.exit).isEmpty());
    }

    @Test
    public void logInRefusesBadEntriesBeforeCallingAndShowsTheServersMessage() {
        activity = launch();
        menu(activity, R.id.login);
        // An email with no domain part is refused locally with the invalid-email message.
        type(activity, R.id.email, "mehmet@");
        type(activity, R.id.password, "secret2");
        view(activity, R.id.login).performClick();
        assertEquals(string(R.string.error_invalid_email), alert());
        type(activity, R.id.email, "mehmet@example.com");
        // A valid email with an empty password gets its own message.
        type(activity, R.id.password, "");
        view(activity, R.id.login).performClick();
        assertEquals(string(R.string.error_invalid_password_empty), alert());
        // A well-formed but wrong password reaches SERVER, and its refusal text is shown exactly
        // as it comes back.
        type(activity, R.id.password, "secret3");
        click(activity, R.id.login);
        assertEquals("E-posta adresi veya şifre hatalı.", alert());
        assertFalse(DataManager.getInstance(activity).isLogin());
        // A call without a listener takes the server's refusal quietly.
        RemoteProcedureProxy.getInstance(activity).login("mehmet@example.com", "secret3", null);
        settle();
        assertFalse(DataManager.getInstance(activity).isLogin());
    }

    /**
     * Sets the agreement switch to the wanted state by clicking it only when it differs, since
     * each click toggles it.
     */
    private void fill(String name, String surname, String email, String phone, String password, String check, boolean agreed) {
        type(activity, R.id.name, name);
        type(activity, R.id.surname, surname);
        type(activity, R.id.email, email);
        type(activity, R.id.phone, phone);
        type(activity, R.id.password, password);
        type(activity, R.id.passwordCheck, check);
        if (((CompoundButton) view(activity, R.id.agreement)).isChecked() != agreed) {
            click(activity, R.id.agreement);
        }
    }

    @Test
    public void newMemberRegistersAndIsLoggedIn() {
        activity = launch();
        menu(activity, R.id.login);
        click(activity, R.id.register);
        // Opens the agreement dialog, checks that its text is on screen, and closes it before the
        // form is filled.
        click(activity, R.id.agreementText);
        assertTrue(AppTestSupport.screenText().contains(string(R.string.uyelik_sozlesmesi)));
        click(activity, R.id.close);
        String email = "new" + System.nanoTime() + "@example.com";
        fill("Zeynep", "Kaya", email, "05321112233", "secret9", "secret9", true);
        // The phone field reformats the typed 11 digits, 05321112233, into the +90 form, and
        // SERVER stores that same form.
        assertEquals("+90 532 111 22 33", text(R.id.phone));
        click(activity, R.id.register);
        // Closes the dialog that follows a successful registration; the asserts below show the
        // home screen with the new member logged in.
        click(activity, R.id.dismiss);
        assertEquals(HomePageFragment.class, screen(activity).getClass());
        assertTrue(DataManager.getInstance(activity).isLogin());
        JsonObject member = SERVER.member(email);
        assertEquals("secret9", member.get("Password").getAsString());
        assertEquals("+90 532 111 22 33", member.get("MobilePhone").getAsString());
        click(activity, R.id.toolbarMenu);
        assertEquals("Zeynep Kaya", text(R.id.userFullName));
    }

    @Test
    public void registerRefusesEachBrokenFieldAndATakenEmail() {
        activity = launch();
        menu(activity, R.id.login);
        click(activity, R.id.register);
        // Each case: the message, then the field and the value that break one rule of an otherwise valid form.
        Object[][] cases = {
                {R.string.error_invalid_name, R.id.name, "Z"},
                {R.string.error_invalid_surname, R.id.surname, "K"},
                {R.string.error_invalid_email, R.id.email, "zeynep.example.com"},
                {R.string.error_invalid_phone, R.id.phone, "0532111"},
                {R.string.error_invalid_password_empty, R.id.password, ""},
                {R.string.error_invalid_password_check_empty, R.id.passwordCheck, ""},
                {R.string.error_invalid_password_match, R.id.passwordCheck, "secret8"},
                {R.string.error_invalid_password, R.id.password, "sec12", R.id.passwordCheck, "sec12"},
                {R.string.error_agreement, R.id.agreement, null}};
        // Each pass starts from a fully valid form, so only the fields named in the row are wrong.
        for (Object[] broken : cases) {
            fill("Zeynep", "Kaya", "zeynep@example.com", "05321112233", "secret9", "secret9", true);
            // Steps over the id/value pairs after the message: i=1 and i=3 for the two-pair
            // password row, and i=1 alone for every other row. A null value means clicking the
            // field instead of typing, which unchecks the agreement switch that fill has just
            // checked.
            for (int i = 1; i < broken.length; i += 2) {
                if (broken[i + 1] == null) {
                    click(activity, (Integer) broken[i]);
                } else {
                    type(activity, (Integer) broken[i], (String) broken[i + 1]);
                }
            }
            view(activity, R.id.register).performClick();
            assertEquals(string((Integer) broken[0]), alert());
        }
        // A valid form whose email already belongs to a member in SERVER gets the duplicate
        // message, and nobody is logged in.
        fill("Ayşe", "Yılmaz", "ayse@example.com", "05321234567", "secret9", "secret9", true);
        click(activity, R.id.register);
        assertEquals(string(R.string.error_dublicate_member), alert());
        assertFalse(DataManager.getInstance(activity).isLogin());
    }

    @Test
    public void knownMemberGetsAPasswordReminder() {
        activity = launch();
        menu(activity, R.id.login);
        click(activity, R.id.remindPassword);
        type(activity, R.id.email, "ayse@example.com");
        click(activity, R.id.send);
        // A known email gives a success toast and closes the reminder screen, and the last record
        // in SERVER's reminders carries that email.
        assertEquals(string(R.string.sifreniz_eposta_adresine_gonderildi), ShadowToast.getTextOfLatestToast());
        assertTrue(views(activity, R.id.send).isEmpty());
        assertEquals("ayse@example.com", SERVER.passwordReminders.get(SERVER.passwordReminders.size() - 1).get("Email"));
    }

    @Test
    public void reminderRefusesInvalidAndUnknownEmail() {
        activity = launch();
        menu(activity, R.id.login);
        click(activity, R.id.remindPassword);
        // A malformed email is refused locally with an alert. An unknown but well-formed one
        // reaches SERVER, comes back as a toast, and leaves the screen open.
        type(activity, R.id.email, "ayse@");
        view(activity, R.id.send).performClick();
        assertEquals(string(R.string.error_invalid_email), alert());
        type(activity, R.id.email, "nobody@example.com");
        click(activity, R.id.send);
        assertEquals(string(R.string.error_remind_password), ShadowToast.getTextOfLatestToast());
        assertFalse(views(activity, R.id.send).isEmpty());
    }

    @Test
    public void memberLogsOut() {
        activity = launch();
        logIn(activity, "ayse@example.com", "secret1");
        // After exit, the login entry appears exactly once and the side panel shows the log-in
        // prompt in place of a name.
        menu(activity, R.id.exit);
        assertFalse(DataManager.getInstance(activity).isLogin());
        assertEquals(HomePageFragment.class, screen(activity).getClass());
        assertEquals(1, views(activity, R.id.login).size());
        click(activity, R.id.toolbarMenu);
        assertEquals(string(R.string.giris_yap_u), text(R.id.userFullName));
        assertTrue(views(activity, R.id.exit).isEmpty());
    }

    @Test
    public void profileShowsTheStoredMember() {
        activity = launch();
        logIn(activity, "mehmet@example.com", "secret2");
        // With a member logged in, the same login entry opens the profile, which shows the name,
        // the email and the formatted phone.
        menu(activity, R.id.login);
        assertEquals("Mehmet Demir", text(R.id.userFullName));
        assertEquals("mehmet@example.com", text(R.id.email));
        assertEquals("+90 533 765 43 21", text(R.id.phone));
    }

    @Test
    public void memberChangesPasswordAndLogsInWithIt() {
        // A fresh member, so the change does not touch the members other tests log in with.
        String email = freshMember("oldpass1");
        activity = launch();
        logIn(activity, email, "oldpass1");
        menu(activity, R.id.login);
        click(activity, R.id.updatePassword);
        type(activity, R.id.password, "newpass1");
        // The first submission only asks for the new password again; the second, with the same
        // value, sends the change.
        click(activity, R.id.update);
        assertEquals(string(R.string.sifrenizi_dogrulamak_icin_tekrar_giriniz), text(R.id.info));
        type(activity, R.id.password, "newpass1");
        click(activity, R.id.update);
        assertEquals(string(R.string.sifreniz_degistirildi), ShadowToast.getTextOfLatestToast());
        // Checked end to end: SERVER holds the new password, and a new login with it succeeds
        // after logging out.
        assertEquals("newpass1", SERVER.member(email).get("Password").getAsString());
        menu(activity, R.id.exit);
        logIn(activity, email, "newpass1");
        assertTrue(DataManager.getInstance(activity).isLogin());
    }

    @Test
    public void passwordChangeRefusesShortOrDifferentEntries() {
        String email = freshMember("oldpass2");
        activity = launch();
        logIn(activity, email, "oldpass2");
        menu(activity, R.id.login);
        click(activity, R.id.updatePassword);
        // A five-character password is refused locally before any second entry is asked for.
        type(activity, R.id.password, "new12");
        view(activity, R.id.update).performClick();
        assertEquals(string(R.string.error_invalid_new_password), alert());
        // A valid first entry followed by a different second one gives the not-same message.
        type(activity, R.id.password, "newpass2");
        click(activity, R.id.update);
        type(activity, R.id.password, "newpass3");
        view(activity, R.id.update).performClick();
        assertEquals(string(R.string.error_passwords_not_same), alert());
        // Neither refusal reached SERVER, so the stored password is still the old one.
        assertEquals("oldpass2", SERVER.member(email).get("Password").getAsString());
    }
}
