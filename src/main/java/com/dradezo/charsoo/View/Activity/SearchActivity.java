/*
 * Runs a live search: every change to the text field sends the current text to the repository and
 * shows the returned rows in a list. A progress bar follows the request's loading, success and
 * error states. The list adapter is created on the first result and reused after that. searchdata
 * holds the latest query's LiveData so that earlier queries can be detached.
 */
package com.dradezo.charsoo.View.Activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.adapter.HomePRowsA;
import com.dradezo.charsoo.data.model.HomePRows;
import com.dradezo.charsoo.data.remote.Resourse;
import com.dradezo.charsoo.data.remote.model.DataResponse;
import com.dradezo.charsoo.data.repository.AppRepository;

import java.util.List;

public class SearchActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    private HomePRowsA homePRowsAAdapter;
    private ProgressBar progressBar;
    /**
     * Reassigned on every query; removing this activity's observers from it stops older responses
     * from replacing newer results.
     */
    private LiveData<Resourse<DataResponse<HomePRows>>> searchdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Looked up before setup, because the search callbacks assume the view already exists.
        recyclerView = findViewById(R.id.searchAC_recyclerview);
        setupPageFirstInsialazie();

    }

    private void setupPageFirstInsialazie(){
        EditText searchtxt = findViewById(R.id.searchAC_search_edt);
        progressBar = findViewById(R.id.searchAC_progressbar);
        searchtxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The value is not used.
                int size = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every edit, including one that clears the field, so an empty string is
            // also sent. Each edit stops observing the previous query, so only the latest query's
            // response decides the list shown.
            @Override
            public void afterTextChanged(Editable s) {
                setupSearchtoServer(s.toString());
            }
        });

    }

    private void setupSearchtoServer(String matn){
       // Detaching first means a slow answer to an earlier query cannot overwrite the rows for the
       // text typed since.
       if (searchdata != null) searchdata.removeObservers(this);
       (searchdata = AppRepository.Companion.getIntance().getSearchedData(matn)).observe(this, new Observer<Resourse<DataResponse<HomePRows>>>() {
           @Override
           public void onChanged(Resourse<DataResponse<HomePRows>> dataResponseResourse) {
               switch (dataResponseResourse.getStatus()){
                   case SUCCESS:
                       // INVISIBLE hides the bar but keeps its space, so the list does not shift
                       // when loading ends.
                       progressBar.setVisibility(View.INVISIBLE);
                       if (dataResponseResourse.getData() != null){
                           // The response wrapper holds the list in its own data field, which is
                           // why getData() is called twice.
                           setupRecyclerViewRows(dataResponseResourse.getData().getData());
                           System.out.println(dataResponseResourse.getData().getData());
                       }
                       break;
                   case LOADING:
                       progressBar.setVisibility(View.VISIBLE);
                       break;
                   case ERROR:
                       progressBar.setVisibility(View.INVISIBLE);
                       break;
               }
           }
       });
    }

    /**
     * The first result creates the adapter and a vertical LinearLayoutManager. Later results only
     * hand the new list to the existing adapter.
     */
    private void setupRecyclerViewRows(List<HomePRows> homePRowsList){
        if (homePRowsAAdapter != null) {
            homePRowsAAdapter.setHomePRowsList(homePRowsList);
        } else {
            homePRowsList.remove(recyclerView);
            homePRowsAAdapter = new HomePRowsA(SearchActivity.this, homePRowsList,this,2);
            recyclerView.setLayoutManager(new LinearLayoutManager(SearchActivity.this));
            recyclerView.setAdapter(homePRowsAAdapter);
        }
    }

}
