/*
 * Runs the home screen: it picks which rows of items to list from a saved or freshly located
 * address, fills the toolbar, slider and drawer from a home-detail answer, and shows the latest
 * service order and goods order as tappable cards. onCreate must call setupPageFirstInsialiaze
 * first, as it assigns the preferences, dialog, views and listeners that the later steps read. The
 * row and detail requests are observed as LiveData whose status drives the loading dialog, the
 * shimmer or, on error, a retry dialog. The flags rows, detail and slide record what has already
 * been shown, so retries and repeated home-detail answers skip it, and the chosen neighbourhood
 * and city are kept both in shared preferences and in Utils's static fields.
 */
package com.dradezo.charsoo.View.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.snackbar.Snackbar;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Dialog.DialogMain;
import com.dradezo.charsoo.View.Fragment.HomePDrawerMenuFragment;
import com.dradezo.charsoo.View.adapter.HomePRowsA;
import com.dradezo.charsoo.View.adapter.SliderHomePage;
import com.dradezo.charsoo.data.model.Address;
import com.dradezo.charsoo.data.model.GoodsOrder;
import com.dradezo.charsoo.data.model.HomeDetail;
import com.dradezo.charsoo.data.model.HomePRows;
import com.dradezo.charsoo.data.model.Order;
import com.dradezo.charsoo.data.model.SlideShow;
import com.dradezo.charsoo.data.remote.Resourse;
import com.dradezo.charsoo.data.remote.model.DataResponse;
import com.dradezo.charsoo.data.repository.AppRepository;
import com.dradezo.charsoo.utils.Global;
import com.dradezo.charsoo.utils.Utils;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;

import saman.zamani.persiandate.PersianDate;

/**
 * Keeps its loading state in the boolean fields below and the last used location in the Address
 * preferences file, which persists across launches, so the next start reopens with the same
 * address.
 */
public class HomePageActivity extends AppCompatActivity {

    /**
     * Home acrivity with 3 main section, DrawerMenu , HomeItems , HomeSlider
     */

    public static final String NEIGHBOURHOOD = "Neighbourhood";
    /**
     * Preference key for the displayed address title; setupGetLocationAndAddresses treats its
     * presence as proof that an address was chosen before.
     */
    public static final String TITLE = "TITLE";
    /**
     * Preference key that is true when the saved choice was the current location, so the next
     * launch locates again instead of reusing the stored neighbourhood.
     */
    public static final String NEARME = "NEARME";
    //sharedpreferences name
    private static final String PREF_NAME = "Address";
    /**
     * Window in milliseconds within which a second back press exits; see onBackPressed.
     */
    private static final int TIME_INTERVAL = 2000;
    // handler time interval
    private static int ST = 1000;
    private static final String CITY = "CITY";
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ShimmerFrameLayout mShimmerViewContainer;
    private Utils utils;
    private DialogMain dialogMain;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private RecyclerView rowsRecyclerview;
    private TextView charge;
    private TextView city;
    private HomePRowsA homePRowsAAdapter;

    /**
     * Set once rows of either kind have been shown; the retry dialog refetches rows only while
     * this is false.
     */
    private boolean rows = false;
    /**
     * Set once home detail has been shown; the retry dialog refetches detail only while this is
     * false.
     */
    private boolean detail = false;
    /**
     * Set by setupSlideShow so later home-detail answers, such as the one every onResume triggers,
     * don't rebuild the slider.
     */
    private boolean slide = false;
    /**
     * Set once the rows for the location last asked for are shown; a default rows answer that
     * arrives after them is then left out.
     */
    private boolean locrows = false;
    /**
     * The address dialog's buttons; set again whenever the dialog opens, as a retry dialog may
     * have replaced it.
     */
    private DialogMain.DialogButtonsClickListener addressbuttons;

    /**
     * Time of the last back press that showed the exit snackbar; it starts at 0, so the first
     * press never exits.
     */
    private long mBackPressed;

