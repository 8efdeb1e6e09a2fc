/*
 * Reads the "Dreams" document of the Firestore "Medical Books" collection when the view is
 * created, and does all setup in the completion callback. No list, grid or click handler is wired
 * until the fetch succeeds. The "booksList" map is split into titles and image values kept in
 * matching sorted order and shown in a vertical list, and "booksCategory" fills a horizontal
 * two-row grid. Tapping a title checks whether the snapshot has a field of that name, to choose
 * between the sub-list screen and the content screen. Tapping a category rebuilds the list from
 * the full static lists, keeping the titles that begin with the category's first character.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormerex.prabhatmishra.aimhomoeopathy.Activities.BooksContentActivity;
import com.dormerex.prabhatmishra.aimhomoeopathy.Activities.BooksSubListActivity;
import com.dormerex.prabhatmishra.aimhomoeopathy.Adapters.BooksCategoryAdapter;
import com.dormerex.prabhatmishra.aimhomoeopathy.Adapters.BooksListAdapter;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Same flow as the doctors' writings list but for the "Dreams" document, with category taps
 * filtering titles by first letter. Its lists and names are static and shared across instances.
 */
public class DreamsFragment extends Fragment{
    /**
     * Titles, index-aligned with booksListImage. Both come from one sorted map, so position i in
     * each refers to the same entry, which the category filter depends on.
     */
    private static ArrayList<String> booksList;
    private static ArrayList<String> booksListImage;
    private Context context;
    /**
     * The vertical list of titles. Its adapter is swapped on each category tap, so its click
     * listener is set anew each time.
     */
    private RecyclerView recyclerViewBooksListActivity;
    private RecyclerView recyclerViewCategory;
    private BooksListAdapter recyclerViewBooksList;
    private BooksCategoryAdapter recyclerViewBooksCategory;
    private ProgressDialog progressDialog;
    private static String activityName;
    private static FirebaseFirestore firebaseFirestore;
    private static DocumentReference documentReference;
    private static boolean isDoctorsWritings = false;

    public DreamsFragment() {
        // Required empty public constructor
    }

