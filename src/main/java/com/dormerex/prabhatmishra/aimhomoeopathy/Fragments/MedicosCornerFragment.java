/*
 * Reads one Firestore document and builds two lists from it: book titles with images, sorted by
 * title, and a two-row horizontal grid of categories. Tapping a category filters the titles to
 * those that start with the category's first letter. Tapping a title opens either a sub-list or
 * the book's content. A progress dialog shows from the start of the read until it succeeds or
 * fails. The click listeners capture the document, so later taps check the fields of that same
 * snapshot.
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
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Same shelf as ApniPathyFragment for the "Medico's Corner" document of "Medical Books".
 */
public class MedicosCornerFragment extends Fragment {
    private ArrayList<String> booksList;
    private ArrayList<String> booksListImage;
    private RecyclerView recyclerViewBooksListActivity;
    private RecyclerView recyclerViewCategory;
    private BooksListAdapter recyclerViewBooksList;
    private BooksCategoryAdapter recyclerViewBooksCategory;
    private ProgressDialog progressDialog;
    private String activityName;
    private Context context;

    public MedicosCornerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getContext();
        activityName = "Medico's Corner";
        // Reuses the ApniPathy layout, so both shelves depend on the same view ids.
        View view = inflater.inflate(R.layout.fragment_apni_pathy, container, false);
        recyclerViewBooksListActivity = view.findViewById(R.id.recyclerViewBooksList);
        recyclerViewCategory = view.findViewById(R.id.recyclerViewCategory);
        progressDialog = new ProgressDialog(context, R.style.CustomDialog);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        // Cancelable, so the user can dismiss the dialog while the read is still running.
        progressDialog.setCancelable(true);
        FirebaseFirestore.getInstance().collection("Medical Books").document(activityName).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                // The read can finish after the fragment is gone; this check stops getContext and
                // the views below from being used on a detached fragment.
                if (!isAdded())
                    return;
                if (!task.isSuccessful() || !task.getResult().exists()) {
                    progressDialog.dismiss();
                    Toast.makeText(getContext(), "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
                    return;
                }
                DocumentSnapshot result = task.getResult();
                // The booksList field maps each title to an image URL. TreeMap orders the titles
                // by natural String order, and its keySet and values follow that same order, so
                // index i in both lists belongs to the same book; e.g. {B=u2, A=u1} gives [A, B]
                // and [u1, u2].
                TreeMap<String, String> sortedBooksList = new TreeMap<>((HashMap<String, String>) result.get("booksList"));
                booksList = new ArrayList<>(sortedBooksList.keySet());
                booksListImage = new ArrayList<>(sortedBooksList.values());
                BooksListAdapter.OnItemClickListener onItemClickListener = new BooksListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(TextView textView, int position) {
                        String title = textView.getText().toString();
                        // A document field named exactly like the title marks a book that has its
                        // own sub-list.
                        if (result.get(title) != null) {
                            Intent intent = new Intent(context, BooksSubListActivity.class);
                            intent.putExtra("ActivityName", activityName);
                            // Any digit in the title picks "NumericInterval"; e.g. "Part 2" gets
                            // "NumericInterval" and "Organon" gets "Alphabets".
                            intent.putExtra("FilterType", Pattern.compile("([0-9])").matcher(title).find() ? "NumericInterval" : "Alphabets");
                            intent.putExtra("SubList", title);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, BooksContentActivity.class);
                            intent.putExtra("ActivityName", title);
                            intent.putExtra("ParentActivityName", activityName);
                            startActivity(intent);
                        }
                    }
                };
                recyclerViewBooksListActivity.setLayoutManager(new LinearLayoutManager(context));
                recyclerViewBooksList = new BooksListAdapter(context, booksList, booksListImage);
                recyclerViewBooksList.setOnItemClickListener(onItemClickListener);
                recyclerViewBooksListActivity.setAdapter(recyclerViewBooksList);
                // Dismissed once the book list is set, before the category grid is built.
                progressDialog.dismiss();

                // A span count of 2 with horizontal orientation gives two rows that scroll
                // sideways.
                recyclerViewCategory.setLayoutManager(new GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false));
                recyclerViewBooksCategory = new BooksCategoryAdapter((ArrayList<String>) result.get("booksCategory"));
                recyclerViewCategory.setAdapter(recyclerViewBooksCategory);
                recyclerViewBooksCategory.setOnItemClickListener(new BooksCategoryAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(TextView textView, int position) {
                        ArrayList<String> filteredData = new ArrayList<>();
                        ArrayList<String> filteredImageData = new ArrayList<>();
                        // Each tap loops over the full booksList, so choosing another category
                        // replaces the previous filter instead of narrowing it.
                        for (int i = 0; i < booksList.size(); i++) {
                            // Compares only the first character of the category label,
                            // case-sensitively; e.g. "Anatomy" keeps every title that starts with
                            // "A". Labels must have at least one character for substring(0, 1).
                            if (booksList.get(i).startsWith(textView.getText().toString().substring(0, 1))) {
                                filteredData.add(booksList.get(i));
                                filteredImageData.add(booksListImage.get(i));
                            }
                        }
                        // Each tap builds a new adapter but reuses the same click listener, so
                        // taps on filtered titles open books the same way.
                        recyclerViewBooksList = new BooksListAdapter(context, filteredData, filteredImageData);
                        recyclerViewBooksList.setOnItemClickListener(onItemClickListener);
                        recyclerViewBooksListActivity.setAdapter(recyclerViewBooksList);
                    }
                });
            }
        });

        return view;
    }
}
