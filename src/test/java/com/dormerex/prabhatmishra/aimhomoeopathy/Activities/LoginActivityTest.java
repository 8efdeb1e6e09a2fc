/*
 * Checks the login screen's phone-number flow. A blank entry is refused with an error and no
 * sign-in. A new number signs in and moves to onboarding with the number passed along. A number
 * whose Users document already exists moves to the main screen. The login helper types a number,
 * clicks the button, runs pending work and returns the activity started next, or null if none was
 * started.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import static com.dormerex.prabhatmishra.aimhomoeopathy.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        reset();
    }

    private static Intent login(Activity login, String number) {
        ((EditText) login.findViewById(R.id.phoneNumberEditText)).setText(number);
        login.findViewById(R.id.loginButton).performClick();
        idle();
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void signInGoesToOnBoardingOrMain() {
        Activity login = build(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        // A single space counts as blank, so nothing is started and the helper returns null.
        assertNull(login(login, " "));
        assertEquals("Phone Number cannot be blank", ((EditText) login.findViewById(R.id.phoneNumberEditText)).getError().toString());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        Intent next = login(login, "+91 70000 00001");
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());
        // The number is passed on exactly as typed, spaces included, under the PhoneNumber extra.
        assertEquals("+91 70000 00001", next.getStringExtra("PhoneNumber"));
        // The uid is the number's digits with the plus sign and spaces dropped: "+91 70000 00001"
        // gives 917000000001.
        assertEquals("917000000001", FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertTrue(login.isFinishing());

        // State is reset so the first sign-in does not carry over. The Users document is written
        // under the uid the second number will produce, which is what routes it to the main
        // screen.
        reset();
        put("Users/917000000002", map("userId", "917000000002", "fullName", "Ravi"));
        login = build(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        assertEquals(MainActivity.class.getName(), login(login, "+91 70000 00002").getComponent().getClassName());
    }
}
