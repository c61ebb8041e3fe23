/*
 * Drives the sign-up screens from start to finish, the way a user taps through them: choosing how
 * to register, entering the membership or card details, filling in personal details, setting a
 * password and confirming. Each step types into fields through SignInTest.type, clicks a button,
 * and names the next screen expected through AppDriver.next. The happy-path tests end by checking
 * the signed-in user and the default card held by LoginUtils and MembershipCardCache. The
 * validation tests start one form directly from an Intent so they can exercise that form's errors
 * alone.
 */
package com.lantavo.en.ksa.activity.activate;

import static com.lantavo.en.ksa.AppDriver.text;
import static com.lantavo.en.ksa.activity.user.SignInTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.en.ksa.AppDriver;
import com.lantavo.en.ksa.KsaTestRunner;
import com.lantavo.en.ksa.R;
import com.lantavo.en.ksa.activity.GuideActivity;
import com.lantavo.en.ksa.activity.MainActivity;
import com.lantavo.en.ksa.activity.MembershipActivity;
import com.lantavo.en.ksa.activity.card.DragonCardActivity;
import com.lantavo.en.ksa.activity.common.AppAreaSelectActivity;
import com.lantavo.en.ksa.activity.common.PhoneCodeActivity;
import com.lantavo.en.ksa.activity.dining.DiningTest;
import com.lantavo.en.ksa.activity.profile.ProfileTest;
import com.lantavo.en.ksa.activity.user.RegisterActivity;
import com.lantavo.en.ksa.activity.user.RegisterCreditCardActivity;
import com.lantavo.en.ksa.activity.user.RegisterSetPwActivity;
import com.lantavo.en.ksa.activity.user.RegisterSuccseeActivity;
import com.lantavo.en.ksa.activity.user.SignInTest;
import com.lantavo.en.ksa.cache.MembershipCardCache;
import com.lantavo.en.ksa.utils.LoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Registering an account with a membership card or a credit card, and adding a card. */
@RunWith(KsaTestRunner.class)
public class RegisterTest {

    /** The guide's sign-up, then "create account": the screen to choose how. */
    static RegisterActivateSelectMethodActivity startSignUp() {
        // Starts from a fresh launch so the guide screen comes first; the two register flows below
        // both begin from the screen this method returns.
        AppDriver.launch();
        GuideActivity guide = AppDriver.next(GuideActivity.class);
        guide.findViewById(R.id.btn_sign_up).performClick();
        // The guide's sign-up button leads to the activation screen, and only its "register now"
        // button reaches the method choice.
        RegisterActivateActivity activate = AppDriver.next(RegisterActivateActivity.class);
        activate.findViewById(R.id.btn_register_now).performClick();
        return AppDriver.next(RegisterActivateSelectMethodActivity.class);
    }

