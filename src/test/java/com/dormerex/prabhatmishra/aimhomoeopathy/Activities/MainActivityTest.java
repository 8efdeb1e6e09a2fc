/*
 * Exercises the main screen for a signed-in user: the home grid built from the
 * Configuration/Section document, the payment gates on the NTET and paid-mock sections, the drawer
 * and toolbar menus, the once-a-day question dialog and the exit prompt on back. setUp writes a
 * user and six Home sections, one of them not available for Android, so the grid shows five. Each
 * test opens the screen through open(), which either stores today's LAST_LAUNCH_DATE so the
 * question is skipped, or leaves it unset so the question may show. target() reduces each started
 * intent to one string that can be compared.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import static com.dormerex.prabhatmishra.aimhomoeopathy.AppTestSupport.build;
import static com.dormerex.prabhatmishra.aimhomoeopathy.AppTestSupport.idle;
import static com.dormerex.prabhatmishra.aimhomoeopathy.AppTestSupport.map;
import static com.dormerex.prabhatmishra.aimhomoeopathy.AppTestSupport.put;
import static com.dormerex.prabhatmishra.aimhomoeopathy.AppTestSupport.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dormerex.prabhatmishra.aimhomoeopathy.AppTestSupport;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Package prefix of the activity classes. Sections store their target as a full class name,
     * and target() strips this prefix back off.
     */
    private static final String PKG = "com.dormerex.prabhatmishra.aimhomoeopathy.Activities.";
    /**
     * Uid of the user signed in by setUp, used as the key of that user's Users document.
     */
    private String uid;

    @Before
    public void setUp() {
        AppTestSupport.reset();
        uid = AppTestSupport.signIn("+919800000001");
        // PaymentStatusNTET starts false, so the NTET section stays gated until a test turns it
        // on.
        put("Users/" + uid, map("userId", uid, "fullName", "Ravi Kumar", "batch", "BHMS 2nd Year", "PaymentStatusNTET", false));
        // Apni Lab is the only section with AvailableForAndroid false, which is why the grid
        // counts five of the six.
        put("Configuration/Section", map("SectionType", map("Home", Arrays.asList(
                section("Entrance", "CategoryActivity", "Entrance", "None", true),
                section("Apni Lab", "BooksListActivity", "Apni Lab", "Alphabets", false),
                section("Free Mock", "MockSelectionActivity", "Free", "Mock", true),
                section("Paid Mock", "MockSelectionActivity", "Paid", "Mock", true),
                section("Mock Performance", "MockSelectionActivity", "Performance", "MockPerformance", true),
                section("NTET Book", "TestSeriesQuestionsActivity", "AIAPGET", "None", true)))));
    }

    /**
     * Builds one Home section entry. Every section shares the same image URL, and TargetActivity
     * gets PKG prefixed to form the full class name.
     */
    private static Map<String, Object> section(String name, String target, String activityName, String filterType, boolean android) {
        return map("SectionName", name, "SectionImage", "https://img.example/s.png", "TargetActivity", PKG + target,
                "ActivityName", activityName, "FilterType", filterType, "AvailableForAndroid", android);
    }

    /** MainActivity as LoginActivity starts it; the question of the day already seen today unless asked. */
    private MainActivity open(boolean questionOfTheDay) {
        // Today's date in yyyyMMdd form marks the question as seen. commit() stores it before the
        // activity is built and reads it.
        if (!questionOfTheDay) {
            RuntimeEnvironment.getApplication().getSharedPreferences("SharedPrefs", Context.MODE_PRIVATE).edit()
                    .putString("LAST_LAUNCH_DATE", new SimpleDateFormat("yyyyMMdd").format(new Date())).commit();
        }
        MainActivity activity = (MainActivity) build(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Pending work runs here so that data loaded at start-up reaches the views before the
        // caller inspects them.
        idle();
        return activity;
    }

    /**
     * Finds the grid cell whose text equals sectionName, clicks it, runs pending work and returns
     * the next started intent, or null if none. An unknown name fails the test with the name as
     * the message.
     */
    private static Intent tap(MainActivity activity, String sectionName) {
        GridView grid = activity.findViewById(R.id.gridView);
        // Only the grid's child views are searched, so a section must be laid out to be found.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((TextView) grid.getChildAt(i).findViewById(R.id.text)).getText().toString().equals(sectionName)) {
                grid.performItemClick(grid.getChildAt(i), i, 0);
                idle();
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError(sectionName);
    }

    /** The drawer's slide runs on draw passes, which the host does not make: run one after the slide's time. */
    private static void settle(DrawerLayout drawerLayout) {
        AppTestSupport.idleFor(1);
        // computeScroll runs the drawer's pending slide step that a draw pass would run. idle()
        // then runs whatever that step posts.
        drawerLayout.computeScroll();
        idle();
    }

    /**
     * For an implicit intent the string is its action plus data URI. For an explicit one it is the
     * class name without PKG plus the ActivityName extra, for example "CategoryActivity Entrance",
     * or "ProfileActivity null" when the extra is absent.
     */
    private static String target(Intent intent) {
        return intent.getComponent() == null ? intent.getAction() + " " + intent.getDataString()
                : intent.getComponent().getClassName().replace(PKG, "") + " " + intent.getStringExtra("ActivityName");
    }

    @Test
    public void homeGridShowsAndroidSectionsAndOpensTheirTargets() {
        MainActivity activity = open(false);
        GridView grid = activity.findViewById(R.id.gridView);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(5, grid.getAdapter().getCount());
        // Cells keep the configured order, so the first cell is Entrance.
        assertEquals("Entrance", ((TextView) grid.getChildAt(0).findViewById(R.id.text)).getText().toString());

        Intent category = tap(activity, "Entrance");
        assertEquals("CategoryActivity Entrance", target(category));
        assertEquals("None", category.getStringExtra("FilterType"));
        // The whole Section object is passed on as a JSON string, so it also contains other
        // sections' names, such as Free Mock.
        assertTrue(category.getStringExtra("SectionFirebaseObject").contains("\"Free Mock\""));

        // Mock sections map ActivityName to MockType and FilterType to MockTestOrPerformance. For
        // Free Mock, Free and Mock give MockType Free and MockTestOrPerformance Mock.
        Intent free = tap(activity, "Free Mock");
        assertEquals(PKG + "MockSelectionActivity", free.getComponent().getClassName());
        assertEquals("Free", free.getStringExtra("MockType"));
        assertEquals("Mock", free.getStringExtra("MockTestOrPerformance"));

        // Mock Performance starts nothing directly. It shows a chooser dialog, and that dialog's
        // free button starts the mock screen with MockType Free and the section's FilterType,
        // MockPerformance.
        tap(activity, "Mock Performance");
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.free).performClick();
        Intent performance = shadowOf(activity).getNextStartedActivity();
        assertEquals("Free", performance.getStringExtra("MockType"));
        assertEquals("MockPerformance", performance.getStringExtra("MockTestOrPerformance"));
    }

    @Test
    public void ntetSectionIsGatedByPaymentStatusNtet() {
        MainActivity activity = open(false);
        // While PaymentStatusNTET is false, the tap opens a chat link with a prefilled,
        // URL-encoded message and shows a toast instead of opening the book.
        assertEquals("android.intent.action.VIEW https://chat.example/0000000000?text=Hello%21%20I%27m%20interested%20in%20the%20AIM%20Homoeopathy%20NTET%20book.",
                target(tap(activity, "NTET Book")));
        assertEquals("You need to purchase this.", ShadowToast.getTextOfLatestToast());

        // Updating only the stored document opens the gate after idle(), so the screen follows the
        // user document instead of a value read once.
        AppTestSupport.doc("Users/" + uid).update("PaymentStatusNTET", true);
        idle();
        assertEquals("TestSeriesQuestionsActivity AIAPGET", target(tap(activity, "NTET Book")));
    }

    @Test
    public void paidMockGateOpensMocksPaymentOrChat() {
        // The Mock Test/Paid document and the user's PaymentStatus together pick one of three
        // outcomes. Available and paid opens the mocks, available and unpaid opens
        // PaymentActivity, and not available opens a chat link.
        put("Mock Test/Paid", map("mockAvailable", true, "AIAPGET 2020", Arrays.asList("Module 1"), "Price", "299", "PriceForeign", "10", "mockDetails", "Ten papers"));
        // PaymentStatus is set before open(), so the first tap sees a paying user.
        AppTestSupport.doc("Users/" + uid).update("PaymentStatus", true);
        MainActivity activity = open(false);
        Intent paid = tap(activity, "Paid Mock");
        assertEquals(PKG + "MockSelectionActivity", paid.getComponent().getClassName());
        assertEquals("Paid", paid.getStringExtra("MockType"));
        assertEquals("Mock", paid.getStringExtra("MockTestOrPerformance"));

        AppTestSupport.doc("Users/" + uid).update("PaymentStatus", false);
        idle();
        Intent payment = tap(activity, "Paid Mock");
        assertEquals("PaymentActivity Paid Mock", target(payment));
        // The payment intent is itself built, to check that PaymentActivity puts the section name
        // in its toolbar.
        assertEquals("Paid Mock", ((TextView) build(payment).findViewById(R.id.toolbarTextView)).getText().toString());

        put("Mock Test/Paid", map("mockAvailable", false));
        // Once mockAvailable is false, the chat link replaces the payment screen even for an
        // unpaid user.
        assertEquals("android.intent.action.VIEW https://chat.example/message/EXAMPLE", target(tap(activity, "Paid Mock")));
    }

    @Test
    public void drawerHeaderAndItems() {
        // This rewrite leaves PaymentStatusNTET out, yet the check below requires it to read back
        // as false once the screen is open.
        put("Users/" + uid, map("userId", uid, "fullName", "Ravi Kumar", "batch", "BHMS 2nd Year"));
        MainActivity activity = open(false);
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        View header = navigationView.getHeaderView(0);
        assertEquals("Ravi Kumar", ((TextView) header.findViewById(R.id.navigationUsername)).getText().toString());
        assertEquals("BHMS 2nd Year", ((TextView) header.findViewById(R.id.navigationYear)).getText().toString());
        assertEquals(false, read("Users/" + uid).getBoolean("PaymentStatusNTET"));
        // Tapping the header picture opens the profile with no ActivityName extra.
        header.findViewById(R.id.navigationImage).performClick();
        assertEquals("ProfileActivity null", target(shadowOf(activity).getNextStartedActivity()));

        // items and opened are parallel arrays: each drawer entry and the target() string of what
        // it starts. The last two are choosers, which carry no data URI.
        int[] items = {R.id.profile, R.id.notification, R.id.what_is_aim, R.id.quickFact, R.id.aimAcademy, R.id.homoeopathic_events,
                R.id.testimonials, R.id.bookmarks, R.id.homoeo_community, R.id.team, R.id.facebook, R.id.whatsapp, R.id.rate, R.id.gmail, R.id.share};
        String[] opened = {"ProfileActivity null", "NotificationsListActivity GeneralNotification", "AboutUs About Us", "AboutUs Quick Fact",
                "HotTopicsActivity AIM Academy", "TestimonialsAndEventsActivity Homoeopathic Events", "TestimonialsAndEventsActivity Testimonials",
                "BookmarkCategoryList Bookmarks", "HomoeoCommunity Homoeo Community", "TeamDescriptionActivity Team AIM Homoeopathy",
                "android.intent.action.VIEW https://facebook.example/examplepage/", "android.intent.action.VIEW https://chat.example/message/EXAMPLE",
                "android.intent.action.VIEW https://store.example/apps/details?id=com.example.app", "android.intent.action.CHOOSER null",
                "android.intent.action.CHOOSER null"};
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        Intent last = null;
        for (int i = 0; i < items.length; i++) {
            // The drawer is opened without animation before each item, so the closed-drawer check
            // that follows is meaningful. settle() finishes the closing slide.
            drawerLayout.openDrawer(navigationView, false);
            navigationView.getMenu().performIdentifierAction(items[i], 0);
            settle(drawerLayout);
            last = shadowOf(activity).getNextStartedActivity();
            assertEquals(opened[i], target(last));
            assertFalse(drawerLayout.isDrawerOpen(navigationView));
        }
        // The last chooser wraps an ACTION_SEND intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) last.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void toolbarBellAndOverflowMenu() {
        MainActivity activity = open(false);
        // The toolbar bell opens the same general notifications list as the drawer's notification
        // item.
        activity.findViewById(R.id.toolbarImageView).performClick();
        assertEquals("NotificationsListActivity GeneralNotification", target(shadowOf(activity).getNextStartedActivity()));

        // The home button opens the drawer. settle() completes the slide before the drawer is
        // checked.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        settle(activity.findViewById(R.id.drawer_layout));
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(activity.findViewById(R.id.nav_view)));
        shadowOf(activity).clickMenuItem(R.id.share_us);
        assertEquals("android.intent.action.CHOOSER null", target(shadowOf(activity).getNextStartedActivity()));
        shadowOf(activity).clickMenuItem(R.id.feedback);
        // Feedback and rate both open the same store page.
        assertEquals("android.intent.action.VIEW https://store.example/apps/details?id=com.example.app", target(shadowOf(activity).getNextStartedActivity()));
        shadowOf(activity).clickMenuItem(R.id.rate_us);
        assertEquals("android.intent.action.VIEW https://store.example/apps/details?id=com.example.app", target(shadowOf(activity).getNextStartedActivity()));

        shadowOf(activity).clickMenuItem(R.id.log_out);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals("LoginActivity null", target(login));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void questionOfTheDayOncePerDay() {
        // The question is read from the AIAPGET Test Series 1 document, placed next to a TestList
        // entry named AIAPGET. The test relies on that pairing.
        put("database/TestList", map("AIAPGET", map()));
        // AnswerNr counts from 1, so 2 marks the second option as correct. The "_n" in Description
        // is shown as a line break: "it_nin" becomes "it\nin".
        put("database/AIAPGET Test Series 1", map("Questions", Arrays.asList(map("Question", "Who founded Homoeopathy?",
                "Option1", "Kent", "Option2", "Samuel Hahnemann", "Option3", "Hering", "Option4", "Boericke", "AnswerNr", 2,
                "Description", "Hahnemann founded it_nin 1796."))));
        MainActivity activity = open(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Kent", ((TextView) dialog.findViewById(R.id.option_tv1_test_series_new)).getText().toString());
        View description = dialog.findViewById(R.id.description_button);
        // The description button stays disabled until an option is chosen.
        assertFalse(description.isEnabled());

        // Choosing the wrong first option paints it red, paints the correct second option green
        // and disables the others.
        dialog.findViewById(R.id.option_1_test_series_new).performClick();
        int green = ContextCompat.getColor(activity, R.color.custom_green);
        int red = ContextCompat.getColor(activity, R.color.custom_red);
        assertEquals(red, ((CardView) dialog.findViewById(R.id.option_1_test_series_new)).getCardBackgroundColor().getDefaultColor());
        assertEquals(green, ((CardView) dialog.findViewById(R.id.option_2_test_series_new)).getCardBackgroundColor().getDefaultColor());
        assertFalse(dialog.findViewById(R.id.option_3_test_series_new).isEnabled());
        description.performClick();
        TextView explanation = dialog.findViewById(R.id.descriptionQOTDTextView);
        assertEquals(View.VISIBLE, explanation.getVisibility());
        assertEquals("Hahnemann founded it\nin 1796.", explanation.getText().toString());

        dialog.dismiss();
        // LAST_LAUNCH_DATE now holds today, so a second open the same day shows nothing new, and
        // the latest dialog is still the dismissed one.
        open(true);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void questionOfTheDayWithoutQuestionsShowsNoDialog() {
        // With a TestList entry but no questions document, no dialog appears and the activity
        // keeps running.
        put("database/TestList", map("AIAPGET", map()));
        MainActivity activity = open(true);
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());

        // Clearing the preferences removes LAST_LAUNCH_DATE, so the next open tries again. This
        // time the question list is empty, which must also show no dialog and leave the grid
        // whole.
        RuntimeEnvironment.getApplication().getSharedPreferences("SharedPrefs", Context.MODE_PRIVATE).edit().clear().commit();
        put("database/AIAPGET Test Series 1", map("Questions", Arrays.asList()));
        activity = open(true);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(5, ((GridView) activity.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    @Test
    public void backAsksBeforeExit() {
        MainActivity activity = open(false);
        // Back asks for confirmation: the negative button keeps the activity and the positive
        // button finishes it.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you really want to exit ?", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
