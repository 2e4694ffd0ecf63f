/*
 * Tests the customer survey tab. Its six spinners are set through answer, it is submitted, and the
 * mail chooser is checked against the tab's JSON. The first test also checks that a RESULT_OK from
 * the chooser resets the answers. The second test leaves one question unanswered and expects an
 * alert instead of a mail.
 */
package com.pelsalin.zuzapp.ayreshotels.forms.customersurvey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.pelsalin.zuzapp.ayreshotels.R;
import com.pelsalin.zuzapp.ayreshotels.TestApp;
import com.pelsalin.zuzapp.ayreshotels.globals.Global;
import com.pelsalin.zuzapp.ayreshotels.launcher.AppMainTabActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CustomerSurveyActivityTest {

    /**
     * Spinner ids in question order; answer puts its i-th choice on the i-th of these.
     */
    private static final int[] QUESTIONS = {R.customerform.spinerQuestion1, R.customerform.spinerQuestion2, R.customerform.spinerQuestion3,
            R.customerform.spinerQuestion4, R.customerform.spinerQuestion5, R.customerform.spinerQuestion6};

    /** Chooses the given entry of each question, as the guest would, and lets the spinners report it. */
    private static void answer(Activity survey, int... choices) {
        // choices must have at least six entries, or the array index runs out.
        for (int i = 0; i < QUESTIONS.length; i++) {
            ((Spinner) survey.findViewById(QUESTIONS[i])).setSelection(choices[i]);
        }
        // Idling the main looper runs the selection callbacks posted by setSelection, so the
        // screen sees the answers before submit.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void answersGoToTheMailChooserAddressedToTheTab() throws Exception {
        assertSame(CustomerSurveyActivity.class, AppMainTabActivity.getTabActivityClass("surveyform"));
        CustomerSurveyActivity survey = TestApp.open(CustomerSurveyActivity.class, "surveyform");
        JSONObject tab = new JSONObject(Global.getInstance()._appData.get(TestApp.tabIndex("surveyform")).getTabData());
        ((EditText) survey.findViewById(R.customerform.edtFirstname)).setText("Ann");
        ((EditText) survey.findViewById(R.customerform.edtLastname)).setText("Lee");
        ((EditText) survey.findViewById(R.customerform.edtEmailAddress)).setText("ann@acme.example");
        // Entry 1 is Excellent, 2 Good, 3 Fair and 4 Poor, as the mail body below shows; entry 0
        // is the "Select Value" placeholder.
        answer(survey, 1, 2, 3, 4, 1, 2);
        survey.findViewById(R.customerform.btnSubmitForm).performClick();

        Intent chooser = shadowOf(survey).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {tab.getString("EmailAddress")}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(tab.getString("TabScreenTitle"), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Body lines run in question order, each with the question's text and the chosen rating,
        // after the name and email lines.
        assertEquals("Name : Ann Lee\nEmail : ann@acme.example\nThe purchase you made: Excellent\nThe service you recevied: Good\n"
                + "Our company Overall: Fair\nBuy from us again: Poor\nRecommend our product/service to others: Excellent\n"
                + "Recommend our company to other: Good", mail.getStringExtra(Intent.EXTRA_TEXT));

        // RESULT_OK resets the spinners, so the last question is back on the placeholder.
        shadowOf(survey).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals("Select Value", ((Spinner) survey.findViewById(R.customerform.spinerQuestion6)).getSelectedItem());
    }

    @Test
    public void everyQuestionNeedsAnOpinion() {
        CustomerSurveyActivity survey = TestApp.open(CustomerSurveyActivity.class, "surveyform");
        // The last question stays at 0, the placeholder, which counts as no opinion.
        answer(survey, 1, 1, 1, 1, 1, 0);
        survey.findViewById(R.customerform.btnSubmitForm).performClick();
        assertEquals("Please select your opinion", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Validation failed, so no chooser was started.
        assertNull(shadowOf(survey).getNextStartedActivity());
    }
}
