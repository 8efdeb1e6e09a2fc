/*
 * Walks the three-page onboarding pager that follows a first login: basic details, then
 * undergraduate education, then batch. The next button is enabled only once a page is complete,
 * and it reads Submit on the last page. Spinner options come from the Configuration/Login document
 * written in setUp. Submitting writes the Users document and starts the main screen. A second test
 * destroys the activity and rebuilds it from its saved state, checking that the options come back
 * and that the pager starts again on the first page with next disabled.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import static com.dormerex.prabhatmishra.aimhomoeopathy.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.dormerex.prabhatmishra.aimhomoeopathy.Fragments.EducationDetailsFragment;
import com.dormerex.prabhatmishra.aimhomoeopathy.Fragments.PgEducationDetailsFragment;
import com.dormerex.prabhatmishra.aimhomoeopathy.Fragments.UserBasicDetailsFragment;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OnBoardingActivityTest {

    @Before
    public void setUp() {
        reset();
        // Each list starts with a placeholder item, so real options begin at position 1, which
        // both tests check.
        put("Configuration/Login", map("Batch", Arrays.asList("Batch", "BHMS 1st Year"),
                "Country", Arrays.asList("Country", "India"), "Gender", Arrays.asList("Gender", "Male"),
                "State", map("Country", Arrays.asList("State"), "India", Arrays.asList("State", "Kerala")),
                "District", map("State", Arrays.asList("District"), "Kerala", Arrays.asList("District", "Kochi")),
                "UgState", map("Country", Arrays.asList("UgState"), "India", Arrays.asList("UgState", "Kerala")),
                "College", map("UgState", Arrays.asList("College"), "Kerala", Arrays.asList("College", "GHMC Kozhikode")),
                "PgState", map("Country", Arrays.asList("PgState"), "India", Arrays.asList("PgState", "Kerala")),
                "PgCollege", map("PgState", Arrays.asList("College"), "Kerala", Arrays.asList("College", "GHMC Thiruvananthapuram"))));
    }

    /**
     * ViewPager2's FragmentStateAdapter tags each page fragment with "f" followed by its item id,
     * so position 0 is found under "f0".
     */
    private static View page(Activity activity, int position) {
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag("f" + position).getView();
    }

    /**
     * Selects the spinner item equal to item, without animation. If there are duplicates the last
     * match wins, and with no match the selection stays. idle() lets listeners that load the next
     * dependent list run.
     */
    private static void choose(View page, int spinnerId, String item) {
        Spinner spinner = page.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) {
                spinner.setSelection(i, false);
            }
        }
        idle();
    }

    @Test
    public void threePagesThenSubmitWritesProfile() {
        Activity login = build(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.phoneNumberEditText)).setText("+91 70000 00003");
        login.findViewById(R.id.loginButton).performClick();
        idle();
        Activity onBoarding = next(login);
        idle();
        Button nextButton = onBoarding.findViewById(R.id.nextButton);
        ViewPager2 pager = onBoarding.findViewById(R.id.onBoardingViewPager);

        View basic = page(onBoarding, 0);
        assertEquals("Male", ((Spinner) basic.findViewById(R.id.genderSpinner)).getItemAtPosition(1));
        // Next stays off until every field on the page is set, so an email alone is not enough.
        assertFalse(nextButton.isEnabled());
        EditText email = basic.findViewById(R.id.emailEditText);
        email.setText("ravi@mail.in");
        // A well-formed email leaves no error.
        assertNull(email.getError());
        basic.findViewById(R.id.calendarTextView).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 2 is the third month, and dateOfBirth spells it
        // out by name.
        picker.updateDate(2000, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        choose(basic, R.id.genderSpinner, "Male");
        choose(basic, R.id.countrySpinner, "India");
        choose(basic, R.id.stateSpinner, "Kerala");
        choose(basic, R.id.districtSpinner, "Kochi");
        assertFalse(nextButton.isEnabled());
        ((EditText) basic.findViewById(R.id.fullNameEditText)).setText("   ");
        assertFalse(nextButton.isEnabled());
        ((EditText) basic.findViewById(R.id.fullNameEditText)).setText("Ravi Kumar");
        assertTrue(nextButton.isEnabled());
        nextButton.performClick();
        idle();

        assertEquals(1, pager.getCurrentItem());
        assertFalse(nextButton.isEnabled());
        View education = page(onBoarding, 1);
        // Country must be chosen before state, and state before college, because each list is
        // loaded from the previous choice.
        choose(education, R.id.countrySpinner, "India");
        choose(education, R.id.stateSpinner, "Kerala");
        // Next stays off until the college is chosen as well.
        assertFalse(nextButton.isEnabled());
        choose(education, R.id.collegeSpinner, "GHMC Kozhikode");
        assertTrue(nextButton.isEnabled());
        nextButton.performClick();
        idle();

        assertEquals(2, pager.getCurrentItem());
        // On the last page the button's text becomes Submit.
        assertEquals("Submit", nextButton.getText().toString());
        assertFalse(nextButton.isEnabled());
        choose(page(onBoarding, 2), R.id.batchSpinner, "BHMS 1st Year");
        assertTrue(nextButton.isEnabled());
        nextButton.performClick();
        idle();

        // The document is keyed by the uid derived from the login number. mobileNumber keeps the
        // number exactly as typed.
        DocumentSnapshot user = read("Users/917000000003");
        assertEquals("917000000003", user.get("userId"));
        assertEquals("Ravi Kumar", user.get("fullName"));
        assertEquals("ravi@mail.in", user.get("email"));
        assertEquals("5 - March - 2000", user.get("dateOfBirth"));
        assertEquals("Kochi", user.get("district"));
        assertEquals("GHMC Kozhikode", user.get("educationCollege"));
        assertEquals("BHMS 1st Year", user.get("batch"));
        assertEquals("+91 70000 00003", user.get("mobileNumber"));
        // A success toast is shown before the main screen is started.
        assertEquals("Profile Created Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(onBoarding).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void restartAfterProcessDeathKeepsOptionsAndNextOff() {
        // Signing in here skips the login screen, so the activity is built straight from its
        // intent.
        signIn("+91 70000 00004");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnBoardingActivity.class);
        ActivityController<OnBoardingActivity> first = Robolectric.buildActivity(OnBoardingActivity.class, intent).setup();
        idle();
        // The state saved here is handed to the second build through setup(state).
        Bundle state = saveAndDestroy(first);

        // A new process: the saved state comes back through a parcel and the fragments' static
        // lists are empty.
        new UserBasicDetailsFragment(null, null, null, null);
        new EducationDetailsFragment(null, null, null);
        new PgEducationDetailsFragment(null, null, null, null);
        Activity onBoarding = Robolectric.buildActivity(OnBoardingActivity.class, intent).setup(state).get();
        idle();

        // Position 1 holds the first real option on every page, which shows the option lists were
        // loaded again after the rebuild.
        assertEquals("Male", ((Spinner) page(onBoarding, 0).findViewById(R.id.genderSpinner)).getItemAtPosition(1));
        assertEquals("India", ((Spinner) page(onBoarding, 1).findViewById(R.id.countrySpinner)).getItemAtPosition(1));
        assertEquals("BHMS 1st Year", ((Spinner) page(onBoarding, 2).findViewById(R.id.batchSpinner)).getItemAtPosition(1));
        // The rebuilt screen starts at page 0 with next off.
        assertEquals(0, ((ViewPager2) onBoarding.findViewById(R.id.onBoardingViewPager)).getCurrentItem());
        assertFalse(((Button) onBoarding.findViewById(R.id.nextButton)).isEnabled());
    }
}
