/*
 * Shows the user's goods orders in one RecyclerView, which can switch one way from the active list
 * to the archive list. onResume asks the repository for the active orders each time the screen
 * comes back, unless archvivemode is set. The archive button fetches archived orders instead, and
 * its SUCCESS branch sets archvivemode so that later resumes and late active answers leave the
 * archive rows in place. Both paths feed setupRecyclerview, which builds the adapter once and
 * afterwards only swaps its list. Tapping a row opens GoodsOrderDetailActivity with that order's
 * unique code.
 */
package com.dradezo.charsoo.View.Activity;

import android.content.Intent;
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
import com.dradezo.charsoo.View.adapter.ARGoodsOrder;
import com.dradezo.charsoo.data.model.GoodsOrder;
import com.dradezo.charsoo.data.remote.Resourse;
import com.dradezo.charsoo.data.remote.model.DataResponse;
import com.dradezo.charsoo.data.repository.AppRepository;

import java.util.List;

public class GoodsOrdersActivity extends AppCompatActivity {

    /**
     * Null until the first successful list arrives, then reused; setupRecyclerview uses this null
     * check to tell a first fill from a refresh.
     */
    private ARGoodsOrder adapterGoodsOrder;
    private RecyclerView recyclerView;
    private DialogMain dialogMain;
    /**
     * Set only after archive rows are shown, and nothing in this class clears it, so this instance
     * never fetches the active list again.
     */
    private boolean archvivemode = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_orders);
        setupPageFirstInsialaize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first active fetch happens here, and
        // every return to the screen starts a new observed request.
        if (!archvivemode)
            setupGetServerData();
    }

    private void setupGetServerData() {
        AppRepository.Companion.getIntance().getAllGoodsOrders().observe(this, new Observer<Resourse<DataResponse<GoodsOrder>>>() {
            @Override
            public void onChanged(Resourse<DataResponse<GoodsOrder>> dataResponseResourse) {
                // Only SUCCESS is handled. Loading and error states show nothing for the active
                // list, and an answer that comes after the archive rows is left out.
                switch (dataResponseResourse.getStatus()) {
                    case SUCCESS:
                        if (dataResponseResourse.getData() != null && !archvivemode) {
                            setupRecyclerview(dataResponseResourse.getData().getData());
                        }
                        break;
                }
            }
        });
    }

    /**
     * The title is switched before the request starts, so it already reads as the archive while
     * the loading dialog shows.
     */
    private void setupGetArchiveGorders() {
        TextView title = findViewById(R.id.gordersAC_toolbar_title_txt);
        title.setText("آرشیو");
        AppRepository.Companion.getIntance().getArchiveGoodsOrders().observe(this, new Observer<Resourse<DataResponse<GoodsOrder>>>() {
            @Override
            public void onChanged(Resourse<DataResponse<GoodsOrder>> dataResponseResourse) {
                switch (dataResponseResourse.getStatus()) {
                    case LOADING:
                        dialogMain.setupLoadingDialog(true);
                        break;
                    case SUCCESS:
                        dialogMain.setupLoadingDialog(false);
                        if (dataResponseResourse.getData() != null) {
                            setupRecyclerview(dataResponseResourse.getData().getData());
                            // Set after the rows are shown, so the active observer's !archvivemode
                            // guard drops any active answer that arrives later.
                            archvivemode = true;
                        }
                        break;
                    case ERROR:
                        dialogMain.setupLoadingDialog(false);
                        // The active list stays, so its title and the archive button come back.
                        title.setText("سفارش‌های کالا");
                        findViewById(R.id.gordersAC_archive_imgbtn).setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    /**
     * On later calls only the adapter's list is replaced; the first call wires the layout manager,
     * adapter and click listener, so the listener is attached once, to the first adapter.
     */
    private void setupRecyclerview(List<GoodsOrder> goodsOrderList) {
        if (adapterGoodsOrder != null) {
            adapterGoodsOrder.setGoodsOrderList(goodsOrderList);
        } else {
            recyclerView = findViewById(R.id.gordersAC_recyclerview);
            adapterGoodsOrder = new ARGoodsOrder(this, goodsOrderList);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            // Tells RecyclerView that changes to the items never resize the RecyclerView itself.
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapterGoodsOrder);
            adapterGoodsOrder.setonClickGoodsOrderListener(new ARGoodsOrder.ClickGoodsOrderListener() {
                @Override
                public void onClickGoodsOrderListener(GoodsOrder goodsOrder) {
                    Intent intent = new Intent(GoodsOrdersActivity.this, GoodsOrderDetailActivity.class);
                    // The order is identified to the next screen only by its unique code, under
                    // the extra key "code".
                    intent.putExtra("code", goodsOrder.getUniquecode());
                    startActivity(intent);
                }
            });
        }
    }

    private void setupPageFirstInsialaize() {
        dialogMain = new DialogMain(this);
        ImageButton btn_back = findViewById(R.id.gordersAC_back_imgbtn);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ImageButton btn_archive = findViewById(R.id.gordersAC_archive_imgbtn);
        btn_archive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupGetArchiveGorders();
                // INVISIBLE keeps the button's space while it stops the archive request from being
                // started twice; the ERROR branch makes it visible again.
                btn_archive.setVisibility(View.INVISIBLE);
            }
        });

    }
}
