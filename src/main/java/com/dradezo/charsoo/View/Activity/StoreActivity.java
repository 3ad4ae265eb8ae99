/*
 * Shows one store's details and products, lets the user pick quantities of primary products and
 * toggle extra products, keeps a running invoice, applies a discount code, and opens
 * BuyStoreActivity with the chosen items. onCreate reads the "id" and "type" extras, binds views
 * and click listeners, then observes the repository's store lookup for the current neighbourhood.
 * On success setupFetchingData fills the header, splits products into two lists and builds the two
 * recycler views. Each quantity or toggle change from an adapter updates countlist or
 * availablelist and calls setupFactor, which rebuilds the totals and the order lists from them. An
 * applied discount is re-checked by setupVerifyOffcode after each recalculation, and the buy
 * button sends the store id, code, item ids, counts and final amount.
 */
package com.dradezo.charsoo.View.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dradezo.charsoo.utils.Global;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Dialog.DialogMain;
import com.dradezo.charsoo.View.adapter.ProductA;
import com.dradezo.charsoo.View.adapter.ProductMoreA;
import com.dradezo.charsoo.data.model.Product;
import com.dradezo.charsoo.data.model.Store;
import com.dradezo.charsoo.data.remote.Resourse;
import com.dradezo.charsoo.data.remote.model.ResponseMessage;
import com.dradezo.charsoo.data.repository.AppRepository;
import com.dradezo.charsoo.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class StoreActivity extends AppCompatActivity {
    /**
     * Store id from the "id" extra. setupFetchingData replaces it with the server's id, and both
     * the discount check and the purchase intent use it.
     */
    private String id;

    private ImageView pic;
    private ImageButton back;
    private DialogMain dialogMain;
    /**
     * Invoice labels: products subtotal, extras subtotal, boxing, delivery and grand total. The
     * header texts are set once the store loads.
     */
    private TextView title, desc, address, phone, priceproduct, pricemore, priceboxing, pricedelivery, pricekol;
    private TextView pricekolaftroff, priceoff;
    private Button buy;
    private CardView faktorbox, offbox;
    private ConstraintLayout offpricefactorbox;
    private EditText offcode;
    private ImageButton submitoffcode;
    private NestedScrollView nestedScrollView;

    private RecyclerView recyclerViewP, recyclerViewPM;
    private ProductA adapterProductA;
    private ProductMoreA adapterProductMoreA;
    /**
     * Store charges parsed in setupFetchingData and added to every total. A negative delivery
     * price is shown as a label and then counted as 0.
     */
    private int boxing = 0, delivery = 0;
    /**
     * One quantity per entry of productslist, at the same index. It is filled with zeros when the
     * product adapter is first created.
     */
    private List<Integer> countlist = new ArrayList<>();
    /**
     * One selected flag per entry of productsmorelist, at the same index, all false at first.
     */
    private List<Boolean> availablelist = new ArrayList<>();
    /**
     * Parallel lists rebuilt by setupFactor: product ids in itemsbuy, matching counts in
     * countsbuy. Extras always have count 1. Both are sent to BuyStoreActivity.
     */
    private ArrayList<Integer> itemsbuy = new ArrayList<>();
    private ArrayList<Integer> countsbuy = new ArrayList<>();
    List<Product> productslist = new ArrayList<>(), productsmorelist = new ArrayList<>();
    /**
     * Set to false for store status 0 or 2 before the adapters are built, so both adapters receive
     * the closed state.
     */
    private boolean open = true;
    /**
     * Makes the invoice hint toast appear only once per activity instance.
     */
    private boolean firstshowalert = true;
    /**
     * Items total without delivery or boxing. It is what the discount check sends to the server.
     */
    private int sumpriceitems = 0;
    /**
     * Discount returned by the server. A value above 0 means a code is applied and must be
     * re-checked when the total changes. It is reset to 0 on rejection or error.
     */
    private int offamount = 0;
    private String offCodetoverify = "";
    /**
     * Total passed as the "amount" extra. setupFactor sets it to the undiscounted total, and a
     * successful discount check replaces it with the discounted one.
     */
    private String amount = "";

    // id of the product to scroll to, passed as the "type" extra
    private int searcheditem = 0;


    public StoreActivity() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        searcheditem = intent.getIntExtra("type", 0);
        // Views and listeners are bound before the request starts, because the observer uses
        // dialogMain and the views right away.
        setupPageFirstInsialize();
        setupGettingDataServer();

    }

    private void setupGettingDataServer() {
        System.out.println(Utils.neighbourhood);
        // Observes the store lookup for this id and Utils.neighbourhood, tied to this activity's
        // lifecycle. LOADING shows the loading dialog and the other states hide it. ERROR shows no
        // message.
        AppRepository.Companion.getIntance().getStoreByLocation(id, Utils.neighbourhood).observe(this, new Observer<Resourse<Store>>() {
            @Override
            public void onChanged(Resourse<Store> storeResourse) {
                switch (storeResourse.getStatus()) {
                    case LOADING:
                        dialogMain.setupLoadingDialog(true);
                        break;
                    case SUCCESS:
                        dialogMain.setupLoadingDialog(false);
                        // A SUCCESS state with null data only closes the loading dialog and leaves
                        // the page unfilled.
                        if (storeResourse.getData() != null) {
                            setupFetchingData(storeResourse.getData());
                        }
                        break;
                    case ERROR:
                        dialogMain.setupLoadingDialog(false);
                        break;
                }
            }
        });
    }

    private void setupFetchingData(final Store store) {
        id = String.valueOf(store.getId());
        title.setText(store.getName());
        // The image URL is built from the base URL, the "uploads/" folder and the store's picture
        // file name.
        Glide.with(this).load(Global.baseUrl + "uploads/" + store.getPicture()).into(pic);
        desc.setText(store.getDesc());
        address.setText(store.getAddress());
        phone.setText(store.getPhone());
        // Tapping the phone number opens the dialer with that number already filled in, without
        // placing the call.
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + store.getPhone()));
                startActivity(intent);
            }
        });
        if (store.getBoxingprice() != null) {
            // Boxing price must be an integer string for parseInt. When the server sends null,
            // boxing stays 0 and its label is left unchanged.
            boxing = Integer.parseInt(store.getBoxingprice());
            priceboxing.setText(Utils.addDemicalToMablagh(store.getBoxingprice()));
        }
        if (store.getDeliveryprice() != null) {
            delivery = Integer.parseInt(store.getDeliveryprice());
            System.out.println("deliver" + delivery);
            // negative delivery price means the customer pays on delivery
            if (delivery < 0) {
                pricedelivery.setText("بر عهده مشتری");
                // Reset after the label is chosen so the totals add nothing. For example, -1 shows
                // the customer-pays label and adds 0 to the total.
                delivery = 0;
            } else if (delivery == 0) {
                pricedelivery.setText("رایگان!");
            } else {
                pricedelivery.setText(Utils.addDemicalToMablagh(store.getDeliveryprice()));
            }
        }
        // Stays 0 when no primary product matches the searched id, or when the match is first.
        // setupRecyclerViewProduct only scrolls for a non-zero index.
        int searchedPos = 0;
        for (Product product : store.getProduct()) {
            // Products of type "primary_product" go to the quantity list. Every other type becomes
            // an extra that can only be toggled.
            if (product.getType().equals("primary_product")) {
                productslist.add(product);
                if (searcheditem == product.getId()) {
                    // The index is taken within productslist, not within the store's full product
                    // list, so it matches the adapter position.
                    searchedPos = productslist.size() - 1;

                }
            } else
                productsmorelist.add(product);
        }

        // status 0: store closed, status 2: store outside the selected area
        if (store.getStatus() == 0) {
            open = false;
            ArrayList<String> text = new ArrayList<>();
            text.add("فقط نگاه می کنم");
            dialogMain.setupDialog("فروشگاه تعطیل است!\n تنها امکان مشاهده محصولات وجود دارد.", true, text);
            dialogMain.setOnDialogButtonsClickListener(new DialogMain.DialogButtonsClickListener() {
                @Override
                public void onDialogButtonsClickListener(int action, int position) {

                }
            });
        } else if (store.getStatus() == 2) {
            open = false;
            ArrayList<String> text = new ArrayList<>();
            text.add("متوجه شدم");
            // When the neighbourhood equals this value, a different message replaces the
            // out-of-area one.
            if (Utils.neighbourhood.equals("ناکجاآباد")) {
                dialogMain.setupDialog("بدون انتخاب ادرس یا انتخاب اطراف من تنها امکان مشاهده ی فروشگاه و محصولات وجود دارد.", true, text);
            } else {
                dialogMain.setupDialog("فروشگاه در محدوده ی شما نیست!\n تنها امکان مشاهده محصولات وجود دارد.", true, text);
            }
            dialogMain.setOnDialogButtonsClickListener(new DialogMain.DialogButtonsClickListener() {
                @Override
                public void onDialogButtonsClickListener(int action, int position) {

                }
            });
        }
        // Called after open is set, so the adapters are built with the store's final open state.
        setupRecyclerViewProduct(productslist, searchedPos);
        setupRecyclerViewProductMore(productsmorelist);


    }

    private void setupRecyclerViewProductMore(List<Product> productsmorelist) {
        // On a later call only the adapter's list is replaced. availablelist, the layout and the
        // listener stay as they were.
        if (adapterProductMoreA != null) {
            adapterProductMoreA.setProductList(productsmorelist);
        } else {
            // One false flag per extra, so flag indexes line up with productsmorelist and the
            // adapter positions.
            for (int i = 0; i < productsmorelist.size(); i++) {
                availablelist.add(false);
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            recyclerViewPM.setLayoutManager(linearLayoutManager);
            recyclerViewPM.setHasFixedSize(true);
            adapterProductMoreA = new ProductMoreA(this, productsmorelist, availablelist, open);
            recyclerViewPM.setAdapter(adapterProductMoreA);

            adapterProductMoreA.setonAddProductListener(new ProductMoreA.AddProductListener() {
                @Override
                public void onAddroductListener(Product product, boolean available, int position) {
                    // Stores the new flag at the adapter position, then recomputes the whole
                    // invoice from all flags and counts.
                    availablelist.set(position, available);
                    setupFactor(position);
                }
            });

        }

    }


    private void setupRecyclerViewProduct(final List<Product> productslist, final int searcheditempos) {
        // On a later call only the adapter's list is replaced. countlist and the listener stay as
        // they were.
        if (adapterProductA != null) {
            adapterProductA.setProductList(productslist);
        } else {
            // Zeros keep countlist the same length as productslist, so setupFactor can index both
            // with the same i.
            for (int i = 0; i < productslist.size(); i++) {
                countlist.add(0);
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerViewP.setLayoutManager(linearLayoutManager);
            recyclerViewP.setHasFixedSize(true);
            adapterProductA = new ProductA(this, productslist, countlist, open);
            recyclerViewP.setAdapter(adapterProductA);
            System.out.println("asdsad" + searcheditempos + "  " + searcheditem);
            // Scrolls only when a searched product was found at a non-zero index.
            if (searcheditempos != 0) {
                // wait for layout, scroll to the searched product, then refresh its row
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("getChildLayoutPosition " + recyclerViewP.getChildLayoutPosition(recyclerViewP.getChildAt(searcheditempos)) +
                                " getChildAdapterPosition " + recyclerViewP.getChildAdapterPosition(recyclerViewP.getChildAt(searcheditempos))
                                + "  getChildAdapterPosition(recyclerViewP.getChildAt " + recyclerViewP.getChildAdapterPosition(recyclerViewP.getChildAt(searcheditempos))
                                + " last " + recyclerViewP.getChildAt(searcheditempos).getTop());
                        // Scroll target is the recycler's top inside the scroll content plus the
                        // row's top inside the recycler. For example, 600 + 450 scrolls to 1050.
                        int res = recyclerViewP.getTop() + recyclerViewP.getChildAt(searcheditempos).getTop();
                        System.out.println("resid" + res);
                        nestedScrollView.smoothScrollTo(0, res);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // A further second later the searched row is rebound, after the
                                // smooth scroll has had time to run.
                                adapterProductA.notifyItemChanged(searcheditempos);
                            }
                        }, 1000);
                    }
                }, 1000);
            }

            adapterProductA.setonCountProductListener(new ProductA.CountProductListener() {
                @Override
                public void onCountProductListener(Product product, int action, int position) {
                    // Actions 0 and 1 both add one to the row's count, and action 2 removes one.
                    // The adapter gets the full list plus the changed position, then the invoice
                    // is rebuilt.
                    switch (action) {
                        case 0:
                        case 1:
                            int plus1 = countlist.get(position) + 1;
                            countlist.set(position, plus1);
                            adapterProductA.setCountList(countlist, position);
                            setupFactor(position);
                            break;
                        case 2:
                            int minun = countlist.get(position) - 1;
                            countlist.set(position, minun);
                            adapterProductA.setCountList(countlist, position);
                            setupFactor(position);
                            break;
                    }
                    System.out.println(countlist);
                    System.out.println("posi " + position);
                }
            });
        }
    }

    private void setupFactor(int position) {
        // Cleared first because both lists are rebuilt from scratch on every call. Otherwise ids
        // would repeat across calls.
        itemsbuy.clear();
        countsbuy.clear();
        int sumPrice = 0;
        boolean iteminlist = false;
        // Sums price × count for each primary product with a positive count. For example, counts
        // [2,0,1] at prices 10000, 5000 and 3000 give 23000, with items [id0, id2] and counts [2,
        // 1].
        for (int i = 0; i < countlist.size(); i++) {
            int count = countlist.get(i);
            if (count > 0) {
                sumPrice = sumPrice + (Integer.parseInt(productslist.get(i).getPrice())) * count;
                itemsbuy.add((int) productslist.get(i).getId());
                countsbuy.add(count);
                iteminlist = true;
            }
        }
        int summore = 0;
        // Each selected extra adds its price once and is ordered with count 1.
        for (int i = 0; i < availablelist.size(); i++) {
            if (availablelist.get(i)) {
                summore = summore + (Integer.parseInt(productsmorelist.get(i).getPrice()));
                itemsbuy.add((int) productsmorelist.get(i).getId());
                countsbuy.add(1);
                iteminlist = true;
            }
        }

        // The invoice, discount entry and buy button appear only while at least one product or
        // extra is chosen.
        if (iteminlist) {
            faktorbox.setVisibility(View.VISIBLE);
            offbox.setVisibility(View.VISIBLE);
            buy.setVisibility(View.VISIBLE);
            if (firstshowalert) {
                firstshowalert = false;
                Toast.makeText(this, "فاکتور خرید در پایین صفحه قابل مشاهده است", Toast.LENGTH_SHORT).show();
            }

        } else {
            faktorbox.setVisibility(View.GONE);
            offbox.setVisibility(View.GONE);
            buy.setVisibility(View.GONE);
        }
        // The grand total adds delivery and boxing, but sumpriceitems keeps only the items. For
        // example, 23000 items + 5000 delivery + 2000 boxing gives 30000.
        int sumAll = sumPrice + summore;
        String total = String.valueOf(delivery + sumAll + boxing);

        sumpriceitems = sumAll;
        priceproduct.setText(Utils.addDemicalToMablagh(String.valueOf(sumPrice)));
        pricemore.setText(Utils.addDemicalToMablagh(String.valueOf(summore)));
        pricekol.setText(Utils.addDemicalToMablagh(total));
        // Undiscounted total. If a code is applied, the re-check below replaces it with the
        // discounted amount.
        amount = total;

        System.out.println(itemsbuy);
        System.out.println(countsbuy);

        // re-verify an applied discount code against the new total
        if (offamount > 0) {
            setupVerifyOffcode(offCodetoverify);
        } else if (offpricefactorbox.getVisibility() != View.GONE) {
            offpricefactorbox.setVisibility(View.GONE);
        }
    }

    private void setupPageFirstInsialize() {
        // Created first, because both server observers show its loading dialog.
        dialogMain = new DialogMain(this);
        recyclerViewP = findViewById(R.id.storeAC_recyclerview_product);
        recyclerViewPM = findViewById(R.id.storeAC_recyclerview_product_more);
        pic = findViewById(R.id.storeAC_storepic_img);
        back = findViewById(R.id.storeAC_toolbar_back_imgbtn);
        buy = findViewById(R.id.storeAC_buy_btn);
        title = findViewById(R.id.storeAC_toolbar_title_txt);
        desc = findViewById(R.id.storeAC_storedesc_txt);
        address = findViewById(R.id.storeAC_storeaddress_txt);
        phone = findViewById(R.id.storeAC_storephone_txt);

        faktorbox = findViewById(R.id.storeAC_faktorbox_crdvw);
        offbox = findViewById(R.id.storeAC_offbox_crdvw);
        priceproduct = findViewById(R.id.storeAC_priceproduct_txt);
        pricemore = findViewById(R.id.storeAC_pricemore_txt);
        priceboxing = findViewById(R.id.storeAC_priceboxing_txt);
        pricedelivery = findViewById(R.id.storeAC_pricedelivery_txt);
        pricekol = findViewById(R.id.storeAC_pricekol_txt);

        priceoff = findViewById(R.id.storeAC_priceoff_txt);
        pricekolaftroff = findViewById(R.id.storeAC_pricekolaftoff_txt);

        offpricefactorbox = findViewById(R.id.storeAC_offbox_cnstrlyt);
        offcode = findViewById(R.id.storeAC_offcode_edt);
        submitoffcode = findViewById(R.id.storeAC_offcodesubmit_btn);
        nestedScrollView = findViewById(R.id.storeAC_nestedscrollview);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Hands the current order to BuyStoreActivity. offCodetoverify is empty when no code was
        // accepted.
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StoreActivity.this, BuyStoreActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("offcode", offCodetoverify);
                intent.putIntegerArrayListExtra("items", itemsbuy);
                intent.putIntegerArrayListExtra("counts", countsbuy);
                intent.putExtra("amount", amount);
                startActivity(intent);
            }
        });

        submitoffcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is trimmed before use. An empty code sends no request and shows a
                // toast.
                offCodetoverify = offcode.getText().toString().trim();
                if (!offCodetoverify.isEmpty()) {
                    setupVerifyOffcode(offCodetoverify);
                } else {
                    offCodetoverify = "";
                    Toast.makeText(StoreActivity.this, "لطفا کد را به صورت کامل وارد نمایید", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    private void setupVerifyOffcode(String offcodeveri) {
        // Sends the code, a fixed category string, the store id and the items total without
        // delivery or boxing. A new observer is attached on each call.
        AppRepository.Companion.getIntance().checkOffCode(offcodeveri, "کالا", id, sumpriceitems).observe(this, new Observer<Resourse<ResponseMessage>>() {
            @Override
            public void onChanged(Resourse<ResponseMessage> responseMessageResourse) {
                switch (responseMessageResourse.getStatus()) {
                    case LOADING:
                        dialogMain.setupLoadingDialog(true);
                        break;
                    case SUCCESS:
                        dialogMain.setupLoadingDialog(false);
                        if (responseMessageResourse.getData() != null) {
                            // Only a response code of 200 applies the discount. Any other code
                            // counts as a rejection.
                            if (responseMessageResourse.getData().getCode() == 200) {

                                // The server's message is shown only on first application, so
                                // re-checks after quantity changes stay silent.
                                if (offamount < 1) {
                                    if (responseMessageResourse.getData().getMessage() != null && !responseMessageResourse.getData().getMessage().isEmpty())
                                        Toast.makeText(StoreActivity.this, responseMessageResourse.getData().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                // The response's data string is parsed as the discount amount.
                                offamount = Integer.parseInt(responseMessageResourse.getData().getData());
                                priceoff.setText(Utils.addDemicalToMablagh(String.valueOf(offamount)));
                                // Discounted total = items + delivery + boxing − discount. For
                                // example, 23000 + 5000 + 2000 − 4000 = 26000.
                                pricekolaftroff.setText(Utils.addDemicalToMablagh(String.valueOf((sumpriceitems + delivery + boxing) - offamount)));
                                amount = String.valueOf((sumpriceitems + delivery + boxing) - offamount);

                                if (offpricefactorbox.getVisibility() != View.VISIBLE) {
                                    offpricefactorbox.setVisibility(View.VISIBLE);
                                }
                                // Once a code is applied, the entry box is hidden so no second
                                // code can be entered.
                                if (offbox.getVisibility() != View.GONE) {
                                    offbox.setVisibility(View.GONE);

                                }
                            } else {
                                // A rejected code shows the server message, hides the entry box
                                // and is not sent with the order. A discount shown before is
                                // dropped; amount is already the total without it.
                                offCodetoverify = "";
                                offamount = 0;
                                if (offpricefactorbox.getVisibility() != View.GONE) {
                                    offpricefactorbox.setVisibility(View.GONE);
                                }
                                Toast.makeText(StoreActivity.this, responseMessageResourse.getData().getMessage(), Toast.LENGTH_SHORT).show();
                                if (offbox.getVisibility() != View.GONE) {
                                    offbox.setVisibility(View.GONE);
                                }

                            }
                        }
                        break;
                    // A failed request shows a connection toast, drops the code and discount, and
                    // clears the input field. amount is left as it was last set.
                    case ERROR:
                        dialogMain.setupLoadingDialog(false);
                        Toast.makeText(StoreActivity.this, "ارتباط بر قرار نشد", Toast.LENGTH_SHORT).show();
                        if (offpricefactorbox.getVisibility() != View.GONE) {
                            offpricefactorbox.setVisibility(View.GONE);
                        }
                        offCodetoverify = "";
                        offamount = 0;
                        offcode.setText("");
                        break;
                }
            }
        });
    }
}
