/*
 * Runs the home screen a signed-in user lands on. It wires the toolbar, the navigation drawer, a
 * ten-tab pager and a grid of home sections read from the Firestore document
 * Configuration/Section, with shimmer placeholders shown until that read succeeds. Two snapshot
 * listeners on the user's document under "Users" keep the drawer header and the NTET purchase flag
 * current, and that flag decides what a tap on an NTET grid section does. Once per calendar day a
 * question dialog is built from a random "Test Series" document. Paid mock entries chain two
 * Firestore reads before they choose between the mock selection screen, the payment screen and an
 * external link.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.dormerex.prabhatmishra.aimhomoeopathy.Adapters.GridViewAdapter;
import com.dormerex.prabhatmishra.aimhomoeopathy.Adapters.ViewPager2AdapterMainActivity;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.QuestionFirebase;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.QuestionFirebaseObject;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.SectionFirebaseObject;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.SectionType;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.UserProfile;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.denzcoskun.imageslider.models.SlideModel;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Holds the views, Firestore references and grid data that onCreate sets up and that the listeners
 * and click handlers use later, so most fields are only valid once onCreate has run.
 */
public class MainActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private FirebaseAuth firebaseAuth;
    private FirebaseUser firebaseUser;
    private TextView navigationUsername;
    private TextView navigationYear;
    private ImageView navigationImage;
    private ProgressDialog progressDialog;
    private ViewPager2 viewPager2;
    private TabLayout tabLayout;
    private FirebaseFirestore firebaseFirestore;
    /**
     * documentReference points at the signed-in user's document and sectionDocumentReference at
     * the shared section configuration; both are assigned in onCreate before any listener is
     * attached to them.
     */
    private DocumentReference documentReference, sectionDocumentReference, documentReferencePodcast;
    /**
     * Taken from the current user in onCreate and reused by checkPaidMockAvailability to read and
     * update the same user document.
     */
    private String userId;
    private ViewPager2AdapterMainActivity viewPager2AdapterMainActivity;
    /**
     * Parallel to tabTitles: the tab at position p shows tabTitles[p] and tabIcons[p], so both
     * arrays must keep the same length and order.
     */
    private int[] tabIcons;
    private String[] tabTitles;
    private GridView mGridView;
    /**
     * sectionName, sectionImage, targetActivity, activityName and filterType are parallel lists
     * filled together, so index i in each describes the section shown at grid position i.
     */
    private ArrayList<String> sectionName;
    private ArrayList<String> sectionImage;
    private ArrayList<String> targetActivity, activityName, filterType;
    private LinearLayout shimmerLinearLayout;
    /**
     * Fifteen placeholder views that animate while the section configuration loads; they are
     * stopped and hidden only after a successful read of an existing document.
     */
    private ShimmerFrameLayout shimmerFrameLayout1, shimmerFrameLayout2, shimmerFrameLayout3, shimmerFrameLayout4, shimmerFrameLayout5,
            shimmerFrameLayout6, shimmerFrameLayout7, shimmerFrameLayout8, shimmerFrameLayout9, shimmerFrameLayout10, shimmerFrameLayout11,
            shimmerFrameLayout12, shimmerFrameLayout13, shimmerFrameLayout14, shimmerFrameLayout15;
    private AlertDialog.Builder dialogBuilder;
    /**
     * Built and shown at the end of showStartDialog; the skip button's listener dismisses it,
     * which works because it is assigned before the dialog can be shown.
     */
    private AlertDialog alertDialog;
    private ReviewManager reviewManager;
    private ReviewInfo reviewInfo;
    private List<SlideModel> slideModels;
    private AdView bannerAdView;
    /**
     * Holds the question document picked in showStartDialog; currentQuestion is the one question
     * drawn from it, and the option and done listeners all read that same field.
     */
    private QuestionFirebaseObject questionFirebaseObject;
    private QuestionFirebase currentQuestion;
    private Gson gson;
    /**
     * Starts false, so a tap on an NTET section made before the first user snapshot arrives takes
     * the not-purchased path.
     */
    private Boolean bookPurchasedNTET = false;
    private ImageView toolbarImageView;
    /**
     * Tags the notification permission request so onRequestPermissionsResult can recognise its own
     * result.
     */
    private static final int PERMISSION_REQUEST_CODE = 100;
    private ImageView rightArrow,leftArrow;
    private static final String TAG="MainActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The secure flag is set before setContentView, so the window content is kept out of
        // screenshots and screen recordings from the start.
        super.onCreate(savedInstanceState);
        // Block screenshots and screen recording
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        // The layout must be inflated before any findViewById call below, or those calls return
        // null.
        setContentView(R.layout.activity_main);

        //Our itemId
        toolbar = findViewById(R.id.toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        toolbarImageView = findViewById(R.id.toolbarImageView);
        mGridView = (GridView) findViewById(R.id.gridView);
        shimmerLinearLayout = (LinearLayout) findViewById(R.id.shimmerLinearLayout);
        shimmerFrameLayout1 = findViewById(R.id.shimmerFrameLayout1);
        shimmerFrameLayout2 = findViewById(R.id.shimmerFrameLayout2);
        shimmerFrameLayout3 = findViewById(R.id.shimmerFrameLayout3);
        shimmerFrameLayout4 = findViewById(R.id.shimmerFrameLayout4);
        shimmerFrameLayout5 = findViewById(R.id.shimmerFrameLayout5);
        shimmerFrameLayout6 = findViewById(R.id.shimmerFrameLayout6);
        shimmerFrameLayout7 = findViewById(R.id.shimmerFrameLayout7);
        shimmerFrameLayout8 = findViewById(R.id.shimmerFrameLayout8);
        shimmerFrameLayout9 = findViewById(R.id.shimmerFrameLayout9);
        shimmerFrameLayout10 = findViewById(R.id.shimmerFrameLayout10);
        shimmerFrameLayout11 = findViewById(R.id.shimmerFrameLayout11);
        shimmerFrameLayout12 = findViewById(R.id.shimmerFrameLayout12);
        shimmerFrameLayout13 = findViewById(R.id.shimmerFrameLayout13);
        shimmerFrameLayout14 = findViewById(R.id.shimmerFrameLayout14);
        shimmerFrameLayout15 = findViewById(R.id.shimmerFrameLayout15);
        // All fifteen placeholders start animating here and keep running until the section
        // configuration read at the end of onCreate succeeds.
        shimmerFrameLayout1.startShimmerAnimation();
        shimmerFrameLayout2.startShimmerAnimation();
        shimmerFrameLayout3.startShimmerAnimation();
        shimmerFrameLayout4.startShimmerAnimation();
        shimmerFrameLayout5.startShimmerAnimation();
        shimmerFrameLayout6.startShimmerAnimation();
        shimmerFrameLayout7.startShimmerAnimation();
        shimmerFrameLayout8.startShimmerAnimation();
        shimmerFrameLayout9.startShimmerAnimation();
        shimmerFrameLayout10.startShimmerAnimation();
        shimmerFrameLayout11.startShimmerAnimation();
        shimmerFrameLayout12.startShimmerAnimation();
        shimmerFrameLayout13.startShimmerAnimation();
        shimmerFrameLayout14.startShimmerAnimation();
        shimmerFrameLayout15.startShimmerAnimation();

        // Initialises the mobile ads library for this activity's ad views before any ad is loaded.
        MobileAds.initialize(MainActivity.this);
        // On Android 13 and above this asks for the notification permission; the answer arrives
        // later in onRequestPermissionsResult.
        checkPermission();

        deleteOldBookmarkFile();

        // One progress dialog shared by checkPaidMockAvailability, which shows it before its reads
        // and hides it on the branches that navigate away.
        progressDialog = new ProgressDialog(this, R.style.CustomDialog);
        progressDialog.setMessage("Please wait...");

        //firebaseAuth,user instance
        firebaseAuth = FirebaseAuth.getInstance();
        // Kept for reference; the code below asks firebaseAuth for the current user again rather
        // than using this field.
        firebaseUser = firebaseAuth.getCurrentUser();

        //Firebase Fire Store
        firebaseFirestore = FirebaseFirestore.getInstance();

        // Requires a signed-in user: getCurrentUser() must be non-null here, because the uid keys
        // the user document for both snapshot listeners and the paid mock check.
        userId = firebaseAuth.getCurrentUser().getUid();
        documentReference = firebaseFirestore.collection("Users").document(userId);
        // Single fixed document whose SectionType map holds the list of home sections read below.
        sectionDocumentReference = firebaseFirestore.collection("Configuration").document("Section");

        // Must come before getSupportActionBar, which returns this toolbar only after it has been
        // set as the action bar.
        setSupportActionBar(toolbar);

        //OverFlowIcon colour change
        toolbar.getOverflowIcon().setColorFilter(ContextCompat.getColor(MainActivity.this, R.color.grey), PorterDuff.Mode.SRC_ATOP);

        //setup Toolbar as ActionBar
        final ActionBar actionBar = getSupportActionBar();
        // The up button shows the menu icon; its tap arrives in onOptionsItemSelected as
        // android.R.id.home, which opens the drawer rather than navigating up.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_24dp);

        // The toolbar image is a shortcut to the same notification list as the drawer's
        // notification item, with the same ActivityName extra.
        toolbarImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent notificationListActivity=new Intent(MainActivity.this, NotificationsListActivity.class);
                notificationListActivity.putExtra("ActivityName","GeneralNotification");
                startActivity(notificationListActivity);
            }
        });

        // Raises the "main_activity" analytics event, so in-app messaging campaigns triggered by
        // that event can show on this screen.
        FirebaseInAppMessaging fiam=FirebaseInAppMessaging.getInstance();
        fiam.triggerEvent("main_activity");

        // Asks the review library for a review session and launches the review flow as soon as it
        // is granted; if the request fails, a short "Error" toast appears.
        reviewManager= ReviewManagerFactory.create(MainActivity.this);
        Task<ReviewInfo> request=reviewManager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if(task.isSuccessful()) {
                    reviewInfo=task.getResult();
                    // The returned task's success listener is empty, so the flow's outcome does
                    // not affect the rest of the screen.
                    Task<Void> flow=reviewManager.launchReviewFlow(MainActivity.this,reviewInfo);
                    flow.addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {
                        }
                    });
                } else {
                    Toast.makeText(MainActivity.this,"Error",Toast.LENGTH_SHORT).show();
                }
            }
        });

        //NavigationView
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Passing null removes the default tint, so drawer icons keep their own colours.
        navigationView.setItemIconTintList(null);
        // The drawer has one header view at index 0, and the user's name, batch and picture views
        // live inside it.
        View headerLayout = navigationView.getHeaderView(0);
        navigationUsername = headerLayout.findViewById(R.id.navigationUsername);
        navigationYear = headerLayout.findViewById(R.id.navigationYear);
        navigationImage = headerLayout.findViewById(R.id.navigationImage);
        // Each case starts a screen or an outside intent and closes the drawer, then returns true
        // so the item counts as handled; ids that match no case also return true.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    //********************************Handling Alignments Section*****************************************//
                    case R.id.profile:
                        startActivity(new Intent(MainActivity.this, ProfileActivity.class));
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        return true;
                    case R.id.notification:
                        Intent notificationListActivity=new Intent(MainActivity.this, NotificationsListActivity.class);
                        notificationListActivity.putExtra("ActivityName","GeneralNotification");
                        startActivity(notificationListActivity);
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        return true;
                    // AboutUs serves both this item and Quick Fact; only the ActivityName value
                    // differs between the two intents.
                    case R.id.what_is_aim:
                        Intent about_us=new Intent(MainActivity.this,AboutUs.class);
                        about_us.putExtra("ActivityName","About Us");
                        startActivity(about_us);
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        return true;
                    case R.id.quickFact:
                        Intent quickFact = new Intent(MainActivity.this, AboutUs.class);
                        quickFact.putExtra("ActivityName", "Quick Fact");
                        startActivity(quickFact);
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        return true;
                    case R.id.aimAcademy:
                        Intent hotTopics = new Intent(MainActivity.this, HotTopicsActivity.class);
                        hotTopics.putExtra("ActivityName", "AIM Academy");
                        startActivity(hotTopics);
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        return true;
                    // Events and testimonials open the same activity, told apart only by the
                    // ActivityName extra.
                    case R.id.homoeopathic_events:
                        Intent tEvents = new Intent(MainActivity.this, TestimonialsAndEventsActivity.class);
                        tEvents.putExtra("ActivityName", "Homoeopathic Events");
                        startActivity(tEvents);
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        return true;
                    case R.id.testimonials:
                        Intent testimonials = new Intent(MainActivity.this, TestimonialsAndEventsActivity.class);
                        testimonials.putExtra("ActivityName", "Testimonials");
                        startActivity(testimonials);
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        return true;
                    case R.id.bookmarks:
                        Intent bookmarkCategoryList = new Intent(MainActivity.this, BookmarkCategoryList.class);
                        bookmarkCategoryList.putExtra("ActivityName", "Bookmarks");
                        startActivity(bookmarkCategoryList);
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        return true;
                    case R.id.homoeo_community:
                        Intent homoeoCommunity = new Intent(MainActivity.this, HomoeoCommunity.class);
                        homoeoCommunity.putExtra("ActivityName", "Homoeo Community");
                        startActivity(homoeoCommunity);
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        return true;

                    //*******************************Handling Social Media Section*********************************************//
                    case R.id.facebook:
                        // ACTION_VIEW with the browsable category lets the system hand the web
                        // link to a browser or to an app that claims such links.
                        Intent facebookIntent = new Intent();
                        facebookIntent.setAction(Intent.ACTION_VIEW);
                        facebookIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        facebookIntent.setData(Uri.parse("https://facebook.example/examplepage/"));
                        startActivity(facebookIntent);
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        return true;
                    case R.id.telegram:
                        Intent telegramIntent = new Intent();
                        telegramIntent.setAction(Intent.ACTION_VIEW);
                        telegramIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        telegramIntent.setData(Uri.parse("http://telegram.example/ExampleChannel"));
                        startActivity(telegramIntent);
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        return true;
                    case R.id.instagram:
                        Intent instagramIntent = new Intent();
                        instagramIntent.setAction(Intent.ACTION_VIEW);
                        instagramIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        instagramIntent.setData(Uri.parse("https://instagram.example/examplepage/"));
                        startActivity(instagramIntent);
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        return true;

                    case R.id.youTube:
                        Intent youTubeIntent = new Intent();
                        youTubeIntent.setAction(Intent.ACTION_VIEW);
                        youTubeIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        youTubeIntent.setData(Uri.parse("https://video.example/channel/EXAMPLE_CHANNEL"));
                        startActivity(youTubeIntent);
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        return true;

                    //******************************Handling feedback Section******************************************************//

                    case R.id.whatsapp:
                        Intent whatsappIntent = new Intent();
                        whatsappIntent.setAction(Intent.ACTION_VIEW);
                        whatsappIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        whatsappIntent.setData(Uri.parse("https://chat.example/message/EXAMPLE"));
                        startActivity(whatsappIntent);
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        return true;
                    case R.id.gmail:
                        // ACTION_SEND with addresses, subject, body, CC and BCC extras, restricted
                        // by setPackage to one mail app and wrapped in a chooser titled "Send
                        // mail".
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Mail Subject");
                        emailIntent.putExtra(Intent.EXTRA_TEXT, "Enter your mail body here...");
                        emailIntent.putExtra(Intent.EXTRA_CC, "cc@mail.example");
                        emailIntent.putExtra(Intent.EXTRA_BCC, "bcc@mail.example");
                        emailIntent.setType("text/html");
                        emailIntent.setPackage("com.google.android.gm");
                        startActivity(Intent.createChooser(emailIntent, "Send mail"));
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        return true;
                    // Opens the app's store listing through ACTION_VIEW; the rate case below uses
                    // the same link.
                    case R.id.feedback:
                        Intent feedbackIntent = new Intent(Intent.ACTION_VIEW);
                        feedbackIntent.setData(Uri.parse("https://store.example/apps/details?id=com.example.app"));
                        startActivity(feedbackIntent);
                        return true;
                    case R.id.team:
                        Intent team = new Intent(MainActivity.this, TeamDescriptionActivity.class);
                        team.putExtra("ActivityName", "Team AIM Homoeopathy");
                        startActivity(team);
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        return true;
                    case R.id.rate:
                        Intent rateUsIntent = new Intent(Intent.ACTION_VIEW);
                        rateUsIntent.setData(Uri.parse("https://store.example/apps/details?id=com.example.app"));
                        startActivity(rateUsIntent);
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        return true;
                    // Plain-text share with a subject and a message that carries the store link,
                    // offered through a chooser; the overflow menu's share item builds the same
                    // intent.
                    case R.id.share:
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("text/plain");
                        share.putExtra(Intent.EXTRA_SUBJECT, "Aim Homoeopathy");
                        share.putExtra(Intent.EXTRA_TEXT, "Download free AIM Homoeopathy app at https://store.example/apps/details?id=com.example.app to practice and enhance your homoeopathy knowledge and skills ");
                        startActivity(Intent.createChooser(share, "Share Using"));
                        drawerLayout.closeDrawer(Gravity.LEFT);
                        return true;

                }
                // Returning true marks the selected drawer item as checked even when no case
                // matched.
                return true;

            }
        });

        // Fires with the current user document and again on each change to it, filling the drawer
        // header and reading the NTET payment flag whenever the user is signed in and the document
        // exists.
        documentReference.addSnapshotListener(new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(@Nullable DocumentSnapshot documentSnapshot, @Nullable FirebaseFirestoreException e) {
                //Setting data for NavigationView
                if (firebaseAuth.getCurrentUser() != null && documentSnapshot.exists()) {
                    UserProfile userProfile = documentSnapshot.toObject(UserProfile.class);
                    navigationUsername.setText(userProfile.getFullName());
                    navigationYear.setText(userProfile.getBatch());
                    bookPurchasedNTET = documentSnapshot.getBoolean("PaymentStatusNTET");
                }
            }
        });


        // Same header update with null checks on the snapshot and the profile. When the document
        // has no PaymentStatusNTET field, the listener writes false; that write produces a new
        // snapshot, which then takes the contains branch and reads the stored value.
        documentReference.addSnapshotListener(new EventListener<DocumentSnapshot>() {
            @Override
            public void onEvent(@Nullable DocumentSnapshot documentSnapshot, @Nullable FirebaseFirestoreException error) {
                //Setting data for NavigationView
                if (firebaseAuth.getCurrentUser() != null) {
                    if (documentSnapshot != null && documentSnapshot.exists()) {
                        UserProfile userProfile = documentSnapshot.toObject(UserProfile.class);
                        if (userProfile != null) {
                            navigationUsername.setText(userProfile.getFullName());
                            navigationYear.setText(userProfile.getBatch());
                        }

                        // Create the NTET payment flag for users who don't have it yet
                        if (documentSnapshot.contains("PaymentStatusNTET")) {
                            bookPurchasedNTET = documentSnapshot.getBoolean("PaymentStatusNTET");
                        } else {
                            documentReference.update("PaymentStatusNTET", false).addOnCompleteListener(task -> {
                                if (task.isSuccessful()) {
                                    bookPurchasedNTET = false;
                                }
                            });
                        }

                    }
                }
            }
        });

        // Tapping the header picture opens the profile screen, like the drawer's profile item.
        navigationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, ProfileActivity.class));
            }
        });

        // Check the build version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create a new notification channel
            NotificationChannel channel = new NotificationChannel(
                    "MyNotifications",
                    "MyNotifications",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            // Register the notification channel
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        // Subscribes the device to the "question_of_the_day" messaging topic; the completion
        // result is read but does not change anything.
        FirebaseMessaging.getInstance()
                .subscribeToTopic("question_of_the_day")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        task.isSuccessful();
                    }
                });

        // Show the question dialog once per day
        SharedPreferences sharedPreferences = getSharedPreferences("SharedPrefs", MODE_PRIVATE);
        String strDateTimeFormat = "yyyyMMdd";
        String savedDate = new SimpleDateFormat(strDateTimeFormat).format(new Date());
        String dateRetrieved = sharedPreferences.getString("LAST_LAUNCH_DATE", "nodate");
        // Both values are eight-digit day keys, so contains acts as equality here. The key is
        // saved right away with a synchronous commit, before the dialog's reads finish, so the day
        // counts as shown even if those reads fail or find no question.
        if(!dateRetrieved.contains(savedDate)){
            showStartDialog();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("LAST_LAUNCH_DATE", savedDate);
            editor.commit();
        }

        viewPager2 = findViewById(R.id.viewPager2);
        tabLayout = findViewById(R.id.tabLayout);
        // Ten titles and ten icons in the same order; the pager's page count is taken from
        // tabTitles.length.
        tabTitles = new String[]{"Home", "Entrance", "MCQs", "Apni Books", "Apni Pathy", "Apni Lab", "Medico's Corner", "Homoeo Community", "Doctor's Writings", "Dreams"};
        tabIcons = new int[]{R.mipmap.ic_launcher, R.mipmap.aiapget, R.mipmap.subject_wise_mcq, R.mipmap.boericke, R.mipmap.allen, R.mipmap.ccrh, R.mipmap.teaching_faculty, R.mipmap.nam, R.mipmap.phd, R.mipmap.state_wise_gk};
        // Two image slides with captions, passed to the pager adapter for its pages to show.
        slideModels = new ArrayList<>();
        slideModels.add(new SlideModel("https://img.example/slide_1.png", "AIM Homoeopathy"));
        slideModels.add(new SlideModel("https://img.example/slide_2.png", "Test Series"));
        // The adapter receives the page count (10) and the slides; it needs the fragment manager
        // and lifecycle to host fragment pages.
        viewPager2AdapterMainActivity = new ViewPager2AdapterMainActivity(getSupportFragmentManager(), getLifecycle(), MainActivity.this, slideModels, tabTitles.length);
        viewPager2.setAdapter(viewPager2AdapterMainActivity);
        // The mediator calls onConfigureTab once for each page position, from 0 to 9, to label the
        // matching tab from the two arrays; attach() creates the tabs and keeps them in step with
        // the pager.
        new TabLayoutMediator(tabLayout, viewPager2, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(tabTitles[position]);
                tab.setIcon(tabIcons[position]);
            }
        }).attach();

        // One-time read of the section configuration. Only a successful read of an existing
        // document fills the lists, swaps the placeholders for the grid and installs the click
        // handler; any other result leaves the placeholders showing.
        sectionDocumentReference.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot sectionDocumentReferenceSnapShot = task.getResult();
                    if (sectionDocumentReferenceSnapShot.exists()) {
                        SectionFirebaseObject sectionFirebaseObject = sectionDocumentReferenceSnapShot.toObject(SectionFirebaseObject.class);
                        // len is the size of the "Home" list in the SectionType map;
                        // requireNonNull throws if the document maps to null or has no "Home" key.
                        int len = Objects.requireNonNull(Objects.requireNonNull(sectionFirebaseObject).SectionType.get("Home")).size();

                        sectionName = new ArrayList<>();
                        sectionImage = new ArrayList<>();
                        targetActivity = new ArrayList<>();
                        filterType = new ArrayList<>();
                        activityName = new ArrayList<>();

                        ArrayList<SectionType> homeSections = new ArrayList<>();
                        // Copies the "Home" list entry by entry, so the filter below works on a
                        // list of exactly len items.
                        for (int i = 0; i < len; i++)
                            homeSections.add(Objects.requireNonNull(sectionFirebaseObject.SectionType.get("Home")).get(i));

                        // Only sections flagged available for Android are kept. For example, if
                        // Home holds five entries and the second is not available, the lists get
                        // four entries, and grid position 1 becomes the original third entry.
                        for (int i = 0; i < len; i++) {
                            if (homeSections.get(i).getAvailableForAndroid()) {
                                sectionName.add(homeSections.get(i).getSectionName());
                                sectionImage.add(homeSections.get(i).getSectionImage());
                                targetActivity.add(homeSections.get(i).getTargetActivity());
                                filterType.add(homeSections.get(i).getFilterType());
                                activityName.add(homeSections.get(i).getActivityName());
                            }
                        }

                        // Placeholders are stopped and set to GONE along with their container, and
                        // only then is the grid made visible, so the two never show at once.
                        shimmerFrameLayout1.stopShimmerAnimation();
                        shimmerFrameLayout2.stopShimmerAnimation();
                        shimmerFrameLayout3.stopShimmerAnimation();
                        shimmerFrameLayout4.stopShimmerAnimation();
                        shimmerFrameLayout5.stopShimmerAnimation();
                        shimmerFrameLayout6.stopShimmerAnimation();
                        shimmerFrameLayout7.stopShimmerAnimation();
                        shimmerFrameLayout8.stopShimmerAnimation();
                        shimmerFrameLayout9.stopShimmerAnimation();
                        shimmerFrameLayout10.stopShimmerAnimation();
                        shimmerFrameLayout11.stopShimmerAnimation();
                        shimmerFrameLayout12.stopShimmerAnimation();
                        shimmerFrameLayout13.stopShimmerAnimation();
                        shimmerFrameLayout14.stopShimmerAnimation();
                        shimmerFrameLayout15.stopShimmerAnimation();

                        shimmerFrameLayout1.setVisibility(View.GONE);
                        shimmerFrameLayout2.setVisibility(View.GONE);
                        shimmerFrameLayout3.setVisibility(View.GONE);
                        shimmerFrameLayout4.setVisibility(View.GONE);
                        shimmerFrameLayout5.setVisibility(View.GONE);
                        shimmerFrameLayout6.setVisibility(View.GONE);
                        shimmerFrameLayout7.setVisibility(View.GONE);
                        shimmerFrameLayout8.setVisibility(View.GONE);
                        shimmerFrameLayout9.setVisibility(View.GONE);
                        shimmerFrameLayout10.setVisibility(View.GONE);
                        shimmerFrameLayout11.setVisibility(View.GONE);
                        shimmerFrameLayout12.setVisibility(View.GONE);
                        shimmerFrameLayout13.setVisibility(View.GONE);
                        shimmerFrameLayout14.setVisibility(View.GONE);
                        shimmerFrameLayout15.setVisibility(View.GONE);
                        shimmerLinearLayout.setVisibility(View.GONE);
                        mGridView.setVisibility(View.VISIBLE);

                        // The adapter gets the name and image lists in the same filtered order as
                        // the other three lists, so grid index i matches them.
                        GridViewAdapter adapter = new GridViewAdapter(sectionName, sectionImage, MainActivity.this);
                        mGridView.setAdapter(adapter);

                        // Routes a tap at grid index i. The intent's target class comes from
                        // targetActivity by class name within this package, so that value must be
                        // a full class name. The name tests run in order: "NTET" first, then
                        // anything without "Mock", then "Mock" with "Free", then "Performance",
                        // then everything else. A name like "NTET Mock" therefore takes the NTET
                        // path.
                        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // The whole section configuration is serialised to a JSON string
                                // extra below, so the target screen can rebuild it without reading
                                // Firestore again.
                                gson = new Gson();
                                Intent gridViewIntent = new Intent();
                                gridViewIntent.setClassName(MainActivity.this, targetActivity.get(i));
                                if (sectionName.get(i).contains("NTET")) {
                                    // Unboxes the flag kept current by the user snapshot
                                    // listeners; when it is true, only the ActivityName extra is
                                    // passed.
                                    if (bookPurchasedNTET) {
                                        gridViewIntent.putExtra("ActivityName", activityName.get(i));
                                        startActivity(gridViewIntent);
                                    } else {
                                        Toast.makeText(MainActivity.this, "You need to purchase this.", Toast.LENGTH_SHORT).show();
                                        // An unpurchased NTET section shows a toast and opens an
                                        // external chat link with a prefilled message instead of
                                        // the target screen.
                                        Intent bookIntent = new Intent();
                                        bookIntent.setAction(Intent.ACTION_VIEW);
                                        bookIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                                        bookIntent.setData(Uri.parse("https://chat.example/0000000000?text=Hello%21%20I%27m%20interested%20in%20the%20AIM%20Homoeopathy%20NTET%20book."));
                                        startActivity(bookIntent);
                                    }
                                } else if (!sectionName.get(i).contains("Mock")) {
                                    gridViewIntent.putExtra("ActivityName", activityName.get(i));
                                    gridViewIntent.putExtra("FilterType", filterType.get(i));
                                    gridViewIntent.putExtra("SectionFirebaseObject", gson.toJson(sectionFirebaseObject));
                                    startActivity(gridViewIntent);
                                } else {
                                    // Free mocks pass activityName and filterType under
                                    // mock-specific extra keys; the FilterType and JSON extras
                                    // used for normal sections are not sent.
                                    if (sectionName.get(i).contains("Free")) {
                                        gridViewIntent.putExtra("MockType", activityName.get(i));
                                        gridViewIntent.putExtra("MockTestOrPerformance", filterType.get(i));
                                        startActivity(gridViewIntent);
                                    } else if (sectionName.get(i).contains("Performance")) {
                                        // A performance section opens a free/paid chooser; any
                                        // other mock section goes straight to the paid
                                        // availability check, with its filterType passed as the
                                        // mode.
                                        mockPerformanceCardOnClick();
                                    } else {
                                        checkPaidMockAvailability(filterType.get(i));
                                    }
                                }
                            }

                        });

                    }
                }
            }
        });

    }

    // Removes a bookmark preferences file left over from older versions
    private void deleteOldBookmarkFile() {
        // Builds the path of a named preferences file inside this app's data directory from the
        // package name and deletes the file if it exists; the result of delete() is not checked.
        File file = new File("/data/data/" + MainActivity.this.getPackageName() + "/shared_prefs/Bookmark .xml");
        if (file.exists()) file.delete();
    }

    private void checkPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU); below that,
        // nothing is requested and notifications need no grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                requestPermission();
            }
        }
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Calling super first keeps the framework's handling, for example for fragments, before
        // this activity reacts to its own request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSION_REQUEST_CODE) {
            // grantResults can be empty when the request is interrupted, so the length check comes
            // before reading index 0; an empty result is reported as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
            } else {
                // Permission is denied
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows a dialog with two cards. Free opens mock selection in free performance mode, and paid
     * goes through the same availability and payment check as paid mock tests, in
     * "MockPerformance" mode.
     */
    private void mockPerformanceCardOnClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        View customView = LayoutInflater.from(MainActivity.this).inflate(R.layout.custom_alert_dialog, null);
        builder.setView(customView);
        builder.setCancelable(true);

        //Show dialog
        builder.show();

        // The cards are looked up on the inflated view after show(); this works because the dialog
        // displays that same view instance, so listeners attached to it take effect.
        CardView free = customView.findViewById(R.id.free);
        CardView paid = customView.findViewById(R.id.paid);

        free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The builder's context is this activity, so the mock selection screen starts from
                // here with the free mode extras.
                Intent mockSelection = new Intent(builder.getContext(), MockSelectionActivity.class);
                mockSelection.putExtra("MockType", "Free");
                mockSelection.putExtra("MockTestOrPerformance", "MockPerformance");
                builder.getContext().startActivity(mockSelection);
            }
        });

        paid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPaidMockAvailability("MockPerformance");
            }
        });
    }

    /**
     * Chains two reads. First the "Mock Test/Paid" document decides whether paid mocks are offered
     * at all; if so, the user's PaymentStatus decides between mock selection and the payment
     * screen. mockTestOrPerformance is forwarded unchanged to mock selection. A failed task or
     * missing document returns without navigating.
     */
    private void checkPaidMockAvailability(String mockTestOrPerformance) {
        progressDialog.show();
        firebaseFirestore.collection("Mock Test").document("Paid").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot documentSnapshot1 = task.getResult();
                            if (!documentSnapshot1.exists()) return;
                            // mockAvailable is cast to Boolean and unboxed, so the field is
                            // expected to hold a boolean; false skips the user read and opens an
                            // external chat link instead.
                            if ((Boolean) documentSnapshot1.get("mockAvailable")) {
                                firebaseFirestore.collection("Users").document(userId).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                            @Override
                                            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                                                if (task.isSuccessful()) {
                                                    DocumentSnapshot documentSnapshot = task.getResult();
                                                    if (!documentSnapshot.exists()) return;
                                                    // The null check runs before getBoolean so that a
                                                    // user without the field falls into the payment
                                                    // branch instead of unboxing null.
                                                    if (documentSnapshot.get("PaymentStatus") != null &&documentSnapshot.getBoolean("PaymentStatus")) {
                                                        progressDialog.hide();
                                                        Intent mockSelection = new Intent(MainActivity.this, MockSelectionActivity.class);
                                                        mockSelection.putExtra("MockType", "Paid");
                                                        mockSelection.putExtra("MockTestOrPerformance", mockTestOrPerformance);
                                                        startActivity(mockSelection);
                                                    } else {
                                                        // Writes false explicitly, so a user document that
                                                        // lacked PaymentStatus now holds it, and then opens
                                                        // the payment screen labelled "Paid Mock".
                                                        firebaseFirestore.collection("Users").document(userId).update("PaymentStatus", false);
                                                        progressDialog.hide();
                                                        Intent paymentIntent = new Intent(MainActivity.this, PaymentActivity.class);
                                                        paymentIntent.putExtra("ActivityName", "Paid Mock");
                                                        startActivity(paymentIntent);
                                                    }
                                                }
                                            }
                                        }
                                );
                            } else {
                                progressDialog.hide();
                                Intent bookIntent = new Intent();
                                bookIntent.setAction(Intent.ACTION_VIEW);
                                bookIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                                bookIntent.setData(Uri.parse("https://chat.example/message/EXAMPLE"));
                                startActivity(bookIntent);
                            }
                        }
                    }
                }
        );
    }

    /**
     * Handles the toolbar's up icon and the overflow items; every branch, and any unmatched id,
     * returns true to consume the event.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                return true;
            case R.id.share_us:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, "Aim Homoeopathy");
                share.putExtra(Intent.EXTRA_TEXT, "Download free AIM Homoeopathy app at https://store.example/apps/details?id=com.example.app to practice and enhance your homoeopathy knowledge and skills ");
                startActivity(Intent.createChooser(share, "Share Using"));
                return true;
            case R.id.feedback:
                Intent feedbackIntent = new Intent(Intent.ACTION_VIEW);
                feedbackIntent.setData(Uri.parse("https://store.example/apps/details?id=com.example.app"));
                startActivity(feedbackIntent);
                return true;
            case R.id.rate_us:
                Intent rateUsIntent = new Intent(Intent.ACTION_VIEW);
                rateUsIntent.setData(Uri.parse("https://store.example/apps/details?id=com.example.app"));
                startActivity(rateUsIntent);
                return true;
            // Signs out, then starts login with NEW_TASK | CLEAR_TASK, so the back stack is
            // emptied and back cannot return to this signed-in screen.
            case R.id.log_out:
                finish();
                FirebaseAuth.getInstance().signOut();
                Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(loginIntent);
                return true;
            case R.id.exit:
                // finish() ends the activity, and System.exit(0) then ends the whole process, so
                // later lines in this case do not run.
                finish();
                System.exit(0);
                return true;
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Setting menu file
        getMenuInflater().inflate(R.menu.three_dots, menu);
        return true;
    }


    /**
     * Inflates the question layout at once but creates and shows the dialog only after two reads
     * succeed: the list of documents in "database", then one randomly chosen "Test Series"
     * document with at least one question. Any failure or empty result returns without showing
     * anything.
     */
    private void showStartDialog() {
        dialogBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.question_dialog, null);
        dialogBuilder.setView(view);

        CollectionReference collectionReference = firebaseFirestore.collection("database");
        collectionReference.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    List<String> list = new ArrayList<>();
                    for (QueryDocumentSnapshot document : task.getResult())
                        if (document.getId().contains("Test Series")) list.add(document.getId());
                    Log.d(TAG, list.toString());
                    if (list.isEmpty()) return;
                    // (int) (Math.random() * size) gives an index from 0 to size - 1; with 3
                    // candidates and a random value of 0.7, it picks index 2.
                    collectionReference.document(list.get((int) (Math.random() * list.size()))).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                            if (task.isSuccessful()) {
                                DocumentSnapshot documentSnapshot = task.getResult();
                                if (!documentSnapshot.exists()) return;
                                questionFirebaseObject = documentSnapshot.toObject(QuestionFirebaseObject.class);
                                // A document whose Questions list is empty ends the flow quietly,
                                // so no dialog appears that day.
                                if (questionFirebaseObject.Questions.isEmpty()) return;

                                CardView option1 = view.findViewById(R.id.option_1_test_series_new);
                                CardView option2 = view.findViewById(R.id.option_2_test_series_new);
                                CardView option3 = view.findViewById(R.id.option_3_test_series_new);
                                CardView option4 = view.findViewById(R.id.option_4_test_series_new);

                                TextView option1TV = view.findViewById(R.id.option_tv1_test_series_new);
                                TextView option2TV = view.findViewById(R.id.option_tv2_test_series_new);
                                TextView option3TV = view.findViewById(R.id.option_tv3_test_series_new);
                                TextView option4TV = view.findViewById(R.id.option_tv4_test_series_new);

                                WebView questionWebView = view.findViewById(R.id.webViewQuestion);

                                Button skipButton = view.findViewById(R.id.skip_button);
                                Button doneButton = view.findViewById(R.id.description_button);
                                TextView description = view.findViewById(R.id.descriptionQOTDTextView);
                                // The done button stays disabled and half transparent until an
                                // option is chosen, because the explanation should appear only
                                // after an answer.
                                doneButton.setEnabled(false);
                                doneButton.setAlpha(.5f);

                                // Consuming long clicks and turning off long-clickability stops
                                // the WebView from starting text selection on the question.
                                questionWebView.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View view) {
                                        return true;
                                    }
                                });
                                questionWebView.setLongClickable(false);

                                // Pick random questions until one with non-empty text is found
                                do {
                                    currentQuestion = questionFirebaseObject.Questions.get((int) (Math.random() * ((List<QuestionFirebase>) documentSnapshot.get("Questions")).size()));
                                } while (currentQuestion.getQuestion().trim().equals(""));

                                questionWebView.setBackgroundColor(Color.TRANSPARENT);
                                // The body text is styled white and the WebView background is made
                                // transparent, so the question reads against the dialog's own
                                // background.
                                String html = "<html><head>"
                                        + "<style type=\"text/css\">body{color: #fff;}"
                                        + "</style></head>"
                                        + "<body>"
                                        + currentQuestion.getQuestion()
                                        + "</body></html>";
                                questionWebView.getSettings().setJavaScriptEnabled(true);
                                // "_n" markers in the question become <br/> line breaks before the
                                // HTML is loaded, with no base URL.
                                questionWebView.loadDataWithBaseURL(null, html.replace("_n", "<br/>"), "text/html", "utf-8", null);

                                // Option texts go through processOptionText, which turns markers
                                // and simple tags into plain text for the TextViews.
                                option1TV.setText(processOptionText(currentQuestion.getOption1()));
                                option2TV.setText(processOptionText(currentQuestion.getOption2()));
                                option3TV.setText(processOptionText(currentQuestion.getOption3()));
                                option4TV.setText(processOptionText(currentQuestion.getOption4()));

                                // All four cards are disabled after the first tap, so only one
                                // answer counts. The correct card turns green, and the tapped card
                                // turns red when it is wrong. For example, tapping option 1 when
                                // the answer is 3 makes card 3 green and card 1 red. An answer
                                // number outside 1 to 4 colours nothing. The skip button is
                                // relabelled "Submit" but still only dismisses.
                                option1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        doneButton.setEnabled(true);
                                        doneButton.setAlpha(1f);
                                        skipButton.setText("Submit");
                                        option1.setEnabled(false);
                                        option2.setEnabled(false);
                                        option3.setEnabled(false);
                                        option4.setEnabled(false);
                                        int correctAnswer = currentQuestion.getAnswerNr();
                                        if (correctAnswer == 1)
                                            option1.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                        else if (correctAnswer == 2) {
                                            option2.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                            option1.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                                        } else if (correctAnswer == 3) {
                                            option3.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                            option1.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                                        } else if (correctAnswer == 4) {
                                            option4.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                            option1.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                                        }
                                    }
                                });

                                // Same rule as option 1, with card 2 as the tapped card: red
                                // unless answer 2 is correct.
                                option2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        doneButton.setEnabled(true);
                                        doneButton.setAlpha(1f);
                                        skipButton.setText("Submit");
                                        option1.setEnabled(false);
                                        option2.setEnabled(false);
                                        option3.setEnabled(false);
                                        option4.setEnabled(false);
                                        int correctAnswer = currentQuestion.getAnswerNr();
                                        if (correctAnswer == 1) {
                                            option1.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                            option2.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                                        } else if (correctAnswer == 2)
                                            option2.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                        else if (correctAnswer == 3) {
                                            option3.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                            option2.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                                        } else if (correctAnswer == 4) {
                                            option4.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                            option2.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                                        }
                                    }
                                });

                                // Same rule with card 3 as the tapped card: red unless answer 3 is
                                // correct.
                                option3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        doneButton.setEnabled(true);
                                        doneButton.setAlpha(1f);
                                        skipButton.setText("Submit");
                                        option1.setEnabled(false);
                                        option2.setEnabled(false);
                                        option3.setEnabled(false);
                                        option4.setEnabled(false);
                                        int correctAnswer = currentQuestion.getAnswerNr();
                                        if (correctAnswer == 1) {
                                            option1.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                            option3.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                                        } else if (correctAnswer == 2) {
                                            option2.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                            option3.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                                        } else if (correctAnswer == 3)
                                            option3.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                        else if (correctAnswer == 4) {
                                            option4.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                            option3.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                                        }
                                    }
                                });

                                // Same rule with card 4 as the tapped card: red unless answer 4 is
                                // correct.
                                option4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        doneButton.setEnabled(true);
                                        doneButton.setAlpha(1f);
                                        skipButton.setText("Submit");
                                        option1.setEnabled(false);
                                        option2.setEnabled(false);
                                        option3.setEnabled(false);
                                        option4.setEnabled(false);
                                        int correctAnswer = currentQuestion.getAnswerNr();
                                        if (correctAnswer == 1) {
                                            option1.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                            option4.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                                        } else if (correctAnswer == 2) {
                                            option2.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                            option4.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                                        } else if (correctAnswer == 3) {
                                            option3.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                            option4.setCardBackgroundColor(getResources().getColor(R.color.custom_red));
                                        } else if (correctAnswer == 4)
                                            option4.setCardBackgroundColor(getResources().getColor(R.color.custom_green));
                                    }
                                });

                                skipButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // alertDialog is assigned below before show(), so it is
                                        // set by the time this button can be pressed.
                                        alertDialog.dismiss();
                                    }
                                });

                                doneButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        description.setVisibility(View.VISIBLE);
                                        // The explanation turns "_n" markers into real newlines,
                                        // because it goes into a TextView rather than HTML.
                                        description.setText(currentQuestion.getDescription().replace("_n", "\n"));
                                    }
                                });

                                // The dialog is created only after every listener is attached to
                                // the inflated view, so all buttons work as soon as it appears.
                                alertDialog = dialogBuilder.create();
                                alertDialog.setCancelable(true);
                                alertDialog.show();
                            }
                        }
                    });
                } else {
                    Log.d(TAG, "Error getting documents: ", task.getException());
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Not cancelable, so back or a tap outside cannot dismiss the prompt; only its two buttons
        // close it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Do you really want to exit ?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity.
                finishAffinity();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        // The window exists only once the dialog is shown, so the background colour is applied
        // after show().
        dialog.getWindow().setBackgroundDrawableResource(R.color.basic_blue);
    }

    // Converts "_n" line markers and simple HTML tags in option text to plain text
    private String processOptionText(String option) {
        if (option.contains("_n") || option.contains("<i>") || option.contains("<b>") || option.contains("<br>")) {
            option = option.replaceAll("_n", "<br>");
            option = option.replaceAll("<i>", "<i>");
            option = option.replaceAll("</i>", "</i>");
            option = option.replaceAll("<b>", "<b>");
            option = option.replaceAll("</b>", "</b>");
            option = option.replaceAll("<br>", "<br>");
            return Html.fromHtml(option).toString();
        }
        return option;
    }

}
