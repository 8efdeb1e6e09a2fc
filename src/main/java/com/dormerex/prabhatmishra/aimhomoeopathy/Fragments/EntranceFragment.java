/*
 * Shows nine fixed exam labels in a grid and opens the test-series question screen for the tapped
 * label, passing it as the "ActivityName" extra.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.dormerex.prabhatmishra.aimhomoeopathy.Activities.TestSeriesQuestionsActivity;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;

public class EntranceFragment extends Fragment {
    /**
     * Static, so it holds the last tapped label across all instances.
     */
    private static String mName;
    private GridView mGridView;

    public EntranceFragment() {
        // Required empty public constructor
    }

    public static EntranceFragment newInstance(String param1, String param2) {
        EntranceFragment fragment = new EntranceFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_entrance, container, false);
        // Final so the click listener can read it. The adapter shows this array in order, so a
        // grid position indexes it directly.
        final String[] text = {"AIAPGET", "UPSC", "State PSC", "State MD", "NHM", "CCRH", "PhD", "NEET PG", "CMS"};

        // Find the GridView
        mGridView = view.findViewById(R.id.gridView);
        mGridView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, text));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is "AIAPGET" and position 7 is "NEET PG", matching the array order.
                mName = text[position];
                // Create a new Intent to launch the TestSeriesQuestionsActivity
                Intent intent = new Intent(getContext(), TestSeriesQuestionsActivity.class);
                // Pass the label of the clicked item as an extra in the Intent
                intent.putExtra("ActivityName", mName);
                // Launch the TestSeriesQuestionsActivity
                startActivity(intent);
            }
        });

        return view;
    }
}
