/*
 * Drives the account screens under Robolectric against the server set up by ServerTest, then
 * checks the toast, the next started intent or what SharedUtil saved. Each test builds an
 * activity, fills its fields and clicks through submit. The helpers chain: splash() runs the start
 * screen and returns the intent it fires, and forgot() walks from login into the forgot-password
 * screen and submits an email. mailedOtp() reads the code the server keeps for the driver, and
 * stored() reads back the user the app persisted.
 */
package com.ralberio.svtrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.ralberio.svtrack.activities.DashBoardActivity;
import com.ralberio.svtrack.activities.ForgotPasswordActivity;
import com.ralberio.svtrack.activities.LoginActivity;
import com.ralberio.svtrack.activities.PremiumUserActivity;
import com.ralberio.svtrack.activities.UpdateForgotPassActivity;
import com.ralberio.svtrack.common.SharedUtil;
import com.ralberio.svtrack.model.UserDetails;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import trackserver.TrackServer;

/** The account jobs J1-J5: start, sign in, forgotten password, reset with the OTP, log out. */
public class AccountTest extends ServerTest {

    /**
     * Builds a new SharedUtil on each call, so every assertion reads what the app last saved; the
     * tests expect a null id when nobody is signed in.
     */
    private static UserDetails stored() {
        return new SharedUtil(RuntimeEnvironment.getApplication()).getUserDetails();
    }

