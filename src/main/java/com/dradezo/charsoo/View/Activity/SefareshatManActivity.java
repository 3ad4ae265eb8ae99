/*
 * Lists the user's orders and can switch to an archive of orders. Each onResume reloads the
 * current orders unless the archive is showing, with a loading dialog and a retry dialog on
 * failure. The archive button loads archived orders into the same RecyclerView through the same
 * adapter. archvivemode keeps the two loads from overwriting each other once archive rows are
 * displayed.
 */
package com.dradezo.charsoo.View.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Dialog.DialogMain;
import com.dradezo.charsoo.View.adapter.Orders;
import com.dradezo.charsoo.data.model.Order;
import com.dradezo.charsoo.data.remote.Resourse;
import com.dradezo.charsoo.data.remote.model.DataResponse;
import com.dradezo.charsoo.data.repository.AppRepository;

import java.util.ArrayList;
import java.util.List;

public class SefareshatManActivity extends AppCompatActivity {


    /**
     * Created in onCreate before onResume can trigger a load, since the load's LOADING state uses
     * it at once.
     */
    private DialogMain dialogMain ;

    private RecyclerView recyclerView;
    /**
     * Built on the first list shown and reused afterwards, so current and archived orders share
     * one adapter.
     */
    private Orders adapterOrders;

    /**
     * Becomes true only once archive rows are shown; nothing sets it back, so the screen stays in
     * archive mode until it is left.
     */
    private boolean archvivemode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sefareshat_man);
        dialogMain = new DialogMain(this);
        setupPageFristInsialize();
    }

    private void setupPageFristInsialize() {
        ImageButton back = findViewById(R.id.sefareshatemanAC_back_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ImageButton archive = findViewById(R.id.sefareshatemanAC_archive_imgbtn);
        archive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title changes and the button hides at once; a failed load puts them back.
                // Otherwise, with the button gone, archive mode lasts until the screen is left.
                setupGetArchiveData();
                TextView title = findViewById(R.id.sefareshatemanAC_toolbartitle_txt);
                title.setText("آرشیو");
                archive.setVisibility(View.INVISIBLE);
            }
        });

    }

    private void setupGetArchiveData(){
        AppRepository.Companion.getIntance().getArchiveOrders().observe(this, new Observer<Resourse<DataResponse<Order>>>() {
            @Override
            public void onChanged(Resourse<DataResponse<Order>> dataResponseResourse) {
                switch (dataResponseResourse.getStatus()){
                    // An error puts the title and the button back; no loading dialog is shown for
                    // the archive.
                    case ERROR:
                        ((TextView) findViewById(R.id.sefareshatemanAC_toolbartitle_txt)).setText("سفارش‌های من");
                        findViewById(R.id.sefareshatemanAC_archive_imgbtn).setVisibility(View.VISIBLE);
                        break;
                    case SUCCESS:
                        if (dataResponseResourse.getData() != null){
                            setupRecyclerView(dataResponseResourse.getData().getData());
                            archvivemode = true;
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate, so this also performs the first load, and it reloads each
        // time the user returns unless the archive is on screen.
        if (!archvivemode)setupGettingData();
    }

    private void setupGettingData(){
        // Each call registers a new lifecycle-bound observer on the repository's LiveData.
        AppRepository.Companion.getIntance().getAllOrders().observe(this, new Observer<Resourse<DataResponse<Order>>>() {
            @Override
            public void onChanged(Resourse<DataResponse<Order>> dataResponseResourse) {

                switch (dataResponseResourse.getStatus()){
                    case LOADING:
                        dialogMain.setupLoadingDialog(true);
                        break;
                    case SUCCESS:
                        dialogMain.setupLoadingDialog(false);
                        // An answer that comes after the archive rows is left out.
                        if (dataResponseResourse.getData() != null && !archvivemode)
                            setupRecyclerView(dataResponseResourse.getData().getData());
                        break;
                    case ERROR:
                        // Closes the loader and offers a retry, which calls this same method
                        // again.
                        setupFailServerRequest();
                        break;
                }

            }
        });
    }

    /**
     * The first call finds the RecyclerView and creates the adapter with a vertical layout; later
     * calls only pass the new list to the adapter.
     */
    private void setupRecyclerView(List<Order> list){
        if (adapterOrders != null){
            adapterOrders.setOrderList(list);
        }else {
            recyclerView = findViewById(R.id.sefareshatemanAC_recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // Tells the RecyclerView that item changes do not change its own size, so it can skip
            // relayout when the adapter's contents change.
            recyclerView.setHasFixedSize(true);
            adapterOrders = new Orders(this,list);
            recyclerView.setAdapter(adapterOrders);
        }
    }

    private void setupFailServerRequest(){
        dialogMain.setupLoadingDialog(false);
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("تلاش مجدد");
        dialogMain.setupDialog("متاسفانه ارتباط برقرار نشد",true,arrayList);
        dialogMain.setOnDialogButtonsClickListener(new DialogMain.DialogButtonsClickListener() {
            @Override
            public void onDialogButtonsClickListener(int mode, int position) {
                // Only MODE_OK_BUTTON retries, and it always reloads current orders, not the
                // archive.
                if (mode == DialogMain.MODE_OK_BUTTON){
                    setupGettingData();
                }
            }
        });
    }

}
