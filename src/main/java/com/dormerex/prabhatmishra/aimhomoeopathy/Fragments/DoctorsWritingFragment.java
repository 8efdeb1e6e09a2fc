/*
 * Loads the "Doctor's Writings" document from the Firestore "Medical Books" collection each time
 * the view is created, and builds the whole screen inside the fetch callback. No list, grid or
 * click handler exists until the fetch succeeds. The "booksList" map becomes two parallel lists,
 * titles in sorted key order and their image values, which are shown in a vertical list, while
 * "booksCategory" fills a two-row horizontal grid. A tapped title is looked up again as a field of
 * the same snapshot to choose between the sub-list screen and the content screen. Category taps
 * swap in a new list adapter holding only the titles that start with the category's first letter.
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
 * Lists a Firestore document of book titles and opens either a sub-list or a book's content when a
 * title is tapped. Its lists and names are static, so a second instance shares and overwrites them.
 */
public class DoctorsWritingFragment extends Fragment{
    /**
     * Parallel to booksListImage: entry i of each belongs to the same book, because both are
     * filled from one sorted map in key order. The category filter copies them by this shared
     * index.
     */
    private static ArrayList<String> booksList;
    private static ArrayList<String> booksListImage;
    private Context context;
    private RecyclerView recyclerViewBooksListActivity;
    private RecyclerView recyclerViewCategory;
    private BooksListAdapter recyclerViewBooksList;
    private BooksCategoryAdapter recyclerViewBooksCategory;
    private ProgressDialog progressDialog;
    private static String activityName;
    private static FirebaseFirestore firebaseFirestore;
    private static DocumentReference documentReference;
    private static boolean isDoctorsWritings = false;

    public DoctorsWritingFragment() {
        // Required empty public constructor
    }

