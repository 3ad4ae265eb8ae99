/*
 * Collects a new delivery address and saves it. On creation it reads whether the caller wants the
 * saved address back, wires the form, requests the city list, and at once opens the map screen to
 * pick a location. The map result supplies latitude, longitude and neighbourhood, and any non-OK
 * result closes this screen as well. Save checks the city and four text fields in turn, then
 * builds an Address whose street text includes the plate and unit, and posts it through the
 * repository. It watches the returned status to show or hide a loading dialog, and on success it
 * finishes, optionally handing title, neighbourhood and city back to the caller.
 */
package com.dradezo.charsoo.View.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Dialog.DialogMain;
import com.dradezo.charsoo.data.model.Address;
import com.dradezo.charsoo.data.model.City;
import com.dradezo.charsoo.data.remote.Resourse;
import com.dradezo.charsoo.data.remote.model.DataResponse;
import com.dradezo.charsoo.data.repository.AppRepository;

import java.util.ArrayList;

public class AfzoodanAddressActivity extends AppCompatActivity {

    /**
     * Request code that onActivityResult checks to recognise the map screen's reply.
     */
    public static final int MAP_REQUEST = 1;
    private TextView citytxt;
    private EditText address, vahed, pelak, title;
    private Button save;
    private ImageButton back;
    private Spinner citySpinner;
    private DialogMain dialogMain;
    /**
     * Stays empty until a real spinner item is picked, and save refuses to go on while it is
     * empty, so it also acts as the "city chosen" flag.
     */
    private String cityname = "";

    /**
     * Filled with the city names from the server; setupSpinnerCity then appends one extra empty
     * entry that serves as the hint slot.
     */
    private ArrayList<String> cityList = new ArrayList<>();

