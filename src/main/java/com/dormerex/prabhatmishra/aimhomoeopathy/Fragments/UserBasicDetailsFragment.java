/*
 * Collects a user's full name, email, date of birth, gender, country, state and district, and
 * after each edit or selection passes all seven current values to the host activity through
 * UserBasicDetailsInterface. The spinner option lists come in through the four-argument
 * constructor, which keeps them in static fields and also in the fragment's arguments, and
 * onCreate reloads the statics from those arguments. The country, state and district spinners are
 * chained: choosing a country builds the state list from the state map keyed by that country, and
 * choosing a state builds the district list from the district map keyed by that state. onAttach
 * must store the activity as the callback before any listener fires, because every send calls it
 * directly.
 */
package com.dormerex.prabhatmishra.aimhomoeopathy.Fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dormerex.prabhatmishra.aimhomoeopathy.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public class UserBasicDetailsFragment extends Fragment {

    public EditText fullNameEditText, emailEditText;
    private TextView calendarTextView;

    private Spinner countrySpinner, stateSpinner, districtSpinner, genderSpinner;

    private CardView cardView;
    /**
     * Static, so every instance of this fragment shares the same four option collections, and the
     * last constructor call or onCreate to run decides what they hold.
     */
    private static ArrayList<String> gender = null, country = null;
    private static HashMap<String, ArrayList<String>> state = null, district = null;

    /**
     * Latest value of each form field, all starting empty. Every send passes all seven together,
     * so a field the user has not touched yet goes out as an empty string.
     */
    private String selectedCountry = "", selectedState = "", selectedDistrict = "", selectedGender = "",
            selectedFullName = "", selectedEmail = "", selectedDateOfBirth = "";

    public UserBasicDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment with the currently stored option lists.
     *
     * @return A new instance of fragment.
     */
    public static UserBasicDetailsFragment newInstance() {
        // Passes along whatever the static fields hold at this moment, so it reuses the lists from
        // the last four-argument construction or onCreate; before either has run in the process,
        // all four are null.
        return new UserBasicDetailsFragment(gender, country, state, district);
    }

    /**
     * Assigns the statics first so that newInstance can reuse these lists, then puts the same
     * objects in the arguments Bundle under the keys that onCreate reads back.
     */
    public UserBasicDetailsFragment(ArrayList<String> gender, ArrayList<String> country, HashMap<String, ArrayList<String>> state, HashMap<String, ArrayList<String>> district) {

        UserBasicDetailsFragment.gender = gender;
        UserBasicDetailsFragment.country = country;
        UserBasicDetailsFragment.state = state;
        UserBasicDetailsFragment.district = district;

        // The arguments outlive the process; the static lists do not.
        Bundle args = new Bundle();
        args.putSerializable("Gender", gender);
        args.putSerializable("Country", country);
        args.putSerializable("State", state);
        args.putSerializable("District", district);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the system recreates the fragment through the empty constructor, the statics may be
        // empty, so they are refilled from the arguments. The unchecked casts hold because the
        // constructor stores exactly these types under these keys.
        if (getArguments() != null) {
            gender = (ArrayList<String>) getArguments().getSerializable("Gender");
            country = (ArrayList<String>) getArguments().getSerializable("Country");
            state = (HashMap<String, ArrayList<String>>) getArguments().getSerializable("State");
            district = (HashMap<String, ArrayList<String>>) getArguments().getSerializable("District");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_user_basic_details, container, false);

        cardView = rootView.findViewById(R.id.cardView);

        // The shadow colour setters exist only from API 28 (P), so older devices keep the default
        // card shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            cardView.setOutlineAmbientShadowColor(ContextCompat.getColor(getContext(), R.color.basic_blue));
            cardView.setOutlineSpotShadowColor(ContextCompat.getColor(getContext(), R.color.basic_blue));
        }
        cardView.setBackgroundResource(R.drawable.background_cardview_with_upper_radius);

        fullNameEditText = rootView.findViewById(R.id.fullNameEditText);
        emailEditText = rootView.findViewById(R.id.emailEditText);
        calendarTextView = rootView.findViewById(R.id.calendarTextView);
        countrySpinner = rootView.findViewById(R.id.countrySpinner);
        stateSpinner = rootView.findViewById(R.id.stateSpinner);
        districtSpinner = rootView.findViewById(R.id.districtSpinner);
        genderSpinner = rootView.findViewById(R.id.genderSpinner);


        // Gender spinner
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_color, gender);
        // The closed spinner draws its selection with spinner_item_color, and the open dropdown
        // draws its rows with spinner_item.
        adapter.setDropDownViewResource(R.layout.spinner_item);
        genderSpinner.setAdapter(adapter);
        genderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedGender = adapterView.getItemAtPosition(i).toString();

                // The "Gender" entry serves as the placeholder, and choosing it puts an error icon
                // on the shown item. getSelectedView can be null before the spinner has laid out
                // its item, which is why it is checked. The cast relies on spinner_item_color's
                // root being a TextView.
                if (selectedGender.equals("Gender") && genderSpinner.getSelectedView() != null) {
                    TextView errorText = (TextView) genderSpinner.getSelectedView();
                    errorText.setError("Select Your Gender");
                }

                // The send happens even when the placeholder is selected, so the host gets
                // "Gender" as the gender value and must check for it itself.
                sendUserBasicDetailsData(selectedFullName, selectedEmail, selectedDateOfBirth, selectedGender, selectedCountry, selectedState, selectedDistrict);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayAdapter<String> countryAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_color, country);
        countryAdapter.setDropDownViewResource(R.layout.spinner_item);
        countrySpinner.setAdapter(countryAdapter);

        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Android's Spinner also reports its initial selection after layout, so this chain
                // runs once on first display with the first country in the list, even before the
                // user touches anything.
                selectedCountry = adapterView.getItemAtPosition(i).toString();

                if (selectedCountry.equals("Country") && countrySpinner.getSelectedView() != null) {
                    TextView errorText = (TextView) countrySpinner.getSelectedView();
                    errorText.setError("Select Country");
                }
                sendUserBasicDetailsData(selectedFullName, selectedEmail, selectedDateOfBirth, selectedGender, selectedCountry, selectedState, selectedDistrict);

                // The state list is looked up by the exact country text. For example, choosing
                // "India" uses state.get("India"). A fresh adapter replaces the old one on every
                // country change, so the state spinner starts again from its first entry.
                ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_color, state.get(selectedCountry));
                stateAdapter.setDropDownViewResource(R.layout.spinner_item);
                stateSpinner.setAdapter(stateAdapter);

                // A new listener replaces the previous one each time a country is chosen. This
                // nesting keeps the district list in step with the state that is currently
                // selected.
                stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        selectedState = adapterView.getItemAtPosition(i).toString();

                        if (selectedState.equals("State") && stateSpinner.getSelectedView() != null) {
                            TextView errorText = (TextView) stateSpinner.getSelectedView();
                            errorText.setError("Select State");
                        }

                        sendUserBasicDetailsData(selectedFullName, selectedEmail, selectedDateOfBirth, selectedGender, selectedCountry, selectedState, selectedDistrict);

                        // Districts are keyed by the state name alone, not by country plus state,
                        // so two countries with a state of the same name would share one district
                        // list.
                        ArrayAdapter<String> districtAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item_color, district.get(selectedState));
                        districtAdapter.setDropDownViewResource(R.layout.spinner_item);
                        districtSpinner.setAdapter(districtAdapter);

                        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                selectedDistrict = adapterView.getItemAtPosition(i).toString();

                                if (selectedDistrict.equals("District") && districtSpinner.getSelectedView() != null) {
                                    TextView errorText = (TextView) districtSpinner.getSelectedView();
                                    errorText.setError("Select District");
                                }

                                sendUserBasicDetailsData(selectedFullName, selectedEmail, selectedDateOfBirth, selectedGender, selectedCountry, selectedState, selectedDistrict);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        calendarTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog returns right away without waiting for a choice, so the send just
                // below passes the previously stored date. The newly picked date is sent from
                // onDateSet once the user confirms.
                openDatePickerDialog();
                sendUserBasicDetailsData(selectedFullName, selectedEmail, selectedDateOfBirth, selectedGender, selectedCountry, selectedState, selectedDistrict);

            }
        });

        fullNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // onTextChanged gives the whole current text, so the stored name always matches
                // the field after each keystroke.
                selectedFullName = charSequence.toString();

                if (TextUtils.isEmpty(charSequence)) {
                    fullNameEditText.setError("Full Name cannot be blank");
                }

                sendUserBasicDetailsData(selectedFullName, selectedEmail, selectedDateOfBirth, selectedGender, selectedCountry, selectedState, selectedDistrict);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                selectedEmail = charSequence.toString();

                // An empty field gets the blank error. Otherwise the trimmed text must match
                // Patterns.EMAIL_ADDRESS, but the value that is stored and sent is the untrimmed
                // text.
                if (TextUtils.isEmpty(charSequence)) {
                    emailEditText.setError("Email cannot be blank");
                } else if (!TextUtils.isEmpty(charSequence)) {
                    if (!Patterns.EMAIL_ADDRESS.matcher(charSequence.toString().trim()).matches()) {
                        emailEditText.setError("Not a valid email address");
                    }
                }

                sendUserBasicDetailsData(selectedFullName, selectedEmail, selectedDateOfBirth, selectedGender, selectedCountry, selectedState, selectedDistrict);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        return rootView;
    }

    /**
     * Takes a 1-based month, so 1 gives the first name in getMonths(), for example "January" in an
     * English default locale. Names follow the default locale, and only 1 to 12 give a month name.
     */
    public String getMonth(int month) {
        return new DateFormatSymbols().getMonths()[month - 1];
    }

    private void openDatePickerDialog() {
        // Latest selectable date of birth is 18 years ago
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        // Moves today back 18 years. The result is both the date the picker opens on and its
        // latest allowed date, so any day after that point is disabled.
        c.add(Calendar.YEAR, -18);
        long millis = c.getTimeInMillis();

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker reports months from 0, so one is added before getMonth. For example,
                // day 5, month 0, year Y becomes "5 - January - Y".
                calendarTextView.setText(String.valueOf(dayOfMonth) + " - " + getMonth(monthOfYear + 1) + " - " + String.valueOf(year));
                // The stored birth date is this display string itself, so the host receives
                // formatted text, not a date value.
                selectedDateOfBirth = calendarTextView.getText().toString();
                sendUserBasicDetailsData(selectedFullName, selectedEmail, selectedDateOfBirth, selectedGender, selectedCountry, selectedState, selectedDistrict);
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMaxDate(millis);
        datePickerDialog.show();
    }


    /**
     * The host activity implements this interface. Each call carries the full current form, not
     * only the field that changed.
     */
    public interface UserBasicDetailsInterface {
        public void basicDetailsSelectedData(String selectedFullName, String selectedEmail, String selectedDateOfBirth, String selectedGender, String selectedCountry, String selectedState, String selectedDistrict);
    }

    /**
     * Static, so the callback is shared by every instance, and any instance's onDetach clears it
     * for all of them.
     */
    private static UserBasicDetailsInterface mCallbackUserBasicDetails;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails at attach time if the activity does not implement the interface. The
            // exception is rethrown with a message that names the activity.
            mCallbackUserBasicDetails = (UserBasicDetailsInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement UserBasicDetailsInterface");
        }
    }

    @Override
    public void onDetach() {
        // Cleared on detach so that the fragment stops holding the activity. Any send that happens
        // after this point would have no callback.
        mCallbackUserBasicDetails = null;
        super.onDetach();
    }

    /**
     * The parameters shadow the fields of the same names. Callers pass the fields, so what is
     * forwarded is the current form state.
     */
    private void sendUserBasicDetailsData(String selectedFullName, String selectedEmail, String selectedDateOfBirth, String selectedGender, String selectedCountry, String selectedState, String selectedDistrict) {
        mCallbackUserBasicDetails.basicDetailsSelectedData(selectedFullName, selectedEmail, selectedDateOfBirth, selectedGender, selectedCountry, selectedState, selectedDistrict);
    }

}
