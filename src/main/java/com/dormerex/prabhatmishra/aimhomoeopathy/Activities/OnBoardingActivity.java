/*
 * Runs a three-page sign-up wizard whose pages are fragments fed with choice lists from the
 * Firestore document Configuration/Login. Swiping is turned off, so the page changes only through
 * the previous and next buttons. Each fragment reports its entries back through one of the three
 * callback interfaces, and each callback stores the values, sets its own filled flag and enables
 * or dims the next button. nextCounter follows the page index so the click handlers know which
 * step they are on. Pressing Submit on the last page with the education and postgraduate flags set
 * writes a UserProfile to Users/{uid} and opens MainActivity.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.dormerex.prabhatmishra.aimhomoeopathy.Adapters.OnBoardingViewPagerAdapter;
import com.dormerex.prabhatmishra.aimhomoeopathy.Fragments.EducationDetailsFragment;
import com.dormerex.prabhatmishra.aimhomoeopathy.Fragments.PgEducationDetailsFragment;
import com.dormerex.prabhatmishra.aimhomoeopathy.Fragments.UserBasicDetailsFragment;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.LoginConfiguration;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.UserProfile;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the three fragment callbacks so the activity holds every entered value until the
 * profile is written in a single set call.
 */
public class OnBoardingActivity extends AppCompatActivity implements EducationDetailsFragment.EducationSelectedDataInterface, UserBasicDetailsFragment.UserBasicDetailsInterface, PgEducationDetailsFragment.PgEducationSelectedDataInterface {


    private String TAG = "OnBoardingActivity";

    /**
     * Kept so the anonymous listeners below can pass the activity as a Context without qualifying
     * this.
     */
    private Context context = this;

    private ViewPager2 onBoardingViewPager;
    private OnBoardingViewPagerAdapter onBoardingViewPagerAdapter;
    private Button previousButton, nextButton;

    private LoginConfiguration loginConfiguration;
    /**
     * Copied from LoginConfiguration and handed unchanged to the pager adapter; they stay null
     * until the configuration read succeeds.
     */
    private ArrayList<String> gender, country, batch;
    private HashMap<String, ArrayList<String>> state, district, college, pgCollege, ugState, pgState;

    private DocumentReference documentReference, documentReferenceUserProfile;
    private FirebaseFirestore firebaseFirestore;
    private String userId, selectedEducationCountry, selectedEducationState, selectedEducationCollege,
            selectedPgEducationCountry, selectedPgEducationState, selectedPgEducationCollege, selectedPgEducationBatch,
            selectedBasicDetailsFullName, selectedBasicDetailsEmail, selectedBasicDetailsDateOfBirth,
            selectedBasicDetailsGender, selectedBasicDetailsCountry, selectedBasicDetailsState,
            selectedBasicDetailsDistrict, mobileNumber;

    /**
     * One flag per page; each is recomputed on every callback from its fragment and read by the
     * button handlers to decide whether next may be enabled.
     */
    private Boolean basicDetailsFilled = false, educationDetailsFilled = false, pgEducationDetailsFilled = false;

    /**
     * Page count for the adapter; set to 3 in onCreate, one per wizard page.
     */
    private Integer noOfItems;