    /**
     * Order matters: setupPageFirstInsialiaze assigns sharedPreferences, dialogMain, utils and the
     * views the next two calls use, which would still be null if it ran after them. Home detail is
     * not requested here but in onResume, which the lifecycle runs after onCreate.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, ST);
        setupPageFirstInsialiaze();
        setupGetLocationAndAddresses();
        setupGetlastOrder();
    }


    /**
     * get location and request addresses
     */


    private void setupGetLocationAndAddresses() {

        // Without a saved TITLE, rows are fetched for a placeholder title and whatever
        // neighbourhood and city Utils currently holds.
        if (sharedPreferences.contains(TITLE)) {
            // When the saved choice was the current location, the stored neighbourhood may be
            // stale, so a new location is requested instead of reading it.
            if (sharedPreferences.getBoolean(NEARME, false)) {
                setupRequestLocation();
                System.out.println("NEARME,true");
            } else {
                //get rows with last selected address
                setupGetRowsData();
                // Both the default rows and the location rows are requested, and each success
                // calls setupRecyclerViewRows on the same adapter; a default answer that arrives
                // after the location rows is left out.
                setupGetRowsDataWithLocation(sharedPreferences.getString(TITLE, "آدرس"), sharedPreferences.getString(NEIGHBOURHOOD, "احمدآباد"), sharedPreferences.getString(CITY, "مشهد"));
                System.out.println("NEARME,false");
            }
        } else {
            // if dont have address ,open address dialog
            setupSelectAddressdialog();
        }
    }

    /**
     * open addressdialog
     */
    private void setupSelectAddressdialog() {
        // Fetches rows for a fixed no-address title, then the default rows; the first call clears
        // locrows, so the default answer may fill the list only until the location answer arrives.
        setupGetRowsDataWithLocation("بدون آدرس", Utils.neighbourhood, Utils.cityname);
        setupGetRowsData();

    }

    /**
     * save address in sharedpreferences
     */

    private void setupSaveSharedPre(boolean nearMe, String title, String neighbourhood, String city) {
        // The four keys are written only here and always together, so TITLE, NEARME, NEIGHBOURHOOD
        // and CITY describe the same choice; apply updates memory at once and writes to disk in
        // the background.
        editor = sharedPreferences.edit();
        editor.putBoolean(NEARME, nearMe);
        editor.putString(TITLE, title);
        editor.putString(NEIGHBOURHOOD, neighbourhood);
        editor.putString(CITY, city);
        editor.apply();

    }

    /**
     * request current location
     */

    private void setupRequestLocation() {

        //show shimmer
        if (mShimmerViewContainer.getVisibility() != View.VISIBLE) {
            // The shimmer covers the list until a location-rows answer hides it in the success or
            // error branch of setupGetRowsDataWithLocation.
            mShimmerViewContainer.showShimmer(true);
            mShimmerViewContainer.setVisibility(View.VISIBLE);
        }


        //if GPS is off
        if (!Utils.isGPSEnable(HomePageActivity.this)) {
            // With GPS off no location is requested here; onActivityResult's Utils.REQUEST_GPS
            // branch checks GPS again and either calls this method again or falls back to a fixed
            // location.
            Toast.makeText(this, "لطفا برای مشاهده ی فروشگاه های اطراف خود GPS را روشن نمایید", Toast.LENGTH_LONG).show();
            utils.TurnOnGPS(this);


            //if GPS is on
        } else {
            // The loading dialog stays up until the listener below fires or
            // onRequestPermissionsResult closes it.
            dialogMain.setupLoadingDialog(true);
            utils.requestLocation(this);
            // On a location fix, rows for that location and the default rows are fetched, and the
            // choice is saved with nearMe true so the next launch locates again.
            utils.setOUtilsLocationListener(new Utils.UtilsLocationListener() {
                @Override
                public void onUtilsLocationListener(final String neighbourhood, final String city) {


                    dialogMain.setupLoadingDialog(false);


                    //get rows with location data
                    setupGetRowsDataWithLocation("اطراف من", neighbourhood, city);


                    setupGetRowsData();


                    setupSaveSharedPre(true, "اطراف من", neighbourhood, city);
                }


            });
        }


    }

