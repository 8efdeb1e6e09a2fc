/*
 * Exercises MainActivity's ten tabs under Robolectric against seeded data: setUp resets the store,
 * signs a user in and writes notifications, shelf books and a launch date for today. page() builds
 * the activity once, selects a tab and returns the view of the fragment tagged "f" plus the
 * position. click(), clickText() and pick() press a row or grid cell and return the next started
 * intent. The tests check the home strips and slider, the picker grids, chip filtering on the
 * shelf tabs, the community list, timer threads and state restore on the home tab, and the error
 * path when community data is missing.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Fragments;

import static com.dormerex.prabhatmishra.aimhomoeopathy.AppTestSupport.build;
import static com.dormerex.prabhatmishra.aimhomoeopathy.AppTestSupport.idle;
import static com.dormerex.prabhatmishra.aimhomoeopathy.AppTestSupport.map;
import static com.dormerex.prabhatmishra.aimhomoeopathy.AppTestSupport.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormerex.prabhatmishra.aimhomoeopathy.Activities.MainActivity;
import com.dormerex.prabhatmishra.aimhomoeopathy.AppTestSupport;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.denzcoskun.imageslider.models.SlideModel;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * Shared by the helpers; null until the first page() call builds it, or set directly by the
     * recreation test through its own controller.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        // Clears everything stored so far; signIn then returns the uid under which the user record
        // is written.
        AppTestSupport.reset();
        String uid = AppTestSupport.signIn("+919800000002");
        put("Users/" + uid, map("userId", uid, "fullName", "Meena", "batch", "BHMS 1st Year", "PaymentStatusNTET", false));
        // Stored oldest first, but the home test expects "New test series" as the strip's first
        // row, so the strip lists these newest first.
        put("Notification/GeneralNotification", map("NotificationDetails", Arrays.asList(
                map("Title", "Old news", "ImageUrl", "https://img.example/old.png"),
                map("Title", "New test series", "ImageUrl", "https://img.example/new.png"))));
        put("Notification/JobPortal", map("NotificationDetails", Arrays.asList(
                map("Title", "Lecturer, Kerala", "ImageUrl", "https://img.example/job.png"))));
        // Each of the five shelves gets identical data: two categories, two books, and a "Beta 2"
        // entry that gives only that book a sub-list, which the shelf test relies on.
        for (String shelf : new String[]{"Apni Pathy", "Apni Lab", "Medico's Corner", "Doctor's Writings", "Dreams"}) {
            put("Medical Books/" + shelf, map("booksCategory", Arrays.asList("A", "B"),
                    "booksList", map("Alpha", "https://img.example/a.png", "Beta 2", "https://img.example/b.png"),
                    "Beta 2", map("Part 1", "https://img.example/p1.png")));
        }
        // Writes today's date in yyyyMMdd form under LAST_LAUNCH_DATE before any activity is
        // built, so the stored launch date matches the current day.
        RuntimeEnvironment.getApplication().getSharedPreferences("SharedPrefs", Context.MODE_PRIVATE).edit()
                .putString("LAST_LAUNCH_DATE", new SimpleDateFormat("yyyyMMdd").format(new Date())).commit();
    }

    /**
     * Selecting the tab is what creates its fragment; if no fragment carries the tag, the lookup
     * returns null and getView() throws.
     */
    private View page(int position) {
        if (activity == null) {
            activity = (MainActivity) build(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        }
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(position).select();
        AppTestSupport.idleFor(1);
        return activity.getSupportFragmentManager().findFragmentByTag("f" + position).getView();
    }

    private Intent click(View item) {
        item.performClick();
        idle();
        // Robolectric removes the intent it returns, so each call sees only activities started
        // since the previous one; null means none was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Only rows that are laid out are searched, so an item scrolled out of view fails with the
     * wanted text as the error message.
     */
    private Intent clickText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.booksListTextView)).getText().toString().equals(text)) {
                return click(list.getChildAt(i));
            }
        }
        throw new AssertionError(text);
    }

    /** The auto-scrolling strip stopped and back at its first item. */
    private static RecyclerView atStart(RecyclerView list) {
        list.stopScroll();
        // Scrolls back by the list width times the item count, which reaches the first item
        // whenever no item is wider than the list.
        list.scrollBy(-list.getWidth() * list.getAdapter().getItemCount(), 0);
        return list;
    }

    private Intent pick(View page, int position) {
        GridView grid = page.findViewById(R.id.gridView);
        // The clicked cell's view is passed along with its position, and 0 as its id.
        grid.performItemClick(grid.getChildAt(position), position, 0);
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeTabShowsTheNotificationStrips() {
        View home = page(0);
        TabLayout tabLayout = activity.findViewById(R.id.tabLayout);
        // Tab 6 is one of the shelf tabs; the shelf test uses positions 4, 5, 6, 8 and 9.
        assertEquals(10, tabLayout.getTabCount());
        assertEquals("Medico's Corner", tabLayout.getTabAt(6).getText().toString());

        assertEquals(2, ((ViewGroup) ((ViewGroup) home.findViewById(R.id.slider1)).getChildAt(0)).getChildCount());
        // The strip moves on its own, so it is stopped and rewound before its first row is read.
        RecyclerView general = atStart(home.findViewById(R.id.notificationListGeneralRecyclerView));
        assertEquals("New test series", ((TextView) general.getChildAt(0).findViewById(R.id.notificationTitle)).getText().toString());
        // The started intent carries the notification's title and image address, and the screen it
        // builds titles itself "Notifications".
        Intent screen = click(general.getChildAt(0));
        assertEquals("New test series", screen.getStringExtra("notificationTitle"));
        assertEquals("https://img.example/new.png", screen.getStringExtra("notificationImageUrl"));
        assertEquals("Notifications", ((TextView) build(screen).findViewById(R.id.toolbarTextView)).getText().toString());

        RecyclerView jobs = home.findViewById(R.id.notificationListJobPortalRecyclerView);
        assertEquals("Lecturer, Kerala", ((TextView) jobs.getChildAt(0).findViewById(R.id.notificationTitle)).getText().toString());
        // The Whats_New view opens a list titled "Job Portal" holding the single job entry from
        // setUp.
        Activity list = build(click(home.findViewById(R.id.Whats_New)));
        idle();
        assertEquals("Job Portal", ((TextView) list.findViewById(R.id.toolbarTextView)).getText().toString());
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.notificationListRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void pickerTabsOpenTheirScreens() {
        View entrance = page(1);
        assertEquals(9, ((GridView) entrance.findViewById(R.id.gridView)).getAdapter().getCount());
        assertEquals("UPSC", pick(entrance, 1).getStringExtra("ActivityName"));

        View mcqs = page(2);
        assertEquals(21, ((GridView) mcqs.findViewById(R.id.gridView)).getAdapter().getCount());
        Intent mcq = pick(mcqs, 3);
        assertEquals("com.dormerex.prabhatmishra.aimhomoeopathy.Activities.TestSeriesQuestionsActivity", mcq.getComponent().getClassName());
        assertEquals("Organon of Medicine", mcq.getStringExtra("ActivityName"));

        // Stored before tab 3's cell is picked, so the books list that opens reads this single
        // entry.
        put("Medical Books/Materia Medica Books", map("booksCategory", Arrays.asList("A"), "booksList", map("Allen", "https://img.example/allen.png")));
        Intent books = pick(page(3), 0);
        assertEquals("Materia Medica Books", books.getStringExtra("ActivityName"));
        Activity booksList = build(books);
        idle();
        assertEquals(1, ((RecyclerView) booksList.findViewById(R.id.recyclerViewBooksList)).getAdapter().getItemCount());
    }

    @Test
    public void shelfTabsFilterByChipAndOpenSubListsOrContent() {
        String[] shelves = {"Apni Pathy", "Apni Lab", "Medico's Corner", "Doctor's Writings", "Dreams"};
        // Positions of the shelves in tab order; position 7 is the community tab and is tested
        // separately.
        int[] positions = {4, 5, 6, 8, 9};
        for (int i = 0; i < shelves.length; i++) {
            View shelf = page(positions[i]);
            RecyclerView books = shelf.findViewById(R.id.recyclerViewBooksList);
            RecyclerView chips = shelf.findViewById(R.id.recyclerViewCategory);
            Intent subList = clickText(books, "Beta 2");
            assertEquals(shelves[i], subList.getStringExtra("ActivityName"));
            assertEquals("Beta 2", subList.getStringExtra("SubList"));
            assertEquals("NumericInterval", subList.getStringExtra("FilterType"));

            // After the first chip, one book, "Alpha", is left; it opens a content screen that
            // names the shelf as its parent.
            click(chips.getChildAt(0));
            AppTestSupport.idleFor(1);
            assertEquals(1, books.getAdapter().getItemCount());
            Intent content = clickText(books, "Alpha");
            assertEquals("Alpha", content.getStringExtra("ActivityName"));
            assertEquals(shelves[i], content.getStringExtra("ParentActivityName"));
            assertFalse(activity.isFinishing());

            click(chips.getChildAt(1));
            AppTestSupport.idleFor(1);
            assertEquals("NumericInterval", clickText(books, "Beta 2").getStringExtra("FilterType"));
            // Only the second shelf's sub-list screen is built; it shows the one part stored under
            // "Beta 2".
            if (i == 1) {
                Activity opened = build(subList);
                idle();
                assertEquals(1, ((RecyclerView) opened.findViewById(R.id.recyclerViewBooksList)).getAdapter().getItemCount());
            }
        }
    }

    @Test
    public void communityTabOpensThePage() {
        // Stored before tab 7 is first selected, so the community page reads it when built.
        put("Instagram Pages/pagesList", map("pageDetails", Arrays.asList(map("pageName", "Homoeo Daily",
                "imageUrl", "https://img.example/hd.png", "profileUrl", "https://social.example/homoeo_daily", "pageDescription", "A remedy a day."))));
        RecyclerView pages = page(7).findViewById(R.id.recyclerViewInstagramActivity);
        assertEquals("Homoeo Daily", ((TextView) pages.getChildAt(0).findViewById(R.id.instagramTitle)).getText().toString());
        Intent web = click(pages.getChildAt(0));
        assertEquals("com.dormerex.prabhatmishra.aimhomoeopathy.Activities.WebViewActivity", web.getComponent().getClassName());
        assertEquals("https://social.example/homoeo_daily", web.getStringExtra("url"));
    }

    /**
     * java.util.Timer names its threads "Timer-" plus a counter, so this finds every live timer
     * thread.
     */
    private static Set<Thread> timerThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) {
                threads.add(thread);
            }
        }
        return threads;
    }

    @Test
    public void homeTabScrollsOnTheMainThreadAndSurvivesRecreation() throws InterruptedException {
        Set<Thread> before = timerThreads();
        // Built through a controller rather than page() so its state can be saved and destroyed
        // later; page() reuses it because the field is set.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        activity = controller.get();
        RecyclerView general = page(0).findViewById(R.id.notificationListGeneralRecyclerView);
        general.stopScroll();
        // Waits in real time so timer threads can fire; no smooth scroll has begun because the
        // main looper has not yet been run.
        Thread.sleep(2500);
        assertFalse(general.getLayoutManager().isSmoothScrolling());
        idle();

        // A new process restores the page from the saved state alone, while a home page built since
        // (here with no slides) is all that is left in memory.
        Bundle state = AppTestSupport.saveAndDestroy(controller);
        // Builds an unattached home page with no slides; the restored tab must still show two
        // slides, so it cannot rely on this instance.
        new HomeFragment(new ArrayList<SlideModel>(), null);
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup(state);
        activity = controller.get();
        View home = page(0);
        assertEquals(2, ((ViewGroup) ((ViewGroup) home.findViewById(R.id.slider1)).getChildAt(0)).getChildCount());
        general = atStart(home.findViewById(R.id.notificationListGeneralRecyclerView));
        assertEquals("New test series", ((TextView) general.getChildAt(0).findViewById(R.id.notificationTitle)).getText().toString());

        // Each timer thread started during the test must end within two seconds of the activity
        // being destroyed.
        controller.pause().stop().destroy();
        idle();
        for (Thread thread : timerThreads()) {
            if (!before.contains(thread)) {
                thread.join(2000);
                assertFalse(thread.isAlive());
            }
        }
    }

    @Test
    public void communityTabWithoutItsPageListStopsLoading() {
        // No community page list is stored here, so every shown dialog must be dismissed and the
        // error toast shown.
        page(7);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        assertTrue(ShadowToast.showedToast("Could not load. Please try again."));
    }
}
