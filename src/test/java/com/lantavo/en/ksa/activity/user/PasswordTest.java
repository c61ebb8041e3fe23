/*
 * Robolectric tests for password flows, driven through AppDriver and checked against StubServer.
 * The reset flow goes from the e-mail form to the code check and then to the new password, reading
 * the mailed code from StubServer.lastMessage. Each change is proved by signing in again
 * afterwards: with the new password when it was accepted, or with the old one when it was refused.
 * openProfile switches the main screen to the profile tab and waits for its menu.
 */
package com.lantavo.en.ksa.activity.user;

import static com.lantavo.en.ksa.AppDriver.text;
import static com.lantavo.en.ksa.activity.user.SignInTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.widget.TabHost;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lantavo.en.ksa.AppDriver;
import com.lantavo.en.ksa.KsaTestRunner;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.utils.LoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A forgotten password reset by a mailed code, and a password changed from the profile. */
@RunWith(KsaTestRunner.class)
public class PasswordTest {

    /** The profile tab of the main screen, once its menu shows. */
    public static Fragment openProfile(MainActivity main) {
        ((TabHost) main.findViewById(R.id.tab_host)).setCurrentTabByTag("606");
        // The log-out item appears only once the profile fragment has built its views, so the
        // fragment is read after that.
        AppDriver.await("the profile menu", () -> main.findViewById(R.id.tv_Log_Out) != null);
        // The profile fragment is tagged with the same tag as its tab.
        return main.getSupportFragmentManager().findFragmentByTag("606");
    }

    @Test
    public void resetsAForgottenPasswordWithTheMailedCode() {
        LoginActivity login = SignInTest.chooseRegion();
        login.findViewById(R.id.tv_forget_password).performClick();
        PasswordResetActivity reset = AppDriver.next(PasswordResetActivity.class);
        type(reset, R.id.et_reset_email, "karim@example.com");
        reset.findViewById(R.id.btn_send_code).performClick();

        PasswordVerifyCodeActivity verify = AppDriver.next(PasswordVerifyCodeActivity.class);
        String mail = StubServer.lastMessage("karim@example.com");
        // The code is taken as the last six characters of the mailed message.
        type(verify, R.id.et_verify_code, mail.substring(mail.length() - 6));
        verify.findViewById(R.id.btn_verify_continue).performClick();

        PasswordSetNewActivity newPassword = AppDriver.next(PasswordSetNewActivity.class);
        type(newPassword, R.id.et_set_pwd, "Karim5678");
        type(newPassword, R.id.et_confirm_pwd, "Karim5678");
        newPassword.findViewById(R.id.btn_set_pwd_next).performClick();
        PasswordResetCompleteActivity complete = AppDriver.next(PasswordResetCompleteActivity.class);
        // This returns to the same login screen started above, so its fields can be filled in
        // again.
        complete.findViewById(R.id.btn_reset_complete_login).performClick();

        type(login, R.id.et_login_id, "karim");
        type(login, R.id.et_login_password, "Karim5678");
        login.findViewById(R.id.tv_login).performClick();
        AppDriver.next(MainActivity.class);
        // The sign-in took effect only if the stored current user is the one who reset the
        // password.
        assertEquals("karim", LoginUtils.getCurrentUser().getUsername());
    }

    @Test
    public void changesThePasswordFromTheProfile() {
        AppDriver.signIn("huda", "Huda1234");
        AppDriver.launch();
        MainActivity main = AppDriver.next(MainActivity.class);
        openProfile(main).getView().findViewById(R.id.tv_Change_Pwd).performClick();
        PasswordChangeActivity change = AppDriver.next(PasswordChangeActivity.class);
        type(change, R.id.et_password_old, "Huda1234");
        type(change, R.id.et_password_new1, "Huda5678");
        type(change, R.id.et_password_new2, "Huda5678");
        change.findViewById(R.id.btn_ok).performClick();
        // Waits for any dialog on the change screen, whatever it says, as the sign that the server
        // has answered.
        AppDriver.await("the answer", () -> change.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogFragment));

        // Clears the stored user, then signs in with the new password, which passes only if the
        // change was saved.
        LoginUtils.clearUser();
        AppDriver.signIn("huda", "Huda5678");
    }

    /** The reset asks for a valid e-mail, the server for one an account uses, and then for the code it mailed. */
    @Test
    public void theResetChecksTheEmailAndTheCode() {
        PasswordResetActivity reset = (PasswordResetActivity) AppDriver.start(
                new Intent(RuntimeEnvironment.getApplication(), PasswordResetActivity.class));
        type(reset, R.id.et_reset_email, "salma@");
        reset.findViewById(R.id.btn_send_code).performClick();
        // A malformed address is refused on the device, so the error shows without waiting.
        assertEquals("Please enter a valid email", text(reset, R.id.tv_email_error));
        type(reset, R.id.et_reset_email, "nobody@example.com");
        reset.findViewById(R.id.btn_send_code).performClick();
        // An address no account uses is refused by the server, so this one is awaited.
        AppDriver.await("the refusal", () -> "No account uses this e-mail address.".equals(text(reset, R.id.tv_email_error)));

        type(reset, R.id.et_reset_email, "salma@example.com");
        reset.findViewById(R.id.btn_send_code).performClick();
        PasswordVerifyCodeActivity verify = AppDriver.next(PasswordVerifyCodeActivity.class);
        String mail = StubServer.lastMessage("salma@example.com");
        // The code typed always differs from the mail's last six characters: if the mail ends in
        // 000000, 111111 is typed instead.
        String wrong = mail.endsWith("000000") ? "111111" : "000000";
        type(verify, R.id.et_verify_code, wrong);
        verify.findViewById(R.id.btn_verify_continue).performClick();
        AppDriver.await("the refusal", () -> "The verification code is incorrect.".equals(text(verify, R.id.tv_code_error)));
        // A wrong code must leave the user on the code screen, with no next screen started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /** The server refuses a wrong current password and keeps the old one. */
    @Test
    public void aWrongCurrentPasswordIsRefused() {
        AppDriver.signIn("salma", "Salma1234");
        PasswordChangeActivity change = (PasswordChangeActivity) AppDriver.start(
                new Intent(RuntimeEnvironment.getApplication(), PasswordChangeActivity.class));
        type(change, R.id.et_password_old, "Salma9999");
        type(change, R.id.et_password_new1, "Salma5678");
        type(change, R.id.et_password_new2, "Salma5678");
        change.findViewById(R.id.btn_ok).performClick();
        // The refusal is the server's message, shown in a dialog.
        SignInTest.awaitDialog(change, "The current password is incorrect.");
        LoginUtils.clearUser();
        // Signing in with the old password proves the refused change left it in place.
        AppDriver.signIn("salma", "Salma1234");
    }
}
