/*
 * Shows one service, fetched by the id passed in the launching Intent. The toolbar title is first
 * set from the Intent's title. setupGetDataServer then observes the repository and, on success,
 * fills the text, price, price pictures and alert through setupFetchingData and the image slider
 * through setupSlideShow, with a loading dialog shown during the fetch. The continue button opens
 * DarkhasteKhedmatActivity with the id, the shown title and, for one pay type, the price. Tapping
 * a price picture reloads it at full size and shows it full screen.
 */
package com.dradezo.charsoo.View.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.dradezo.charsoo.utils.Global;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Dialog.DialogMain;
import com.dradezo.charsoo.View.adapter.SliderHomePage;
import com.dradezo.charsoo.data.model.Service;
import com.dradezo.charsoo.data.model.SlideShow;
import com.dradezo.charsoo.data.remote.Resourse;
import com.dradezo.charsoo.data.repository.AppRepository;
import com.dradezo.charsoo.utils.Utils;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.List;

public class KhedmatPageActivity extends AppCompatActivity {


    private DialogMain dialogMain;
    private TextView title;
    private TextView desc;
    private TextView price;
    private ImageView pricepic1;
    private ImageView pricepic2;
    private TextView alert;
    /**
     * Service id from the Intent extra "id"; it is used for the fetch and sent on again to the
     * request screen.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khedmat_page);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        // Views are bound before the fetch starts because the observer's callbacks write into
        // these fields.
        setupPageFirstInsialize(intent.getStringExtra("title"));
        setupGetDataServer(id);
    }

    private void setupGetDataServer(String id) {
        AppRepository.Companion.getIntance().getService(id).observe(this, new Observer<Resourse<Service>>() {
            @Override
            public void onChanged(Resourse<Service> serviceResourse) {
                switch (serviceResourse.getStatus()) {
                    case LOADING:
                        dialogMain.setupLoadingDialog(true);
                        break;
                    case SUCCESS:
                        dialogMain.setupLoadingDialog(false);
                        if (serviceResourse.getData() != null) {
                            // Text is filled before the slides; a null body skips both and leaves
                            // the Intent's title showing.
                            setupFetchingData(serviceResourse.getData());
                            setupSlideShow(serviceResourse.getData().getSlideshow());
                        }
                        break;
                    case ERROR:
                        dialogMain.setupLoadingDialog(false);
                        break;
                }
            }
        });
    }


    /**
     * Replaces the Intent title with the server's title. getPricetype() is compared with equals,
     * so it has to be non-null here.
     */
    private void setupFetchingData(Service service) {
        title.setText(service.getTitle());
        desc.setText(service.getDesc());
        // Two fixed price types are shown as their own text; any other type formats getPrice()
        // with Utils.addDemicalToMablagh and appends a unit label.
        if (service.getPricetype().equals("توافقی")) {
            price.setText(service.getPricetype());
        } else if (service.getPricetype().equals("طبق لیست")) {
            price.setText(service.getPricetype());
        } else {
            price.setText(Utils.addDemicalToMablagh(service.getPrice()) + " تومان");
        }
        // A picture view is made visible only when its file name is set; the image is loaded from
        // Global.baseUrl + "uploads/" + name, so a name "a.jpg" gives baseUrl + "uploads/a.jpg".
        if (service.getPricepic1() != null) {
            pricepic1.setVisibility(View.VISIBLE);
            Glide.with(KhedmatPageActivity.this)
                    .load(Global.baseUrl + "uploads/" + service.getPricepic1())
                    .into(pricepic1);
            pricepic1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A separate bitmap load at SIZE_ORIGINAL with fitCenter fetches the
                    // full-resolution image, and Utils.setupShowFullScreenImage receives it once
                    // it is ready.
                    Glide.with(KhedmatPageActivity.this)
                            .asBitmap()
                            .load(Global.baseUrl + "uploads/" + service.getPricepic1())
                            .apply(new RequestOptions().fitCenter().override(Target.SIZE_ORIGINAL))
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    Utils.setupShowFullScreenImage(KhedmatPageActivity.this, resource);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }
                            });

                }
            });
        }
        if (service.getPricepic2() != null) {
            pricepic2.setVisibility(View.VISIBLE);
            Glide.with(KhedmatPageActivity.this)
                    .load(Global.baseUrl + "uploads/" + service.getPricepic2())
                    .into(pricepic2);
            // Same flow as the first picture, using the second file name.
            pricepic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Glide.with(KhedmatPageActivity.this)
                            .asBitmap()
                            .load(Global.baseUrl + "uploads/" + service.getPricepic2())
                            .apply(new RequestOptions().fitCenter().override(Target.SIZE_ORIGINAL))
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    Utils.setupShowFullScreenImage(KhedmatPageActivity.this, resource);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {
                                }
                            });

                }
            });
        }
        // The alert view is looked up here rather than in setupPageFirstInsialize, so it is only
        // bound after a successful fetch.
        alert = findViewById(R.id.khedmatpAC_alerts_txt);
        alert.setText(service.getAlert());

        ResourcesCompat.getFont(this, R.font.vazir);

        // The listener captures this service object, and each successful fetch sets a new listener
        // with the latest data.
        Button register = findViewById(R.id.khedmatpAC_continue_btn);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KhedmatPageActivity.this, DarkhasteKhedmatActivity.class);
                intent.putExtra("id", id);
                // Sends the title as it is shown now, which after setupFetchingData is the
                // server's title rather than the Intent's.
                intent.putExtra("title", title.getText().toString());
                // Price is added only for the pay type checked here and only when a price exists,
                // and it is sent as a String; a price value of 50000 goes out as "50000".
                if (service.getPaytype().equals("اعتباری") && service.getPrice()!=null){
                    String price = String.valueOf(service.getPrice());
                    intent.putExtra("price", price);
                }
                startActivity(intent);
            }
        });

    }

    /**
     * Builds the slide URLs, placing each slide's link under the uploads folder, then gives them
     * to the slider, which cycles every 4 seconds.
     */
    private void setupSlideShow(List<SlideShow> slideShowList) {

        List<String> list = new ArrayList<>();

        // A null list is checked before size() so size() is never called on null; null and empty
        // both fall back to the two fixed image addresses.
        if(slideShowList== null || slideShowList.size() <1){
            list.add("https://shop.example/wp-content/uploads/2019/09/%D8%AA%D8%BA%D9%8A%D9%8A%D8%B1-%D9%81%D8%B5%D9%84.jpg");
            list.add("https://shop.example/wp-content/uploads/revslider/-%D9%81%D8%B5%D9%84.jpg");
        }else {
            for (SlideShow slideShow : slideShowList) {
                String url = Global.baseUrl + "uploads/" + slideShow.getLink();
                list.add(url);
            }
        }

        SliderView sliderView = findViewById(R.id.khedmatpAC_slider);
        SliderHomePage sliderAdapter = new SliderHomePage(this);
        sliderAdapter.renewItems(list);
        sliderView.setSliderAdapter(sliderAdapter);
        sliderView.setIndicatorAnimation(IndicatorAnimations.SWAP);
        sliderView.setSliderTransformAnimation(SliderAnimations.HINGETRANSFORMATION);
        sliderView.setScrollTimeInSec(4);
        sliderView.startAutoCycle();
    }

    /**
     * Binds the views that setupFetchingData later writes to and shows the Intent title until
     * server data replaces it.
     */
    private void setupPageFirstInsialize(String name) {
        dialogMain = new DialogMain(this);
        ImageButton btn_back = findViewById(R.id.khedmatpAC_toolbar_back_imgbtn);
        title = findViewById(R.id.khedmatpAC_toolbar_title_txt);
        desc = findViewById(R.id.khedmatpAC_desc_txt);
        price = findViewById(R.id.khedmatpAC_priceservice_txt);
        pricepic1 = findViewById(R.id.khedmatpAC_priceservicepic1_img);
        pricepic2 = findViewById(R.id.khedmatpAC_priceservicepic2_img);

        title.setText(name);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
