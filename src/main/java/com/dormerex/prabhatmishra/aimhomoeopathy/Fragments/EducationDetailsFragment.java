/*
 * Shows three cascading spinners, country, then state, then college. They are fed from a country
 * list and two maps keyed by the parent choice, all passed to the constructor and kept in the
 * fragment's arguments. Every selection at any level sends the current three choices to the host
 * activity through EducationSelectedDataInterface, which onAttach requires the activity to
 * implement. Choosing a country rebuilds the state spinner's adapter and listener, and choosing a
 * state does the same for the college spinner, so lower levels list entries for the current
 * parent. Placeholder entries such as "Country" get an error mark on the spinner's shown view.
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

public class EducationDetailsFragment extends Fragment {
    /**
     * Static, so all instances share these lists and newInstance() passes on whatever was stored
     * last. They are null until a constructor or onCreate has set them.
     */
    private static ArrayList<String> country;
    private static HashMap<String, ArrayList<String>> state;
    private static HashMap<String, ArrayList<String>> college;
    private Spinner countrySpinner, stateSpinner, collegeSpinner, pgCollegeSpinner;
    /**
     * Empty until each spinner reports, so early callbacks send "" for the levels not yet chosen.
     */
    private String selectedCountry = "", selectedState = "", selectedCollege = "", selectedPgCollege = "";
    private CardView cardView;
    /**
     * Set in onAttach and cleared in onDetach; sendData needs it non-null.
     */
    private EducationSelectedDataInterface mCallback;

    /**
     * Implemented by the host activity, which receives the full triple on every change at any
     * level.
     */
    public interface EducationSelectedDataInterface {
        void educationSelectedData(String selectedCountry, String selectedState, String selectedCollege);
    }

    public EducationDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Assigning through this writes the static fields, which affects every instance.
     */
    public EducationDetailsFragment(ArrayList<String> country, HashMap<String, ArrayList<String>> state, HashMap<String, ArrayList<String>> college) {
        this.country = country;
        this.state = state;
        this.college = college;

        // The arguments outlive the process; the static lists do not.
        Bundle args = new Bundle();
        args.putSerializable("Country", country);
        args.putSerializable("State", state);
        args.putSerializable("College", college);
        setArguments(args);
    }

    public static EducationDetailsFragment newInstance() {
        EducationDetailsFragment fragment = new EducationDetailsFragment(country, state, college);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the lists from the arguments on each creation, including after the process is
        // recreated, and overwrites the static fields to match.
        if (getArguments() != null) {
            country = (ArrayList<String>) getArguments().getSerializable("Country");
            state = (HashMap<String, ArrayList<String>>) getArguments().getSerializable("State");
            college = (HashMap<String, ArrayList<String>>) getArguments().getSerializable("College");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_education_details, container, false);

        cardView = view.findViewById(R.id.cardView);

        // The shadow color setters exist only from API 28, so older devices keep the default
        // shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cardView.setOutlineAmbientShadowColor(ContextCompat.getColor(getContext(), R.color.basic_blue));
            cardView.setOutlineSpotShadowColor(ContextCompat.getColor(getContext(), R.color.basic_blue));
        }
        cardView.setBackgroundResource(R.drawable.background_cardview_with_upper_radius);
        countrySpinner = view.findViewById(R.id.countrySpinner);
        stateSpinner = view.findViewById(R.id.stateSpinner);
        collegeSpinner = view.findViewById(R.id.collegeSpinner);

        // Under Graduate Country spinner
        ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_color, country);
        // The closed spinner uses spinner_item_color, while the open dropdown rows use
        // spinner_item.
        countryAdapter.setDropDownViewResource(R.layout.spinner_item);
        countrySpinner.setAdapter(countryAdapter);

        // country spinner
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                selectedCountry = parentView.getItemAtPosition(position).toString();
                // Sent before the state spinner is rebuilt, so this call carries the new country
                // with the old state and college. The state spinner's own selection then sends the
                // updated pair.
                sendData(selectedCountry, selectedState, selectedCollege);
                // "Country" is the placeholder entry. getSelectedView() can be null before the
                // spinner is laid out, hence the check.
                if (selectedCountry.equals("Country") && countrySpinner.getSelectedView() != null) {
                    TextView errorText = (TextView) countrySpinner.getSelectedView();
                    errorText.setError("Select Country");
                }

                // Under Graduate state list for the selected country
                ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_color, state.get(selectedCountry));
                // state.get(selectedCountry) needs an entry for every country label, including the
                // placeholder.
                stateAdapter.setDropDownViewResource(R.layout.spinner_item);
                stateSpinner.setAdapter(stateAdapter);

                // Under Graduate state spinner
                stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        selectedState = parentView.getItemAtPosition(position).toString();
                        sendData(selectedCountry, selectedState, selectedCollege);

                        if (selectedState.equals("UgState") && stateSpinner.getSelectedView() != null) {
                            TextView errorText = (TextView) stateSpinner.getSelectedView();
                            errorText.setError("Select UG State");
                        }
                        // Under Graduate college list for the selected state
                        ArrayAdapter<String> collegeAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item_color, college.get(selectedState));
                        // college.get(selectedState) needs an entry for every state label,
                        // including "UgState".
                        collegeAdapter.setDropDownViewResource(R.layout.spinner_item);
                        collegeSpinner.setAdapter(collegeAdapter);

                        // Under Graduate college spinner
                        collegeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                                selectedCollege = parentView.getItemAtPosition(position).toString();
                                sendData(selectedCountry, selectedState, selectedCollege);

                                // Two labels count as the college placeholder.
                                if ((selectedCollege.equals("College") || selectedCollege.equals("Under Graduate College Name")) && collegeSpinner.getSelectedView() != null) {
                                    TextView errorText = (TextView) collegeSpinner.getSelectedView();
                                    errorText.setError("Select College");
                                }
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

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
         super.onAttach(activity);

         try {
             // The host activity must implement the interface; otherwise attaching throws with a
             // message naming the activity.
             mCallback = (EducationSelectedDataInterface) activity;
         } catch (ClassCastException e) {
             throw new ClassCastException(activity.toString() + " must implement EducationSelectedDataInterface");
         }
    }

    @Override
    public void onDetach() {
        mCallback = null;
        super.onDetach();
    }

    /**
     * Valid only between onAttach and onDetach, while mCallback is set.
     */
    private void sendData(String selectedCountry, String selectedState, String selectedCollege) {
        mCallback.educationSelectedData(selectedCountry, selectedState, selectedCollege);
    }
}