    public static DoctorsWritingFragment newInstance(String param1, String param2) {
        DoctorsWritingFragment fragment = new DoctorsWritingFragment();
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
        // Used both as the Firestore document id under "Medical Books" and as the "ActivityName"
        // extra, so it must match the stored document name exactly.
        activityName = "Doctor's Writings";

        View view = inflater.inflate(R.layout.fragment_doctors_writing, container, false);

        // The vertical title list; its adapter is replaced on every category tap.
        recyclerViewBooksListActivity = view.findViewById(R.id.recyclerViewBooksList);
        recyclerViewCategory = view.findViewById(R.id.recyclerViewCategory);


// progress dialog
        progressDialog = new ProgressDialog(context, R.style.CustomDialog);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        // Set after show(), so the dialog can be dismissed by back press; a failed fetch or a
        // missing document also dismisses it, with a toast.
        progressDialog.setCancelable(true);

// firebase
        firebaseFirestore = FirebaseFirestore.getInstance();
        // The document id is activityName, so this screen reads only the "Doctor's Writings"
        // document.
        documentReference = firebaseFirestore.collection("Medical Books").document(activityName);
        documentReference.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
        public void onComplete(@NonNull Task<DocumentSnapshot> task) {
        // The fetch can finish after the fragment has been removed, when getContext() would be
        // null; returning here skips all view and intent work.
        if (!isAdded())
            return;
        if (task.isSuccessful()) {
            DocumentSnapshot result = task.getResult();

            if (!result.exists()) {
                progressDialog.dismiss();
                Toast.makeText(getContext(), "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }

            // Category labels for the grid; only the first character of each label is used as the
            // filter letter.
            ArrayList<String> getBooksCategory = (ArrayList<String>) result.get("booksCategory");
            // The TreeMap orders titles by String.compareTo, which is case-sensitive: the keys
            // "Kent", "boericke" and "Allen" come out as Allen, Kent, boericke.
            TreeMap<String,String> sortedMap = new TreeMap<>((HashMap<? extends String, ? extends String>) result.get("booksList"));

            // Fresh lists replace the static ones on each load, so any other instance of this
            // class now sees this document's titles.
            booksList = new ArrayList<>();
            booksListImage = new ArrayList<>();
            booksList.addAll(sortedMap.keySet());
            booksListImage.addAll(sortedMap.values());

            recyclerViewBooksListActivity.setLayoutManager(new LinearLayoutManager(context));
            recyclerViewBooksList = new BooksListAdapter(context, booksList, booksListImage);
            recyclerViewBooksListActivity.setAdapter(recyclerViewBooksList);

            // Dismissed only after the list adapter is set, so the dialog covers the whole loading
            // gap.
            progressDialog.dismiss();
            recyclerViewBooksList.setOnItemClickListener(new BooksListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(TextView booksListItem, int position) {
                // Each title is also tried as a field name of the snapshot. A map value there
                // means the title has its own sub-list, while null (no such field) means it is a
                // single book.
                HashMap<String, String> getInnerHashMap = (HashMap<String, String>) result.get(booksListItem.getText().toString());

                    if (getInnerHashMap != null) {
                        String text = booksListItem.getText().toString();
                        // Matches any single digit anywhere in the title, e.g. "Book 2" opens
                        // the sub-list as NumericInterval and "Organon" as Alphabets.
                        Pattern pattern = Pattern.compile("([0-9])");
                        Matcher matcher = pattern.matcher(text);

                        if (matcher.find()) {
                            // Here ActivityName stays the document name and the tapped title goes
                            // in SubList, the reverse of the content branch below.
                            Intent intent = new Intent(context, BooksSubListActivity.class);
                            intent.putExtra("ActivityName", activityName);
                            intent.putExtra("FilterType", "NumericInterval");
                            intent.putExtra("SubList", booksListItem.getText().toString());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, BooksSubListActivity.class);
                            intent.putExtra("ActivityName", activityName);
                            intent.putExtra("FilterType", "Alphabets");
                            intent.putExtra("SubList", booksListItem.getText().toString());
                            startActivity(intent);
                        }

                    } else {
                        // For a single book, the title becomes ActivityName and the document name
                        // moves to ParentActivityName.
                        Intent intent = new Intent(context, BooksContentActivity.class);
                        intent.putExtra("ActivityName", booksListItem.getText().toString());
                        intent.putExtra("ParentActivityName", activityName);

                        startActivity(intent);
                    }
                }
            });

            // With horizontal orientation, the span count of 2 gives two rows that scroll
            // sideways.
            recyclerViewCategory.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false));
            recyclerViewBooksCategory = new BooksCategoryAdapter(getBooksCategory);
            recyclerViewCategory.setAdapter(recyclerViewBooksCategory);

            recyclerViewBooksCategory.setOnItemClickListener(new BooksCategoryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(TextView booksCategoryItem, int position) {
                    ArrayList<String> filterBooksList = new ArrayList<>();
                    ArrayList<String> filterBooksListImage = new ArrayList<>();
                    for (int i = 0; i < booksList.size(); i++) {
                        // Only the first character of the label is compared, and the match is
                        // case-sensitive: label "Kent" keeps "Kent" and "Kali" but not "kali". The
                        // label needs at least one character for substring(0, 1).
                        if (booksList.get(i).startsWith(booksCategoryItem.getText().toString().substring(0, 1))) {
                            filterBooksList.add(booksList.get(i));
                            filterBooksListImage.add(booksListImage.get(i));
                        }
                    }
                    // Filtering always starts from the full static lists, not from the list now
                    // shown. A new adapter also means the click listener must be attached again
                    // below.
                    recyclerViewBooksList = new BooksListAdapter(context, filterBooksList, filterBooksListImage);
                    recyclerViewBooksListActivity.setAdapter(recyclerViewBooksList);

                    recyclerViewBooksList.setOnItemClickListener(new BooksListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(TextView booksListItem, int position) {
                            // Uses the same snapshot captured at load time, so the sub-list or
                            // content choice matches the unfiltered list.
                            HashMap<String, String> getInnerHashMap = (HashMap<String, String>) result.get(booksListItem.getText().toString());

                            if (getInnerHashMap != null) {
                                Intent intent = new Intent(context, BooksSubListActivity.class);
                                intent.putExtra("ActivityName", activityName);
                                // Same single-digit rule as the full list: "Vol 2" gives
                                // NumericInterval and "Organon" gives Alphabets.
                                intent.putExtra("FilterType", Pattern.compile("([0-9])").matcher(booksListItem.getText().toString()).find() ? "NumericInterval" : "Alphabets");
                                intent.putExtra("SubList", booksListItem.getText().toString());
                                startActivity(intent);
                            }
                            else {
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
            // Reached when the fetch itself fails; a missing document is handled separately above.
            progressDialog.dismiss();
            Toast.makeText(getContext(), "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
        }
        }
        });

        // Returned before the fetch completes; the lists fill in later from the callback.
        return view;
    }
}