    /**
     * Set only from the map result; they stay null if the map returns RESULT_OK without data.
     */
    private String latitude, longitude, neighbourhood;
    /**
     * When true, a successful save also returns the address fields to the caller through
     * setResult.
     */
    private boolean getaddress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_afzoodan_address);

        getaddress = getIntent().getBooleanExtra("address", false);

        setupPageFirstInsialize();
        setupGetCityList();
        // The map opens right after the form is built, so a location is chosen before the form is
        // filled in; its reply arrives in onActivityResult.
        startActivityForResult(new Intent(this, MapActivity.class), MAP_REQUEST);
    }


    private void setupPageFirstInsialize() {
        dialogMain = new DialogMain(this);

        title = findViewById(R.id.afzoodanaddresshapageAC_addressname_edt);
        address = findViewById(R.id.afzoodanaddresshapageAC_address_edt);
        vahed = findViewById(R.id.afzoodanaddresshapageAC_vahed_edt);
        pelak = findViewById(R.id.afzoodanaddresshapageAC_pelak_edt);
        citySpinner = findViewById(R.id.afzoodanaddresshapageAC_city_spinner);
        citytxt = findViewById(R.id.afzoodanaddresshapageAC_city_txt);
        back = findViewById(R.id.afzoodanaddresshapageAC_toolbar_back_btn);
        save = findViewById(R.id.afzoodanaddresshapageAC_addaddress_btn);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in a fixed order and only the first failing field's toast is
                // shown; with both city and title empty, only the city message appears.
                if (cityname.isEmpty()) {
                    Toast.makeText(AfzoodanAddressActivity.this, "لطفا نام شهر خود را انتخاب نمایید", Toast.LENGTH_SHORT).show();
                } else if (title.getText().toString().isEmpty()) {
                    Toast.makeText(AfzoodanAddressActivity.this, "لطفا نام آدرس خود را وارد نمایید", Toast.LENGTH_SHORT).show();
                } else if (address.getText().toString().isEmpty()) {
                    Toast.makeText(AfzoodanAddressActivity.this, "لطفا آدرس خود را وارد نمایید", Toast.LENGTH_SHORT).show();
                } else if (vahed.getText().toString().isEmpty()) {
                    Toast.makeText(AfzoodanAddressActivity.this, "لطفا واحد خود را وارد نمایید", Toast.LENGTH_SHORT).show();
                } else if (pelak.getText().toString().isEmpty()) {
                    Toast.makeText(AfzoodanAddressActivity.this, "لطفا پلاک خود را وارد نمایید", Toast.LENGTH_SHORT).show();
                } else {
                    setupSaveAddress();
                }
            }
        });
    }

    private void setupSaveAddress() {
        // The id is the constant 1L. The second argument joins the street text, the plate and the
        // unit with fixed labels between them: street "X", plate "12" and unit "3" give "X", the
        // plate label, "12", the unit label, "3".
        Address address = new Address(1L, title.getText().toString().trim(),
                this.address.getText().toString().trim() + " پلاک " + pelak.getText().toString().trim() + " واحد " + vahed.getText().toString().trim(), cityname, latitude, longitude, neighbourhood.trim());
        System.out.println(address);
        // The LiveData is observed with this activity as its lifecycle owner, so updates stop
        // reaching it once it is destroyed.
        AppRepository.Companion.getIntance().saveAddress(address).observe(AfzoodanAddressActivity.this, new Observer<Resourse<Void>>() {
            @Override
            public void onChanged(Resourse<Void> resourse) {
                switch (resourse.getStatus()) {
                    case LOADING:
                        dialogMain.setupLoadingDialog(true);
                        break;
                    case SUCCESS:
                        dialogMain.setupLoadingDialog(false);
                        // A result intent is set only when the caller asked for one; otherwise the
                        // screen just finishes.
                        if (getaddress) {
                            Intent intent = new Intent();
                            intent.putExtra("title", address.getTitle());
                            intent.putExtra("Neighbourhood", address.getNeighbourhood());
                            intent.putExtra("city", address.getCity());
                            setResult(RESULT_OK, intent);
                        }
                        finish();
                        break;
                    case ERROR:
                        dialogMain.setupLoadingDialog(false);
                        // On error the dialog is hidden and the form stays filled, so pressing
                        // save again resends the same values.
                        Toast.makeText(AfzoodanAddressActivity.this, "دوباره تلاش کنید", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    private void setupGetCityList() {
        AppRepository.Companion.getIntance().getCities().observe(AfzoodanAddressActivity.this, new Observer<Resourse<DataResponse<City>>>() {
            @Override
            public void onChanged(Resourse<DataResponse<City>> resourse) {
                switch (resourse.getStatus()) {
                    case LOADING:
                        dialogMain.setupLoadingDialog(true);
                        break;
                    case SUCCESS:
                        dialogMain.setupLoadingDialog(false);
                        // If the inner list is null, the spinner never gets an adapter.
                        if (resourse.getData().getData() != null) {
                            for (int i = 0; i < resourse.getData().getData().size(); i++) {
                                cityList.add(resourse.getData().getData().get(i).getCity_name());
                                System.out.println(resourse.getData().getData().get(i).getCity_name());
                            }
                            // The spinner is built only after cityList is filled, because the
                            // adapter wraps that same list.
                            setupSpinnerCity();
                        }
                        break;
                    case ERROR:
                        dialogMain.setupLoadingDialog(false);
                        break;
                }
            }
        });
    }

    private void setupSpinnerCity() {
        cityList.add("");
        // The adapter hides the trailing empty entry from the count. With 3 cities the list holds
        // 4 entries and getCount returns 3, so only the real cities appear in the dropdown.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, cityList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if (position == getCount()) {
                    ((TextView) view.findViewById(android.R.id.text1)).setText("");
                    ((TextView) view.findViewById(android.R.id.text1)).setHint(getItem(getCount())); //"Hint to be displayed"
                }
                return view;
            }

            @Override
            public int getCount() {
                return super.getCount() - 1; // you dont display last item. It is used as hint.
            }
        };

        citySpinner.setAdapter(adapter);
        // Index getCount() is the hidden trailing entry. With 3 cities this selects index 3, so no
        // city is preselected and cityname stays empty.
        citySpinner.setSelection(adapter.getCount());
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Ignores selection of the hidden entry, including the one made by setSelection
                // above, so cityname is only ever set from a real city.
                if (i != adapter.getCount()) {
                    cityname = String.valueOf(adapterView.getItemAtPosition(i));
                    citytxt.setText(cityname);
                    citytxt.setTextColor(getResources().getColor(R.color.loginAC_signup_txt));
                    citytxt.setTextSize(20);
                    ((TextView) view).setText(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK closes this screen too, whatever the request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == MAP_REQUEST) {
                // Null data leaves the location fields unchanged.
                if (data != null) {
                    latitude = data.getStringExtra("latitude");
                    longitude = data.getStringExtra("longitude");
                    neighbourhood = data.getStringExtra("neighbourhood");
                    System.out.println(neighbourhood);
                }
            }
        } else {
            finish();
        }
    }
}
