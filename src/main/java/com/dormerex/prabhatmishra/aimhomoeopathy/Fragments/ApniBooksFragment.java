/*
 * Shows a fixed grid of book-category titles and opens BooksListActivity for the one tapped.
 * onCreateView inflates the layout, binds the title array to the GridView through a plain
 * ArrayAdapter, and the click listener reads the tapped position back from that same array. The
 * array order therefore sets both the cell order and the value each cell sends.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.dormerex.prabhatmishra.aimhomoeopathy.Activities.BooksListActivity;
import com.dormerex.prabhatmishra.aimhomoeopathy.R;

public class ApniBooksFragment extends Fragment {
    private GridView mGridView;
    private Context context;

    /**
     * Both parameters are ignored, and the fragment gets no arguments.
     */
    public static ApniBooksFragment newInstance(String param1, String param2) {
        ApniBooksFragment fragment = new ApniBooksFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getContext();
        // "Batch Flowers Remedy" appears twice, so cells 2 and 5 open the same list.
        final String[] text = {"Materia Medica Books", "Materia Medica Remedy", "Batch Flowers Remedy", "Organon of Medicine",
                "Index of Organon", "Batch Flowers Remedy", "Kent 12 Observations", "Schuessler 12 Tissue Remedy",
                "Nosodes", "Sarcodes"};
        View view = inflater.inflate(R.layout.fragment_apni_books, container, false);
        mGridView = view.findViewById(R.id.gridView);
        // simple_list_item_1 shows each title as one text cell.
        mGridView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, text));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getContext(), BooksListActivity.class);
                // The adapter was built from text, so cell i sends text[i]. FilterType is the same
                // "Alphabets" for every cell.
                intent.putExtra("ActivityName", text[i]);
                intent.putExtra("FilterType", "Alphabets");
                startActivity(intent);
            }
        });
        return view;
    }
}
