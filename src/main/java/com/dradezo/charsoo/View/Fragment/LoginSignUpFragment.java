/*
 * Collects a new user's first name, last name and city, then registers the user and opens the home
 * page. onCreateView starts the city request and wires the sign-up button. When the cities arrive,
 * they fill a spinner, and the chosen item is stored in cityname. The button checks the names, the
 * city and the terms checkbox in that order. It then sends the registration with the phone number
 * and FCM token read from static fields of LoginActivity, and on success the returned code starts
 * a session and HomePageActivity replaces the host activity.
 */
package com.dradezo.charsoo.View.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.dradezo.charsoo.R;
import com.dradezo.charsoo.Session.SessionManager;
import com.dradezo.charsoo.View.Activity.HomePageActivity;
import com.dradezo.charsoo.View.Activity.LoginActivity;
import com.dradezo.charsoo.View.Dialog.DialogMain;
import com.dradezo.charsoo.data.model.City;
import com.dradezo.charsoo.data.model.VerifyCode;
import com.dradezo.charsoo.data.remote.Resourse;
import com.dradezo.charsoo.data.remote.model.DataResponse;
import com.dradezo.charsoo.data.repository.AppRepository;

import java.util.ArrayList;

public class LoginSignUpFragment extends Fragment {
    public LoginSignUpFragment() {
    }

