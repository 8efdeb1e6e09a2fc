/*
 * Robolectric tests that drive the content screens from seeded documents to what a user sees and
 * taps. Each test stores documents with put, launches a screen from an Intent with build, calls
 * idle before reading views, and uses next to reach the activity a screen started. The private
 * helpers at the bottom lay each RecyclerView out on a fixed 1080 by 1920 canvas so its rows
 * exist, then read row texts, WebView HTML or clicks from them. Screens share the store that
 * AppTestSupport keeps, which is reset before every test.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import static com.dormerex.prabhatmishra.aimhomoeopathy.AppTestSupport.build;
import static com.dormerex.prabhatmishra.aimhomoeopathy.AppTestSupport.idle;
import static com.dormerex.prabhatmishra.aimhomoeopathy.AppTestSupport.map;
import static com.dormerex.prabhatmishra.aimhomoeopathy.AppTestSupport.next;
import static com.dormerex.prabhatmishra.aimhomoeopathy.AppTestSupport.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormerex.prabhatmishra.aimhomoeopathy.Adapters.HotTopicsVideoAdapter;
import com.dormerex.prabhatmishra.aimhomoeopathy.AppTestSupport;
import com.dormerex.prabhatmishra.aimhomoeopathy.Fragments.ImageSelectionCustomBottomSheet;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.SectionFirebaseObject;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Category grid, book lists and content, notifications, community and info screens. */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

    /**
     * Runs before each test, so each one starts from the reset state instead of data an earlier
     * test put.
     */
    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    @Test
    public void categoryGridShowsAndroidEntriesFromJsonOrFromFirestoreAndOpensTarget() {
        // Three sections are stored and one has AvailableForAndroid false, so the grid should show
        // two.
        put("Configuration/Section", map("SectionType", map("Entrance", list(
                map("SectionName", "AIAPGET", "SectionImage", "https://img.example/a.png", "ActivityName", "AIAPGET", "FilterType", "None", "AvailableForAndroid", true,
                        "TargetActivity", "com.dormerex.prabhatmishra.aimhomoeopathy.Activities.TestSeriesQuestionsActivity"),
                map("SectionName", "Web only", "ActivityName", "Web", "FilterType", "None", "AvailableForAndroid", false, "TargetActivity", "x"),
                map("SectionName", "Apni Pathy", "SectionImage", "https://img.example/b.png", "ActivityName", "Apni Pathy", "FilterType", "Alphabets", "AvailableForAndroid", true,
                        "TargetActivity", "com.dormerex.prabhatmishra.aimhomoeopathy.Activities.BooksListActivity")))));
        // Round-trips the stored document through SectionFirebaseObject and Gson to make the JSON
        // extra that the home path passes in.
        String json = new Gson().toJson(AppTestSupport.read("Configuration/Section").toObject(SectionFirebaseObject.class));
        Activity fromHome = build(intent(CategoryActivity.class, "ActivityName", "Entrance", "FilterType", "None", "SectionFirebaseObject", json));
        // The second path starts at SplashActivity with only a NotificationType, so the category
        // screen gets no JSON and has to read the sections itself.
        Activity fromNotification = next(build(intent(SplashActivity.class, "NotificationType", "Entrance", "FilterType", "None")));
        for (Activity activity : Arrays.asList(fromHome, fromNotification)) {
            idle();
            GridView grid = activity.findViewById(R.id.gridView);
            assertEquals("Entrance", text(activity, R.id.toolbarTextView));
            // Two, not three: the web-only entry is dropped, which leaves AIAPGET at position 0
            // and Apni Pathy at position 1.
            assertEquals(2, grid.getCount());
            assertEquals("Apni Pathy", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.text)).getText().toString());
            // Clicking position 1 must start that entry's TargetActivity and pass its ActivityName
            // and FilterType as extras.
            grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(BooksListActivity.class.getName(), started.getComponent().getClassName());
            assertEquals("Apni Pathy", started.getStringExtra("ActivityName"));
            assertEquals("Alphabets", started.getStringExtra("FilterType"));
        }
    }

    @Test
    public void bookListIsSortedChipsFilterAndTitlesOpenSubListOrContent() {
        // booksList is stored out of order, and the screen must list the titles alphabetically;
        // only Belladonna has a chapter map of its own.
        put("Medical Books/Apni Pathy", map("booksCategory", list("A", "B"),
                "booksList", map("Belladonna", "u1", "Arnica", "u2", "Aconite", "u3"),
                "Belladonna", map("At a Glance", "u4")));
        Activity books = build(intent(BooksListActivity.class, "ActivityName", "Apni Pathy", "FilterType", "Alphabets"));
        idle();
        assertEquals(list("Aconite", "Arnica", "Belladonna"), rows(books, R.id.recyclerViewBooksList, R.id.booksListTextView));
        // Chip 1 is "B", which keeps only titles starting with B.
        tap(books, R.id.recyclerViewCategory, 1);
        assertEquals(list("Belladonna"), rows(books, R.id.recyclerViewBooksList, R.id.booksListTextView));
        // Belladonna has a chapter map, so its tap opens the sub-list screen rather than content.
        tap(books, R.id.recyclerViewBooksList, 0);
        Intent subList = shadowOf(books).getNextStartedActivity();
        assertEquals(BooksSubListActivity.class.getName(), subList.getComponent().getClassName());
        assertEquals("Apni Pathy", subList.getStringExtra("ActivityName"));
        assertEquals("Belladonna", subList.getStringExtra("SubList"));
        assertEquals("Alphabets", subList.getStringExtra("FilterType"));
        // Chip A brings back Aconite and Arnica, so position 1 is Arnica, which has no chapter map
        // and opens content directly.
        tap(books, R.id.recyclerViewCategory, 0);
        tap(books, R.id.recyclerViewBooksList, 1);
        Intent content = shadowOf(books).getNextStartedActivity();
        assertEquals(BooksContentActivity.class.getName(), content.getComponent().getClassName());
        assertEquals("Arnica", content.getStringExtra("ActivityName"));
        assertEquals("Apni Pathy", content.getStringExtra("ParentActivityName"));
    }

    @Test
    public void chipsFollowTheFilterType() {
        // NumericInterval chips name a range such as "3-4", while the Numeric chips below name a
        // prefix such as "20".
        put("Medical Books/Numbers", map("booksCategory", list("1-2", "3-4"), "booksList", map("1 Aconite", "u1", "2 Arnica", "u2", "3 Bryonia", "u3")));
        put("Medical Books/Years", map("booksCategory", list("19", "20"), "booksList", map("1998 Paper", "u1", "2019 Paper", "u2", "2020 Paper", "u3")));
        Activity interval = build(intent(BooksListActivity.class, "ActivityName", "Numbers", "FilterType", "NumericInterval"));
        idle();
        // Chip "3-4" keeps only titles whose leading number lies in 3 to 4: of 1, 2 and 3, only
        // Bryonia stays.
        tap(interval, R.id.recyclerViewCategory, 1);
        assertEquals(list("3 Bryonia"), rows(interval, R.id.recyclerViewBooksList, R.id.booksListTextView));
        Activity numeric = build(intent(BooksListActivity.class, "ActivityName", "Years", "FilterType", "Numeric"));
        idle();
        // Chip "20" keeps titles beginning with 20, so 2019 and 2020 stay and 1998 goes.
        tap(numeric, R.id.recyclerViewCategory, 1);
        assertEquals(list("2019 Paper", "2020 Paper"), rows(numeric, R.id.recyclerViewBooksList, R.id.booksListTextView));
        // FilterType None hides the chip row and lists all three titles.
        Activity none = build(intent(BooksListActivity.class, "ActivityName", "Years", "FilterType", "None"));
        idle();
        assertEquals(View.GONE, none.findViewById(R.id.recyclerViewCategory).getVisibility());
        assertEquals(3, rows(none, R.id.recyclerViewBooksList, R.id.booksListTextView).size());
    }

    @Test
    public void subListChaptersOpenTheirOwnBooksContent() {
        // Two titles each get their own chapter map; chapter text lives under book, title, title
        // and chapter in the path.
        put("Medical Books/Apni Pathy", map("booksCategory", list("A", "B"), "booksList", map("Belladonna", "u1", "Bryonia", "u2"),
                "Belladonna", map("Keynotes", "u3", "At a Glance", "u4"), "Bryonia", map("Keynotes", "u5")));
        put("Apni Pathy/Belladonna/Belladonna/Keynotes", map("ContentList", list("Sudden, violent onset.")));
        put("Apni Pathy/Bryonia/Bryonia/Keynotes", map("ContentList", list("Worse from the least motion.")));
        Activity books = build(intent(BooksListActivity.class, "ActivityName", "Apni Pathy", "FilterType", "Alphabets"));
        idle();
        tap(books, R.id.recyclerViewBooksList, 0);
        Activity subList = next(books);
        idle();
        assertEquals("Belladonna", text(subList, R.id.toolbarTextView));
        // Chapter names come back sorted, so Keynotes sits at position 1 although it was stored
        // first.
        assertEquals(list("At a Glance", "Keynotes"), rows(subList, R.id.recyclerViewBooksList, R.id.booksListTextView));
        tap(subList, R.id.recyclerViewBooksList, 1);
        Activity chapter = next(subList);
        idle();
        assertEquals("Keynotes", text(chapter, R.id.toolbarTextView));
        assertEquals(list("Sudden, violent onset."), pages(chapter, R.id.booksContentRecyclerView));
        // Going back to the book list, the second title must reach its own document and not the
        // one loaded for Belladonna.
        tap(books, R.id.recyclerViewBooksList, 1);
        subList = next(books);
        idle();
        tap(subList, R.id.recyclerViewBooksList, 0);
        chapter = next(subList);
        idle();
        assertEquals(list("Worse from the least motion."), pages(chapter, R.id.booksContentRecyclerView));
    }

    @Test
    public void bookContentShowsTheTitlesContent() {
        put("Medical Books/Apni Pathy", map("booksCategory", list("A"), "booksList", map("Organon_nAphorisms", "u1")));
        // "_n" in stored text marks a line break, in titles as well as in content.
        put("Apni Pathy/Organon_nAphorisms", map("ContentList", list("<b>Aphorism 1</b>_nThe physician's high mission.", "Aphorism 2.")));
        Activity books = build(intent(BooksListActivity.class, "ActivityName", "Apni Pathy", "FilterType", "Alphabets"));
        idle();
        tap(books, R.id.recyclerViewBooksList, 0);
        Activity content = next(books);
        idle();
        // In the toolbar "_n" becomes a newline; in the page HTML it becomes <br/>.
        assertEquals("Organon\nAphorisms", text(content, R.id.toolbarTextView));
        assertEquals(list("<b>Aphorism 1</b><br/>The physician's high mission."), pages(content, R.id.booksContentRecyclerView));
        // Only one page gets a view on the canvas, yet the adapter must hold both items.
        assertEquals(2, ((RecyclerView) content.findViewById(R.id.booksContentRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void notificationsAreNewestFirstAndATapShowsThatNotification() {
        // Two job notices in stored order; the list has to show the later one first.
        put("Notification/JobPortal", map("NotificationDetails", list(map("Title", "Lecturer, Kerala", "ImageUrl", "u1"),
                map("Title", "Medical Officer_nDelhi", "ImageUrl", "u2"))));
        put("Notification/GeneralNotification", map("NotificationDetails", list(map("Title", "Old news", "ImageUrl", "u3"))));
        Activity jobs = build(intent(NotificationsListActivity.class, "ActivityName", "JobPortal"));
        idle();
        assertEquals("Job Portal", text(jobs, R.id.toolbarTextView));
        // Newest first means the stored order reversed, and "_n" in a title becomes a newline.
        assertEquals(list("Medical Officer\nDelhi", "Lecturer, Kerala"), rows(jobs, R.id.notificationListRecyclerView, R.id.notificationTitle));
        tap(jobs, R.id.notificationListRecyclerView, 0);
        Activity screen = next(jobs);
        assertEquals("Job Portal", text(screen, R.id.toolbarTextView));
        assertEquals("Medical Officer\nDelhi", text(screen, R.id.notificationTitleTextView));
        // The image URL reaches the detail screen as its notificationImageUrl extra.
        assertEquals("u2", screen.getIntent().getStringExtra("notificationImageUrl"));
        Activity general = build(intent(NotificationsListActivity.class, "ActivityName", "GeneralNotification"));
        idle();
        // The toolbar title is derived from ActivityName: JobPortal shows "Job Portal" and
        // GeneralNotification shows "Notifications".
        assertEquals("Notifications", text(general, R.id.toolbarTextView));
        assertEquals(list("Old news"), rows(general, R.id.notificationListRecyclerView, R.id.notificationTitle));
    }

    @Test
    public void communityPagesOpenTheirAddressInTheWebView() {
        // The second description holds HTML, which the row has to render rather than show as raw
        // tags.
        put("Instagram Pages/pagesList", map("pageDetails", list(
                map("pageName", "Homoeo Daily", "imageUrl", "u1", "profileUrl", "https://social.example/daily", "pageDescription", "A remedy a day."),
                map("pageName", "BHMS Notes", "imageUrl", "u2", "profileUrl", "https://social.example/notes", "pageDescription", "<i>Short</i> notes"))));
        Activity community = build(intent(HomoeoCommunity.class, "ActivityName", "Homoeo Community"));
        idle();
        assertEquals(list("Homoeo Daily", "BHMS Notes"), rows(community, R.id.recyclerViewInstagramActivity, R.id.instagramTitle));
        // "<i>Short</i> notes" reads as "Short notes", so the markup is stripped from the visible
        // text.
        assertEquals(list("A remedy a day.", "Short notes"), rows(community, R.id.recyclerViewInstagramActivity, R.id.instagramSubTitle));
        tap(community, R.id.recyclerViewInstagramActivity, 1);
        Activity web = next(community);
        // Tapping row 1 opens a screen whose WebView loads that page's profileUrl.
        assertEquals("https://social.example/notes", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void testimonialsAndEventsShowTheirHtmlItems() {
        // Two testimonials are stored, but the check below sees only Ravi's, the second one, as
        // the laid-out page, so the list shows them last first.
        put("Notification/Testimonials", map("ContentList", list("<b>Asha</b>_nCleared AIAPGET.", "<b>Ravi</b>_nDaily practice.")));
        put("Notification/Homoeopathic Events", map("ContentList", list("<b>World Homoeopathy Day</b>_n10 April")));
        Activity testimonials = build(intent(TestimonialsAndEventsActivity.class, "ActivityName", "Testimonials"));
        idle();
        assertEquals("Testimonials", text(testimonials, R.id.toolbarTextView));
        assertEquals(list("<b>Ravi</b><br/>Daily practice."), pages(testimonials, R.id.testimonialsAndEventsRecyclerView));
        Activity events = build(intent(TestimonialsAndEventsActivity.class, "ActivityName", "Homoeopathic Events"));
        idle();
        assertEquals(list("<b>World Homoeopathy Day</b><br/>10 April"), pages(events, R.id.testimonialsAndEventsRecyclerView));
    }

    @Test
    public void aboutUsAndQuickFactShowTheirItems() {
        put("Notification/About Us", map("ContentList", list("<b>AIM</b>_nA study app.")));
        put("Notification/Quick Fact", map("ContentList", list("The Organon has 291 aphorisms.")));
        // About Us and Quick Fact share one activity; ActivityName picks which document it loads.
        Activity aboutUs = build(intent(AboutUs.class, "ActivityName", "About Us"));
        Activity quickFact = build(intent(AboutUs.class, "ActivityName", "Quick Fact"));
        // One idle runs the loads of both screens before either is read.
        idle();
        assertEquals("About Us", text(aboutUs, R.id.toolbarTextView));
        assertEquals(list("<b>AIM</b><br/>A study app."), pages(aboutUs, R.id.aboutUsRecyclerView));
        assertEquals(list("The Organon has 291 aphorisms."), pages(quickFact, R.id.aboutUsRecyclerView));
    }

    @Test
    public void academyVideosOpenOnTapAndTeamPageShowsItsTitle() {
        put("Notification/AIM Academy", map("VideoList", list(map("videoId", "vid1", "title", "Organon in ten minutes"),
                map("videoId", "vid2", "title", "Repertory basics"))));
        Activity academy = build(intent(HotTopicsActivity.class, "ActivityName", "AIM Academy"));
        idle();
        // The list is laid out and idle runs once more before the rows are read.
        laidOut(academy, R.id.hotTopicsRecyclerView);
        idle();
        assertEquals(list("Organon in ten minutes", "Repertory basics"), rows(academy, R.id.hotTopicsRecyclerView, R.id.video_title_label));
        tap(academy, R.id.hotTopicsRecyclerView, 1);
        Intent video = shadowOf(academy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // A tap starts ACTION_VIEW on the YouTube watch address built from that row's videoId.
        assertEquals("https://www.youtube.com/watch?v=vid2", video.getDataString());
        Activity team = build(intent(TeamDescriptionActivity.class, "ActivityName", "Team AIM Homoeopathy"));
        // The team screen needs no stored data; its toolbar shows the ActivityName it was given.
        assertEquals("Team AIM Homoeopathy", text(team, R.id.toolbarTextView));
    }

    @Test
    public void aMissingDocumentStopsTheLoadingAndSaysSo() {
        // Nothing is stored, so the Testimonials document is missing.
        Activity testimonials = build(intent(TestimonialsAndEventsActivity.class, "ActivityName", "Testimonials"));
        idle();
        // The loading dialog must be closed and a toast shown, while the screen itself stays open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(testimonials.isFinishing());
        assertEquals("Could not load. Please try again.", ShadowToast.getTextOfLatestToast());
        Intent category = intent(CategoryActivity.class, "ActivityName", "Entrance", "FilterType", "None");
        // Built without the SectionFirebaseObject extra, so this category screen must also load
        // from the empty store.
        category.putExtra("Notification", true);
        // These screens must react to a missing document by finishing themselves as well as
        // showing the toast.
        List<Intent> shimmerScreens = Arrays.asList(intent(BooksListActivity.class, "ActivityName", "Apni Pathy", "FilterType", "Alphabets"),
                intent(BooksSubListActivity.class, "ActivityName", "Apni Pathy", "FilterType", "Alphabets", "SubList", "Belladonna"),
                intent(HomoeoCommunity.class, "ActivityName", "Homoeo Community"), category);
        for (Intent shimmerScreen : shimmerScreens) {
            // Cleared each round, so a toast left by the previous screen cannot pass the check.
            ShadowToast.reset();
            Activity screen = build(shimmerScreen);
            idle();
            // The class name labels each assertion, so a failure names the screen that broke.
            String name = screen.getClass().getSimpleName();
            assertTrue(name, screen.isFinishing());
            assertEquals(name, "Could not load. Please try again.", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aRecycledVideoRowShowsItsOwnTitle() {
        put("Notification/AIM Academy", map("VideoList", list(map("videoId", "vid1", "title", "Organon in ten minutes"),
                map("videoId", "vid2", "title", "Repertory basics"))));
        Activity academy = build(intent(HotTopicsActivity.class, "ActivityName", "AIM Academy"));
        idle();
        RecyclerView recyclerView = laidOut(academy, R.id.hotTopicsRecyclerView);
        idle();
        HotTopicsVideoAdapter.HotTopicsViewHolder row = (HotTopicsVideoAdapter.HotTopicsViewHolder) recyclerView.findViewHolderForAdapterPosition(0);
        ((HotTopicsVideoAdapter) recyclerView.getAdapter()).bindViewHolder(row, 1);
        assertEquals("Repertory basics", ((TextView) row.itemView.findViewById(R.id.video_title_label)).getText().toString());
    }

    @Test
    public void uploadBroadcastsThePickedImageOnceItIsPicked() {
        // Any activity with a support FragmentManager can host the sheet, hence the cast to
        // AppCompatActivity.
        AppCompatActivity host = (AppCompatActivity) build(intent(TeamDescriptionActivity.class, "ActivityName", "Team AIM Homoeopathy"));
        List<String> imageUris = new ArrayList<>();
        // Collects the imageUri extra of every broadcast sent on SELECT_IMAGE_INTENT_FILTER.
        LocalBroadcastManager.getInstance(host).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                imageUris.add(intent.getStringExtra("imageUri"));
            }
        }, new IntentFilter("SELECT_IMAGE_INTENT_FILTER"));
        ImageSelectionCustomBottomSheet.newInstance().show(host.getSupportFragmentManager(), "ImageSelection");
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.uploadImage).performClick();
        idle();
        // Tapping upload only opens the picker; nothing may be broadcast yet.
        assertEquals(new ArrayList<String>(), imageUris);
        Intent chooser = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Returning RESULT_OK with a content Uri to the host must lead to exactly one broadcast
        // carrying that Uri.
        shadowOf(host).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        idle();
        assertEquals(list("content://media/external/images/media/7"), imageUris);
    }

    @Test
    public void screensOpenedFromANotificationGoBackAndUpToMainActivity() {
        AppTestSupport.signIn("+911234567890");
        put("Configuration/Section", map("SectionType", map("Entrance", list(map("SectionName", "AIAPGET", "ActivityName", "AIAPGET", "FilterType", "None",
                "AvailableForAndroid", true, "TargetActivity", "com.dormerex.prabhatmishra.aimhomoeopathy.Activities.TestSeriesQuestionsActivity")))));
        put("Medical Books/Medico's Corner", map("booksCategory", list("A"), "booksList", map("Aconite", "u1")));
        put("Notification/JobPortal", map("NotificationDetails", list(map("Title", "Lecturer, Kerala", "ImageUrl", "u1"))));
        put("Instagram Pages/pagesList", map("pageDetails", list(map("pageName", "Homoeo Daily", "imageUrl", "u1", "profileUrl", "https://social.example/daily", "pageDescription", "A remedy a day."))));
        put("Notification/Homoeopathic Events", map("ContentList", list("<b>World Homoeopathy Day</b>_n10 April")));
        // Six notification types, each tried twice: viaUp 0 presses back and viaUp 1 taps the
        // toolbar's up button.
        for (String type : Arrays.asList("Entrance", "Medico's Corner", "JobPortal", "Homoeo Community", "Homoeopathic Events", "Quick Fact")) {
            for (int viaUp = 0; viaUp < 2; viaUp++) {
                Activity screen = next(build(intent(SplashActivity.class, "NotificationType", type, "FilterType", "None")));
                idle();
                // Checked before navigating, so a later finish is caused by the navigation and not
                // by a failed load.
                assertFalse(type, screen.isFinishing());
                if (viaUp == 1) {
                    up(screen);
                } else {
                    screen.onBackPressed();
                }
                assertTrue(type, screen.isFinishing());
                // Either way the screen must finish and start MainActivity.
                assertEquals(type, MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    /**
     * Extras come in key, value pairs: intent(X.class, "a", "1", "b", "2") puts a=1 and b=2. An
     * odd count throws ArrayIndexOutOfBoundsException when it reaches the last key.
     */
    private static Intent intent(Class<?> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    @SafeVarargs
    private static <T> ArrayList<T> list(T... items) {
        // Copied into an ArrayList because Arrays.asList alone is fixed-size; assertEquals
        // compares it element by element with the lists the helpers return.
        return new ArrayList<>(Arrays.asList(items));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView recyclerView = activity.findViewById(id);
        // Measuring and laying out at an exact 1080 by 1920 makes the RecyclerView create child
        // rows; only rows that fit in that height exist afterwards.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView;
    }

    /**
     * Reads the textId view of each child currently laid out, in child order, so off-canvas rows
     * are left out.
     */
    private static List<String> rows(Activity activity, int id, int textId) {
        RecyclerView recyclerView = laidOut(activity, id);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            texts.add(((TextView) recyclerView.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * Returns the HTML last loaded with a base URL into each child's WebView, so it checks the
     * markup that was sent, not what is drawn.
     */
    private static List<String> pages(Activity activity, int id) {
        RecyclerView recyclerView = laidOut(activity, id);
        List<String> pages = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            pages.add(shadowOf((WebView) recyclerView.getChildAt(i).findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
        }
        return pages;
    }

    private static void tap(Activity activity, int id, int position) {
        // Laid out first because findViewHolderForAdapterPosition gives null for a row that has no
        // view; idle then lets the click's effects run.
        laidOut(activity, id).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void up(Activity activity) {
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        // The up button is found as an ImageButton child of the toolbar, and every ImageButton
        // there is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
    }
}
