/*
 * Checks the profile screen for a signed-in user whose Users document and batch options are
 * written in setUp. Fields show the stored values, and the name and batch can be edited and are
 * saved back. Other fields only show a toast that points to support by email, and deleting the
 * account sends the user through login again. The name carries a Dr. prefix while the batch is
 * BHMS Physician and loses it for other batches. The screen follows later changes to the document.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import static com.dormerex.prabhatmishra.aimhomoeopathy.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    private String uid;
    private Activity profile;

    @Before
    public void setUp() {
        reset();
        uid = signIn("+91 70000 00004");
        // Batch options start with the placeholder "Batch", and chooseBatch uses the same order to
        // turn a name into a spinner position.
        put("Configuration/Login", map("Batch", Arrays.asList("Batch", "BHMS 1st Year", "BHMS Physician")));
        put("Users/" + uid, map("userId", uid, "fullName", "Ravi", "gender", "Male", "dateOfBirth", "5 - March - 2000",
                "mobileNumber", "+91 70000 00004", "email", "ravi@mail.com", "state", "Kerala", "educationState", "Kerala",
                "educationCollege", "GHMC", "pgEducationState", "Delhi", "pgEducationCollege", "NHMC", "batch", "BHMS Physician"));
        profile = build(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));
        idle();
    }

    private String label(int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    /**
     * Opens the name editor, types the name and confirms with the IME done action, then runs
     * pending work so the save completes. The field is returned so the caller can read its error.
     */
    private EditText editName(String name) {
        profile.findViewById(R.id.editNameImageView).performClick();
        idle();
        EditText editText = profile.findViewById(R.id.editTextName);
        editText.setText(name);
        editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        return editText;
    }

    private void chooseBatch(String batch) {
        profile.findViewById(R.id.editBatchImageView).performClick();
        idle();
        Spinner spinner = profile.findViewById(R.id.batchSpinner);
        // The position follows the configured order: Batch is 0, BHMS 1st Year is 1 and BHMS
        // Physician is 2. An unknown name would give -1.
        spinner.setSelection(Arrays.asList("Batch", "BHMS 1st Year", "BHMS Physician").indexOf(batch), false);
        idle();
    }

    @Test
    public void showsEditsAndFollowsTheDocument() {
        assertEquals("Ravi", label(R.id.fullNameProfile));
        assertEquals("+91 70000 00004", label(R.id.mobileNumberProfile));
        assertEquals("NHMC", label(R.id.pgCollegeProfile));
        assertEquals("BHMS Physician", label(R.id.batchProfile));

        // An empty name shows an error and leaves the stored name unchanged.
        assertEquals("Name cannot be blank", editName("").getError().toString());
        assertEquals("Ravi", read("Users/" + uid).get("fullName"));
        editName("Ravi Kumar");
        // The batch is BHMS Physician, so the typed name gains the Dr. prefix both in the document
        // and on screen.
        assertEquals("Dr. Ravi Kumar", read("Users/" + uid).get("fullName"));
        assertEquals("Dr. Ravi Kumar", label(R.id.fullNameProfile));

        chooseBatch("BHMS 1st Year");
        assertEquals("BHMS 1st Year", read("Users/" + uid).get("batch"));
        // Moving to a non-physician batch strips the prefix from the stored name.
        assertEquals("Ravi Kumar", read("Users/" + uid).get("fullName"));
        assertEquals("BHMS 1st Year", label(R.id.batchProfile));

        // An update made outside the screen shows up after idle(), without reopening the profile.
        doc("Users/" + uid).update("email", "ravi.k@mail.com");
        idle();
        assertEquals("ravi.k@mail.com", label(R.id.emailProfile));

        for (int id : new int[]{R.id.editGenderImageView, R.id.editDateOfBirthImageView, R.id.editNumberImageView, R.id.editEmailImageView,
                R.id.editStateImageView, R.id.editUgCollegeStateImageView, R.id.editUgCollegeImageView, R.id.editPgCollegeStateImageView, R.id.editPgCollegeImageView}) {
            // The toast is reset before each click, so an earlier toast cannot satisfy the check.
            ShadowToast.reset();
            profile.findViewById(id).performClick();
            assertEquals("Kindly send email to support@helpdesk.example", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void doctorPrefixRules() {
        // A name that already starts with Dr. is not prefixed a second time.
        editName("Dr. Ravi");
        assertEquals("Dr. Ravi", read("Users/" + uid).get("fullName"));

        // Choosing the placeholder sets an error on the spinner's selected view and saves nothing.
        chooseBatch("Batch");
        assertEquals("Select Batch", ((TextView) ((Spinner) profile.findViewById(R.id.batchSpinner)).getSelectedView()).getError().toString());
        assertEquals("BHMS Physician", read("Users/" + uid).get("batch"));

        chooseBatch("BHMS 1st Year");
        // Leaving the physician batch dropped the prefix. A new name then stays as typed until the
        // batch returns to BHMS Physician, which adds the prefix again.
        assertEquals("Ravi", read("Users/" + uid).get("fullName"));
        editName("Ravi K");
        assertEquals("Ravi K", read("Users/" + uid).get("fullName"));
        chooseBatch("BHMS Physician");
        assertEquals("Dr. Ravi K", read("Users/" + uid).get("fullName"));
    }

    @Test
    public void deleteAccountAfterSignIn() {
        // Delete account goes through LoginActivity with DeleteAccount set to true. Logging in
        // there with the same number removes the Users document, signs the user out and starts
        // login again.
        profile.findViewById(R.id.deleteAccountIconImageView).performClick();
        Activity login = next(profile);
        assertTrue(login.getIntent().getBooleanExtra("DeleteAccount", false));
        ((EditText) login.findViewById(R.id.phoneNumberEditText)).setText("+91 70000 00004");
        login.findViewById(R.id.loginButton).performClick();
        idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(read("Users/" + uid).exists());
        assertEquals(LoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
