/*
 * Drives a navigation drawer that shows the user's picture, name, mobile number and balance, and
 * opens other screens or links from its rows. onAttach stores the context that the click handlers
 * use to build intents and dialogs. onCreateView inflates the layout, looks up the row views,
 * wires logout and sets the version label. The host must then call setupDetails with a HomeDetail
 * to fill the profile and wire the remaining rows, and setUpNav to connect its DrawerLayout and
 * Toolbar. setupDetails writes into fields that are only set once onCreateView has run, so calling
 * it earlier fails.
 */
package com.dradezo.charsoo.View.Fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.dradezo.charsoo.utils.Global;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.Session.SessionManager;
import com.dradezo.charsoo.View.Activity.AddressHaPageActivity;
import com.dradezo.charsoo.View.Activity.AfzayeshEtebarActivity;
import com.dradezo.charsoo.View.Activity.DavatDoostanPageActivity;
import com.dradezo.charsoo.View.Activity.GoodsOrdersActivity;
import com.dradezo.charsoo.View.Activity.GozareshMoshkelActivity;
import com.dradezo.charsoo.View.Activity.ParvandeManActivity;
import com.dradezo.charsoo.View.Activity.SefareshatManActivity;
import com.dradezo.charsoo.View.Activity.SplashScreenActivity;
import com.dradezo.charsoo.View.Dialog.DialogMain;
import com.dradezo.charsoo.data.model.HomeDetail;
import com.dradezo.charsoo.utils.UF;
import com.dradezo.charsoo.utils.Utils;

import java.util.ArrayList;

