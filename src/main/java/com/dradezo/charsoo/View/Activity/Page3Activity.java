/*
 * Shows the services under one category as ViewPager2 tabs titled by the service names. onCreate
 * reads the id, title and start tab from the intent, binds the views, and then requests the
 * services for the id. The first successful response builds the pager once. Whether the intent's
 * position is selected depends on whether the response carries an error object.
 */
package com.dradezo.charsoo.View.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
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

import java.util.List;

public class Page3Activity extends AppCompatActivity {

    /**
     * Start tab taken from the intent extra, 0 when absent. Unlike in Page2Activity, the server
     * never overrides it.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page3);

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        titlecat = intent.getStringExtra("title");
        position = intent.getIntExtra("position", 0);

        System.out.println("id get intent " + id + " position " + position);

        setupPageFirstInsialize();
        setupGettingDataServer();

    }

    private void setupGettingDataServer() {
        AppRepository.Companion.getIntance().getServices(id)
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
                            // A response with an error object still shows its data, but the pager
                            // stays on the first tab instead of jumping to the intent's position.
                            if (dataResponseResourse.getData().getError() != null) {
                                setupViewPager(dataResponseResourse.getData().getData(), false);
                            } else {
                                setupViewPager(dataResponseResourse.getData().getData(), true);
                            }
                        }
                        break;
                    case ERROR:
                        dialogMain.setupLoadingDialog(false);
                        break;
                }
            }
        });
    }

    private void setupViewPager(final List<HomePRowItems> homePRowItems, boolean selectPosition) {
        // Guarded so that only the first successful emission builds the adapter and tabs. Later
        // ones leave the pager unchanged.
        if (adapterViewPagerCategories == null) {
            adapterViewPagerCategories = new ViewPagerCategories(this, homePRowItems, titlecat);
            viewPager.setAdapter(adapterViewPagerCategories);

            new TabLayoutMediator(tabLayout, viewPager, true, new TabLayoutMediator.TabConfigurationStrategy() {
                @Override
                public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                    // This lambda's position parameter is the tab index, not the activity's
                    // start-tab field.
                    tab.setText(homePRowItems.get(position).getTitle());
                }
            }).attach();

            // The two-argument setCurrentItem animates the scroll, so the pager visibly swipes
            // from the first tab to the chosen one.
            if (selectPosition)
                viewPager.setCurrentItem(position);
        }
    }

    private void setupPageFirstInsialize() {
        dialogMain = new DialogMain(this);

        title = findViewById(R.id.page3AC_title_txt);
        tabLayout = findViewById(R.id.page3AC_tablayout);
        viewPager = findViewById(R.id.page3AC_viewpager);
        back = findViewById(R.id.page3AC_back_btn);

        // The header uses the title from the intent and is passed on to the adapter as well.
        title.setText(titlecat);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

}