    @Test
    public void registersWithAMembershipNumberAndActivationCode() {
        // The activation-code branch passes through region selection before the code form, as the
        // credit-card branch does.
        startSignUp().findViewById(R.id.btn_verify_activation_code).performClick();
        SignInTest.pickRegion(AppDriver.next(AppAreaSelectActivity.class));
        RegisterActivationCodeActivity code = AppDriver.next(RegisterActivationCodeActivity.class);
        // The member number and activation code pair must be one the server accepts; the last four
        // digits of the number match the code's suffix here and in the other accepted pairs.
        type(code, R.id.et_active_member_no, "4000123412347007");
        type(code, R.id.et_active_code, "ACT-7007");
        code.findViewById(R.id.btn_continue).performClick();

        RegisterActivateFillInDetailActivity details = AppDriver.next(RegisterActivateFillInDetailActivity.class);
        type(details, R.id.register_first_name_et, "Rana");
        type(details, R.id.register_last_name_et, "Qasim");
        type(details, R.id.register_email_address_et, "rana.qasim@example.com");
        type(details, R.id.register_confirm_email_et, "rana.qasim@example.com");
        type(details, R.id.register_mobile_number_et, "501112233");
        // The country code is chosen through the dialling-code picker here, while the credit-card
        // test types it straight into the field.
        details.findViewById(R.id.img_register_country_code).performClick();
        PhoneCodeActivity phoneCode = AppDriver.next(PhoneCodeActivity.class);
        RecyclerView countries = phoneCode.findViewById(R.id.rv_phone_code);
        // The dialling codes load asynchronously, so tapping a row before the adapter fills would
        // find nothing.
        AppDriver.await("the dialling codes", () -> countries.getAdapter().getItemCount() > 0);
        DiningTest.tapRow(countries, "Saudi Arabia");
        Intent result = shadowOf(phoneCode).getResultIntent();
        // Robolectric does not deliver an activity result on its own, so the picker's result
        // intent is handed back to the details screen against the request it started.
        shadowOf(details).receiveResult(shadowOf(details).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        // Idling lets the details screen handle the result before the code field is read.
        AppDriver.idle();
        assertEquals("+966", text(details, R.id.register_country_code_et));
        // Without accepting the privacy policy, the next button only shows an error;
        // theDetailsFormChecksItsFieldsAndTheServerTheEmail checks that case.
        details.findViewById(R.id.ckb_privacy_policy).performClick();
        details.findViewById(R.id.register_next_btn).performClick();

        RegisterActivateSetPwActivity password = AppDriver.next(RegisterActivateSetPwActivity.class);
        type(password, R.id.register_password_et, "Rana12345");
        type(password, R.id.register_confirm_password_et, "Rana12345");
        password.findViewById(R.id.register_next_btn).performClick();

        RegisterActivateSuccessActivity success = AppDriver.next(RegisterActivateSuccessActivity.class);
        success.findViewById(R.id.btn_continue).performClick();
        // After the success screen, the membership screen comes first and then the main screen, in
        // that order.
        AppDriver.next(MembershipActivity.class);
        AppDriver.next(MainActivity.class);
        // The new account's user name is the e-mail entered on the details form, and the default
        // card is the activated membership number.
        assertEquals("rana.qasim@example.com", LoginUtils.getCurrentUser().getUsername());
        assertEquals("4000123412347007", MembershipCardCache.getDefaultCard().getDragoncode());
    }

    @Test
    public void registersWithACreditCard() {
        // Picks the credit-card branch from the same method-choice screen.
        startSignUp().findViewById(R.id.btn_verify_credit_card).performClick();
        SignInTest.pickRegion(AppDriver.next(AppAreaSelectActivity.class));
        RegisterCreditCardActivity card = AppDriver.next(RegisterCreditCardActivity.class);
        // A sixteen-digit number; theCardNumberIsChecked shows that shorter input is refused
        // locally.
        type(card, R.id.et_card_num, "4000000000000077");
        card.findViewById(R.id.btn_submit).performClick();

        RegisterActivity details = AppDriver.next(RegisterActivity.class);
        type(details, R.id.register_first_name_et, "Sami");
        type(details, R.id.register_last_name_et, "Yousef");
        type(details, R.id.register_email_address_et, "sami.yousef@example.com");
        type(details, R.id.register_confirm_email_et, "sami.yousef@example.com");
        // The country code is typed directly rather than picked, so this form accepts a typed
        // code.
        type(details, R.id.register_country_code_et, "+966");
        type(details, R.id.register_mobile_number_et, "502223344");
        details.findViewById(R.id.ckb_privacy_policy).performClick();
        details.findViewById(R.id.register_next_btn).performClick();

        RegisterSetPwActivity password = AppDriver.next(RegisterSetPwActivity.class);
        type(password, R.id.register_password_et, "Sami12345");
        type(password, R.id.register_confirm_password_et, "Sami12345");
        password.findViewById(R.id.register_next_btn).performClick();

        // The credit-card branch uses its own details, password and success screens, distinct from
        // the activation-code branch.
        RegisterSuccseeActivity success = AppDriver.next(RegisterSuccseeActivity.class);
        success.findViewById(R.id.btn_continue).performClick();
        AppDriver.next(MembershipActivity.class);
        AppDriver.next(MainActivity.class);
        assertEquals("sami.yousef@example.com", LoginUtils.getCurrentUser().getUsername());
        // After card registration, the default card is checked by its English name, because no
        // membership number was entered.
        assertEquals("Visa Lounge Card", MembershipCardCache.getDefaultCard().getEnglishName());
    }

    /** A member without a card adds one from Me, Memberships, "+": the bubble's "Add with activation code". */
    @Test
    public void addsAMembershipCardFromTheCardsPage() {
        // Signs in as a member with no card and opens the cards page from the profile.
        ProfileTest.openProfile("salma", "Salma1234").findViewById(R.id.tv_My_Card).performClick();
        ViewGroup titleBar = AppDriver.next(DragonCardActivity.class).findViewById(R.id.constraint_title);
        // The "+" is the title bar's last child, so adding a view after it would move this click.
        titleBar.getChildAt(titleBar.getChildCount() - 1).performClick();
        // Picks the activation-code option from the dialog that the "+" opens.
        SignInTest.tapInDialog("Add with activation code");
        RegisterActivationCodeActivity code = AppDriver.next(RegisterActivationCodeActivity.class);
        type(code, R.id.et_active_member_no, "4000123412348008");
        type(code, R.id.et_active_code, "ACT-8008");
        code.findViewById(R.id.btn_continue).performClick();

        // An existing member skips the details and password screens and goes straight to success
        // after the code is accepted.
        RegisterActivateSuccessActivity success = AppDriver.next(RegisterActivateSuccessActivity.class);
        success.findViewById(R.id.btn_continue).performClick();
        AppDriver.next(MembershipActivity.class);
        AppDriver.next(MainActivity.class);
        assertEquals("salma", LoginUtils.getCurrentUser().getUsername());
        assertEquals("4000123412348008", MembershipCardCache.getDefaultCard().getDragoncode());
    }

    /** The activation form asks for both fields; the server notes a wrong code beside its field. */
    @Test
    public void theActivationCodeIsChecked() {
        // Started on its own, so only this form's checks run, with no sign-up screens before it.
        RegisterActivationCodeActivity code = (RegisterActivationCodeActivity) AppDriver.start(
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivationCodeActivity.class));
        // Submitting empty shows both required-field errors at once and makes no server call.
        code.findViewById(R.id.btn_continue).performClick();
        assertEquals("Please enter your membership number", text(code, R.id.tv_member_no_error));
        assertEquals("Please enter your activation code", text(code, R.id.tv_activation_code_error));
        type(code, R.id.et_active_member_no, "4000123412349009");
        type(code, R.id.et_active_code, "ACT-0000");
        code.findViewById(R.id.btn_continue).performClick();
        // The wrong-code message comes back from the server asynchronously, so it is awaited
        // rather than asserted at once.
        AppDriver.await("the refusal", () -> "The activation code is incorrect.".equals(text(code, R.id.tv_activation_code_error)));
        // A filled member number clears its earlier error even though the request failed.
        assertEquals(View.GONE, code.findViewById(R.id.tv_member_no_error).getVisibility());
    }

