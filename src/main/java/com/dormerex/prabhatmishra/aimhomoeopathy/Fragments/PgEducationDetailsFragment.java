/*
 * Builds four spinners from lists passed to the constructor. Choosing a country fills the state
 * spinner from pgState, and choosing a state fills the college spinner from pgCollege; batch
 * stands alone. Each selection sends all four current choices to the host activity through the
 * interface. This includes the first item a spinner reports after it gets an adapter. onAttach
 * requires the host to implement that interface. The lists are held both in static fields and in
 * the fragment arguments, and onCreateView reloads the statics from the arguments when they exist.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Fragments;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dormerex.prabhatmishra.aimhomoeopathy.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Linked spinners for PG country, state and college, plus the batch, reporting each change to the
 * host activity.
 */
public class PgEducationDetailsFragment extends Fragment {
    /**
     * Static, so every instance shares these lists, and the latest constructor call or
     * onCreateView overwrites them for all of them.
     */
    private static ArrayList<String> country;
    private static HashMap<String, ArrayList<String>> pgState;
    private static HashMap<String, ArrayList<String>> pgCollege;
    private static ArrayList<String> batch;
    private Spinner countrySpinner, stateSpinner, collegeSpinner, batchSpinner;
    /**
     * These start empty, so reports sent before a spinner has a choice carry "" for that field.
     */
    private String selectedCountry = "", selectedState = "", selectedCollege = "", selectedBatch = "";
    private CardView cardView;
    private PgEducationSelectedDataInterface mCallback;

    /**
     * Receives all four values on every change, not only the one that changed.
     */
    public interface PgEducationSelectedDataInterface {
        void pgEducationSelectedData(String selectedCountry, String selectedState, String selectedCollege, String selectedBatch);
    }

    /**
     * This constructor sets no arguments, so onCreateView keeps whatever the static lists already
     * hold.
     */
    public PgEducationDetailsFragment() {
        // Required empty public constructor
    }

    public PgEducationDetailsFragment(ArrayList<String> country, HashMap<String, ArrayList<String>> pgState, HashMap<String, ArrayList<String>> pgCollege, ArrayList<String> batch) {
        // this.country writes the static field, which is shared with every other instance.
        this.country = country;
        this.pgState = pgState;
        this.pgCollege = pgCollege;
        this.batch = batch;

        // The arguments outlive the process; the static lists do not.
        Bundle args = new Bundle();
        args.putSerializable("Country", country);
        args.putSerializable("PgState", pgState);
        args.putSerializable("PgCollege", pgCollege);
        args.putSerializable("Batch", batch);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pg_education_details, container, false);

        // Arguments exist when the four-list constructor was used or the system restored them; in
        // that case they replace the statics.
        if (getArguments() != null) {
            country = (ArrayList<String>) getArguments().getSerializable("Country");
            pgState = (HashMap<String, ArrayList<String>>) getArguments().getSerializable("PgState");
            pgCollege = (HashMap<String, ArrayList<String>>) getArguments().getSerializable("PgCollege");
            batch = (ArrayList<String>) getArguments().getSerializable("Batch");
        }

        cardView = view.findViewById(R.id.cardView);
        // Shadow colours can only be set on API 28 (Android P) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cardView.setOutlineAmbientShadowColor(ContextCompat.getColor(getContext(), R.color.basic_blue));
            cardView.setOutlineSpotShadowColor(ContextCompat.getColor(getContext(), R.color.basic_blue));
        }
        cardView.setBackgroundResource(R.drawable.background_cardview_with_upper_radius);
        countrySpinner = view.findViewById(R.id.countrySpinner);
        stateSpinner = view.findViewById(R.id.stateSpinner);
        collegeSpinner = view.findViewById(R.id.collegeSpinner);
        batchSpinner = view.findViewById(R.id.batchSpinner);

        // Post Graduate Country spinner
        ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_color, country);
        countryAdapter.setDropDownViewResource(R.layout.spinner_item);
        countrySpinner.setAdapter(countryAdapter);

        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                selectedCountry = parentView.getItemAtPosition(position).toString();
                // Sent before the state list is rebuilt, so this report still carries the previous
                // state and college; the new values follow when the state spinner reports its
                // first item.
                sendData();

                // Post Graduate state list for the selected country
                ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_color, pgState.get(selectedCountry));
                stateAdapter.setDropDownViewResource(R.layout.spinner_item);
                // Setting a new adapter resets the state selection, which in turn refills the
                // colleges, so the three spinners stay consistent.
                stateSpinner.setAdapter(stateAdapter);

                // Registered again on each country change; a spinner holds one listener, so the
                // new one replaces the old one.
                stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        selectedState = parentView.getItemAtPosition(position).toString();
                        sendData();

                        // Post Graduate college list for the selected state
                        ArrayAdapter<String> collegeAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_color, pgCollege.get(selectedState));
                        collegeAdapter.setDropDownViewResource(R.layout.spinner_item);
                        collegeSpinner.setAdapter(collegeAdapter);

                        collegeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                                selectedCollege = parentView.getItemAtPosition(position).toString();
                                sendData();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parentView) {}
                        });
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {}
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {}
        });

        // Batch spinner
        ArrayAdapter<String> batchAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_color, batch);
        batchAdapter.setDropDownViewResource(R.layout.spinner_item);
        batchSpinner.setAdapter(batchAdapter);

        batchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                selectedBatch = parentView.getItemAtPosition(position).toString();
                sendData();
                // The entry "Batch" gets an error mark on the shown view; getSelectedView can be
                // null before the spinner has laid out its row, hence the null check.
                if (selectedBatch.equals("Batch") && batchSpinner.getSelectedView() != null) {
                    TextView errorText = (TextView) batchSpinner.getSelectedView();
                    errorText.setError("Select Batch");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {}
        });

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host that does not implement the interface fails at attach time with a
            // ClassCastException naming the activity.
            mCallback = (PgEducationSelectedDataInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement PgEducationSelectedDataInterface");
        }
    }

    @Override
    public void onDetach() {
        // Cleared on detach so the fragment no longer holds a reference to the activity.
        mCallback = null;
        super.onDetach();
    }

    private void sendData() {
        // Passes the current four choices; the selection listeners are the only callers.
        mCallback.pgEducationSelectedData(selectedCountry, selectedState, selectedCollege, selectedBatch);
    }
}
