/*
 * Shows one notification built entirely from intent extras. The toolbar title depends on
 * "notificationType", and the title text is parsed as HTML only when it holds certain markers.
 * Glide loads "notificationImageUrl" into the image view asynchronously.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;

/**
 * Shows one notification from its extras: the image and the full title ("_n" marks a line break).
 */
public class NotificationScreen extends AppCompatActivity {
    private Toolbar toolbar;
    private ImageView toolbarImageView, notificationImageView;
    private TextView toolbarTextView, notificationTitleTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_screen);

        toolbarImageView = findViewById(R.id.toolbarImageView);
        toolbar = findViewById(R.id.toolbar);
        toolbarTextView = findViewById(R.id.toolbarTextView);
        notificationImageView = findViewById(R.id.notificationImageView);
        notificationTitleTextView = findViewById(R.id.notificationTitleTextView);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.grey), PorterDuff.Mode.SRC_ATOP);
        toolbarImageView.setVisibility(View.GONE);
        // The constant comes first, so a missing type does not throw and falls through to
        // "Notifications". The match ignores case.
        if ("JobPortal".equalsIgnoreCase(getIntent().getStringExtra("notificationType"))) {
            toolbarTextView.setText("Job Portal");
        } else {
            toolbarTextView.setText("Notifications");
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        String text = getIntent().getStringExtra("notificationTitle");
        // Only titles with "_n", "<i>" or "<b>" go through HTML, and all others keep their literal
        // characters. Real newlines and "_n" both become <br /> because HTML parsing drops plain
        // newlines, so "Exam_nResults" shows on two lines. The "notificationTitle" extra must be
        // present.
        if (text.contains("_n") || text.contains("<i>") || text.contains("<b>")) {
            notificationTitleTextView.setText(Html.fromHtml(text.replace("\n", "<br />").replace("_n", "<br />")));
        } else {
            notificationTitleTextView.setText(text);
        }
        // Glide ties this load to the activity's lifecycle.
        Glide.with(this).load(getIntent().getStringExtra("notificationImageUrl")).into(notificationImageView);
    }
}
