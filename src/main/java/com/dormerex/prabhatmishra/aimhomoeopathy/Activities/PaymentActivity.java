/*
 * Shows the paid mock test offer and takes payment for it through the Razorpay Checkout library.
 * onCreate reads the Firestore document Mock Test/Paid for the module list, the rupee and foreign
 * prices and a details text, and fills the views when the read completes. Pay Now sends the rupee
 * price to checkout, and the library then reports back through onPaymentSuccess or onPaymentError
 * on this activity. Success sets PaymentStatus on the user's document in Users and moves on to
 * MockSelectionActivity.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends AppCompatActivity implements PaymentResultWithDataListener {


    private CollectionReference collectionReference;
    private DocumentReference documentReference;
    private FirebaseAuth firebaseAuth;
    private FirebaseUser firebaseUser;
    private FirebaseFirestore firebaseFirestore;

    
    /**
     * price, priceForeign and mockDetailsString stay null until the Paid document has been read.
     */
    private String TAG = "PaymentActivity", userId, price, priceForeign, mockDetailsString;
    private AdView bannerAdView;
    private TextView tvTestDescriptionInd, tvTestDescriptionForeign;
    private Button btnPayNow;
    private Toolbar toolbar;
    private ImageView toolbarImageView;
    private TextView toolbarTextView, mockDetails;
    
    /**
     * The rupee price in paise, computed by startPayment.
     */
    private double doubleAmount;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        toolbarImageView = (ImageView) findViewById(R.id.toolbarImageView);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTextView = (TextView) findViewById(R.id.toolbarTextView);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Tints the back arrow grey; the arrow exists only because setDisplayHomeAsUpEnabled was
        // called first.
        toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.grey), PorterDuff.Mode.SRC_ATOP);

        // The title comes from the ActivityName extra passed by the caller.
        toolbarTextView.setText(getIntent().getStringExtra("ActivityName"));

        toolbarImageView.setVisibility(View.GONE);



        tvTestDescriptionInd = (TextView) findViewById(R.id.tvTestDescription);
        tvTestDescriptionForeign = (TextView) findViewById(R.id.tvTestDescriptionForeign);
        mockDetails = (TextView) findViewById(R.id.mockDetails);
        btnPayNow = (Button) findViewById(R.id.txnProcessBtn);


        firebaseAuth = FirebaseAuth.getInstance();
        firebaseUser = firebaseAuth.getCurrentUser();
        // Requires a signed-in user; otherwise getCurrentUser() is null and this call throws.
        userId = firebaseUser.getUid();

        firebaseFirestore = FirebaseFirestore.getInstance();

        collectionReference = firebaseFirestore.collection("Mock Test");

        documentReference = firebaseFirestore.collection("Users").document(userId);

        collectionReference.document("Paid").get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful())
                {
                    DocumentSnapshot documentSnapshot = task.getResult();
                    if (documentSnapshot.exists())
                    {
                        // The number of entries under the field AIAPGET 2020 is what the
                        // description reports as the module count.
                        List<String> modules = (List<String>) documentSnapshot.get("AIAPGET 2020");
                        price = documentSnapshot.getString("Price");
                        priceForeign = documentSnapshot.getString("PriceForeign");
                        mockDetailsString = documentSnapshot.getString("mockDetails");

                        // Text containing any of these markers is rendered as HTML; otherwise it
                        // is shown as plain text.
                        if(mockDetailsString.contains("_n") || mockDetailsString.contains("<i>") || mockDetailsString.contains("<b>")) {

                            // "_n" in the stored text marks a line break
                            String formattedDetails = mockDetailsString.replace("_n", "\n");
                            formattedDetails = formattedDetails.replace("<i>", "<i>");
                            formattedDetails = formattedDetails.replace("</i>", "</i>");
                            formattedDetails = formattedDetails.replace("<b>", "<b>");
                            formattedDetails = formattedDetails.replace("</b>", "</b>");

                            // Html.fromHtml does not turn plain newlines into line breaks, so each
                            // one becomes a <br /> tag before parsing.
                            mockDetails.setText(Html.fromHtml(formattedDetails.replace("\n", "<br />")));
                        }
                        else
                        {
                            mockDetails.setText(mockDetailsString);
                        }

                        // Example: with three modules and a Price of 499, the text reads "This
                        // test series contain 3 modules." followed later by "Price :- ₹ 499* (For
                        // IND users)".
                        tvTestDescriptionInd.setText("This test series contain " + modules.size() + " modules.\n\n" + "\nEach module contains 120 questions with time duration of 120 minutes.\n\n" + "\n\nPrice :- ₹ " + price + "* (For IND users)");
                        tvTestDescriptionForeign.setText("Price :- $ " + priceForeign + " (For Foreign users)");
                    }
                }
            }
        });

        btnPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses whatever price the read stored; before the document arrives it is null, and
                // parseDouble throws on null.
                startPayment(price);
            }
        });
    }

    public void startPayment(String price) {


        Checkout checkout = new Checkout();
        checkout.setKeyID(getResources().getString(R.string.razor_pay_key));


        // Checkout takes the amount in the currency's smallest unit, so a Price of "499" becomes
        // 49900.0 paise; text that is not a number throws NumberFormatException.
        doubleAmount = Double.parseDouble(price) * 100;

        JSONObject options = new JSONObject();

        try {
            options.put("name", "AIM Homoeopathy");
            options.put("description", "Mock Payment");

            options.put("amount", doubleAmount);
            options.put("currency", "INR");
            options.put("email", "");
            options.put("contact", "");

            // Opens the checkout screen; the outcome arrives later through the two listener
            // methods below.
            checkout.open(this, options);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData)
    {
        // The update is issued without waiting for its result, and the navigation below continues
        // at once.
        documentReference.update("PaymentStatus", true);

        Toast.makeText(this, "Transaction Successful", Toast.LENGTH_SHORT).show();

        Intent intent = new Intent(PaymentActivity.this, MockSelectionActivity.class);
        intent.putExtra("MockType", "Paid");
        intent.putExtra("MockTestOrPerformance", "Mock");
        startActivity(intent);

        // Finishing drops this screen, so pressing back from the mock list does not return to the
        // payment page.
        finish();
    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData)
    {
        // Shows the description string reported by the library; the code i is not used.
        Toast.makeText(this, "Transaction Failed with error :" + s, Toast.LENGTH_SHORT).show();
    }
}