    /**
     * get default rows
     */

    private void setupGetRowsData() {
        // The shared loading dialog follows the status; on success the default rows fill the list
        // only while locrows is false. For example, if location rows arrive first and set locrows,
        // a later default success only closes the dialog.
        AppRepository.Companion.getIntance().getHomePRows().observe(this, new Observer<Resourse<DataResponse<HomePRows>>>() {
            @Override
            public void onChanged(Resourse<DataResponse<HomePRows>> resourse) {
                switch (resourse.getStatus()) {
                    case LOADING:
                        dialogMain.setupLoadingDialog(true);
                        break;
                    // An error only closes the dialog; unlike the location request it opens no
                    // retry dialog.
                    case ERROR:
                        dialogMain.setupLoadingDialog(false);
                        System.out.println("error");
                        break;
                    case SUCCESS:
                        dialogMain.setupLoadingDialog(false);
                        if (resourse.getData() != null && !locrows) {
                            setupRecyclerViewRows(resourse.getData().getData());
                            rows = true;
                        }
                        break;

                }
            }
        });


    }

    /**
     * get rows with location
     */

    private void setupGetRowsDataWithLocation(final String titleloc, final String neighbourhood, final String cityname) {
        // The toolbar title and Utils's static neighbourhood and city change before the answer
        // arrives, so they show the requested location even if the request then fails.
        city.setText(titleloc);
        System.out.println("on Get Rows " + titleloc + neighbourhood);
        Utils.neighbourhood = neighbourhood;
        Utils.cityname = cityname;
        // Cleared before the request starts, so the default rows may fill the list until this
        // request succeeds.
        locrows = false;
        System.out.println("on Get Rows " + titleloc + neighbourhood);
        AppRepository.Companion.getIntance().getHomePRowsByLocation(cityname, neighbourhood).observe(this, new Observer<Resourse<DataResponse<HomePRows>>>() {
            @Override
            public void onChanged(Resourse<DataResponse<HomePRows>> resourse) {
                switch (resourse.getStatus()) {
                    // LOADING is ignored here because the shimmer already covers the list.
                    case LOADING:

                        break;
                    case ERROR:
                        // The retry dialog receives this call's arguments so its OK button can
                        // request the same location again.
                        setupFailServerRequest(titleloc, neighbourhood, cityname);
                        if (mShimmerViewContainer.getVisibility() != View.GONE) {
                            mShimmerViewContainer.stopShimmer();
                            mShimmerViewContainer.setVisibility(View.GONE);
                        }
                        break;
                    case SUCCESS:
                        if (resourse.getData() != null) {
                            // Checking visibility first lets repeated successes skip the shimmer
                            // calls.
                            if (mShimmerViewContainer.getVisibility() != View.GONE) {
                                mShimmerViewContainer.setVisibility(View.GONE);
                                mShimmerViewContainer.stopShimmer();
                                mShimmerViewContainer.hideShimmer();
                            }

                            System.out.println(resourse.getData().getData());
                            // Location rows overwrite whatever the default request put in the
                            // list, and setting locrows then blocks later default answers.
                            setupRecyclerViewRows(resourse.getData().getData());
                            rows = true;
                            locrows = true;
                        }
                        break;

                }
            }
        });
    }

    /**
     * insialize loacl variables
     */