public class HomePDrawerMenuFragment extends Fragment {
    private View view;
    private Context context;
    /**
     * Nothing in this class assigns a value to mSliderTask.
     */
    private SplashScreenActivity.GetSliderTask mSliderTask = null;
    /**
     * These views are filled in by setupFirstPageInsialaze and used by setupDetails.
     */
    ImageView pic;
    TextView name,phone,charge;
    LinearLayout callposhtibani,linkfaq,linklaw,linkappworker,orders,goodsorders,parvandeman,addresses,freecharge,gozareshmoshkel;
    DrawerLayout mdrawerLayout;
    ActionBarDrawerToggle mactionBarDrawerToggle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_home_pdrawer_menu, container, false);
        // The view lookups have to come before anything that uses these fields, and setupDetails
        // depends on them later.
        setupFirstPageInsialaze();
        setupMenuItems();
        TextView version = view.findViewById(R.id.zdl_tv_version);
        version.setText("نسخه: "+ UF.digitToPersian(UF.VersionName()));
        update();
        return view;
    }
    private void update() {
        if (mSliderTask != null) {
            return;
        }
    }
    private void setupFirstPageInsialaze(){
        pic = view.findViewById(R.id.homepAC_navmenufrag_pic);
        name = view.findViewById(R.id.homepAC_navmenufrag_name);
        phone = view.findViewById(R.id.homepAC_navmenufrag_phone);
        charge = view.findViewById(R.id.homepAC_navmenufrag_charge);
        callposhtibani = view.findViewById(R.id.homepAC_navmenufrag_callposhtibani);
        linkappworker = view.findViewById(R.id.homepAC_navmenufrag_workerapp) ;
        linkfaq = view.findViewById(R.id.homepAC_navmenufrag_faq) ;
        linklaw = view.findViewById(R.id.homepAC_navmenufrag_law) ;
        orders = view.findViewById(R.id.homepAC_navmenufrag_orders);
        goodsorders = view.findViewById(R.id.homepAC_navmenufrag_goodsorders);
        parvandeman = view.findViewById(R.id.homepAC_navmenufrag_parvandeman);
        addresses = view.findViewById(R.id.homepAC_navmenufrag_adresses);
        freecharge = view.findViewById(R.id.homepAC_navmenufrag_freecharge);
        gozareshmoshkel = view.findViewById(R.id.homepAC_navmenufrag_gozaresmoshkel);
    }
    /**
     * Calling this again replaces every listener with one that reads the new homeDetail, because
     * setOnClickListener keeps only the last listener. The intents use context, so the fragment
     * must already be attached.
     */
    public void setupDetails(final HomeDetail homeDetail) {
        // The picture URL is Global.baseUrl followed by "uploads/" and the file name from
        // getPic(), so a pic of "a.jpg" loads baseUrl + "uploads/a.jpg". Glide.with(this) ties the
        // load to this fragment's lifecycle.
        Glide.with(this)
                .load(Global.baseUrl + "uploads/" + homeDetail.getPic())
                .into(pic);

        name.setText(homeDetail.getName());
        phone.setText(homeDetail.getMobile());
        charge.setText(Utils.addDemicalToMablagh(homeDetail.getCharge())+ " تومان");

        callposhtibani.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The support contacts are read when the click happens, from the HomeDetail
                // captured here. This local phone hides the phone TextView field.
                final String phone = homeDetail.getSupportphone();
                final String telegram = homeDetail.getSupporttelegram();
                ArrayList<String> strings = new ArrayList<>();
                strings.add("تلگرام");
                strings.add("تماس");
                DialogMain dialogMain = new DialogMain(context);
                dialogMain.setupDialog("از چه طریقی قصد ارتباط با واحد پشتیبانی را دارید؟", false, strings);
                dialogMain.setOnDialogButtonsClickListener(new DialogMain.DialogButtonsClickListener() {
                    @Override
                    public void onDialogButtonsClickListener(int type, int pos) {
                        switch (type) {
                            case DialogMain.MODE_POSITIVE_BUTTON:
                                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain="+telegram));
                                startActivity(intent1);
                                break;
                            case DialogMain.MODE_OK_BUTTON:
                                break;
                            case DialogMain.MODE_NEGETIVE_BUTTON:
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + phone ));
                                startActivity(intent);
                                break;
                        }
                    }
                });
            }
        });

        linkfaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each of the three link rows passes a URL string from homeDetail to ACTION_VIEW,
                // leaving it to whichever app handles that URI.
                Uri uri = Uri.parse(homeDetail.getLinkfaq());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
        linklaw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(homeDetail.getLinklaw());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
        linkappworker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(homeDetail.getLinkworkerapp());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
        orders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SefareshatManActivity.class);
                startActivity(intent);
            }
        });
        goodsorders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GoodsOrdersActivity.class);
                startActivity(intent);
            }
        });
        parvandeman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ParvandeManActivity.class);
                startActivity(intent);
            }
        });
        gozareshmoshkel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GozareshMoshkelActivity.class);
                startActivity(intent);
            }
        });
        addresses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddressHaPageActivity.class);
                startActivity(intent);
            }
        });
        freecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DavatDoostanPageActivity.class);
                startActivity(intent);
            }
        });
        // The credit row is looked up here instead of being kept in a field, because only its
        // click handler needs it.
        LinearLayout credit = view.findViewById(R.id.homepAC_navmenufrag_credit);
        credit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AfzayeshEtebarActivity.class);
                startActivity(intent);
            }
        });
        // This looks up the same view as the charge field, so a tap on the balance opens the same
        // credit screen as the credit row.
        TextView charge = view.findViewById(R.id.homepAC_navmenufrag_charge);
        charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AfzayeshEtebarActivity.class);
                startActivity(intent);
            }
        });
        // The profile header opens the same screen as the parvandeman row.
        RelativeLayout profile = view.findViewById(R.id.homepAC_navmenufrag_profile);
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ParvandeManActivity.class);
                startActivity(intent);
            }
        });

    }
    /**
     * Logout is wired when the view is created, so it works even before setupDetails has been
     * called.
     */
    private void setupMenuItems() {
        LinearLayout logout = view.findViewById(R.id.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogMain dialogMain = new DialogMain(getActivity());
                ArrayList<String> strings = new ArrayList<>();
                strings.add("تایید");
                strings.add("انصراف");
                dialogMain.setupDialog("در صورت تایید از حساب کاربری خود خارج شده و برای ورود مجدد نیاز به ثبت اطلاعات خود خواهید داشت", false, strings);
                dialogMain.setOnDialogButtonsClickListener(new DialogMain.DialogButtonsClickListener() {
                    @Override
                    public void onDialogButtonsClickListener(int type, int pos) {
                        switch (type) {
                            // Only the positive button starts the logout through SessionManager.
                            // The OK case does nothing.
                            case DialogMain.MODE_POSITIVE_BUTTON:
                                SessionManager sessionManager = new SessionManager(getActivity());
                                sessionManager.logOut(getActivity());
                                break;
                            case DialogMain.MODE_OK_BUTTON:
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * toolbar is used inside the anonymous toggle class, which is why it must not be reassigned in
     * this method.
     */
    public void setUpNav(final DrawerLayout mdrawerLayout, Toolbar toolbar) {
        this.mdrawerLayout = mdrawerLayout;
        mactionBarDrawerToggle = new ActionBarDrawerToggle(getActivity(), mdrawerLayout, toolbar, R.string.open, R.string.close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // slideOffset runs from 0 (closed) to 1 (fully open). Any position short of fully
                // open resets the toolbar to fully opaque, and at exactly 1 the alpha is left
                // unchanged.
                if (slideOffset < 1) {
                    toolbar.setAlpha(1);
                }
            }
        };
        this.mdrawerLayout.addDrawerListener(mactionBarDrawerToggle);
        // syncState is posted to run after the current layout pass, so the toggle icon matches the
        // drawer's real open or closed state.
        this.mdrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mactionBarDrawerToggle.syncState();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        System.out.println("onAttach");
        // The context is stored before onCreateView runs, and the row handlers use it to start
        // activities and build DialogMain instances.
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        System.out.println("onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("onStop");
    }

}
