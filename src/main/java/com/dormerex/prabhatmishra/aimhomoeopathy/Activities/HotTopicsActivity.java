/*
 * Fetches a Notification document, turns its VideoList entries into YoutubeVideoModel objects and
 * shows them in a vertical list. The model list is built inside the asynchronous read callback.
 * The click handler indexes into that same list, so the adapter's rows and the list must keep the
 * same order. A tap sends an ACTION_VIEW intent for the video's watch URL, so any app that handles
 * such links can open it.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormerex.prabhatmishra.aimhomoeopathy.Adapters.HotTopicsVideoAdapter;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.YoutubeVideoModel;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the videos (VideoList of videoId and title) of Notification/<ActivityName>; a tap opens
 * the video on YouTube.
 */
public class HotTopicsActivity extends AppCompatActivity {
    private RecyclerView hotTopicsRecyclerView;
    private Toolbar toolbar;
    private ImageView toolbarImageView;
    private TextView toolbarTextView;
    private String activityName;
    /**
     * Filled only after a successful read, and the click listener reads from it by adapter
     * position.
     */
    private ArrayList<YoutubeVideoModel> youtubeVideoModelArrayList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_topics);

        toolbarImageView = findViewById(R.id.toolbarImageView);
        toolbar = findViewById(R.id.toolbar);
        toolbarTextView = findViewById(R.id.toolbarTextView);
        hotTopicsRecyclerView = findViewById(R.id.hotTopicsRecyclerView);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.grey), PorterDuff.Mode.SRC_ATOP);
        activityName = getIntent().getStringExtra("ActivityName");
        toolbarTextView.setText(activityName);
        toolbarImageView.setVisibility(View.GONE);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The "ActivityName" extra is the document id inside the Notification collection.
        FirebaseFirestore.getInstance().collection("Notification").document(activityName).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful() && task.getResult().exists()) {
                    youtubeVideoModelArrayList = new ArrayList<>();
                    // The document must hold a VideoList array of string maps. The cast is
                    // unchecked, and each map's "videoId" and "title" become one model, kept in
                    // array order.
                    for (HashMap<String, String> video : (List<HashMap<String, String>>) task.getResult().get("VideoList")) {
                        YoutubeVideoModel youtubeVideoModel = new YoutubeVideoModel();
                        youtubeVideoModel.setVideoId(video.get("videoId"));
                        youtubeVideoModel.setTitle(video.get("title"));
                        youtubeVideoModelArrayList.add(youtubeVideoModel);
                    }
                    HotTopicsVideoAdapter hotTopicsVideoAdapter = new HotTopicsVideoAdapter(HotTopicsActivity.this, youtubeVideoModelArrayList);
                    // The listener is attached before the adapter is set on the list, so taps on
                    // rows reach it from the first bind.
                    hotTopicsVideoAdapter.setOnItemClickListener(new HotTopicsVideoAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(@NonNull TextView textView, int position) {
                            // The videoId is appended as the v query parameter of the watch URL.
                            // Position matches youtubeVideoModelArrayList because the adapter was
                            // given that same list.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + youtubeVideoModelArrayList.get(position).getVideoId())));
                        }
                    });
                    hotTopicsRecyclerView.setLayoutManager(new LinearLayoutManager(HotTopicsActivity.this));
                    hotTopicsRecyclerView.setAdapter(hotTopicsVideoAdapter);
                }
            }
        });
    }
}