    private void setupPageFirstInsialiaze() {

        // Opens the Address preferences file in private mode; every saved-address read and write
        // in this class goes through this instance.
        sharedPreferences = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        mShimmerViewContainer = findViewById(R.id.shimmer);
        // Shown at start so the empty row list stays covered until location rows arrive or fail.
        if (mShimmerViewContainer.getVisibility() != View.VISIBLE) {
            mShimmerViewContainer.showShimmer(true);
            mShimmerViewContainer.setVisibility(View.VISIBLE);
        }
        utils = new Utils(this);
        city = findViewById(R.id.homepageAC_toolbar_city);
        dialogMain = new DialogMain(HomePageActivity.this);
        rowsRecyclerview = findViewById(R.id.homepageAC_recyclerview);
        // charge afzayesh
        charge = findViewById(R.id.homepageAC_toolbar_charge);
        charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(HomePageActivity.this, AfzayeshEtebarActivity.class);
                startActivity(intent);
            }
        });
        //search avtivity
        Button search = findViewById(R.id.homepageAC_search_btn);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomePageActivity.this, SearchActivity.class);
                startActivity(intent);

            }
        });

        city.setOnClickListener(new View.OnClickListener() {
            @Override
            //open addressdialog 0
            public void onClick(View v) {
                dialogMain.setOnDialogButtonsClickListener(addressbuttons);
                dialogMain.setupShowAddressDialog(0);

            }


        });

        // Assigning addressbuttons inside the call both registers this listener now and keeps it
        // for the city click to put back.
        dialogMain.setOnDialogButtonsClickListener(addressbuttons = new DialogMain.DialogButtonsClickListener() {
            @Override
            public void onDialogButtonsClickListener(int buttonNumber, int position) {
                switch (buttonNumber) {
                    // Button 4 falls back to a fixed neighbourhood and city with the no-address
                    // title, the same pair onActivityResult uses when GPS stays off.
                    case 4:
                        Utils.neighbourhood = "ناکجاآباد";
                        Utils.cityname = "مشهد";
                        setupGetRowsDataWithLocation("بدون آدرس", Utils.neighbourhood, Utils.cityname);
                        setupGetRowsData();
                        break;
                    // The negative button asks for the current location.
                    case DialogMain.MODE_NEGETIVE_BUTTON:

                        setupRequestLocation();

                        break;
                    // The positive button opens AfzoodanAddressActivity with request code 1, whose
                    // answer is handled in the requestCode 1 branch of onActivityResult; the
                    // missing break is harmless because this is the last case.
                    case DialogMain.MODE_POSITIVE_BUTTON:
                        Intent intent = new Intent(HomePageActivity.this, AfzoodanAddressActivity.class);
                        intent.putExtra("address", true);
                        startActivityForResult(intent, 1);

                }
            }
        });
        // Picking a saved address: the around choice locates again; otherwise the address is saved
        // with nearMe false and both row requests start.
        dialogMain.setOnDialogAddressClickListener(new DialogMain.DialogAddressClickListener() {
            @Override
            public void onDialogAddressClickListener(boolean isAround, Address address) {
                if (isAround) {
                    setupRequestLocation();
                } else {
                    // The default request starts before setupGetRowsDataWithLocation clears
                    // locrows, but both calls run one after another on this thread, so the default
                    // answer is still compared against the new location request.
                    setupGetRowsData();
                    setupSaveSharedPre(isAround, address.getTitle(), address.getNeighbourhood(), address.getCity());
                    setupGetRowsDataWithLocation(address.getTitle(), address.getNeighbourhood(), address.getCity());
                }
            }
        });
    }

    /**
     * onresume recyly get detail
     */

    @Override
    protected void onResume() {
        // Home detail is fetched on every resume, so the charge and drawer refresh after returning
        // from another screen, while slide keeps the slider from being rebuilt.
        super.onResume();
        setupGetDetail();
    }

    /**
     * get last Order and last goods order
     */

    private void setupGetlastOrder() {

        //get last order
        AppRepository.Companion.getIntance().getLastOrder().observe(this, new Observer<Resourse<Order>>() {
            // Only a successful, non-null answer fills and shows the card; loading and error
            // change nothing.
            @Override
            public void onChanged(Resourse<Order> orderResourse) {
                switch (orderResourse.getStatus()) {
                    case SUCCESS:
                        if (orderResourse.getData() != null) {
                            setupshowLastOrderBox(orderResourse.getData());
                        }
                        break;
                }
            }
        });

        //etech order
        AppRepository.Companion.getIntance().getLastGoodsOrder().observe(HomePageActivity.this, new Observer<Resourse<GoodsOrder>>() {
            @Override
            public void onChanged(Resourse<GoodsOrder> orderResourse) {
                switch (orderResourse.getStatus()) {
                    case SUCCESS:
                        if (orderResourse.getData() != null) {
                            setupshowLastGoodsOrderBox(orderResourse.getData());
                        }
                        break;
                }
            }
        });
    }

    private void setupshowLastGoodsOrderBox(final GoodsOrder order) {
        // The card is made visible and filled from this order; the click listener captures this
        // order, so a later answer replaces it with the newer one.
        MaterialCardView materialCardView = findViewById(R.id.homepageAC_lastgoodsorderbox_mtrlcrdvw);
        TextView title = findViewById(R.id.homepageAC_lastgoodsorderbox_title_txt);
        TextView status = findViewById(R.id.homepageAC_lastgoodsorderbox_status_txt);
        TextView time = findViewById(R.id.homepageAC_lastgoodsorderbox_time_txt);
        materialCardView.setVisibility(View.VISIBLE);
        status.setText(order.getStatus());
        PersianDate pdate = new PersianDate();
        // Expects getDeliverdate to begin in yyyy-MM-dd form: characters 0-3, 5-6 and 8-9 give
        // year, month and day, which toJalali turns into the Persian calendar; a shorter or
        // non-numeric value throws from substring or parseInt.
        int Persian[] = pdate.toJalali(Integer.parseInt(order.getDeliverdate().substring(0, 4)), Integer.parseInt(order.getDeliverdate().substring(5, 7)), Integer.parseInt(order.getDeliverdate().substring(8, 10)));
        // Parts are joined with dashes and no zero padding, so a one-digit month or day stays one
        // digit.
        time.setText((String.valueOf(Persian[0]) + "-" + String.valueOf(Persian[1] + "-" + String.valueOf(Persian[2]))));
        time.append(" ساعت ");
        // The delivery time follows a fixed label text.
        time.append(order.getDelivertime());
        materialCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(HomePageActivity.this, GoodsOrderDetailActivity.class);
                intent.putExtra("code", order.getUniquecode());
                System.out.println("currenty order " + order.getUniquecode());
                startActivity(intent);
            }
        });


    }

    /**
     * show last order in home page
     */

    private void setupshowLastOrderBox(final Order order) {
        MaterialCardView materialCardView = findViewById(R.id.homepageAC_lastorderbox_mtrlcrdvw);
        TextView title = findViewById(R.id.homepageAC_lastorderbox_title_txt);
        TextView status = findViewById(R.id.homepageAC_lastorderbox_status_txt);
        TextView time = findViewById(R.id.homepageAC_lastorderbox_time_txt);
        materialCardView.setVisibility(View.VISIBLE);
        // Order name and type fill the card, then the time line gets either a fixed message or a
        // converted date.
        title.setText(order.getOrdername());
        status.setText(order.getType());
        // Two type values show a fixed message instead of a date; every other type converts
        // getDate1 the same way the goods box does.
        if (order.getType().toString().equals("معلق")) {
            time.setText("هنوز توسط چهارسو مشخص نشده است!");
        } else if (order.getType().toString().equals("مناقصه")) {
            time.setText("هنوز قطعی نشده است!");
        } else {
            PersianDate pdate = new PersianDate();
            // Same yyyy-MM-dd slicing as the goods box, applied to getDate1, with getTime1
            // appended after the label.
            int Persian[] = pdate.toJalali(Integer.parseInt(order.getDate1().substring(0, 4)), Integer.parseInt(order.getDate1().substring(5, 7)), Integer.parseInt(order.getDate1().substring(8, 10)));
            time.setText((String.valueOf(Persian[0]) + "-" + String.valueOf(Persian[1] + "-" + String.valueOf(Persian[2]))));
            time.append(" ساعت ");
            time.append(order.getTime1());
        }


        materialCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type value that shows the second fixed message opens OffersActivity with the
                // order id as a string, the unique code and the order name; every other type opens
                // JoziatSefareshActivity with only the code.
                if (order.getType().equals("مناقصه")) {
                    Intent intent = new Intent(HomePageActivity.this, OffersActivity.class);
                    intent.putExtra("order_id", String.valueOf(order.getId()));
                    intent.putExtra("uniquecode", order.getUniqueCode());
                    intent.putExtra("service", order.getOrdername());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(HomePageActivity.this, JoziatSefareshActivity.class);
                    intent.putExtra("code", order.getUniqueCode());
                    System.out.println("currenty order " + order.getUniqueCode());
                    startActivity(intent);
                }
            }
        });


    }

    /**
     * show slidershow with auto slider pakage
     */

    private void setupSlideShow(List<SlideShow> slideShowListResponse) {
        List<String> imagesurl = new ArrayList<>();
        // A null or empty list still gives the slider one fixed image, so it never starts with no
        // items.
        if (slideShowListResponse == null || slideShowListResponse.size() == 0) {
            imagesurl.add("https://storefront.example/wp-content/uploads/2020/04/3.jpg");

        } else {
            for (SlideShow slideShow : slideShowListResponse) {
                // Each link is a path under Global.baseUrl's uploads folder; a link "a.jpg"
                // becomes baseUrl + "uploads/a.jpg".
                imagesurl.add(Global.baseUrl + "uploads/" + slideShow.getLink());
            }
        }

        // Set before the view is built so setupFetchingData won't call this again.
        slide = true;
        SliderView sliderView = findViewById(R.id.imageSlider);
        SliderHomePage adapter = new SliderHomePage(HomePageActivity.this);
        adapter.renewItems(imagesurl);
        sliderView.setSliderAdapter(adapter);
        sliderView.setIndicatorAnimation(IndicatorAnimations.SWAP); //set indicator animation by using IndicatorAnimations :: WORM or THIN_WORM or COLOR or DROP or FILL or NONE or SCALE or SCALE_DOWN or SLIDE and SWAP
        sliderView.setSliderTransformAnimation(SliderAnimations.CUBEOUTDEPTHTRANSFORMATION);
        // Each slide stays four seconds before the auto cycle moves on.
        sliderView.setScrollTimeInSec(4); //set scroll delay in seconds :
        sliderView.startAutoCycle();
    }

    /**
     * get home page and toolbar details
     */

    private void setupGetDetail() {
        // Each success refills the charge, drawer, slider and fixed buttons. An error opens the
        // retry dialog with empty location values, so its OK button retries only this request: the
        // empty neighbourhood skips the rows retry.
        AppRepository.Companion.getIntance().getHomeDetail().observe(this, new Observer<Resourse<HomeDetail>>() {
            @Override
            public void onChanged(Resourse<HomeDetail> homeDetailResourse) {
                switch (homeDetailResourse.getStatus()) {
                    case LOADING:
                        break;
                    case ERROR:
                        setupFailServerRequest("", "", "");
                        break;

                    case SUCCESS:
                        if (homeDetailResourse.getData() != null) {
                            setupFetchingData(homeDetailResourse.getData());
                            System.out.println(homeDetailResourse.getData());
                            detail = true;
                            // The call button dials the support phone from this answer, so the
                            // fixed buttons are bound only once detail has arrived.
                            setupFixedItems(homeDetailResourse.getData().getOperatorhone());
                        }
                        break;
                }

            }
        });

    }

    /**
     * fixed items click listener
     */

    private void setupFixedItems(final String supportphone) {
        // Listeners are set again on every detail success and each replaces the one before, so the
        // call button uses the latest phone.
        ImageButton callorder_btn = findViewById(R.id.homepAC_fixeditems_callorder_imgbtn);
        ImageButton service_btn = findViewById(R.id.homepAC_fixeditems_service_imgbtn);
        ImageButton goodsorder_btn = findViewById(R.id.homepAC_fixeditems_goodsorder_imgbtn);
        ImageButton charge_btn = findViewById(R.id.homepAC_fixeditems_charge_imgbtn);
        // call order

        callorder_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and places no call by
                // itself, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + supportphone));
                startActivity(intent);
            }
        });
        // servic aub avtivity

        service_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomePageActivity.this, SefareshatManActivity.class);
                startActivity(intent);
            }
        });
        //etech order avtivity

        goodsorder_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomePageActivity.this, GoodsOrdersActivity.class);
                startActivity(intent);
            }
        });
        // increase etebar

        charge_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomePageActivity.this, AfzayeshEtebarActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * set home page data with HomeDetail
     */


    private void setupFetchingData(final HomeDetail homeDetail) {


        //set charge toolbar
        charge.setText(Utils.addDemicalToMablagh(homeDetail.getCharge()));
        // The raw value goes to the static Global.charge, while the toolbar shows it formatted by
        // Utils.addDemicalToMablagh.
        Global.charge = homeDetail.getCharge();
        // Runs on every detail answer, binding the toolbar and drawer fragment again with the
        // newest detail.
        setupToolbarDrawerMenu(homeDetail);
        //show slides in slider
        if (!slide) {
            setupSlideShow(homeDetail.getSlideshow());
        }

    }

    /**
     * set up home page rows
     */

    private void setupRecyclerViewRows(List<HomePRows> homePRowsList) {


        // The adapter and layout manager are created once; later lists from either row request
        // only replace the adapter's data.
        if (homePRowsAAdapter != null) {


            homePRowsAAdapter.setHomePRowsList(homePRowsList);
        } else {
            homePRowsAAdapter = new HomePRowsA(HomePageActivity.this, homePRowsList, HomePageActivity.this, 1);
            rowsRecyclerview.setLayoutManager(new LinearLayoutManager(HomePageActivity.this));
            rowsRecyclerview.setAdapter(homePRowsAAdapter);
        }
    }

    /**
     * setup fail connection to server
     */

    private void setupFailServerRequest(final String titleloc, final String neighbourhood, final String cityname) {
        // A one-button dialog is shown whose only action is handled by the listener below.
        ArrayList<String> buttons = new ArrayList<>();
        buttons.add("تلاش مجدد");
        dialogMain.setupDialog("متاسفانه ارتباط برقرار نشد", true, buttons);
        // This replaces the listener registered in setupPageFirstInsialiaze until the address
        // dialog is opened again, which sets that listener back.
        dialogMain.setOnDialogButtonsClickListener(new DialogMain.DialogButtonsClickListener() {
            @Override
            public void onDialogButtonsClickListener(int buttonNumber, int position) {


                if (buttonNumber == DialogMain.MODE_OK_BUTTON) {
                    // Rows are fetched again only if none were shown and a location was passed;
                    // setupGetDetail passes "", so its retry skips this and refetches only detail.
                    // Both flags are checked, so one OK can retry both requests.
                    if (!rows && !neighbourhood.isEmpty()) {


                        setupGetRowsDataWithLocation(titleloc, neighbourhood, cityname);

                        setupGetRowsData();

                    }

                    if (!detail) {
                        setupGetDetail();
                    }


                }

            }
        });
    }

    /**
     * set up toolbar drawermenu
     *
     * @param homeDetail
     */

    private void setupToolbarDrawerMenu(final HomeDetail homeDetail) {

        //toolbar
        toolbar = findViewById(R.id.homepageAC_toolbar);
        // drawermenu
        drawerLayout = findViewById(R.id.homepageAC_drawermenu);
        //set toolbar
        setSupportActionBar(toolbar);
        //connect drwermenu to toolbar
        HomePDrawerMenuFragment homePDrawerMenuFragment = (HomePDrawerMenuFragment) getSupportFragmentManager().findFragmentById(R.id.homepageAC_drawermenufrag);
        // drawerLayout is assigned only here. The fragment gets the drawer, toolbar and detail; it
        // must be in the layout, since the cast result is used without a null check.
        homePDrawerMenuFragment.setUpNav(findViewById(R.id.homepageAC_drawermenu), toolbar);
        homePDrawerMenuFragment.setupDetails(homeDetail);


        //toolbar menu btn click listener
        ImageButton primary_menu_btn = findViewById(R.id.homepageAC_menu_btn);
        // The drawer opens from the right edge, the same gravity that onPause and onBackPressed
        // check.
        primary_menu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.RIGHT);

            }
        });


    }

    @Override
    protected void onPause() {
        super.onPause();
        // drawerLayout stays null until the first home-detail success runs setupToolbarDrawerMenu;
        // the catch lets a pause before that pass without a crash.
        try {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        } catch (Exception e) {
        }
    }

    /**
     * close activity when drawermenu is close or clsoe activicty with snackbar alert
     */

    @Override
    public void onBackPressed() {

        // The null check covers a back press before any home-detail success.
        if ((drawerLayout != null) && drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            // Double-press exit: a press at t=10000 ms shows the snackbar and stores 10000; a
            // second at 11500 passes because 10000 + 2000 > 11500 and exits, while one at 12500
            // shows the snackbar again.
            if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
                super.onBackPressed();
                return;
            } else {
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), getResources().getString(R.string.HomepAC_onbackpressexitalert), Snackbar.LENGTH_SHORT);
                // Forced right-to-left so the message lays out from the right.
                ViewCompat.setLayoutDirection(snackbar.getView(), ViewCompat.LAYOUT_DIRECTION_RTL);
                snackbar.setBackgroundTintMode(PorterDuff.Mode.ADD);
                snackbar.setBackgroundTint(getResources().getColor(R.color.HomeAC_backpresssnackbar_bg));
                snackbar.setTextColor(getResources().getColor(R.color.HomeAC_backpresssnackbar_txt));
                snackbar.show();
                mBackPressed = System.currentTimeMillis();
            }

        }


    }

    /**
     * OnActivityResult get address from addressmanagerAct friendactivity
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Code 1 is the address screen opened by the address dialog's positive button;
        // Utils.REQUEST_GPS covers the GPS request.
        super.onActivityResult(requestCode, resultCode, data);
        //address manager acivity inteviriosty
        if (requestCode == 1) {

            //when chosing address
            if (resultCode == RESULT_OK) {
                // The neighbourhood comes back as MapActivity already cut it.
                String neighbourhood = data.getStringExtra("Neighbourhood");
                // Saved with nearMe false so the next launch reuses this address instead of
                // locating.
                setupSaveSharedPre(false, data.getStringExtra("title"), neighbourhood, data.getStringExtra("city"));


                // Default rows start first, then setupGetRowsDataWithLocation clears locrows for
                // the new location.
                setupGetRowsData();


                setupGetRowsDataWithLocation(data.getStringExtra("title"), neighbourhood, data.getStringExtra("city"));


                //if returning without chosing address
            } else {
                // Leaving the address screen without choosing falls back to rows for the
                // no-address title and the neighbourhood and city Utils already holds.
                setupSelectAddressdialog();
            }
        }
        //request GPS

        else if (requestCode == Utils.REQUEST_GPS) {
            // GPS is checked again because the user may have left it off.
            if (Utils.isGPSEnable(HomePageActivity.this)) {
                setupRequestLocation();


            } else {
                // Fixed fallback neighbourhood and city, the same pair as the dialog's button 4.
                Utils.neighbourhood = "ناکجاآباد";
                Utils.cityname = "مشهد";
                setupGetRowsDataWithLocation("بدون آدرس", Utils.neighbourhood, Utils.cityname);
                setupGetRowsData();
                Toast.makeText(this, "بدون روشن کردن GPS امکان استفاده صحیح از برنامه وجود ندارد", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * checkPermission
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The loading dialog may be up from setupRequestLocation; it is closed on any permission
        // answer, and the try keeps a failure there from skipping the check below.
        try {
            dialogMain.setupLoadingDialog(false);
        } catch (Exception e) {

        }
        // Only a grant for Utils.REQUEST_LOCATION_PERMISSION retries the location; a denial leaves
        // the rows and shimmer as they are.
        if (requestCode == Utils.REQUEST_LOCATION_PERMISSION) {
            // results are empty when the request is cancelled
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)

                setupRequestLocation();

        }

    }


}