    /** Types into the screen's fields and clicks its button; waits for a toast or the screen to finish. */
    private static void submit(Activity a, int button, Object... fields) throws Exception {
        // fields alternates a view id and the text to type, so the loop steps by two; an odd count
        // fails with an index error on fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) a.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        // Clearing old toasts first means the wait below ends only on a toast raised by this
        // click, not on one left by an earlier submit on the same screen.
        ShadowToast.reset();
        a.findViewById(button).performClick();
        // Both endings are accepted because success finishes the screen while a refusal only
        // toasts; the caller's assertions tell them apart.
        idleUntil(() -> a.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
    }

    private static Intent splash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds of main-looper time lets the splash's delayed hand-off run; the assertion
        // fails if the splash needs longer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Login -> "Forgot Password?" -> the email sent; returns the forgot-password screen. */
    private static ForgotPasswordActivity forgot(String email) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txtForgotPass_Login).performClick();
        // The screen is built from the intent the login link fired, not created directly.
        ForgotPasswordActivity forgot = open(shadowOf(login).getNextStartedActivity());
        submit(forgot, R.id.btnSubmit_ForgotPass, R.id.edtEmailForgotPass, email);
        return forgot;
    }

    /** The OTP the server mailed to the driver: the stand-in's mail, read from its store. */
    @SuppressWarnings("unchecked")
    private String mailedOtp() throws Exception {
        // The OTP never reaches the app, so it is read by reflection from the server's private
        // otps map, under "11", the driver's id as j2 checks.
        Field otps = TrackServer.class.getDeclaredField("otps");
        otps.setAccessible(true);
        return ((Map<String, String>) otps.get(server)).get("11");
    }

    @Test
    public void j1StartOpensLoginOrTheStoredUsersHome() throws Exception {
        // The same splash chooses by what SharedUtil holds: login while nothing is stored, the
        // dashboard once a user is saved.
        assertTrue(open(splash()) instanceof LoginActivity);
        new SharedUtil(RuntimeEnvironment.getApplication()).addUserDetails(
                new UserDetails("11", DRIVER, "2", "Driver", "1", "60", "1", "0", "0", "0"));
        assertTrue(open(splash()) instanceof DashBoardActivity);
    }

    @Test
    public void j2SignInOpensTheRolesHomeAndStoresTheUser() throws Exception {
        assertTrue(signIn(DRIVER, DRIVER_PASSWORD) instanceof DashBoardActivity);
        assertEquals("11", stored().getId());
        assertEquals("2", stored().getRoleid());
        // A second sign-in replaces the stored user: id and role go from 11 and 2 to 12 and 3, and
        // role 3 opens the premium screen.
        assertTrue(signIn(PREMIUM, PREMIUM_PASSWORD) instanceof PremiumUserActivity);
        assertEquals("12", stored().getId());
        assertEquals("3", stored().getRoleid());
    }

    @Test
    public void j2SignInRefusesEmptyOrBadFieldsAndAWrongPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each row is email, password and the expected toast; a password of one space counts as
        // missing, and "drive2025" is well formed but wrong.
        String[][] cases = {{"", DRIVER_PASSWORD, "Please Enter Email Id"}, {"driver@", DRIVER_PASSWORD, "Please Enter Valid Email Id"},
                {DRIVER, " ", "Please Enter Password"}, {DRIVER, "drive2025", "Wrong password for " + DRIVER}};
        for (String[] c : cases) {
            submit(login, R.id.btnSignIn_Login, R.id.edtEmail_Login, c[0], R.id.edtPassword_Login, c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // After all four refusals the screen is still open and no user was saved.
        assertFalse(login.isFinishing());
        assertNull(stored().getId());
    }

    @Test
    public void j3ForgotPasswordSendsTheOtpOnOrToastsAWrongEmail() throws Exception {
        // An unknown address is refused with a toast and the screen stays, so forgot() returns it
        // unfinished.
        ForgotPasswordActivity wrong = forgot("nobody@svtrack.test");
        assertEquals("Enter Email Id Is Wrong..!!!", ShadowToast.getTextOfLatestToast());
        assertFalse(wrong.isFinishing());

        Intent next = shadowOf(forgot(DRIVER)).getNextStartedActivity();
        assertEquals(UpdateForgotPassActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(DRIVER, next.getStringExtra("email_fpass"));
        // the OTP goes by mail only: the reply does not carry it on to the next screen
        assertNull(next.getStringExtra("OTP_fpass"));
        // The code kept for the driver is exactly six digits.
        assertTrue(mailedOtp().matches("\\d{6}"));
    }

    @Test
    public void j4ResetWithTheOtpThenSignInWithTheNewPassword() throws Exception {
        UpdateForgotPassActivity update = open(shadowOf(forgot(DRIVER)).getNextStartedActivity());
        String otp = mailedOtp();
        // An empty OTP gets its own toast, distinct from the "Wrong OTP" that the altered code
        // below receives.
        submit(update, R.id.btnSubmit_UpdatePass, R.id.edtOTP_UpdatePass, "", R.id.edtNewPass_UpdatePass, "route2027");
        assertEquals("Please Enter Valid OTP..!!!", ShadowToast.getTextOfLatestToast());
        // the server checks the OTP
        submit(update, R.id.btnSubmit_UpdatePass, R.id.edtOTP_UpdatePass, otp + "0", R.id.edtNewPass_UpdatePass, "route2027");
        assertEquals("Wrong OTP", ShadowToast.getTextOfLatestToast());
        assertFalse(update.isFinishing());
        // Only the mailed code is accepted: the reset finishes the screen, returns to login, and
        // the new password then signs in.
        submit(update, R.id.btnSubmit_UpdatePass, R.id.edtOTP_UpdatePass, otp, R.id.edtNewPass_UpdatePass, "route2027");
        assertTrue(update.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());
        assertTrue(signIn(DRIVER, "route2027") instanceof DashBoardActivity);
    }

    @Test
    public void j5LogoutAsksThenClearsTheUserAndOpensLogin() throws Exception {
        Activity home = signIn(DRIVER, DRIVER_PASSWORD);
        // Waits for the four vehicles before opening the drawer, so logout runs on a fully loaded
        // home.
        idleUntil(() -> DashboardTest.count(home) == 4);
        NavigationView drawer = (NavigationView) home.findViewById(R.id.nav_right_view);
        drawer.getMenu().performIdentifierAction(R.id.logout, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the dialog's click handling; after the negative button the driver's id "11"
        // is still stored.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("11", stored().getId());

        drawer.getMenu().performIdentifierAction(R.id.logout, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button clears the stored user, finishes home and starts login.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(stored().getId());
        assertTrue(home.isFinishing());
        assertTrue(open(shadowOf(home).getNextStartedActivity()) instanceof LoginActivity);
        // the next user sees their own vehicles: the admin, the company's seven
        Activity admin = signIn("admin@svtrack.test", "admin2026");
        // Seven rows, not the driver's four, show the list was fetched for the new user rather
        // than kept from the last one.
        idleUntil(() -> DashboardTest.count(admin) == 7);
    }
}
