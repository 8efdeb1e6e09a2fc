/*
 * Builds the list of tests that now hold bookmarks by decoding the shared bookmark JSON into one
 * entry per test name. onCreate only sets up the toolbar. The decode and the adapter rebuild run
 * in onResume, so each return to this screen shows bookmarks changed on other screens. The TreeMap
 * keyed by test name removes duplicates and puts the rows in alphabetical order.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Activities;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormerex.prabhatmishra.aimhomoeopathy.Adapters.BooksCategoryListAdapter;
import com.dormerex.prabhatmishra.aimhomoeopathy.Model.QuestionFirebase;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Lists the tests that have bookmarked questions, read from the "Bookmark Questions" JSON in the
 * "Bookmark" preferences, one row per test with its parent category's icon.
 */
public class BookmarkCategoryList extends AppCompatActivity {

    private RecyclerView recyclerView;
    private TextView toolbarTextView;
    private ImageView toolbarImageView;
    private Toolbar toolbar;
    private ArrayList<QuestionFirebase> bookmarksArrayList;
    /**
     * Maps each test name to its parent category name, and is rebuilt on every onResume.
     */
    private TreeMap<String, String> treeMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark_category_list);
        recyclerView = findViewById(R.id.recyclerViewBookmarkCategoryList);
        toolbarImageView = findViewById(R.id.toolbarImageView);
        toolbar = findViewById(R.id.toolbar);
        toolbarTextView = findViewById(R.id.toolbarTextView);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, R.color.grey),
                PorterDuff.Mode.SRC_ATOP);
        toolbarTextView.setText(getIntent().getStringExtra("ActivityName"));
        toolbarImageView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on each resume, so a test whose bookmarks were all deleted drops out.
        SharedPreferences sharedPreferences = getSharedPreferences("Bookmark", MODE_PRIVATE);
        // A missing key gives an empty string, and Gson decodes that to null rather than to an
        // empty list, so the null check below is needed.
        String json = sharedPreferences.getString("Bookmark Questions", "");
        Type type = new TypeToken<ArrayList<QuestionFirebase>>() {
        }.getType();
        bookmarksArrayList = new Gson().fromJson(json, type);
        if (bookmarksArrayList == null) {
            bookmarksArrayList = new ArrayList<>();
        }
        treeMap = new TreeMap<>();
        // Several bookmarks from one test become a single key, and if their parents differ, the
        // last one read wins. Example: bookmarks from tests "B", "A", "B" give the keys A and B,
        // in that order.
        for (QuestionFirebase questionFirebase : bookmarksArrayList) {
            treeMap.put(questionFirebase.getActivityName(), questionFirebase.getParentActivityName());
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new BooksCategoryListAdapter(this, treeMap));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the up button is handled here, yet every other item also returns true, which marks
        // it as consumed.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
        }
        return true;
    }
}
