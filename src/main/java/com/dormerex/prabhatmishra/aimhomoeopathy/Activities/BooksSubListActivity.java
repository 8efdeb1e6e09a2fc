/*
 * Shows one sub-list of medical books read from a Firestore document, lets the user narrow it with
 * a strip of category chips, and opens a content screen for the book tapped. onCreate reads three
 * intent extras, starts the placeholder animations and fetches the document in the "Medical Books"
 * collection named by the ActivityName extra. On success, the map field named by the SubList extra
 * is sorted by key into two parallel lists, one of titles and one of image values, which feed a
 * vertical book list; the document's booksCategory array feeds a two-row horizontal category grid.
 * A category tap builds a new book adapter from a filtered copy of the full lists, using the rule
 * chosen by the FilterType extra. Every book adapter sends taps to onItemClicked, which passes the
 * title, sub-list and document names on to BooksContentActivity.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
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
import java.util.HashMap;
import java.util.TreeMap;

public class BooksSubListActivity extends AppCompatActivity {
    private RecyclerView recyclerViewBooksListActivity, recyclerViewCategory;
    /**
     * Titles in key order, kept unfiltered for the life of the screen so that each category tap
     * filters from the full set rather than from an earlier result.
     */
    private ArrayList<String> booksList;
    /**
     * Parallel to booksList: index i here is the value stored under title i in the Firestore map,
     * because both lists are filled from the same TreeMap.
     */
    private ArrayList<String> booksListImage;
    private FirebaseFirestore firebaseFirestore;
    private DocumentReference documentReference;
    /**
     * Replaced by a new adapter on each matching category tap, so it holds whichever adapter the
     * book list shows.
     */
    private BooksListAdapter recyclerViewBooksList;
    private BooksCategoryAdapter recyclerViewBooksCategory;
    private ShimmerFrameLayout shimmerFrameLayout1, shimmerFrameLayout2, shimmerFrameLayout3,
            shimmerFrameLayout4, shimmerFrameLayout5, shimmerFrameLayout6, shimmerFrameLayout7;
    private ShimmerFrameLayout shimmerFrameLayoutCategory1, shimmerFrameLayoutCategory2, shimmerFrameLayoutCategory3, shimmerFrameLayoutCategory4,
            shimmerFrameLayoutCategory5, shimmerFrameLayoutCategory6, shimmerFrameLayoutCategory7,
            shimmerFrameLayoutCategory8, shimmerFrameLayoutCategory9, shimmerFrameLayoutCategory10;
    private AdView bannerAdView;
    private ImageView toolbarImageView;
    private TextView toolbarTextView;
    private Toolbar toolbar;
    /**
     * All three come from intent extras in onCreate; subList is both the toolbar title and the
     * name of the map field read from the document, and filterType picks the category filter rule.
     */
    private String activityName, subList, filterType;
    /**
     * Refers to the activity itself and is passed to the book adapters and to the Intent built in
     * onItemClicked.
     */
    private Context context=this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots and screen recording of this window and blanks it in the
        // recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_books_sub_list);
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

            // Placeholders pulse until the Firestore read finishes. If the read fails or the
            // document is missing, the screen says so and closes.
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
            // The action bar exists here because the toolbar was just installed as it; its up
            // arrow arrives as android.R.id.home in onOptionsItemSelected.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // Tints the up arrow grey; SRC_ATOP keeps the icon's shape and replaces only its
            // colour.
            toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(BooksSubListActivity.this, R.color.grey), PorterDuff.Mode.SRC_ATOP);
            toolbarTextView.setText(getIntent().getStringExtra("SubList"));
            toolbarImageView.setVisibility(View.GONE);

            activityName = getIntent().getStringExtra("ActivityName");
            subList = getIntent().getStringExtra("SubList");
            filterType = getIntent().getStringExtra("FilterType");

            firebaseFirestore = FirebaseFirestore.getInstance();
            // The ActivityName extra is the document id, so each parent screen maps to one
            // document whose fields hold its sub-lists.
            documentReference = firebaseFirestore.collection("Medical Books").document(activityName);

        // The read runs asynchronously; its listener runs on the main thread, so the view changes
        // inside it need no thread switch.
        documentReference.get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if (document.exists()) {
                                // Labels for the category grid; if the document has no
                                // booksCategory field this is null, and each filter branch then
                                // falls through without filtering.
                                ArrayList booksCategoryArrayList = (ArrayList) document.get("booksCategory");
                                // Copying into a TreeMap sorts the entries by title in String
                                // order, where capitals sort before lower case: keys "Kent",
                                // "Allen", "Boericke" come out as Allen, Boericke, Kent.
                                TreeMap<String, String> treeMap = new TreeMap(((HashMap<String, String>) document.get(subList)));

                                booksList = new ArrayList<>();
                                booksListImage = new ArrayList<>();
                                // keySet and values of a TreeMap both iterate in ascending key
                                // order, which keeps the two lists aligned index by index.
                                booksList.addAll(treeMap.keySet());
                                booksListImage.addAll(treeMap.values());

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

                                // GONE rather than INVISIBLE removes the placeholders from layout,
                                // so the two lists made visible below take over their space.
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

                                recyclerViewBooksListActivity.setLayoutManager(new LinearLayoutManager(BooksSubListActivity.this));
                                // The adapter gets the full, unfiltered lists for the first
                                // display.
                                recyclerViewBooksList = new BooksListAdapter(context,booksList, booksListImage);
                                recyclerViewBooksListActivity.setAdapter(recyclerViewBooksList);
                                recyclerViewBooksList.setOnItemClickListener(new BooksListAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(TextView textViewBooksList, int position) {
                                        onItemClicked(textViewBooksList);
                                    }
                                });

                                // Two rows that scroll sideways; items fill each two-cell column
                                // before moving to the next, so labels A, B, C, D sit as A over B,
                                // then C over D.
                                recyclerViewCategory.setLayoutManager(new GridLayoutManager(BooksSubListActivity.this, 2, GridLayoutManager.HORIZONTAL, false));
                                recyclerViewBooksCategory = new BooksCategoryAdapter(booksCategoryArrayList);
                                recyclerViewCategory.setAdapter(recyclerViewBooksCategory);
                                recyclerViewBooksCategory.setOnItemClickListener(new BooksCategoryAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(TextView textViewBooksCategory, int position) {
                                        // Alphabets keeps titles that begin with the tapped label;
                                        // startsWith is case-sensitive, so "A" keeps "Allen" but
                                        // not "allen", and a label with no matches yields an empty
                                        // list.
                                        if (filterType.equals("Alphabets") && booksCategoryArrayList != null) {
                                            ArrayList<String> arrayListBooksListFiltered = new ArrayList<>();
                                            ArrayList<String> arrayListBooksImagesFiltered = new ArrayList<>();
                                            for (int i = 0; i < booksList.size(); i++) {
                                                // The label is read from the tapped view's text, so
                                                // it must match the title prefixes exactly as
                                                // written in Firestore.
                                                if (booksList.get(i).startsWith(textViewBooksCategory.getText().toString())) {
                                                    arrayListBooksListFiltered.add(booksList.get(i));
                                                    arrayListBooksImagesFiltered.add(booksListImage.get(i));
                                                }
                                            }
                                            recyclerViewBooksList = new BooksListAdapter(context, arrayListBooksListFiltered, arrayListBooksImagesFiltered);
                                        } else if (filterType.equals("NumericInterval") && booksCategoryArrayList != null) {
                                            ArrayList<String> arrayListBooksListFiltered = new ArrayList<>();
                                            ArrayList<String> arrayListBooksImagesFiltered = new ArrayList<>();
                                            // Category text is a 1-based range such as "1-10"
                                            String[] category = textViewBooksCategory.getText().toString().split("-");
                                            String string1 = category[0];
                                            String string2 = category[1];
                                            // Worked case with 25 titles and label "21-30": num1
                                            // is 21, the upper bound 30 is cut to 25, and the loop
                                            // takes indexes 20 to 24, that is positions 21 to 25.
                                            int num1 = Integer.parseInt(string1);
                                            int num2;
                                            // Clamps the upper bound to the list size so the last
                                            // interval can name a higher number than the list
                                            // holds.
                                            if (Integer.parseInt(string2) > booksList.size())
                                                num2 = booksList.size();
                                            else
                                                num2 = Integer.parseInt(string2);
                                            for (int i = num1 - 1; i < num2; i++) {
                                                arrayListBooksListFiltered.add(booksList.get(i));
                                                arrayListBooksImagesFiltered.add(booksListImage.get(i));
                                            }
                                            recyclerViewBooksList = new BooksListAdapter(context, arrayListBooksListFiltered, arrayListBooksImagesFiltered);
                                        } else if (filterType.equals("Numeric") && booksCategoryArrayList != null) {
                                            ArrayList<String> arrayListBooksListFiltered = new ArrayList<>();
                                            ArrayList<String> arrayListBooksImagesFiltered = new ArrayList<>();
                                            for (int i = 0; i < booksList.size(); i++) {
                                                if (booksList.get(i).startsWith(textViewBooksCategory.getText().toString())) {
                                                    arrayListBooksListFiltered.add(booksList.get(i));
                                                    arrayListBooksImagesFiltered.add(booksListImage.get(i));
                                                }
                                            }
                                            recyclerViewBooksList = new BooksListAdapter(context, arrayListBooksListFiltered, arrayListBooksImagesFiltered);
                                        }
                                        // When no branch matched, for example an unrecognised
                                        // FilterType or a null category list,
                                        // recyclerViewBooksList still holds the previous adapter
                                        // and it is set again unchanged.
                                        recyclerViewBooksListActivity.setAdapter(recyclerViewBooksList);
                                        // A new adapter starts with no listener, so it must be
                                        // registered again here or taps on the filtered list would
                                        // do nothing.
                                        recyclerViewBooksList.setOnItemClickListener(new BooksListAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(TextView textViewBooksList, int position) {
                                                onItemClicked(textViewBooksList);
                                            }
                                        });
                                    }
                                });

                                // "None" hides the category grid after it was set up, leaving only
                                // the full book list; the adapter is still attached but cannot be
                                // tapped while hidden.
                                if (filterType.equals("None"))
                                    recyclerViewCategory.setVisibility(View.GONE);
                            } else {
                                // Reached when the read succeeded but no document has that id.
                                Toast.makeText(BooksSubListActivity.this, "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } else {
                            // Reached when the read itself failed; both paths close the screen
                            // without showing a list.
                            Toast.makeText(BooksSubListActivity.this, "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                });
    }

    /**
     * Builds navigation from the tapped row's text rather than from its position, so it works the
     * same for the full list and any filtered list.
     */
    private void onItemClicked(TextView textViewBooksList) {
        Intent intent = new Intent(context, BooksContentActivity.class);
        // The book title becomes the next screen's ActivityName, while the current sub-list and
        // document names move down to MiddleActivityName and ParentActivityName.
        intent.putExtra("ActivityName", textViewBooksList.getText().toString());
        intent.putExtra("MiddleActivityName", subList);
        intent.putExtra("ParentActivityName", activityName);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the up arrow closes the screen; any other item is ignored.
        if (id == android.R.id.home)
            finish();
        // Returning true for every item reports each selection as handled, so none is passed on to
        // the default handling.
        return true;
    }
}
