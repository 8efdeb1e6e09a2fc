/*
 * Launches the splash screen the way the launcher or a tapped notification would, and checks which
 * screen it hands over to and that it finishes itself. Each launch runs the full setup through
 * build. The tests depend on looper time: idleFor moves the main looper clock forward, while idle
 * only runs tasks that are already due.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import static com.dormerex.prabhatmishra.aimhomoeopathy.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Each test starts with an empty database and signed out, so the first launch below takes the
     * signed-out route.
     */
    @Before
    public void setUp() {
        reset();
    }

    /**
     * setClass changes the given intent in place and returns it, so any extras the caller added
     * reach SplashActivity.
     */
    private static Activity launch(Intent intent) {
        return build(intent.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }

    private static Activity launch() {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so a later call reports the next
     * start, or null once nothing new was started.
     */
    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void routesByLoginAndUsersDocument() {
        Activity splash = launch();
        // When signed out, nothing has started after one second of looper time but LoginActivity
        // has after two, so the hand-over waits between one and two seconds.
        idleFor(1);
        assertNull(started(splash));
        idleFor(1);
        assertEquals(LoginActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());

        // With a Users document for the signed-in uid, idle alone, with no clock advance, is
        // enough to reach MainActivity.
        String uid = signIn("+91 98765 43210");
        put("Users/" + uid, map("userId", uid, "fullName", "Ravi"));
        splash = launch();
        idle();
        assertEquals(MainActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());

        // This uid has no Users document, so the launch routes to LoginActivity, read straight
        // after setup.
        signIn("+91 11111 22222");
        assertEquals(LoginActivity.class.getName(), started(launch()));
    }

    @Test
    public void notificationTypeOpensItsScreen() {
        signIn("+91 98765 43210");
        // Each row holds the NotificationType sent, the activity expected to open and the
        // ActivityName it must carry; Homoeo Therapeutics is the one row whose ActivityName
        // differs from its type.
        Object[][] table = {
                {"Entrance", CategoryActivity.class, "Entrance"},
                {"Organon & Philosophy", CategoryActivity.class, "Organon & Philosophy"},
                {"Materia Medica", CategoryActivity.class, "Materia Medica"},
                {"Previous Year QPs", CategoryActivity.class, "Previous Year QPs"},
                {"Homoeo Therapeutics", BooksListActivity.class, "Apni Pathy"},
                {"Apni Lab", BooksListActivity.class, "Apni Lab"},
                {"Study Material", BooksListActivity.class, "Study Material"},
                {"Doctor's Writings", BooksListActivity.class, "Doctor's Writings"},
                {"Medico's Corner", BooksListActivity.class, "Medico's Corner"},
                {"JobPortal", NotificationsListActivity.class, "JobPortal"},
                {"GeneralNotification", NotificationsListActivity.class, "GeneralNotification"},
                {"Homoeo Community", HomoeoCommunity.class, "Homoeo Community"},
                {"Homoeopathic Events", TestimonialsAndEventsActivity.class, "Homoeopathic Events"},
                {"Quick Fact", AboutUs.class, "Quick Fact"}};
        for (Object[] row : table) {
            // The start is read with no idling, so a known type routes during setup without the
            // delay; Notification must be true even though the launch intent does not carry it.
            Activity splash = launch(new Intent().putExtra("NotificationType", (String) row[0]).putExtra("FilterType", "Latest"));
            Intent intent = shadowOf(splash).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), intent.getComponent().getClassName());
            assertEquals(row[2], intent.getStringExtra("ActivityName"));
            assertEquals("Latest", intent.getStringExtra("FilterType"));
            assertTrue(intent.getBooleanExtra("Notification", false));
            assertTrue(splash.isFinishing());
        }

        // Reading Notification with a default of true shows that the extra is present and false.
        Intent free = shadowOf(launch(new Intent().putExtra("NotificationType", "Free").putExtra("FilterType", "MockPerformance").putExtra("Notification", false))).getNextStartedActivity();
        assertEquals(MockSelectionActivity.class.getName(), free.getComponent().getClassName());
        assertEquals("Free", free.getStringExtra("MockType"));
        assertEquals("MockPerformance", free.getStringExtra("MockTestOrPerformance"));
        assertFalse(free.getBooleanExtra("Notification", true));

        // Signing out again sends the fallback launches below to LoginActivity.
        reset();
        // Others, an unknown type and a missing type all fall back to the delayed routing.
        for (Intent other : new Intent[]{new Intent().putExtra("NotificationType", "Others"), new Intent().putExtra("NotificationType", "Unknown"), new Intent().putExtra("FilterType", "Latest")}) {
            Activity splash = launch(other);
            idleFor(2);
            assertEquals(LoginActivity.class.getName(), started(splash));
        }
    }

    @Test
    public void updateCheckFindsNoUpdateAndRoutingGoesOn() {
        Activity splash = launch();
        idleFor(2);
        // No IntentSender request means no update flow was launched, and the signed-out route
        // still follows.
        assertNull(shadowOf(splash).getLastIntentSenderRequest());
        assertEquals(LoginActivity.class.getName(), started(splash));
    }
}
