/*
 * Shows a grid of fixed subject names and opens the test series questions screen for the tapped
 * subject. onCreateView fills the GridView from a local array through a plain ArrayAdapter, and
 * the tap handler passes the chosen name as the "ActivityName" extra.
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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MCQsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MCQsFragment extends Fragment {
    private GridView mGridView;
    /**
     * Static, so the last tapped name is shared across instances. Each tap sets it just before it
     * goes into the intent.
     */
    private static String mName;

    public MCQsFragment() {
        // Required empty public constructor
    }

    /**
     * Both parameters are ignored, and the fragment reads no arguments.
     */
    public static MCQsFragment newInstance(String param1, String param2) {
        MCQsFragment fragment = new MCQsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_entrance, container, false);
        // The grid shows these entries in array order, and the tapped position indexes back into
        // this same array. The exact text, including the line break in the last entry, is what the
        // next screen receives.
        String[] text = {"Materia Medica","Allen Key Notes","Boericke Materia Medica","Organon of Medicine","Repertory","Homoeopathic Pharmacy","Practice of Medicine","Blood & CVS","Respiratory & Excretory","GIT & Endocrinology","Skin & Nutritionology","CNS & Psychiatry","Preventive & Social Medicine","Surgery","ENT, Optal & Orthopaedics","Gynaecology & Obstetrics","Paediatrics","Pathology","Anatomy","Physiology","Forensic Medicine &\nToxicology"};

        mGridView = (GridView) view.findViewById(R.id.gridView);
        mGridView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, text));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position comes from the grid, so tapping the third cell sends "Boericke Materia
                // Medica".
                mName= text[position];
                Intent intent = new Intent(getContext(), TestSeriesQuestionsActivity.class);
                intent.putExtra("ActivityName",mName);
                startActivity(intent);

            }
        });
        return view;
    }
}
