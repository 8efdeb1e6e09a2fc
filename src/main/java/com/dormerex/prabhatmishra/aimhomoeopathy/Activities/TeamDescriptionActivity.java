/*
 * Shows a static team page: a toolbar titled from the "ActivityName" extra with its image hidden,
 * and five bundled pictures loaded into their image views as circles.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;

public class TeamDescriptionActivity extends AppCompatActivity {

    private ImageView toolbarImageView;
    private Toolbar toolbar;
    private TextView toolbarTextView;

    private ImageView dheeraj, prabhat, prabhakar_pandey, aditya, ratnakar;

    private AdView bannerAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_team_description);

        toolbarImageView = findViewById(R.id.toolbarImageView);
        toolbar = findViewById(R.id.toolbar);
        toolbarTextView = findViewById(R.id.toolbarTextView);

        setSupportActionBar(toolbar);
        // Shows the up arrow; the next line tints it grey with SRC_ATOP, so the arrow keeps its
        // shape and only its colour changes.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.grey), PorterDuff.Mode.SRC_ATOP);

        // A missing extra leaves the title empty, since TextView treats null text as empty.
        toolbarTextView.setText(getIntent().getStringExtra("ActivityName"));

        // The toolbar's image view is not used on this screen; GONE also removes the space it
        // would take.
        toolbarImageView.setVisibility(View.GONE);

        dheeraj = findViewById(R.id.dheeraj);
        prabhat = findViewById(R.id.prabhat);
        prabhakar_pandey = findViewById(R.id.prabhakar_pandey);
        aditya = findViewById(R.id.aditya);
        ratnakar = findViewById(R.id.ratnakar);

        // Glide.with(this) ties each request to this activity's lifecycle, and circleCrop scales
        // and crops the bitmap to a circle before it is set on the view.
        Glide.with(this).load(R.mipmap.dheeraj).circleCrop().into(dheeraj);
        Glide.with(this).load(R.mipmap.prabhat).circleCrop().into(prabhat);
        Glide.with(this).load(R.mipmap.prabhakar_pandey).circleCrop().into(prabhakar_pandey);
        Glide.with(this).load(R.mipmap.aditya).circleCrop().into(aditya);
        Glide.with(this).load(R.mipmap.ratnakar).circleCrop().into(ratnakar);
    }
}