    /**
     * Root view from onCreateView; the later setup methods look up their widgets in it, including
     * those run from the city observer.
     */
    private View view;
    /**
     * Set in onAttach, which runs before onCreateView, and handed to DialogMain and
     * SessionManager.
     */
    private Context context;
    private TextView citytxt;
    private Spinner spinner;
    private EditText name, fname;
    private CheckBox alertlaw;
    private Button signUp;
    private DialogMain dialogMain;
    /**
     * City the user picked; it stays empty until a real spinner item is chosen, and the sign-up
     * check treats empty as no city.
     */
    private String cityname = "";
    /**
     * City names from the last successful load, followed by one trailing empty entry that
     * setupSpinnerCity appends as the unselected placeholder.
     */
    private ArrayList<String> cityList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_login_sign_up, container, false);

        // LiveData delivers to an observer only once the fragment is started, so dialogMain,
        // created in setupDateItems just below, already exists when LOADING or SUCCESS arrives.
        setupGetCityList();
        setupDateItems();

        return view;
    }

    private void setupDateItems() {
        dialogMain = new DialogMain(context);
        name = view.findViewById(R.id.loginAC_signname_edt);
        fname = view.findViewById(R.id.loginAC_signfname_edt);
        alertlaw = view.findViewById(R.id.loginAC_signalert_chb);
        signUp = view.findViewById(R.id.loginAC_signup_btn);

        signUp.setOnClickListener(v -> {
            String nametxt = name.getText().toString().trim();
            String fnametxt = fname.getText().toString().trim();

            // The checks run in order and only the first failing one shows a toast, so a user
            // missing both a name and a city sees the name message.
            if (nametxt.isEmpty() || fnametxt.isEmpty())
                Toast.makeText(getActivity(), getResources().getString(R.string.loginAC_signalertnamefname), Toast.LENGTH_SHORT).show();
            else if (cityname.equals(""))
                Toast.makeText(getActivity(), getResources().getString(R.string.loginAC_signalertcity), Toast.LENGTH_SHORT).show();
            else if (!alertlaw.isChecked())
                Toast.makeText(getActivity(), getResources().getString(R.string.loginAC_signalertlaw), Toast.LENGTH_SHORT).show();
            else if (!(nametxt.isEmpty() || fnametxt.isEmpty()) && !(cityname.equals("")) && (alertlaw.isChecked())) {
                System.out.println(nametxt + fnametxt + cityname);

                // Reached only when both names are non-empty, a city is set and the terms box is
                // checked.
                setupSignUp(nametxt, fnametxt);
            }
        });
    }

    private void setupSignUp(String nametxt, String fnametxt) {
        // The phone number and FCM token are read from LoginActivity's static fields, so they must
        // be set there before this screen submits.
        AppRepository.Companion.getIntance().regNewUser(nametxt, fnametxt, LoginActivity.phonenumber, cityname, LoginActivity.fcmtoken).observe(this, new Observer<Resourse<VerifyCode>>() {
            @Override
            public void onChanged(Resourse<VerifyCode> resourse) {
                switch (resourse.getStatus()) {
                    case LOADING:
                        dialogMain.setupLoadingDialog(true);
                        break;
                    case SUCCESS:
                        System.out.println("SUCCESS");
                        dialogMain.setupLoadingDialog(false);
                        SessionManager manager = new SessionManager(context);
                        // The server's code becomes the session value; finishing the host activity
                        // afterwards keeps the back button from returning to sign-up.
                        manager.createSession(resourse.getData().getCode());

                        Intent intent = new Intent(getActivity(), HomePageActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                        break;
                    case ERROR:
                        // A failure only closes the loading dialog, and the button stays usable
                        // for another attempt.
                        dialogMain.setupLoadingDialog(false);
                        break;
                }
            }
        });
    }


    private void setupGetCityList() {
        AppRepository.Companion.getIntance().getCities().observe(this, new Observer<Resourse<DataResponse<City>>>() {
            @Override
            public void onChanged(Resourse<DataResponse<City>> dataResponseResourse) {
                switch (dataResponseResourse.getStatus()) {
                    case LOADING:
                        dialogMain.setupLoadingDialog(true);
                        break;
                    case SUCCESS:
                        dialogMain.setupLoadingDialog(false);
                        // Each successful load refills cityList, keeping the server's order.
                        cityList.clear();
                        for (int i = 0; i < dataResponseResourse.getData().getData().size(); i++) {
                            cityList.add(dataResponseResourse.getData().getData().get(i).getCity_name());
                            System.out.println(dataResponseResourse.getData().getData().get(i).getCity_name());
                        }
                        setupSpinnerCity();
                        break;
                    case ERROR:
                        dialogMain.setupLoadingDialog(false);
                        break;
                }
            }
        });
    }

    private void setupSpinnerCity() {

        spinner = view.findViewById(R.id.loginAC_cityspinner);
        citytxt = view.findViewById(R.id.loginAC_citytxt);

        // Appends a placeholder after the cities. With three cities the list holds four entries
        // and getCount reports 3, so index 3 is the placeholder: the spinner selects it first, but
        // the dropdown never lists it.
        cityList.add("");

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, cityList) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View v = super.getView(position, convertView, parent);
                // Position getCount is the hidden placeholder, which shows only as the initial
                // selection; its text is cleared and the placeholder item is set as the hint.
                if (position == getCount()) {

                    ((TextView) v.findViewById(android.R.id.text1)).setText("");
                    ((TextView) v.findViewById(android.R.id.text1)).setHint(getItem(getCount())); //"Hint to be displayed"
                }

                return v;
            }

            @Override
            public int getCount() {
                // Hides the trailing placeholder from the dropdown by reporting one item fewer
                // than cityList holds.
                return super.getCount() - 1;
            }
        };

        spinner.setAdapter(adapter);
        spinner.setSelection(adapter.getCount());

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Ignores the initial placeholder selection, so cityname stays empty until a real
                // city is chosen.
                if (position != adapter.getCount()) {
                    // Shows the chosen city in citytxt and then blanks the spinner's own row, so
                    // the name appears only once on screen.
                    citytxt.setText(String.valueOf(parent.getItemAtPosition(position)));
                    cityname = String.valueOf(parent.getItemAtPosition(position));
                    citytxt.setTextColor(getResources().getColor(R.color.loginAC_signup_txt));
                    citytxt.setTextSize(20);
                    ((TextView) view).setText(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host context, so setupDateItems can pass it to DialogMain when onCreateView
        // runs later.
        this.context = context;
    }
}
