/*
 * Resolves one Firestore document from three intent extras and shows its ContentList as a vertical
 * list in a screenshot-protected window. onCreate turns the title into a document id. It then
 * picks a top-level or a nested reference, depending on whether a middle name was supplied. Last,
 * it starts one asynchronous read whose callback installs the adapter. Nothing is shown until that
 * read succeeds.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormerex.prabhatmishra.aimhomoeopathy.Adapters.TestimonialsAndEventsRecyclerViewAdapter;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.TestimonialsAndHomoeopathicEventsFirebaseObject;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

/**
 * Shows the HTML strings (ContentList) of one book or article, read from
 * <ParentActivityName>/<ActivityName>, or, for a chapter of a sub-list, from
 * <ParentActivityName>/<MiddleActivityName>/<MiddleActivityName>/<ActivityName>. A line break in
 * the title stands for the "_n" of the document id.
 */
public class BooksContentActivity extends AppCompatActivity {
    private RecyclerView booksContentRecyclerView;
    private Toolbar toolbar;
    private ImageView toolbarImageView;
    private TextView toolbarTextView;
    private String activityName, middleActivityName, parentActivityName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the content out of screenshots, screen recordings and recent-apps
        // thumbnails.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_books_content);

        toolbarImageView = findViewById(R.id.toolbarImageView);
        toolbar = findViewById(R.id.toolbar);
        toolbarTextView = findViewById(R.id.toolbarTextView);
        booksContentRecyclerView = findViewById(R.id.booksContentRecyclerView);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.grey), PorterDuff.Mode.SRC_ATOP);
        activityName = getIntent().getStringExtra("ActivityName");
        middleActivityName = getIntent().getStringExtra("MiddleActivityName");
        parentActivityName = getIntent().getStringExtra("ParentActivityName");
        toolbarTextView.setText(activityName);
        toolbarImageView.setVisibility(View.GONE);

        // Sends the up arrow through onBackPressed, so it acts like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Example: the title "Part\nOne" becomes the id "Part_nOne". The "ActivityName" extra must
        // be present, because replace is called on it.
        String documentId = activityName.replace("\n", "_n");
        DocumentReference documentReference = FirebaseFirestore.getInstance().collection(parentActivityName).document(documentId);
        // A non-null "MiddleActivityName" replaces the top-level reference, and the middle name
        // serves as both the document id and the subcollection name. Example: parent "Books",
        // middle "Unit", title "Ch 1" reads Books/Unit/Unit/Ch 1.
        if (middleActivityName != null)
            documentReference = FirebaseFirestore.getInstance().collection(parentActivityName).document(middleActivityName)
                    .collection(middleActivityName).document(documentId);
        documentReference.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                // A failed read or a missing document leaves the list empty, with no message.
                if (task.isSuccessful() && task.getResult().exists()) {
                    TestimonialsAndHomoeopathicEventsFirebaseObject booksContentFirebaseObject = task.getResult().toObject(TestimonialsAndHomoeopathicEventsFirebaseObject.class);
                    booksContentRecyclerView.setLayoutManager(new LinearLayoutManager(BooksContentActivity.this));
                    booksContentRecyclerView.setAdapter(new TestimonialsAndEventsRecyclerViewAdapter(booksContentFirebaseObject.ContentList, BooksContentActivity.this));
                }
            }
        });
    }
}