    /**
     * The details form wants the privacy policy accepted and the e-mail typed twice alike; the
     * server notes an e-mail that an account already uses.
     */
    @Test
    public void theDetailsFormChecksItsFieldsAndTheServerTheEmail() {
        // This number and code pair is accepted, so the details form opens.
        RegisterActivationCodeActivity code = (RegisterActivationCodeActivity) AppDriver.start(
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivationCodeActivity.class));
        type(code, R.id.et_active_member_no, "4000123412349009");
        type(code, R.id.et_active_code, "ACT-9009");
        code.findViewById(R.id.btn_continue).performClick();
        RegisterActivateFillInDetailActivity details = AppDriver.next(RegisterActivateFillInDetailActivity.class);
        type(details, R.id.register_first_name_et, "Lina");
        type(details, R.id.register_last_name_et, "Omar");
        type(details, R.id.register_email_address_et, "lina@example.com");
        // The confirmation differs from the e-mail by one letter, to trigger the mismatch check
        // once the policy is accepted.
        type(details, R.id.register_confirm_email_et, "lena@example.com");
        type(details, R.id.register_country_code_et, "+966");
        type(details, R.id.register_mobile_number_et, "503334455");
        // With both the policy unchecked and the e-mails differing, the privacy policy error is
        // the one this submit shows.
        details.findViewById(R.id.register_next_btn).performClick();
        assertEquals("Please accept the privacy policy", text(details, R.id.tv_checkbox_check_error));
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_checkbox_check_error).getVisibility());

        // Clicking the checkbox accepts the policy, so the next submit moves on to the e-mail
        // comparison.
        details.findViewById(R.id.ckb_privacy_policy).performClick();
        details.findViewById(R.id.register_next_btn).performClick();
        assertEquals("The emails do not match", text(details, R.id.register_confirm_email_error_tv));

        // An address that an existing account already uses passes the local checks and reaches the
        // server.
        type(details, R.id.register_email_address_et, "demo@example.com");
        type(details, R.id.register_confirm_email_et, "demo@example.com");
        details.findViewById(R.id.register_next_btn).performClick();
        // The server's refusal arrives asynchronously, so it is awaited.
        AppDriver.await("the refusal", () -> "This e-mail address is already registered.".equals(text(details, R.id.register_email_address_error_tv)));
        // No new screen was started, so a refused e-mail keeps the user on the form.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /** A new password must match its confirmation and have eight characters with upper and lower case and a digit. */
    @Test
    public void aNewPasswordMustMatchAndBeStrong() {
        // The screen is started directly with a "uuid" extra; both attempts below are refused
        // before any request.
        RegisterActivateSetPwActivity password = (RegisterActivateSetPwActivity) AppDriver.start(
                new Intent(RuntimeEnvironment.getApplication(), RegisterActivateSetPwActivity.class).putExtra("uuid", "none"));
        type(password, R.id.register_password_et, "Rana12345");
        // The two passwords differ only in the last digit, so the match check fails first.
        type(password, R.id.register_confirm_password_et, "Rana12346");
        password.findViewById(R.id.register_next_btn).performClick();
        assertEquals("The passwords do not match", text(password, R.id.register_confirm_password_error_tv));
        // Eight characters with lower case and digits but no upper case, so the strength rule
        // fails even though both fields match.
        type(password, R.id.register_password_et, "rana1234");
        type(password, R.id.register_confirm_password_et, "rana1234");
        password.findViewById(R.id.register_next_btn).performClick();
        // Both the mismatch and the strength errors appear under the confirmation field.
        assertEquals("The password does not meet the rules", text(password, R.id.register_confirm_password_error_tv));
        // Idling first ensures that no delayed navigation is missed before checking that nothing
        // was started.
        AppDriver.idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /** A card number needs its sixteen digits, and the card check refuses a card outside the programme. */
    @Test
    public void theCardNumberIsChecked() {
        RegisterCreditCardActivity card = (RegisterCreditCardActivity) AppDriver.start(
                new Intent(RuntimeEnvironment.getApplication(), RegisterCreditCardActivity.class));
        // Only eight digits, short of sixteen, so the card form refuses the number locally.
        type(card, R.id.et_card_num, "4242 4242");
        card.findViewById(R.id.btn_submit).performClick();
        assertEquals("The card number is incomplete", text(card, R.id.tv_card_num_error));
        // A full sixteen digits passes the local check, so the number goes to the card check, and
        // its refusal comes back in a dialog.
        type(card, R.id.et_card_num, "4242424242424242");
        card.findViewById(R.id.btn_submit).performClick();
        SignInTest.awaitDialog(card, "This card is not eligible for the programme.");
    }
}
