/*
 * Lists the mocks of one mock type and opens either the test screen or the score screen for the
 * mock that is tapped. onCreate reads the "MockType", "MockTestOrPerformance" and "Notification"
 * extras and animates eight shimmer placeholders. It then loads the "Mock Test" document named by
 * MockType, whose "Mock Selection" map supplies names and images for the RecyclerView. Each tap
 * re-reads the user's document. For the "Paid" type, the tapped name must be marked true in
 * "MockPurchased" and a marking-scheme dialog must be confirmed; other types open at once. The
 * target screen receives the tapped name as "ActivityName" along with "MockType". Back and Up both
 * go to MainActivity when the screen was opened from a notification.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormerex.prabhatmishra.aimhomoeopathy.Adapters.MockSelectionAdapter;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

public class MockSelectionActivity extends AppCompatActivity {

    /**
     * Sorted mock names and their image strings, index-aligned because both are filled from one
     * TreeMap.
     */
    private ArrayList<String> mockList, mockListImage;
    /**
     * Re-read from the user's document on every tap, so the check uses the latest stored
     * purchases.
     */
    private HashMap<String, Boolean> mockPurchased;
    private RecyclerView recyclerViewMockSelectionList;
    private FirebaseAuth firebaseAuth;
    private FirebaseFirestore firebaseFirestore;
    private CollectionReference collectionReferenceUser;
    private DocumentReference documentReference;
    private String userId;
    /**
     * Created once in onCreate; each tap overwrites the "ActivityName" and "MockType" extras on
     * this same Intent before starting it.
     */
    private Intent intent;
    private String mockTestOrPerformance, mockType;
    /**
     * Replaced by a new TreeMap when the mock-type document loads.
     */
    private TreeMap<String, String> treeMapMockSelection = new TreeMap<>();
    private AdView bannerAdView;
    private MockSelectionAdapter adapterMockSelection;
    private Toolbar toolbar;
    private ImageView toolbarImageView;
    private TextView toolbarTextView;
    /**
     * Set from the "Notification" extra; it decides whether Back and Up open MainActivity or
     * simply go back.
     */
    private boolean isNavigatedFromNotification;
    /**
     * Placeholder rows that animate while the list loads; all eight are stopped and hidden
     * together once data arrives.
     */
    private ShimmerFrameLayout shimmerFrameLayout1, shimmerFrameLayout2, shimmerFrameLayout3,shimmerFrameLayout4,
            shimmerFrameLayout5, shimmerFrameLayout6, shimmerFrameLayout7,shimmerFrameLayout8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_selection);
        recyclerViewMockSelectionList = findViewById(R.id.recyclerViewMockSelectionList);
        shimmerFrameLayout1 = findViewById(R.id.shimmerFrameLayout1);
        shimmerFrameLayout2 = findViewById(R.id.shimmerFrameLayout2);
        shimmerFrameLayout3 = findViewById(R.id.shimmerFrameLayout3);
        shimmerFrameLayout4 = findViewById(R.id.shimmerFrameLayout4);
        shimmerFrameLayout5 = findViewById(R.id.shimmerFrameLayout5);
        shimmerFrameLayout6 = findViewById(R.id.shimmerFrameLayout6);
        shimmerFrameLayout7 = findViewById(R.id.shimmerFrameLayout7);
        shimmerFrameLayout8 = findViewById(R.id.shimmerFrameLayout8);
        // Animation starts before the Firestore request, so the placeholders show during the whole
        // wait.
        shimmerFrameLayout1.startShimmerAnimation();
        shimmerFrameLayout2.startShimmerAnimation();
        shimmerFrameLayout3.startShimmerAnimation();
        shimmerFrameLayout4.startShimmerAnimation();
        shimmerFrameLayout5.startShimmerAnimation();
        shimmerFrameLayout6.startShimmerAnimation();
        shimmerFrameLayout7.startShimmerAnimation();
        shimmerFrameLayout8.startShimmerAnimation();
        mockType = getIntent().getStringExtra("MockType");
        mockTestOrPerformance = getIntent().getStringExtra("MockTestOrPerformance");

        toolbarImageView = findViewById(R.id.toolbarImageView);
        toolbar = findViewById(R.id.toolbar);
        toolbarTextView = findViewById(R.id.toolbarTextView);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.grey),
                PorterDuff.Mode.SRC_ATOP);
        toolbarTextView.setText(mockType + " : " + mockTestOrPerformance);
        toolbarImageView.setVisibility(View.GONE);
        isNavigatedFromNotification = getIntent().getBooleanExtra("Notification", false);
        // The Up arrow follows the same rule as onBackPressed, so a screen opened from a
        // notification always leads to MainActivity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNavigatedFromNotification) {
                    Intent intent = new Intent(MockSelectionActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    onBackPressed();
                }
            }
        });

        // The "MockTestOrPerformance" extra must be present, because equals is called on it. Only
        // "Mock" and "MockPerformance" pick a target screen.
        if (mockTestOrPerformance.equals("Mock")) {
            intent = new Intent(this, MockTestActivity.class);
        } else if (mockTestOrPerformance.equals("MockPerformance")) {
            intent = new Intent(this, MockScoresActivity.class);
        }

        firebaseFirestore = FirebaseFirestore.getInstance();
        firebaseAuth = FirebaseAuth.getInstance();
        // Requires a signed-in user, because getCurrentUser() returns null otherwise.
        userId = firebaseAuth.getCurrentUser().getUid();
        collectionReferenceUser = firebaseFirestore.collection("Users");
        documentReference = firebaseFirestore.collection("Mock Test").document(mockType);
        documentReference.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    DocumentSnapshot documentSnapshot = task.getResult();
                    // A missing document shows a toast and goes back through onBackPressed, which
                    // respects the notification rule.
                    if (!documentSnapshot.exists()) {
                        Toast.makeText(MockSelectionActivity.this, "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    } else {
                        // The TreeMap orders names by string comparison, so "Mock 10" sorts before
                        // "Mock 2".
                        treeMapMockSelection = new TreeMap<>(
                                (HashMap<String, String>) documentSnapshot.get("Mock Selection"));
                        mockList = new ArrayList<String>();
                        mockListImage = new ArrayList<String>();
                        mockList.addAll(treeMapMockSelection.keySet());
                        mockListImage.addAll(treeMapMockSelection.values());

                        // Once data is ready, the placeholders are stopped and hidden and the real
                        // list is shown in their place.
                        shimmerFrameLayout1.stopShimmerAnimation();
                        shimmerFrameLayout2.stopShimmerAnimation();
                        shimmerFrameLayout3.stopShimmerAnimation();
                        shimmerFrameLayout4.stopShimmerAnimation();
                        shimmerFrameLayout5.stopShimmerAnimation();
                        shimmerFrameLayout6.stopShimmerAnimation();
                        shimmerFrameLayout7.stopShimmerAnimation();
                        shimmerFrameLayout8.stopShimmerAnimation();

                        shimmerFrameLayout1.setVisibility(View.GONE);
                        shimmerFrameLayout2.setVisibility(View.GONE);
                        shimmerFrameLayout3.setVisibility(View.GONE);
                        shimmerFrameLayout4.setVisibility(View.GONE);
                        shimmerFrameLayout5.setVisibility(View.GONE);
                        shimmerFrameLayout6.setVisibility(View.GONE);
                        shimmerFrameLayout7.setVisibility(View.GONE);
                        shimmerFrameLayout8.setVisibility(View.GONE);

                        recyclerViewMockSelectionList.setVisibility(View.VISIBLE);

                        recyclerViewMockSelectionList.setLayoutManager(new LinearLayoutManager(MockSelectionActivity.this));
                        // The adapter receives the names and images as two parallel lists in
                        // sorted order.
                        adapterMockSelection = new MockSelectionAdapter(MockSelectionActivity.this, mockList, mockListImage);
                        recyclerViewMockSelectionList.setAdapter(adapterMockSelection);
                        adapterMockSelection.setOnItemClickListener(new MockSelectionAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(final TextView textView, int position) {
                                // The user document is fetched on each tap rather than cached, so
                                // a purchase recorded after the screen opened still counts.
                                collectionReferenceUser.document(userId).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                    @Override
                                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                                        if (task.isSuccessful()) {
                                            DocumentSnapshot documentSnapshotUser = task.getResult();
                                            // If the read fails or the user document is missing,
                                            // the tap does nothing and shows no message.
                                            if (task.getResult().exists()) {
                                                // "MockPurchased" maps mock names to flags; the
                                                // lookup key is the text shown on the tapped row.
                                                mockPurchased = (HashMap<String, Boolean>) documentSnapshotUser.get("MockPurchased");
                                                if (mockType.equals("Paid")) {
                                                    // Boolean.TRUE.equals treats a missing name, a null
                                                    // flag and false alike as not purchased, and the
                                                    // null check on the map covers a missing field.
                                                    if (mockPurchased != null && Boolean.TRUE.equals(mockPurchased.get(textView.getText().toString()))) {
                                                        //Reveal Information Before taking mock
                                                        View view = LayoutInflater.from(MockSelectionActivity.this).inflate(R.layout.disclaimer, null, false);
                                                        final TextView instructionsTextView = view.findViewById(R.id.tv_instructions);

                                                        final ImageView cancelImageView = view.findViewById(R.id.cancel_image_disclaimer);
                                                        final Button button = view.findViewById(R.id.button_begin);
                                                        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MockSelectionActivity.this);
                                                        dialogBuilder.setView(view);
                                                        final AlertDialog dialog = dialogBuilder.create();
                                                        // A transparent window background lets the inflated
                                                        // layout's own shape show instead of the default
                                                        // dialog frame.
                                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                        dialog.show();
                                                        // With cancelable false, the Back key cannot close
                                                        // the dialog; only the cancel icon or the begin
                                                        // button dismisses it.
                                                        dialog.setCancelable(false);
                                                        cancelImageView.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                dialog.dismiss();
                                                            }
                                                        });

                                                        // Fixed marking-scheme text built here rather than
                                                        // read from Firestore.
                                                        String mockMarking = "Marking Scheme for Mock\n"+"\n"+"\n" +
                                                                "1. AIAPGET :\n" +
                                                                "  • Correct Answer : (+4)\n" +
                                                                "  • Incorrect Answer : (-1) \n" +"\n"+
                                                                "2. JPSC :\n" +
                                                                "  • Correct Answer : (+1)\n" +
                                                                "  • Incorrect Answer : (0) \n" +"\n"+
                                                                "3. UP PSC :\n" +
                                                                "  • Correct Answer : (+3)\n" +
                                                                "  • Incorrect Answer : (-1) \n" +"\n"+
                                                                "4. NTET :\n" +
                                                                "  • Correct Answer : (+1)\n" +
                                                                "  • Incorrect Answer : (0)";

                                                        instructionsTextView.setText(mockMarking);
                                                        instructionsTextView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                                                        button.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // The tapped row's text becomes "ActivityName",
                                                                // which MockScoresActivity uses as the name of the
                                                                // field it reads from the same mock-type document.
                                                                intent.putExtra("ActivityName", textView.getText().toString());
                                                                intent.putExtra("MockType", mockType);
                                                                startActivity(intent);
                                                                // The dialog is dismissed after the next screen has
                                                                // been started.
                                                                dialog.dismiss();
                                                            }
                                                        });
                                                    } else {
                                                        // Paid mocks without a true purchase flag only show
                                                        // this toast.
                                                        Toast.makeText(MockSelectionActivity.this, "You need to purchase this", Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    // Types other than "Paid" skip both the purchase
                                                    // check and the disclaimer dialog.
                                                    intent.putExtra("ActivityName", textView.getText().toString());
                                                    intent.putExtra("MockType", mockType);
                                                    startActivity(intent);
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    }
                } else {
                    // A failed read follows the same path as a missing document: a toast, then
                    // back.
                    Toast.makeText(MockSelectionActivity.this, "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
            }
        });
    }


    /**
     * Also reached from both load-failure paths, so the notification rule applies there as well.
     */
    @Override
    public void onBackPressed() {
        if (isNavigatedFromNotification) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
