/*
 * Shows the subcategories of one category as swipeable tabs, plus a row of buttons that leads to
 * related categories. onCreate reads the category id, title and start tab from the intent and
 * binds the views. setupGettingDataServer then fires two independent repository requests: one,
 * filtered by the city and neighbourhood held in Utils, fills the ViewPager2 and tabs, and the
 * other fills the button row. The server may override the start tab through the response's error
 * message. Each button starts a new instance of this same activity for its category.
 */
package com.dradezo.charsoo.View.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Dialog.DialogMain;
import com.dradezo.charsoo.View.adapter.ViewPagerCategories;
import com.dradezo.charsoo.data.model.HomePRowItems;
import com.dradezo.charsoo.data.remote.Resourse;
import com.dradezo.charsoo.data.remote.model.DataResponse;
import com.dradezo.charsoo.data.repository.AppRepository;
import com.dradezo.charsoo.utils.Utils;

import java.util.List;

public class Page2Activity extends AppCompatActivity {

    /**
     * Tab to open first. It comes from the intent extra (default 0) and may be replaced by the
     * server response before the pager is built.
     */
    private Integer position;
    private String id;
    private String titlecat;

    private DialogMain dialogMain;
    private TextView title;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private ImageButton back;
    private ViewPagerCategories adapterViewPagerCategories;
    /**
     * Horizontal container that receives the generated category buttons, in reverse list order.
     */
    private LinearLayout catarrangebox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page2);

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        titlecat = intent.getStringExtra("title");
        position = intent.getIntExtra("position", 0);

        System.out.println("id get intent " + id + " position " + position);

        setupPageFirstInsialize();
        setupGettingDataServer();

    }

    private void setupGettingDataServer() {
        System.out.println("neigh " + Utils.neighbourhood);
        // Neither request waits for the other, so the tabs and the button row can fill in either
        // order.
        AppRepository.Companion.getIntance().getCategoriesByLocation(id, Utils.cityname, Utils.neighbourhood)
                .observe(this, new Observer<Resourse<DataResponse<HomePRowItems>>>() {
            @Override
            public void onChanged(Resourse<DataResponse<HomePRowItems>> dataResponseResourse) {
                switch (dataResponseResourse.getStatus()) {
                    case LOADING:
                        dialogMain.setupLoadingDialog(true);
                        break;
                    case SUCCESS:
                        dialogMain.setupLoadingDialog(false);
                        if (dataResponseResourse.getData() != null) {
                            // the error message carries the tab index to select
                            if (dataResponseResourse.getData().getError() != null) {
                                // The message must hold a plain integer string, which becomes the
                                // tab index. Otherwise the intent's position is kept.
                                position = Integer.parseInt(dataResponseResourse.getData().getError().getMessage());
                                System.out.println(position);
                            }
                            setupViewPager(dataResponseResourse.getData().getData());
                        }
                        break;
                    case ERROR:
                        dialogMain.setupLoadingDialog(false);
                        break;
                }
            }
        });

        // Only SUCCESS with a body is handled here. This request shows no loading dialog and
        // ignores errors.
        AppRepository.Companion.getIntance().getCategoriesArrange(id).observe(this, new Observer<Resourse<DataResponse<HomePRowItems>>>() {
            @Override
            public void onChanged(Resourse<DataResponse<HomePRowItems>> dataResponseResourse) {
                switch (dataResponseResourse.getStatus()) {
                    case SUCCESS:
                        if (dataResponseResourse.getData() != null) {
                            setupCatSortsbtns(dataResponseResourse.getData().getData());
                        }
                        break;
                }
            }
        });
    }

    /**
     * All buttons share one LayoutParams instance with a 10 px end margin. An empty list adds
     * nothing.
     */
    private void setupCatSortsbtns(List<HomePRowItems> list) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMarginEnd(10);

        if (list.size() > 0) {

            Typeface typeface = ResourcesCompat.getFont(this, R.font.vazir);
            // The loop walks from the last item to the first. For a list [A, B, C], the buttons
            // are added as C, B, A.
            for (int pos = list.size() ; pos > 0 ; pos--) {
                final HomePRowItems currentHomePRowItems = list.get(pos - 1);

                Button mBtn = new Button(this);
                mBtn.setText(currentHomePRowItems.getTitle() + " > ");
                mBtn.setLayoutParams(params);
                mBtn.setTextColor(Color.parseColor("#000000"));
                // The item id becomes the view id, so it must parse as an int.
                mBtn.setId(Integer.parseInt(currentHomePRowItems.getId()));
                mBtn.setBackground(getResources().getDrawable(R.drawable.selector_signup_items));
                mBtn.setPadding(30, 0, 30, 0);
                mBtn.setTypeface(typeface);
                mBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only id and title are passed, so the new page starts on tab 0 unless its
                        // server response says otherwise.
                        Intent intent = new Intent(Page2Activity.this,Page2Activity.class);
                        intent.putExtra("id",currentHomePRowItems.getId());
                        intent.putExtra("title",titlecat);
                        startActivity(intent);
                    }
                });

                catarrangebox.addView(mBtn);
            }

        }
    }


    private void setupViewPager(final List<HomePRowItems> homePRowItems) {
        // The pager is built only on the first successful result. Later emissions with a body are
        // ignored, and the tabs stay as first shown.
        if (adapterViewPagerCategories == null) {
            adapterViewPagerCategories = new ViewPagerCategories(this, homePRowItems, titlecat);
            viewPager.setAdapter(adapterViewPagerCategories);

            // The third argument is autoRefresh, which recreates the tabs when the adapter's data
            // changes. Tab text is read from the list captured here.
            new TabLayoutMediator(tabLayout, viewPager, true, new TabLayoutMediator.TabConfigurationStrategy() {
                @Override
                public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                    tab.setText(homePRowItems.get(position).getTitle());
                }
            }).attach();

            // The jump happens without animation, so the page opens directly on the chosen tab.
            // The index has to be within the list's size.
            viewPager.setCurrentItem(position,false);
        }
    }

    private void setupPageFirstInsialize() {
        dialogMain = new DialogMain(this);

        title = findViewById(R.id.page2AC_title_txt);
        tabLayout = findViewById(R.id.page2AC_tablayout);
        viewPager = findViewById(R.id.page2AC_viewpager);
        back = findViewById(R.id.page2AC_back_btn);
        catarrangebox = findViewById(R.id.page2AC_catarrange_lnlyt);

        // The title comes from the intent extra and is never changed by server data.
        title.setText(titlecat);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

}
