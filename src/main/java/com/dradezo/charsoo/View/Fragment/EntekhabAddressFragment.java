/*
 * Lets the user pick one of their saved addresses, fetched through AppRepository, and exposes the
 * checked address id as a string in addressid. In neighbourhood mode, set through the arguments,
 * it asks for addresses for store_id and drops those with a null or empty neighbourhood. onResume
 * loads the list only while isaddnewaddress is set. That flag is set when the view is created and
 * when the add button opens AfzoodanAddressActivity, so returning from that screen reloads the
 * list. onStop, onPause, onDetach and onDestroy only log.
 */
package com.dradezo.charsoo.View.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Activity.AfzoodanAddressActivity;
import com.dradezo.charsoo.data.model.Address;
import com.dradezo.charsoo.data.remote.Resourse;
import com.dradezo.charsoo.data.remote.model.DataResponse;
import com.dradezo.charsoo.data.repository.AppRepository;

import java.util.List;

public class EntekhabAddressFragment extends Fragment {
    private RadioGroup addressessgroup;
    private Button addnew;
    private View view;
    private Context context;
    /**
     * Holds the id of the checked address button as a string. It is "" after each rebuild until
     * the user picks one.
     */
    public String addressid;
    private boolean isneighborimp = false;
    private String store_id = "";
    /**
     * When true, the next onResume fetches the addresses and clears the flag.
     */
    private boolean isaddnewaddress = true;

    public EntekhabAddressFragment() {
    }

    // Both values are kept in the arguments, so a fragment the framework recreates keeps them.
    public EntekhabAddressFragment(boolean isneighbourimp, String store_id) {
        Bundle args = new Bundle();
        args.putBoolean("isneighbourimp", isneighbourimp);
        args.putString("store_id", store_id);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_entekhab_address, container, false);

        // Set on each view creation, so the first onResume afterwards loads the list into the new
        // views.
        isaddnewaddress = true;

        System.out.println("ISTESDTING onCreateView");
        setupPageFirstInsisalize();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        System.out.println("ISTESDTING onResume");
        // Each load calls observe again, with the fragment as owner.
        if (isaddnewaddress) {
            if (isneighborimp)
                setupGetServerDataInNeighbourhood();
            else
                setupGetServerData();
            // Cleared so that later resumes reuse the shown list unless the add screen was opened.
            isaddnewaddress = false;
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getBoolean returns false when the key is absent, and requireArguments throws if no
        // arguments were set.
        isneighborimp = requireArguments().getBoolean("isneighbourimp");
        store_id = requireArguments().getString("store_id");
        System.out.println("ISTESDTING onCreate");
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("ISTESDTING onStop");
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("ISTESDTING onPause");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        System.out.println("ISTESDTING onDetach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("ISTESDTING onDestroy");
    }

    private void setupGetServerDataInNeighbourhood() {
        // Only SUCCESS with a non-null body rebuilds the list, and any other status leaves the
        // current buttons in place.
        AppRepository.Companion.getIntance().getAddressesinNeighbourhood(store_id).observe(this, new Observer<Resourse<DataResponse<Address>>>() {
            @Override
            public void onChanged(Resourse<DataResponse<Address>> listResourse) {
                switch (listResourse.getStatus()) {
                    case SUCCESS:
                        if (listResourse.getData() != null) {
                            setupAddressessRadioButton(listResourse.getData().getData());
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void setupGetServerData() {
        AppRepository.Companion.getIntance().getAddresses().observe(this, new Observer<Resourse<DataResponse<Address>>>() {
            @Override
            public void onChanged(Resourse<DataResponse<Address>> listResourse) {
                switch (listResourse.getStatus()) {
                    case SUCCESS:
                        if (listResourse.getData() != null) {
                            setupAddressessRadioButton(listResourse.getData().getData());
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Rebuilds the group from scratch each time data arrives. In neighbourhood mode it removes
     * entries from addresses itself.
     */
    private void setupAddressessRadioButton(List<Address> addresses) {
        Typeface font = ResourcesCompat.getFont(context, R.font.vazir);

        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The same 40-pixel top and 20-pixel bottom margins apply to every button and to the empty
        // notice.
        margin.setMargins(0, 40, 0, 20);

        // Reset so that an id from the previous list cannot stay selected.
        addressid = "";
        addressessgroup.removeAllViews();
        addressessgroup.clearDisappearingChildren();
        addressessgroup.clearCheck();
        // hazf addreess haayi ke id  nighborhoodesh khali hs age moshtari kharid nard neighbor bod

        if (isneighborimp) {
            System.out.println("before loop " +  addresses);
            // Walking backwards keeps remove(i1) from shifting elements not yet visited. For
            // example, removing index 3 of 5 leaves indexes 0 to 2 unchanged. The list passed in
            // is changed in place, so it must be mutable.
            for (int i1 = addresses.size() - 1; i1 >= 0; i1--) {
                Address address = addresses.get(i1);
                System.out.println(address);
                if (address.getNeighbourhood()==null){
                    addresses.remove(i1);
                    System.out.println("null shode");
                } else {
                    if( address.getNeighbourhood().isEmpty()) {
                        addresses.remove(i1);
                    }
                }
            }
            System.out.println("after loop " +  addresses);
        }

        // This also covers the case where filtering removed every entry. The loop below then adds
        // nothing.
        if (addresses.size() == 0){
            TextView textView = new TextView(context);
            textView.setText("هیچ آدرسی برای شما ثبت نشده است. لطفا آدرس خود را اضافه نمایید");
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(20f);
            addressessgroup.addView(textView, margin);
        }
        for (int j = 0; j < addresses.size(); j++) {

            Address a = addresses.get(j);

            RadioButton rdbtn = new RadioButton(context);
            // The button's view id is the address id cast to int, and addressid is later read back
            // from this view id.
            rdbtn.setId((int) a.getId());
            rdbtn.setText(a.getAddress());
            rdbtn.setBackground(getActivity().getResources().getDrawable(R.drawable.selector_signup_items));
            rdbtn.setTextColor(Color.BLACK);
            rdbtn.setTextSize(15f);
            rdbtn.setTypeface(font);
            rdbtn.setPadding(20, 10, 20, 10);
            addressessgroup.addView(rdbtn, margin);
            Space space = new Space(context);
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10);
            addressessgroup.addView(space, l);
        }

        addressessgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    // When the check is cleared, findViewById(-1) returns null. The catch then
                    // leaves addressid as it was.
                    RadioButton c = view.findViewById(addressessgroup.getCheckedRadioButtonId());
                    addressid = String.valueOf(c.getId());
                } catch (Exception e) {
                }
            }
        });
    }

    private void setupPageFirstInsisalize() {
        addressessgroup = view.findViewById(R.id.buystoreAC_addressf_address_rdgp);
        addnew = view.findViewById(R.id.buystoreAC_addressf_addnew_btn);

        addnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AfzoodanAddressActivity.class);
                startActivity(intent);
                // After the add screen closes, this fragment resumes and onResume sees the flag,
                // so the new address appears.
                isaddnewaddress = true;
            }
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        System.out.println("ISTESDTING onAttach");
    }
}
