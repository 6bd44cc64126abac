/*
 * These tests drive the account screens through the UI. They start from the launcher, accept the
 * terms, and then work on one RegisterActivity, whose mode is switched by its buttons. In these
 * tests, button_forgott switches the form to registration, which leads to ConfirmCode.
 * button_register switches it to password reset, and button_login switches it back to login. Each
 * check asserts a field error or dialog text on the device and the matching state on the server:
 * the last request, the stored password, the confirmation code and the assigned indicativ.
 */
package com.melsarel.soferfibertaxi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.widget.EditText;

import org.junit.Test;

/** Log in, register, confirm the account, forgot password, resend the code. */
public class AccountTest extends AppTest {

    /**
     * The device must be new, because this starts the app from SplashScreen and expects the Terms
     * screen before the form.
     */
    RegisterActivity form() {
        device.start();
        device.reach(Terms.class).findViewById(R.id.buttonAccepta).performClick();
        return device.reach(RegisterActivity.class);
    }

    /**
     * All three fields are filled on every call. Login and reset pass an empty repeat, so the same
     * helper serves every mode of the form.
     */
    void send(RegisterActivity form, String email, String password, String repeat) {
        type(form, R.id.register_email, email);
        type(form, R.id.register_password, password);
        type(form, R.id.register_repassword, repeat);
        form.findViewById(R.id.button_trimite).performClick();
    }

    @Test
    public void logInOpensTheMapAndAWrongPasswordIsRefused() {
        RegisterActivity form = form();
        // The last login_new request is captured before the empty-email attempt. assertSame below
        // then proves that the validation error stopped the request from being sent.
        java.util.Map<String, String> before = server.lastRequest("login_new");
        send(form, "", "x", "");
        assertEquals(form.getString(R.string.error_field_required),
                ((EditText) form.findViewById(R.id.register_email)).getError().toString());
        assertSame(before, server.lastRequest("login_new"));
        // A wrong password must produce the "parola gresita" dialog. It is dismissed so the form
        // can be sent again.
        send(form, EMAIL, "gresita", "");
        dialog("parola gresita").findViewById(R.id.positiveButton).performClick();
        send(form, EMAIL, server.password(EMAIL), "");
        device.reach(Map.class);
        // A successful login must leave this device's id linked to indicativ "101" on the server.
        assertEquals("101", server.indicativ(imei()));
    }

    @Test
    public void registerConfirmWithTheMailedCodeThenLogIn() {
        RegisterActivity form = form();
        form.findViewById(R.id.button_forgott).performClick();
        // Passwords that differ must produce the mismatch error on the repeat field, and the form
        // stays open.
        send(form, "nou@fibertaxi.ro", "secret1", "secret2");
        assertEquals(form.getString(R.string.error_pass_missmatch),
                ((EditText) form.findViewById(R.id.register_repassword)).getError().toString());
        send(form, "nou@fibertaxi.ro", "secret1", "secret1");
        ConfirmCode confirm = device.reach(ConfirmCode.class);
        // An empty code is refused on the field itself before anything is sent. The code "0" then
        // gets the server's "nu este corect" dialog.
        type(confirm, R.id.editText1, "");
        confirm.findViewById(R.id.buttonDone).performClick();
        assertEquals(confirm.getString(R.string.error_field_required),
                ((EditText) confirm.findViewById(R.id.editText1)).getError().toString());
        type(confirm, R.id.editText1, "0");
        confirm.findViewById(R.id.buttonDone).performClick();
        dialog("nu este corect").findViewById(R.id.positiveButton).performClick();
        // The code is read from the server, so the test does not depend on the code's value.
        type(confirm, R.id.editText1, server.confirmationCode("nou@fibertaxi.ro"));
        confirm.findViewById(R.id.buttonDone).performClick();
        dialog("confirmat").findViewById(R.id.positiveButton).performClick();
        // After the code is confirmed, the app returns to the same RegisterActivity instance, so
        // form stays valid.
        device.reach(RegisterActivity.class);
        form.findViewById(R.id.button_login).performClick();
        send(form, "nou@fibertaxi.ro", "secret1", "");
        device.reach(Map.class);
    }

    @Test
    public void anUnconfirmedAccountGetsTheCodeAgain() {
        RegisterActivity form = form();
        form.findViewById(R.id.button_forgott).performClick();
        send(form, "uitat@fibertaxi.ro", "secret1", "secret1");
        // buttonInchide leaves ConfirmCode without a code, so the account remains unconfirmed.
        device.reach(ConfirmCode.class).findViewById(R.id.buttonInchide).performClick();
        device.reach(RegisterActivity.class);
        form.findViewById(R.id.button_login).performClick();
        send(form, "uitat@fibertaxi.ro", "secret1", "");
        // Logging in to an unconfirmed account shows ErrorLogin1. Accepting that dialog must open
        // ConfirmCode and send resend_code for the same email.
        dialog(form.getString(R.string.ErrorLogin1)).findViewById(R.id.positiveButton).performClick();
        device.reach(ConfirmCode.class);
        assertEquals("uitat@fibertaxi.ro", server.lastRequest("resend_code").get("email"));
        type(device.reach(ConfirmCode.class), R.id.editText1, server.confirmationCode("uitat@fibertaxi.ro"));
        device.reach(ConfirmCode.class).findViewById(R.id.buttonDone).performClick();
        dialog("confirmat");
    }

    @Test
    public void forgotPasswordSetsANewOne() {
        RegisterActivity form = form();
        form.findViewById(R.id.button_register).performClick();
        // In reset mode, an email with no account gets the ErrorLoginAccount dialog.
        send(form, "nimeni@fibertaxi.ro", "", "");
        dialog(form.getString(R.string.ErrorLoginAccount)).findViewById(R.id.positiveButton).performClick();
        // The old password is saved so the test can prove the reset stored a different one. The
        // new password is then read back from the server to log in.
        String old = server.password(EMAIL);
        send(form, EMAIL, "", "");
        dialog(form.getString(R.string.ChangePasswordOK));
        assertNotEquals(old, server.password(EMAIL));
        form.findViewById(R.id.button_login).performClick();
        send(form, EMAIL, server.password(EMAIL), "");
        device.reach(Map.class);
    }
}