    /**
     * Mirrors the page index: each next click raises it and each previous click lowers it.
     * ViewPager2 clamps an item past the last page, so a click on Submit at page 2 raises the
     * counter to 3 while the page stays put. The nextCounter > 2 test relies on this to detect
     * submission.
     */
    private int nextCounter = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding);

        onBoardingViewPager = (ViewPager2) findViewById(R.id.onBoardingViewPager);
        previousButton = (Button) findViewById(R.id.previousButton);
        nextButton = (Button) findViewById(R.id.nextButton);


        // Makes the status bar draw its own background so it can be coloured basic_blue.
        Window window = this.getWindow();

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(getResources().getColor(R.color.basic_blue));


        noOfItems = 3;

        firebaseFirestore = FirebaseFirestore.getInstance();

        // Requires a signed-in Firebase user; getCurrentUser() returns null otherwise and the
        // getUid() call throws.
        userId = FirebaseAuth.getInstance().getCurrentUser().getUid();

        documentReference = firebaseFirestore.collection("Configuration").document("Login");

        // The profile document is keyed by the auth uid, so each user has one document and a later
        // set replaces its contents.
        documentReferenceUserProfile = firebaseFirestore.collection("Users").document(userId);

        // Phone number passed by the launching activity; it is stored in the profile as given, or
        // null if the extra is absent.
        mobileNumber = getIntent().getStringExtra("PhoneNumber");


        // The pager gets its adapter only inside this callback, so no pages are shown until the
        // configuration arrives, and the page callback below does not fire before then.
        documentReference.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful())
                {
                    DocumentSnapshot documentSnapshot = task.getResult();
                    if (documentSnapshot.exists())
                    {
                        // If the conversion yields null, the lists stay null and are still passed
                        // to the adapter.
                        loginConfiguration = documentSnapshot.toObject(LoginConfiguration.class);
                        if(loginConfiguration!=null)
                        {
                            batch = loginConfiguration.getBatch();
                            country = loginConfiguration.getCountry();
                            gender = loginConfiguration.getGender();
                            college = loginConfiguration.getCollege();
                            pgCollege = loginConfiguration.getPgCollege();
                            district = loginConfiguration.getDistrict();
                            state = loginConfiguration.getState();
                            pgState = loginConfiguration.getPgState();
                            ugState = loginConfiguration.getUgState();
                        }

                        FragmentManager fragmentManager = getSupportFragmentManager();

                        // A limit of 3 keeps every page of this three-page wizard alive off
                        // screen, so fragment entries survive moving back and forth.
                        onBoardingViewPager.setOffscreenPageLimit(3);

                        // Swiping is disabled so the user can move only through the buttons, which
                        // keeps nextCounter in step with the page.
                        onBoardingViewPager.setUserInputEnabled(false);

                        onBoardingViewPagerAdapter = new OnBoardingViewPagerAdapter(fragmentManager, getLifecycle(),
                                context, noOfItems, gender, country, state, district, college, batch, pgCollege, pgState, ugState);

                        onBoardingViewPager.setAdapter(onBoardingViewPagerAdapter);
                    }
                    else
                    {
                        // A missing configuration document, like a failed read below, ends the
                        // activity because the pages cannot be built without it.
                        Toast.makeText(OnBoardingActivity.this, "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
                else
                    {
                        Log.d(TAG, String.valueOf(task.getException()));
                        Toast.makeText(OnBoardingActivity.this, "Could not load. Please try again.", Toast.LENGTH_SHORT).show();
                        finish();
                    }
            }
        });


        onBoardingViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0)
                {
                    previousButton.setVisibility(View.INVISIBLE);
                    previousButton.setEnabled(false);
                    nextButton.setAlpha(basicDetailsFilled ? 1f : 0.5f);
                    nextButton.setEnabled(basicDetailsFilled);
                    nextButton.setText("Next");
                }
                else if (position == onBoardingViewPagerAdapter.getItemCount() - 1)
                {
                    nextButton.setText("Submit");
                    nextButton.setEnabled(false);
                    nextButton.setAlpha(0.5f);
                }
                else
                {
                    previousButton.setVisibility(View.VISIBLE);
                    previousButton.setEnabled(true);

                    // Only an enabled next button is re-evaluated here; if it is already disabled,
                    // it stays disabled until a callback or click handler enables it.
                    if (nextButton.isEnabled())
                    {
                        if (educationDetailsFilled)
                        {
                            nextButton.setEnabled(true);
                            nextButton.setAlpha(1f);
                        }
                        else
                        {
                            nextButton.setEnabled(false);
                            nextButton.setAlpha(0.5f);
                        }
                    }

                    nextButton.setText("Next");
                }
            }
        });


        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBoardingViewPager.getCurrentItem() > onBoardingViewPager.getLeft())
                {
                    onBoardingViewPager.setCurrentItem(onBoardingViewPager.getCurrentItem() - 1, true);
                    // Moving back lowers the counter. Returning to the education page (counter 1)
                    // re-enables next if education was already complete, since coming back from
                    // the Submit page can leave it disabled.
                    nextCounter--;
                    if (nextCounter == 1)
                    {
                        if (educationDetailsFilled)
                        {
                            nextButton.setEnabled(true);
                            nextButton.setAlpha(1f);
                        }
                    }
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onBoardingViewPager.getCurrentItem() < onBoardingViewPager.getRight())
                {
                    // Steps forward, then decides the button state for the new step from the
                    // flags.
                    onBoardingViewPager.setCurrentItem(onBoardingViewPager.getCurrentItem() + 1, true);
                    nextCounter++;

                    // Example: at page 2 with education and PG complete, Submit is enabled. The
                    // click leaves the page at 2 but raises nextCounter to 3, so the profile write
                    // below runs.
                    if (nextButton.isEnabled())
                    {
                        if (educationDetailsFilled)
                        {
                            nextButton.setEnabled(true);
                            nextButton.setAlpha(1f);

                            if (pgEducationDetailsFilled)
                            {
                                if (nextCounter > 2)
                                {
                                    // A large 100 by 100 pixel spinner is added centred over the
                                    // content while the write is in flight, and either listener
                                    // hides it.
                                    ProgressBar progressBar = new ProgressBar(OnBoardingActivity.this, null, android.R.attr.progressBarStyleLarge);
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);
                                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                                    addContentView(progressBar, params);
                                    progressBar.setVisibility(View.VISIBLE);

                                    // set writes the whole profile, combining the values stored by
                                    // the three callbacks with the phone number; the basic-detail
                                    // fields are whatever the first page last reported.
                                    documentReferenceUserProfile.set(new UserProfile(userId, selectedBasicDetailsFullName, selectedBasicDetailsEmail, selectedBasicDetailsDateOfBirth,
                                            selectedBasicDetailsGender, selectedBasicDetailsCountry, selectedBasicDetailsState, selectedBasicDetailsDistrict, selectedEducationCountry,
                                            selectedEducationState, selectedEducationCollege, selectedPgEducationCountry, selectedPgEducationState,
                                            selectedPgEducationCollege, selectedPgEducationBatch, mobileNumber)).addOnSuccessListener(new OnSuccessListener<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                            progressBar.setVisibility(View.GONE);
                                            Toast.makeText(context, "Profile Created Successfully", Toast.LENGTH_SHORT).show();
                                            // MainActivity is started without finishing this
                                            // activity.
                                            startActivity(new Intent(OnBoardingActivity.this, MainActivity.class));
                                        }
                                    }).addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            progressBar.setVisibility(View.GONE);
                                            // On failure the activity stays on the last page with
                                            // nextCounter above 2, so another Submit click repeats
                                            // the write.
                                            Toast.makeText(context, "Could not save. Please try again.", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }
                        else
                        {
                            nextButton.setEnabled(false);
                            nextButton.setAlpha(0.5f);
                        }
                    }
                    else
                    {
                        // Reached when next is disabled after the step: counter 2 means the PG
                        // page, and next is re-enabled if the PG callback had already marked it
                        // complete.
                        if (nextCounter == 2)
                        {
                            if (pgEducationDetailsFilled)
                            {
                                nextButton.setEnabled(true);
                                nextButton.setAlpha(1f);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void educationSelectedData(String selectedEducationCountry, String selectedEducationState, String selectedEducationCollege) {
        this.selectedEducationCountry = selectedEducationCountry;
        this.selectedEducationState = selectedEducationState;
        this.selectedEducationCollege = selectedEducationCollege;
        if (selectedEducationCountry.equals("Country") || this.selectedEducationState.equals("UgState") || this.selectedEducationCollege.equals("Under Graduate College Name") || this.selectedEducationCollege.equals("College"))
        {
            nextButton.setEnabled(false);
            nextButton.setAlpha(0.5f);
            educationDetailsFilled = false;
        }
        else
        {
            nextButton.setEnabled(true);
            nextButton.setAlpha(1f);
            educationDetailsFilled = true;
        }
    }

    @Override
    public void pgEducationSelectedData(String selectedPgEducationCountry, String selectedPgEducationState, String selectedPgEducationCollege, String selectedPgEducationBatch) {

        this.selectedPgEducationCountry = selectedPgEducationCountry;
        this.selectedPgEducationState = selectedPgEducationState;
        this.selectedPgEducationCollege = selectedPgEducationCollege;
        this.selectedPgEducationBatch = selectedPgEducationBatch;
        if (this.selectedPgEducationBatch.equals("Batch"))
        {
            nextButton.setEnabled(false);
            nextButton.setAlpha(0.5f);
            pgEducationDetailsFilled = false;
        }
        else
        {
            nextButton.setEnabled(true);
            nextButton.setAlpha(1f);
            pgEducationDetailsFilled = true;
        }
    }

    @Override
    public void basicDetailsSelectedData(String fullName, String email, String dateOfBirth, String gender, String country, String state, String district) {
        // Name and email are trimmed, so input of only spaces counts as empty; a null argument
        // throws here.
        this.selectedBasicDetailsFullName = fullName.trim();
        this.selectedBasicDetailsEmail = email.trim();
        this.selectedBasicDetailsDateOfBirth = dateOfBirth;
        this.selectedBasicDetailsGender = gender;
        this.selectedBasicDetailsCountry = country;
        this.selectedBasicDetailsState = state;
        this.selectedBasicDetailsDistrict = district;
        basicDetailsFilled = false;

        if (TextUtils.isEmpty(selectedBasicDetailsFullName))
        {
            nextButton.setEnabled(false);
            nextButton.setAlpha(0.5f);
        }
        else
        {
            if (TextUtils.isEmpty(selectedBasicDetailsEmail))
            {
                nextButton.setEnabled(false);
                nextButton.setAlpha(0.5f);
            }
            else
            {
                // The email must match Android's Patterns.EMAIL_ADDRESS, which requires a local
                // part, an @ and a domain with at least one dot.
                if (!Patterns.EMAIL_ADDRESS.matcher(selectedBasicDetailsEmail).matches())
                {
                    nextButton.setEnabled(false);
                    nextButton.setAlpha(0.5f);
                }
                else
                {
                    if (TextUtils.isEmpty(selectedBasicDetailsDateOfBirth))
                    {
                        nextButton.setEnabled(false);
                        nextButton.setAlpha(0.5f);
                    }
                    else
                    {
                        // Gender, country, state and district are each compared with a literal
                        // default label; matching it means nothing was picked.
                        if (this.selectedBasicDetailsGender.equals("Gender"))
                        {
                            nextButton.setEnabled(false);
                            nextButton.setAlpha(0.5f);
                        }
                        else
                        {
                            if (this.selectedBasicDetailsCountry.equals("Country"))
                            {
                                nextButton.setEnabled(false);
                                nextButton.setAlpha(0.5f);
                            }
                            else
                            {
                                if (this.selectedBasicDetailsState.equals("State"))
                                {
                                    nextButton.setEnabled(false);
                                    nextButton.setAlpha(0.5f);
                                }
                                else
                                {
                                    if (this.selectedBasicDetailsDistrict.equals("District"))
                                    {
                                        nextButton.setEnabled(false);
                                        nextButton.setAlpha(0.5f);
                                    }
                                    else
                                    {
                                        // Only here, with every check passed, is
                                        // basicDetailsFilled set to true.
                                        nextButton.setEnabled(true);
                                        nextButton.setAlpha(1f);
                                        basicDetailsFilled = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
    }
}
