/*
 * Reads one Firestore document and presents it as a title-sorted book list above a horizontal
 * two-row category strip. The "booksList" map of title to image value passes through a TreeMap
 * into parallel lists, and "booksCategory" supplies the strip. Each tapped title is checked
 * against the same snapshot: a map field of that name opens BooksSubListActivity, and any other
 * value opens BooksContentActivity. Tapping a category swaps in a list filtered by first
 * character, which uses the same routing. A result arriving after the fragment is detached is
 * ignored.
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

public class ApniPathyFragment extends Fragment {
    /**
     * Adapter currently bound to the book list. It is swapped for a filtered one on each category
     * tap.
     */
    private BooksListAdapter recyclerViewBooksList;
    /**
     * Used as the document id in "Medical Books" and as the parent name in every intent sent from
     * here. It is assigned before the read begins.
     */
    private static String activityName;
    private ProgressDialog progressDialog;
    private static FirebaseFirestore firebaseFirestore;
    /**
     * Sorted titles, rebuilt on each successful load and read by the category filter.
     */
    private static ArrayList<String> booksList;
    /**
     * Image values aligned by index with booksList.
     */
    private static ArrayList<String> booksListImage;
    private RecyclerView recyclerViewBooksListActivity;
    private RecyclerView recyclerViewCategory;
    private Context context;
    private BooksCategoryAdapter recyclerViewBooksCategory;
    private static DocumentReference documentReference;
    private static boolean isDoctorsWritings;

    /**
     * Both parameters are ignored, and the fragment gets no arguments.
     */
    public static ApniPathyFragment newInstance(String param1, String param2) {
        ApniPathyFragment fragment = new ApniPathyFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getContext();
        activityName = "Apni Pathy";
        View view = inflater.inflate(R.layout.fragment_apni_pathy, container, false);
        recyclerViewBooksListActivity = view.findViewById(R.id.recyclerViewBooksList);
        recyclerViewCategory = view.findViewById(R.id.recyclerViewCategory);
        // The dialog is shown until the read finishes. Setting it cancelable lets back close it
        // sooner.
        progressDialog = new ProgressDialog(context, R.style.CustomDialog);
        progressDialog.setMessage("Please wait...");
        // A failed read or a missing document also dismisses the dialog, with a toast.
        progressDialog.show();
        progressDialog.setCancelable(true);
        firebaseFirestore = FirebaseFirestore.getInstance();
        documentReference = firebaseFirestore.collection("Medical Books").document(activityName);
        documentReference.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                // getContext() can be null once the fragment is detached, so a late result is
                // discarded.
                if (!isAdded())
                    return;
                if (task.isSuccessful()) {
                    DocumentSnapshot result = task.getResult();
                    // A successful read may still find no document. It is handled like a failure.
                    if (!result.exists()) {
                        progressDialog.dismiss();
                        Toast.makeText(getContext(), "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // booksCategory must be an array and booksList a map of strings for these
                    // casts. A missing booksList makes new TreeMap(null) throw
                    // NullPointerException.
                    final ArrayList<String> booksCategory = (ArrayList<String>) result.get("booksCategory");
                    // Keys sort by case-sensitive String.compareTo, so uppercase comes before
                    // lowercase. For example, {"m":p, "K":q} gives titles ["K","m"] and images
                    // [q,p], because keySet and values share one iteration order.
                    final TreeMap sortedBooksList = new TreeMap((HashMap) result.get("booksList"));
                    booksList = new ArrayList<>();
                    booksListImage = new ArrayList<>();
                    booksList.addAll(sortedBooksList.keySet());
                    booksListImage.addAll(sortedBooksList.values());
                    recyclerViewBooksListActivity.setLayoutManager(new LinearLayoutManager(context));
                    recyclerViewBooksList = new BooksListAdapter(context, booksList, booksListImage);
                    recyclerViewBooksListActivity.setAdapter(recyclerViewBooksList);
                    // The dialog is dismissed only once the full list is bound.
                    progressDialog.dismiss();
                    recyclerViewBooksList.setOnItemClickListener(new BooksListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(TextView textView, int position) {
                            // The tapped title is read as a field of this snapshot. A map there
                            // means sub entries exist. A non-map value under that name fails the
                            // cast.
                            HashMap mapData = (HashMap) result.get(textView.getText().toString());
                            if (mapData != null) {
                                // Titles containing a digit open the sub list in numbered mode
                                Pattern pattern = Pattern.compile("([0-9])");
                                Matcher matcher = pattern.matcher(textView.getText().toString());
                                if (matcher.find()) {
                                    Intent intent = new Intent(context, BooksSubListActivity.class);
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
                                // Without a sub map, the content screen opens with the title and
                                // this screen's name as parent.
                                Intent intent = new Intent(context, BooksContentActivity.class);
                                intent.putExtra("ActivityName", textView.getText().toString());
                                intent.putExtra("ParentActivityName", activityName);
                                startActivity(intent);
                            }
                        }
                    });
                    // Two horizontal rows, filled two categories per column.
                    recyclerViewCategory.setLayoutManager(new GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false));
                    recyclerViewBooksCategory = new BooksCategoryAdapter(booksCategory);
                    recyclerViewCategory.setAdapter(recyclerViewBooksCategory);

                    recyclerViewBooksCategory.setOnItemClickListener(new BooksCategoryAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(TextView textView, int position) {
                            // Keep only the books whose title starts with the category's first letter
                            final ArrayList<String> filteredData = new ArrayList<>();
                            final ArrayList<String> filteredImageData = new ArrayList<>();
                            // Keeps titles and images paired by using one index for both lists.
                            // For example, category "Beta" gives prefix "B", which keeps "Bryonia"
                            // but not "bryonia". An empty label makes substring(0, 1) throw.
                            for (int i = 0; i < booksList.size(); i++) {
                                if (booksList.get(i).startsWith(textView.getText().toString().substring(0, 1))) {
                                    filteredData.add(booksList.get(i));
                                    filteredImageData.add(booksListImage.get(i));
                                }
                            }
                            // The new adapter needs its own listener because the old one stays
                            // with the replaced adapter. The unfiltered list returns only when the
                            // view is recreated.
                            recyclerViewBooksList = new BooksListAdapter(context, filteredData, filteredImageData);
                            recyclerViewBooksListActivity.setAdapter(recyclerViewBooksList);
                            recyclerViewBooksList.setOnItemClickListener(new BooksListAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(TextView textView, int position) {
                                    // Uses the same map lookup and digit test as the unfiltered
                                    // list, written in one expression.
                                    HashMap mapData = (HashMap) result.get(textView.getText().toString());
                                    if (mapData != null) {
                                        Intent intent = new Intent(context, BooksSubListActivity.class);
                                        intent.putExtra("ActivityName", activityName);
                                        intent.putExtra("FilterType", Pattern.compile("([0-9])").matcher(textView.getText().toString()).find() ? "NumericInterval" : "Alphabets");
                                        intent.putExtra("SubList", textView.getText().toString());
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(context, BooksContentActivity.class);
                                        intent.putExtra("ActivityName", textView.getText().toString());
                                        intent.putExtra("ParentActivityName", activityName);
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    });

                } else {
                    // On failure both lists stay empty, and nothing retries the read.
                    progressDialog.dismiss();
                    Toast.makeText(getContext(), "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Returns before the read finishes, and the lists are filled in by the callback.
        return view;
    }
}
