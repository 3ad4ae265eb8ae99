/*
 * Shows the user's saved addresses in a list and reloads them from the repository every time the
 * screen resumes. onCreate finds the views and wires the buttons. onResume observes the
 * repository's LiveData, showing or hiding a loading dialog by status and handing the list to the
 * adapter on success. The add button opens AfzoodanAddressActivity, and coming back from it
 * triggers onResume and so a fresh load.
 */
package com.dradezo.charsoo.View.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Dialog.DialogMain;
import com.dradezo.charsoo.View.adapter.AddressesA;
import com.dradezo.charsoo.data.model.Address;
import com.dradezo.charsoo.data.remote.Resourse;
import com.dradezo.charsoo.data.remote.model.DataResponse;
import com.dradezo.charsoo.data.repository.AppRepository;

import java.util.List;

public class AddressHaPageActivity extends AppCompatActivity {

    private ImageButton back;
    private Button addaddress;
    private RecyclerView recyclerView;
    public List<Address> addressList;
    private AddressesA adapterAddresses;
    /**
     * Created in onCreate, so it exists before the onResume observer first calls it.
     */
    private DialogMain dialogMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_ha_page);
        setupPageFirstInsialaze();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate means an address added in AfzoodanAddressActivity
        // appears when this screen comes back into view.
        setupGettingDataServer();
    }
    private void setupGettingDataServer() {
        AppRepository.Companion.getIntance().getdeleted().observe(
                this, new Observer<Resourse<DataResponse<Address>>>() {
                    @Override
                    public void onChanged(Resourse<DataResponse<Address>> dataResponseResourse) {
                        // LOADING shows the dialog, and both SUCCESS and ERROR hide it. An error
                        // shows no message, and a success with a null list leaves the current list
                        // on screen.
                        switch (dataResponseResourse.getStatus()) {
                            case LOADING:
                                dialogMain.setupLoadingDialog(true);
                                break;
                            case SUCCESS:
                                dialogMain.setupLoadingDialog(false);

                                if (dataResponseResourse.getData().getData() != null) {
                                    setupFetchingData(dataResponseResourse.getData().getData());
                                }
                                break;
                            case ERROR:
                                dialogMain.setupLoadingDialog(false);
                                break;
                        }
                    }
                }
        );

    }
    /**
     * The first call sets up the layout manager, adapter and delete listener. Later calls only
     * pass the new list to the existing adapter, so repeated resumes reuse one adapter.
     */
    private void setupFetchingData(List<Address> addressList) {
        if (adapterAddresses != null) {

            adapterAddresses.setAddressList(addressList);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setHasFixedSize(true);
            adapterAddresses = new AddressesA(this, addressList);
            recyclerView.setAdapter(adapterAddresses);
            // Deleting is not carried out: the listener only shows a toast, and no repository call
            // is made.
            adapterAddresses.setOnDeleteAddressListener(new AddressesA.DeleteAddressListener() {
                @Override
                public void onDeleteAddressListener(Address address) {
                    Toast.makeText(AddressHaPageActivity.this, "امکان حذف ادرس وجود ندارد", Toast.LENGTH_SHORT).show();
                }
            });


        }
    }

    /**
     * Must run before onResume, since the observer uses dialogMain and setupFetchingData uses
     * recyclerView.
     */
    private void setupPageFirstInsialaze() {
        dialogMain = new DialogMain(this);
        recyclerView = findViewById(R.id.addresshapageAC_recyclerview);
        addaddress = findViewById(R.id.addresshapageAC_addaddress_btn);
        back = findViewById(R.id.addresshapageAC_back_btn);

        addaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent1 = new Intent(AddressHaPageActivity.this, AfzoodanAddressActivity.class);
                startActivity(intent1);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
