/*
 * Drives the app from the splash screen to the main screen for a signed-in user whose profile is
 * already stored, then chooses log out from the menu. It checks that the Firebase user is cleared,
 * the main screen finishes and the login screen starts as a new, cleared task. Today's yyyyMMdd
 * date is written to LAST_LAUNCH_DATE before launch, which marks the question of the day as
 * already seen, so no dialog covers the menu.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import static com.dormerex.prabhatmishra.aimhomoeopathy.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LogOutTest {

    @Before
    public void setUp() {
        reset();
    }

    @Test
    public void logOutFromMenuGoesToLogin() {
        String uid = signIn("+91 70000 00005");
        put("Users/" + uid, map("userId", uid, "fullName", "Ravi", "batch", "BHMS 1st Year"));
        // commit() writes synchronously, so the date is stored before the splash screen is built
        // and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("SharedPrefs", Context.MODE_PRIVATE).edit()
                .putString("LAST_LAUNCH_DATE", new SimpleDateFormat("yyyyMMdd").format(new Date())).commit();
        Activity splash = build(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        idle();
        Activity main = next(splash);
        idle();
        // clickMenuItem is true only when the activity handled the item.
        assertTrue(shadowOf(main).clickMenuItem(R.id.log_out));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(main.isFinishing());
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The flags must match exactly, with both NEW_TASK and CLEAR_TASK and nothing else, so the
        // old task is cleared under the login screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
    }
}