    public static DreamsFragment newInstance(String param1, String param2) {
        DreamsFragment fragment = new DreamsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        context = getContext();
        // Doubles as the Firestore document id under "Medical Books" and the "ActivityName" extra passed
        // on.
        activityName = "Dreams";

        View view = inflater.inflate(R.layout.fragment_dreams, container, false);

        recyclerViewBooksListActivity = view.findViewById(R.id.recyclerViewBooksList);
        recyclerViewCategory = view.findViewById(R.id.recyclerViewCategory);


// progress dialog
        progressDialog = new ProgressDialog(context, R.style.CustomDialog);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        // A failed fetch or a missing document also dismisses this dialog, with a toast; it stays
        // cancelable for the user to close it while loading.
        progressDialog.setCancelable(true);

// firebase
        firebaseFirestore = FirebaseFirestore.getInstance();
        // The document id equals activityName, "Dreams".
        documentReference = firebaseFirestore.collection("Medical Books").document(activityName);
        documentReference.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                // Guards the case where the result arrives after the fragment is detached;
                // getContext() would then be null and startActivity would throw.
                if (!isAdded())
                    return;
                if (task.isSuccessful()) {
                    // On a successful task the snapshot is non-null, but it may describe a
                    // document that does not exist, which is handled next.
                    DocumentSnapshot result = task.getResult();

                    if (!result.exists()) {
                        progressDialog.dismiss();
                        Toast.makeText(getContext(), "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The category labels; only the first character of each is used when
                    // filtering.
                    ArrayList<String> getBooksCategory = (ArrayList<String>) result.get("booksCategory");
                    // Sorting is by String.compareTo, so uppercase letters come before lowercase:
                    // "Snake", "apple" and "Fire" sort as Fire, Snake, apple.
                    TreeMap<String,String> sortedMap = new TreeMap<>((HashMap<? extends String, ? extends String>) result.get("booksList"));

                    // New lists replace the static ones, so every instance of this class now holds
                    // these titles.
                    booksList = new ArrayList<>();
                    booksListImage = new ArrayList<>();
                    booksList.addAll(sortedMap.keySet());
                    booksListImage.addAll(sortedMap.values());

                    // LinearLayoutManager defaults to a vertical list.
                    recyclerViewBooksListActivity.setLayoutManager(new LinearLayoutManager(context));
                    recyclerViewBooksList = new BooksListAdapter(context, booksList, booksListImage);
                    recyclerViewBooksListActivity.setAdapter(recyclerViewBooksList);

                    progressDialog.dismiss();
                    recyclerViewBooksList.setOnItemClickListener(new BooksListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(TextView booksListItem, int position) {
                            // A field named after the title that holds a map marks a title with
                            // its own sub-list. get() returns null when no such field exists,
                            // which means a single book.
                            HashMap<String, String> getInnerHashMap = (HashMap<String, String>) result.get(booksListItem.getText().toString());

                            if (getInnerHashMap != null) {
                                String text = booksListItem.getText().toString();
                                // Any one digit in the title opens the sub-list as NumericInterval,
                                // e.g. "Part 3".
                                Pattern pattern = Pattern.compile("([0-9])");
                                Matcher matcher = pattern.matcher(text);

                                if (matcher.find()) {
                                    // ActivityName carries the parent document and SubList the
                                    // tapped title; the content branch below uses ActivityName for
                                    // the title instead.
                                    Intent intent = new Intent(context, BooksSubListActivity.class);
                                    intent.putExtra("ActivityName", activityName);
                                    intent.putExtra("FilterType", "NumericInterval");
                                    intent.putExtra("SubList", booksListItem.getText().toString());
                                    startActivity(intent);
                                } else {
                                    // No digit in the title, so the sub-list opens with the
                                    // Alphabets filter.
                                    Intent intent = new Intent(context, BooksSubListActivity.class);
                                    intent.putExtra("ActivityName", activityName);
                                    intent.putExtra("FilterType", "Alphabets");
                                    intent.putExtra("SubList", booksListItem.getText().toString());
                                    startActivity(intent);
                                }

                            } else {
                                // A single book: the title goes in ActivityName and "Dreams" goes
                                // in ParentActivityName.
                                Intent intent = new Intent(context, BooksContentActivity.class);
                                intent.putExtra("ActivityName", booksListItem.getText().toString());
                                intent.putExtra("ParentActivityName", activityName);

                                startActivity(intent);
                            }
                        }
                    });

                    // A horizontal GridLayoutManager with span count 2 lays the categories out in
                    // two rows that scroll sideways.
                    recyclerViewCategory.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false));
                    recyclerViewBooksCategory = new BooksCategoryAdapter(getBooksCategory);
                    recyclerViewCategory.setAdapter(recyclerViewBooksCategory);

                    recyclerViewBooksCategory.setOnItemClickListener(new BooksCategoryAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(TextView booksCategoryItem, int position) {
                            ArrayList<String> filterBooksList = new ArrayList<>();
                            ArrayList<String> filterBooksListImage = new ArrayList<>();

                            // One pass over the full lists, so selecting a second category never
                            // filters an already filtered view.
                            for (int i = 0; i < booksList.size(); i++){
                                // A case-sensitive first-character match: category "Water" keeps
                                // "Water" and "Wind" but not "wave". Labels must not be empty, for
                                // substring(0, 1).
                                if (booksList.get(i).startsWith(booksCategoryItem.getText().toString().substring(0, 1))) {
                                    filterBooksList.add(booksList.get(i));
                                    filterBooksListImage.add(booksListImage.get(i));
                                }
                            }

                            // A new adapter means the click listener from the full list no longer
                            // applies, hence the listener set just below.
                            recyclerViewBooksList = new BooksListAdapter(context, filterBooksList, filterBooksListImage);
                            recyclerViewBooksListActivity.setAdapter(recyclerViewBooksList);

                            recyclerViewBooksList.setOnItemClickListener(new BooksListAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(TextView booksListItem, int position) {
                                    // Looks titles up in the snapshot captured at load time, so
                                    // the filtered and full lists route taps the same way.
                                    HashMap<String, String> getInnerHashMap = (HashMap<String, String>) result.get(booksListItem.getText().toString());

                                    if (getInnerHashMap != null) {
                                        Intent intent = new Intent(context, BooksSubListActivity.class);
                                        intent.putExtra("ActivityName", activityName);
                                        // Inline form of the digit test used for the full list.
                                        intent.putExtra("FilterType", Pattern.compile("([0-9])").matcher(booksListItem.getText().toString()).find() ? "NumericInterval" : "Alphabets");
                                        intent.putExtra("SubList", booksListItem.getText().toString());
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(context, BooksContentActivity.class);
                                        intent.putExtra("ActivityName", booksListItem.getText().toString());
                                        intent.putExtra("ParentActivityName", activityName);
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    // The fetch itself failed; the missing-document case has its own dismissal
                    // above.
                    progressDialog.dismiss();
                    Toast.makeText(getContext(), "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Returned at once; the lists appear once the callback runs.
        return view;
    }
}
