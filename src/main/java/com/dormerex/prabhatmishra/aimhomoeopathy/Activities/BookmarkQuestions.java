/*
 * Filters the stored bookmark list down to the questions of one test and passes them, with the
 * test name, to BookmarkAdapter. The bookmark JSON is decoded once in onCreate, so changes made
 * while this screen is open are not read until it is recreated. The window is marked secure, which
 * blocks screenshots and hides its content in the recent-apps view.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormerex.prabhatmishra.aimhomoeopathy.Adapters.BookmarkAdapter;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.QuestionFirebase;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Shows the bookmarked questions of one test. Needs the "ActivityName" extra, the raw test name
 * stored with each bookmark.
 */
public class BookmarkQuestions extends AppCompatActivity {

    private RecyclerView recyclerView;
    private TextView toolbarTextView;
    private ImageView toolbarImageView;
    private Toolbar toolbar;
    private String activityName;
    /**
     * Holds every bookmark from all tests as decoded, while questionsArrayList keeps only those
     * whose test name equals activityName.
     */
    private ArrayList<QuestionFirebase> bookmarksArrayList;
    private ArrayList<QuestionFirebase> questionsArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the questions out of screenshots, screen recordings and recent-apps
        // thumbnails.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_bookmark_questions);
        recyclerView = findViewById(R.id.recyclerViewBookmarkQuestions);
        toolbarImageView = findViewById(R.id.toolbarImageView);
        toolbar = findViewById(R.id.toolbar);
        toolbarTextView = findViewById(R.id.toolbarTextView);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.grey),
                PorterDuff.Mode.SRC_ATOP);
        activityName = getIntent().getStringExtra("ActivityName");
        toolbarTextView.setText(activityName);
        toolbarImageView.setVisibility(View.GONE);

        SharedPreferences sharedPreferences = getSharedPreferences("Bookmark", MODE_PRIVATE);
        String json = sharedPreferences.getString("Bookmark Questions", "");
        Type type = new TypeToken<ArrayList<QuestionFirebase>>() {
        }.getType();
        // Empty or missing JSON decodes to null, which the check below handles, and the adapter
        // then gets an empty list.
        bookmarksArrayList = new Gson().fromJson(json, type);
        questionsArrayList = new ArrayList<>();
        if (bookmarksArrayList != null) {
            for (QuestionFirebase questionFirebase : bookmarksArrayList) {
                // The match is exact and case-sensitive. Each stored bookmark needs a non-null
                // test name, because equals is called on it, while a null activityName simply
                // matches nothing.
                if (questionFirebase.getActivityName().equals(activityName)) {
                    questionsArrayList.add(questionFirebase);
                }
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the filtered list rather than the full bookmark list, and the test name
        // is passed with it.
        recyclerView.setAdapter(new BookmarkAdapter(questionsArrayList, this, activityName));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Up finishes the activity, and every other item also returns true as consumed.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
        }
        return true;
    }
}
