/*
 * Shows a horizontally scrolling list of text entries read from one Firestore document in the
 * "Notification" collection, picked by the "ActivityName" intent extra. onCreate sets up the
 * toolbar, shows a progress dialog and starts one asynchronous read. On success the callback
 * copies the document's ContentList in reverse order, dismisses the dialog and only then attaches
 * the RecyclerView adapter. When the "Notification" extra is true, toolbar navigation and the back
 * key both open MainActivity and finish this screen instead of returning to the previous one.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import android.app.ProgressDialog;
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
import androidx.recyclerview.widget.RecyclerView;

import com.dormerex.prabhatmishra.aimhomoeopathy.Adapters.TestimonialsAndEventsRecyclerViewAdapter;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.TestimonialsAndHomoeopathicEventsFirebaseObject;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Most fields are filled in onCreate or in the Firestore callback rather than in a constructor, so
 * none of them can be read before onCreate has run.
 */
public class TestimonialsAndEventsActivity extends AppCompatActivity {
    private RecyclerView testimonialsAndEventsRecyclerView;
    private String activityName;
    private DocumentReference documentReference;
    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    private ImageView toolbarImageView;
    private TextView toolbarTextView;
    private AdView bannerAdView;
    private FirebaseFirestore firebaseFirestore;
    private TestimonialsAndHomoeopathicEventsFirebaseObject testimonialsAndHomoeopathicEventsFirebaseObject;
    private ArrayList<String> content;
    private boolean isNavigatedFromNotification;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots of this window and hides its content in the recent-apps
        // preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_testimonials_and_events);
        /*-----------------Initialising views-----------------*/
        toolbarImageView = findViewById(R.id.toolbarImageView);
        toolbar = findViewById(R.id.toolbar);
        toolbarTextView = findViewById(R.id.toolbarTextView);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation icon exists here only because setDisplayHomeAsUpEnabled(true) ran on the
        // line before. Without that call getNavigationIcon() returns null and this line throws.
        toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.grey), PorterDuff.Mode.SRC_ATOP);
        /*----------------------------------------------------*/
        toolbarTextView.setText(getIntent().getStringExtra("ActivityName"));
        toolbarImageView.setVisibility(View.GONE);
        /*-----------------Progress Dialog Start here-------------*/
        progressDialog = new ProgressDialog(this, R.style.CustomDialog);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        // The dialog cannot be cancelled by the user. The read callback dismisses it, whether the
        // document is found or not.
        progressDialog.show();
        /*-------------------------------------------------------*/
        activityName = getIntent().getStringExtra("ActivityName");
        // Defaults to false, so a normal launch without this extra gets ordinary back navigation.
        isNavigatedFromNotification = getIntent().getBooleanExtra("Notification",false);

        /*---------------------------On BackButton Pressed------------------*/
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isNavigatedFromNotification){
                    Intent intent = new Intent(TestimonialsAndEventsActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                else{
                    // onBackPressed is overridden below and checks the same flag again, so this
                    // branch leads to plain super.onBackPressed().
                    onBackPressed();
                }
            }
        });
        /*------------------------------------------------------------------*/
        firebaseFirestore = FirebaseFirestore.getInstance();
        // activityName is used directly as the document ID, so the launching intent must supply
        // the "ActivityName" extra.
        documentReference = firebaseFirestore.collection("Notification").document(activityName);
        // Taken before get() is called, so the elapsed time checked in the callback includes the
        // whole network round trip.
        long startTime = System.currentTimeMillis();
        documentReference.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot documentSnapshot = task.getResult();
                    // A missing document dismisses the dialog, says so and returns without building
                    // the list.
                    if (!documentSnapshot.exists()) {
                        progressDialog.dismiss();
                        Toast.makeText(TestimonialsAndEventsActivity.this, "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Firestore maps the document fields onto the model object, and ContentList is
                    // read from it on the next line.
                    testimonialsAndHomoeopathicEventsFirebaseObject = documentSnapshot.toObject(TestimonialsAndHomoeopathicEventsFirebaseObject.class);
                    int size = testimonialsAndHomoeopathicEventsFirebaseObject.ContentList.size();
                    content = new ArrayList<>();
                    for (int i =0; i<size; i++){
                        content.add(testimonialsAndHomoeopathicEventsFirebaseObject.ContentList.get(i));
                    }
                    // Reversing puts the last stored entry first. For example, ContentList
                    // ["a","b","c"] is shown as c, b, a.
                    Collections.reverse(content);
                    long endTime = System.currentTimeMillis();
                    // Only a slow success is reported, for example a read that finishes 6200 ms
                    // after startTime. Failures take the else branch and show their own message.
                    if(endTime-startTime > 5000){
                        Toast.makeText(getApplicationContext(), "Your connection is slow. Consider checking your network.", Toast.LENGTH_LONG).show();
                    }
                    progressDialog.dismiss();
                    // The RecyclerView is looked up and configured only after a successful load,
                    // so it stays without an adapter when the read fails or the document is
                    // missing.
                    testimonialsAndEventsRecyclerView = findViewById(R.id.testimonialsAndEventsRecyclerView);
                    // One span with HORIZONTAL orientation lays the items out in a single row that
                    // scrolls sideways.
                    testimonialsAndEventsRecyclerView.setLayoutManager(new GridLayoutManager(TestimonialsAndEventsActivity.this, 1, GridLayoutManager.HORIZONTAL, false));
                    testimonialsAndEventsRecyclerView.setAdapter(new TestimonialsAndEventsRecyclerViewAdapter(content, TestimonialsAndEventsActivity.this));
                } else {
                    // Dismissing here as well keeps the non-cancellable dialog from blocking the
                    // screen after a failed read.
                    progressDialog.dismiss();
                    Toast.makeText(TestimonialsAndEventsActivity.this, "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item finishes the screen directly. Every other id also returns true, which
        // marks the item as handled.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return true;
        }
    }

    @Override
    public void onBackPressed() {
        // The same rule the toolbar listener uses, so the hardware back key behaves the same way
        // as the toolbar arrow.
        if(isNavigatedFromNotification){
            Intent intent = new Intent(TestimonialsAndEventsActivity.this,MainActivity.class);
            startActivity(intent);
            finish();
        }else{
            super.onBackPressed();
        }
    }

}
