/*
 * Loads one Firestore document from the "Medical Books" collection, named by the "ActivityName"
 * extra, and shows its books as a vertical list with an optional grid of category labels that
 * filters it. onCreate starts shimmer placeholders and requests the document. When the request
 * succeeds, the callback builds the index-aligned lists booksList and booksListImage from the
 * document's "booksList" map, binds both adapters and wires up clicks. A click on a category
 * rebuilds the book adapter from a filtered copy chosen by the "FilterType" extra. A click on a
 * book goes through onItemClicked, which opens either a sub-list or the content screen. Back and
 * up both return to MainActivity when the screen was opened from a notification.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormerex.prabhatmishra.aimhomoeopathy.Adapters.BooksCategoryAdapter;
import com.dormerex.prabhatmishra.aimhomoeopathy.Adapters.BooksListAdapter;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every view and list is set up inside the asynchronous Firestore callback, so the book and
 * category lists are empty until the fetch succeeds.
 */
public class BooksListActivity extends AppCompatActivity {

    /**
     * The first view holds the books and the second holds the category labels; both become visible
     * only after the document loads.
     */
    private RecyclerView recyclerViewBooksListActivity, recyclerViewCategory;
    private ImageView toolbarImageView;
    private Toolbar toolbar;
    private BooksListAdapter recyclerViewBooksList;
    private FirebaseFirestore firebaseFirestore;
    private DocumentReference documentReference;
    /**
     * Parallel lists: index i of booksList is a title and the same index of booksListImage is its
     * image value. Every filter copies both at the same index so they stay aligned.
     */
    private ArrayList<String> booksList, booksListImage;
    private boolean isDoctorsWritings = false;
    private String activityName;
    /**
     * Keeps the activity as a Context so anonymous listeners can pass it to adapters and Intents
     * without qualifying this.
     */
    private Context context = this;
    private BooksCategoryAdapter recyclerViewBooksCategory;
    /**
     * Compared against "Alphabets", "NumericInterval", "Numeric" and "None" to pick how a category
     * click filters the list and whether the category grid is shown.
     */
    private String filterType;
    private TextView toolbarTextView;
    /**
     * Read from the "Notification" extra, defaulting to false; it decides where back and up
     * navigation lead.
     */
    private boolean isNavigatedFromNotification;
    private AdView bannerAdView;
    /**
     * Seven placeholders stand in for book rows and ten for category cells while the document is
     * fetched.
     */
    private ShimmerFrameLayout shimmerFrameLayout1, shimmerFrameLayout2, shimmerFrameLayout3, shimmerFrameLayout4, shimmerFrameLayout5, shimmerFrameLayout6, shimmerFrameLayout7, shimmerFrameLayoutCategory1, shimmerFrameLayoutCategory2, shimmerFrameLayoutCategory3, shimmerFrameLayoutCategory4, shimmerFrameLayoutCategory5, shimmerFrameLayoutCategory6, shimmerFrameLayoutCategory7, shimmerFrameLayoutCategory8, shimmerFrameLayoutCategory9, shimmerFrameLayoutCategory10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots and screen recording of this window and blanks it in the
        // recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_books_list);
        recyclerViewBooksListActivity = findViewById(R.id.recyclerViewBooksList);
        recyclerViewCategory = findViewById(R.id.recyclerViewCategory);
        shimmerFrameLayout1 = findViewById(R.id.shimmerFrameLayout1);
        shimmerFrameLayout2 = findViewById(R.id.shimmerFrameLayout2);
        shimmerFrameLayout3 = findViewById(R.id.shimmerFrameLayout3);
        shimmerFrameLayout4 = findViewById(R.id.shimmerFrameLayout4);
        shimmerFrameLayout5 = findViewById(R.id.shimmerFrameLayout5);
        shimmerFrameLayout6 = findViewById(R.id.shimmerFrameLayout6);
        shimmerFrameLayout7 = findViewById(R.id.shimmerFrameLayout7);
        shimmerFrameLayoutCategory1 = findViewById(R.id.shimmerFrameLayoutCategory1);
        shimmerFrameLayoutCategory2 = findViewById(R.id.shimmerFrameLayoutCategory2);
        shimmerFrameLayoutCategory3 = findViewById(R.id.shimmerFrameLayoutCategory3);
        shimmerFrameLayoutCategory4 = findViewById(R.id.shimmerFrameLayoutCategory4);
        shimmerFrameLayoutCategory5 = findViewById(R.id.shimmerFrameLayoutCategory5);
        shimmerFrameLayoutCategory6 = findViewById(R.id.shimmerFrameLayoutCategory6);
        shimmerFrameLayoutCategory7 = findViewById(R.id.shimmerFrameLayoutCategory7);
        shimmerFrameLayoutCategory8 = findViewById(R.id.shimmerFrameLayoutCategory8);
        shimmerFrameLayoutCategory9 = findViewById(R.id.shimmerFrameLayoutCategory9);
        shimmerFrameLayoutCategory10 = findViewById(R.id.shimmerFrameLayoutCategory10);
        // Placeholders start animating before the fetch is issued, so they move during the whole
        // network wait.
        shimmerFrameLayout1.startShimmerAnimation();
        shimmerFrameLayout2.startShimmerAnimation();
        shimmerFrameLayout3.startShimmerAnimation();
        shimmerFrameLayout4.startShimmerAnimation();
        shimmerFrameLayout5.startShimmerAnimation();
        shimmerFrameLayout6.startShimmerAnimation();
        shimmerFrameLayout7.startShimmerAnimation();
        shimmerFrameLayoutCategory1.startShimmerAnimation();
        shimmerFrameLayoutCategory2.startShimmerAnimation();
        shimmerFrameLayoutCategory3.startShimmerAnimation();
        shimmerFrameLayoutCategory4.startShimmerAnimation();
        shimmerFrameLayoutCategory5.startShimmerAnimation();
        shimmerFrameLayoutCategory6.startShimmerAnimation();
        shimmerFrameLayoutCategory7.startShimmerAnimation();
        shimmerFrameLayoutCategory8.startShimmerAnimation();
        shimmerFrameLayoutCategory9.startShimmerAnimation();
        shimmerFrameLayoutCategory10.startShimmerAnimation();
        toolbarImageView = findViewById(R.id.toolbarImageView);
        toolbar = findViewById(R.id.toolbar);
        toolbarTextView = findViewById(R.id.toolbarTextView);
        setSupportActionBar(toolbar);
        // The up arrow is enabled first so the toolbar has a navigation icon to tint grey on the
        // next line.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.grey), PorterDuff.Mode.SRC_ATOP);
        toolbarTextView.setText(getIntent().getStringExtra("ActivityName"));
        toolbarImageView.setVisibility(View.GONE);
        // The same extra serves as the toolbar title and as the Firestore document id, and it is
        // later passed on to child screens.
        activityName = getIntent().getStringExtra("ActivityName");
        filterType = getIntent().getStringExtra("FilterType");
        isNavigatedFromNotification = getIntent().getBooleanExtra("Notification", false);
        // The up arrow follows the same rule as onBackPressed: from a notification it opens
        // MainActivity and finishes this screen, otherwise it goes back normally.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isNavigatedFromNotification) {
                    Intent intent = new Intent(BooksListActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                else onBackPressed();
            }
        });
        firebaseFirestore = FirebaseFirestore.getInstance();
        // The document id is the screen name, so each name maps to one document under "Medical
        // Books".
        documentReference = firebaseFirestore.collection("Medical Books").document(activityName);
        // The request is asynchronous, and the listener runs on the main thread, so it may touch
        // views directly.
        documentReference.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot result = task.getResult();
                    // When the document is missing, or the task fails, the screen says so and is
                    // left the way back leaves it.
                    if (!result.exists()) {
                        Toast.makeText(BooksListActivity.this, "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                        return;
                    }
                    // The "booksCategory" array supplies the category labels. It can be null,
                    // which is why each filter branch checks it.
                    ArrayList booksCategoryArrayList = (ArrayList) result.get("booksCategory");
                    // Copying into a TreeMap sorts titles in natural String order. For example,
                    // keys "B", "A", "C" give booksList [A, B, C], and "10" sorts before "2". The
                    // keySet and values of the same TreeMap iterate in matching order, which keeps
                    // the two lists aligned.
                    Map treeMap = new TreeMap<>((HashMap<?, ?>) result.get("booksList"));
                    booksList = new ArrayList<String>();
                    booksListImage = new ArrayList<String>();
                    booksList.addAll(treeMap.keySet());
                    booksListImage.addAll((Collection<? extends String>) treeMap.values());
                    // Every placeholder is stopped and hidden before the real lists are shown, so
                    // they never appear together.
                    shimmerFrameLayout1.stopShimmerAnimation();
                    shimmerFrameLayout2.stopShimmerAnimation();
                    shimmerFrameLayout3.stopShimmerAnimation();
                    shimmerFrameLayout4.stopShimmerAnimation();
                    shimmerFrameLayout5.stopShimmerAnimation();
                    shimmerFrameLayout6.stopShimmerAnimation();
                    shimmerFrameLayout7.stopShimmerAnimation();
                    shimmerFrameLayoutCategory1.stopShimmerAnimation();
                    shimmerFrameLayoutCategory2.stopShimmerAnimation();
                    shimmerFrameLayoutCategory3.stopShimmerAnimation();
                    shimmerFrameLayoutCategory4.stopShimmerAnimation();
                    shimmerFrameLayoutCategory5.stopShimmerAnimation();
                    shimmerFrameLayoutCategory6.stopShimmerAnimation();
                    shimmerFrameLayoutCategory7.stopShimmerAnimation();
                    shimmerFrameLayoutCategory8.stopShimmerAnimation();
                    shimmerFrameLayoutCategory9.stopShimmerAnimation();
                    shimmerFrameLayoutCategory10.stopShimmerAnimation();
                    shimmerFrameLayout1.setVisibility(View.GONE);
                    shimmerFrameLayout2.setVisibility(View.GONE);
                    shimmerFrameLayout3.setVisibility(View.GONE);
                    shimmerFrameLayout4.setVisibility(View.GONE);
                    shimmerFrameLayout5.setVisibility(View.GONE);
                    shimmerFrameLayout6.setVisibility(View.GONE);
                    shimmerFrameLayout7.setVisibility(View.GONE);
                    shimmerFrameLayoutCategory1.setVisibility(View.GONE);
                    shimmerFrameLayoutCategory2.setVisibility(View.GONE);
                    shimmerFrameLayoutCategory3.setVisibility(View.GONE);
                    shimmerFrameLayoutCategory4.setVisibility(View.GONE);
                    shimmerFrameLayoutCategory5.setVisibility(View.GONE);
                    shimmerFrameLayoutCategory6.setVisibility(View.GONE);
                    shimmerFrameLayoutCategory7.setVisibility(View.GONE);
                    shimmerFrameLayoutCategory8.setVisibility(View.GONE);
                    shimmerFrameLayoutCategory9.setVisibility(View.GONE);
                    shimmerFrameLayoutCategory10.setVisibility(View.GONE);
                    recyclerViewBooksListActivity.setVisibility(View.VISIBLE);
                    recyclerViewCategory.setVisibility(View.VISIBLE);
                    recyclerViewBooksListActivity.setLayoutManager(new LinearLayoutManager(BooksListActivity.this));
                    // The adapter receives the full sorted lists; category filters later build new
                    // adapters rather than changing these lists.
                    recyclerViewBooksList = new BooksListAdapter(context, booksList, booksListImage);
                    recyclerViewBooksListActivity.setAdapter(recyclerViewBooksList);
                    // The whole snapshot is captured so onItemClicked can look up sub-maps without
                    // fetching again.
                    recyclerViewBooksList.setOnItemClickListener(new BooksListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(TextView textView, int position) {
                            onItemClicked(textView, result);
                        }
                    });
                    // Two rows of category labels scroll sideways.
                    recyclerViewCategory.setLayoutManager(new GridLayoutManager(BooksListActivity.this, 2, RecyclerView.HORIZONTAL, false));
                    recyclerViewBooksCategory = new BooksCategoryAdapter(booksCategoryArrayList);
                    recyclerViewCategory.setAdapter(recyclerViewBooksCategory);
                    recyclerViewBooksCategory.setOnItemClickListener(new BooksCategoryAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(TextView textView, int position) {
                            // With "Alphabets", a book is kept when its title starts with the
                            // clicked label, matched case-sensitively. For example, label "A"
                            // keeps "Anatomy" and drops "anatomy".
                            if (filterType.equals("Alphabets") && booksCategoryArrayList != null) {
                                ArrayList<String> filteredBooks = new ArrayList<>();
                                ArrayList<String> filteredImages = new ArrayList<>();
                                // Filtering always walks the full booksList, so each category
                                // click starts from every book rather than from the previous
                                // filter's result.
                                for (int i = 0; i < booksList.size(); i++) {
                                    if (booksList.get(i).startsWith(textView.getText().toString())) {
                                        filteredBooks.add(booksList.get(i));
                                        filteredImages.add(booksListImage.get(i));
                                    }
                                }
                                // A fresh adapter replaces the shown one; the full lists stay
                                // untouched for the next click.
                                recyclerViewBooksList = new BooksListAdapter(context, filteredBooks, filteredImages);
                            } else if (filterType.equals("NumericInterval") && booksCategoryArrayList != null) {
                                ArrayList<String> filteredBooks = new ArrayList<>();
                                ArrayList<String> filteredImages = new ArrayList<>();
                                // Category label has the form "start-end", 1-based and inclusive
                                String[] interval = textView.getText().toString().split("-");
                                String start = interval[0];
                                String end = interval[1];
                                // The end is capped at the list size. For example, label "11-20"
                                // with 15 books gives finishIndex 15, and i runs from 10 to 14,
                                // showing books 11 to 15.
                                int finishIndex = Integer.parseInt(end) > booksList.size() ? booksList.size() : Integer.parseInt(end);
                                for (int i = Integer.parseInt(start) - 1; i < finishIndex; i++) {
                                    // The copy is taken by position in the sorted list, not by
                                    // matching title text.
                                    filteredBooks.add(booksList.get(i));
                                    filteredImages.add(booksListImage.get(i));
                                }
                                recyclerViewBooksList = new BooksListAdapter(context, filteredBooks, filteredImages);
                            } else if (filterType.equals("Numeric") && booksCategoryArrayList != null) {
                                ArrayList<String> filteredBooks = new ArrayList<>();
                                ArrayList<String> filteredImages = new ArrayList<>();
                                for (int i = 0; i < booksList.size(); i++) {
                                    if (booksList.get(i).startsWith(textView.getText().toString())) {
                                        filteredBooks.add(booksList.get(i));
                                        filteredImages.add(booksListImage.get(i));
                                    }
                                }
                                recyclerViewBooksList = new BooksListAdapter(context, filteredBooks, filteredImages);
                            }
                            // When no branch matched, this reattaches the adapter already in use,
                            // showing the list unchanged.
                            recyclerViewBooksListActivity.setAdapter(recyclerViewBooksList);
                            // Each new adapter starts without a listener, so the click handler has
                            // to be set again after every swap.
                            recyclerViewBooksList.setOnItemClickListener(new BooksListAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(TextView textView, int position) {
                                    onItemClicked(textView, result);
                                }
                            });
                        }
                    });
                    // With "None", the category grid is still built but hidden, so only the book
                    // list is shown.
                    if (filterType.equals("None")) recyclerViewCategory.setVisibility(View.GONE);
                } else {
                    Toast.makeText(BooksListActivity.this, "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
            }
        });
    }

    // Entries that have their own map in the document open a sub-list, others open the content
    private void onItemClicked(TextView textView, DocumentSnapshot result) {
        // The clicked title is used as a field name in the same document. A map stored under that
        // field marks the book as having a sub-list.
        HashMap subListMap = (HashMap) result.get(textView.getText().toString());
        if (subListMap != null) {
            // The pattern matches any single digit anywhere in the title. For example, "Part 2"
            // opens the sub-list with "NumericInterval" and "Organon" opens it with "Alphabets".
            Pattern pattern = Pattern.compile("([0-9])");
            Matcher matcher = pattern.matcher(textView.getText().toString());
            if (matcher.find()) {
                Intent intent = new Intent(context, BooksSubListActivity.class);
                // The sub-list screen receives the parent document id, and the clicked title names
                // the field that holds its entries.
                intent.putExtra("ActivityName", activityName);
                intent.putExtra("FilterType", "NumericInterval");
                intent.putExtra("SubList", textView.getText().toString());
                startActivity(intent);
            } else {
                Intent intent = new Intent(context, BooksSubListActivity.class);
                intent.putExtra("ActivityName", activityName);
                intent.putExtra("FilterType", "Alphabets");
                intent.putExtra("SubList", textView.getText().toString());
                startActivity(intent);
            }
        } else {
            // With no sub-map, the content screen gets the clicked title as its own name and this
            // document's id as its parent.
            Intent intent = new Intent(context, BooksContentActivity.class);
            intent.putExtra("ActivityName", textView.getText().toString());
            intent.putExtra("ParentActivityName", activityName);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // From a notification, back opens MainActivity and finishes this screen instead of the
        // default back behaviour; it is also called after a failed load.
        if(isNavigatedFromNotification) {
            Intent intent = new Intent(BooksListActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
        else super.onBackPressed();
    }
}
