/*
 * Shows the user's account totals and a paged list of transactions. onCreate binds the views,
 * shows the charge extra as the overall total, then asks for the account summary and page 1 of
 * transactions. Each page result goes to setupRecyclerview. The first one creates the adapter, the
 * layout manager and an endless scroll listener; later ones hide the loader and give the page to
 * the adapter. Scrolling near the end calls loadNextDataFromApi, which starts a new request for
 * the next page.
 */
package com.dradezo.charsoo.View.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Dialog.DialogMain;
import com.dradezo.charsoo.View.adapter.EndlessRecyclerViewScrollListener;
import com.dradezo.charsoo.View.adapter.TransactionA;
import com.dradezo.charsoo.data.model.Transaction;
import com.dradezo.charsoo.data.model.UserAccount;
import com.dradezo.charsoo.data.remote.Resourse;
import com.dradezo.charsoo.data.remote.model.DataResponse;
import com.dradezo.charsoo.data.repository.AppRepository;
import com.dradezo.charsoo.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GardeshMaliActivity extends AppCompatActivity {

    private TextView count, add, reduse, sumkol;
    private DialogMain dialogMain;
    private EndlessRecyclerViewScrollListener scrollListener;
    private RecyclerView recyclerView;
    private TransactionA adapterTransactionA;
    private List<Transaction> transactionList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gardesh_mali);
        String charge = getIntent().getStringExtra("charge");
        // The views must be bound before the observers below write into them.
        setpupPageFirstInsialize(charge);
        setupGetUserAccount();
        setupGettingDataServer(1,0);
    }

    private void setupGetUserAccount() {
        LiveData<Resourse<UserAccount>> accountLiveData = AppRepository.Companion.getIntance().getUserAccount();
        accountLiveData.observe(this, new Observer<Resourse<UserAccount>>() {
            @Override
            public void onChanged(Resourse<UserAccount> userAccountResourse) {
                switch (userAccountResourse.getStatus()){
                    case LOADING:
                        break;
                    case SUCCESS:
                        // A null account is skipped, and errors are ignored, so the totals keep
                        // their layout text.
                        if(userAccountResourse.getData()!=null)
                            setupFetchUserAccountData(userAccountResourse.getData());
                        break;
                    case ERROR:

                        break;
                }
            }
        });
    }

    private void setupFetchUserAccountData(UserAccount account) {
        // Expenses go to the add view and deductions to the reduse view. The count gets a fixed
        // label, e.g. a count of 12 shows as "12 تراکنش".
        add.setText(Utils.addDemicalToMablagh(account.getExpenses()));
        reduse.setText(Utils.addDemicalToMablagh(account.getDeductions()));
        count.setText(String.valueOf(account.getCount())+" تراکنش");
    }

    /**
     * Each call starts its own LiveData observation bound to this activity's lifecycle; page is
     * the server's page number, starting at 1.
     */
    private void setupGettingDataServer(int page, int totalItemsCount) {
        LiveData<Resourse<DataResponse<Transaction>>> transactions = AppRepository.Companion.getIntance().getTransactions(page);
        transactions.observe(this, new Observer<Resourse<DataResponse<Transaction>>>() {
            @Override
            public void onChanged(Resourse<DataResponse<Transaction>> dataResponseResourse) {
                switch (dataResponseResourse.getStatus()){
                    case LOADING:
                        break;
                    case SUCCESS:
                        // Only the inner list is null-checked; a null list leaves the screen
                        // unchanged.
                        if(dataResponseResourse.getData().getData()!=null)
                            setupRecyclerview(dataResponseResourse.getData().getData(),totalItemsCount);
                        break;
                    case ERROR:

                        break;
                }
            }
        });

    }

    /**
     * totalItemsCount is 0 for the first page; later pages pass the count the scroll listener
     * reported.
     */
    private void setupRecyclerview(List<Transaction> transactions, int totalItemsCount) {

        if(adapterTransactionA!=null){
            // The loader is hidden before the new page is added.
            adapterTransactionA.setLoaderVisible(false);
            adapterTransactionA.setTransactionList(transactions,totalItemsCount);
        }else{
            adapterTransactionA=new TransactionA(this,transactions);
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapterTransactionA);
            // The listener counts pages from 0 and page 1 is listed already, so its page n is the
            // server's page n + 1.
            scrollListener=new EndlessRecyclerViewScrollListener(linearLayoutManager) {
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                    loadNextDataFromApi(page + 1, totalItemsCount);
                }
            };
            recyclerView.addOnScrollListener(scrollListener);
        }
    }



    public void loadNextDataFromApi(int offset,int totalItemsCount) {
        // Shows the page number being requested before fetching it.
        Toast.makeText(this, "offset "+offset, Toast.LENGTH_SHORT).show();
        setupGettingDataServer(offset,totalItemsCount);
    }

    private void setpupPageFirstInsialize(String charge) {

        dialogMain=new DialogMain(this);

        count = findViewById(R.id.gardeshAC_tranactioncount_txt);
        add = findViewById(R.id.gardeshAC_tranactionadd_txt);
        reduse = findViewById(R.id.gardeshAC_tranactionreduse_txt);
        sumkol = findViewById(R.id.gardeshAC_tranactionkol_txt);
        recyclerView = findViewById(R.id.gardeshAC_recyclerview);
        ImageButton imageButton = findViewById(R.id.gardeshAC_back_btn);

        // The charge extra is formatted as it is received and is not changed by later responses.
        sumkol.setText(Utils.addDemicalToMablagh(charge));

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

}
