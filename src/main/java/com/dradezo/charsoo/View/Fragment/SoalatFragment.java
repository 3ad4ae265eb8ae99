/*
 * Shows one of three answer widgets for a question, chosen by the modetype argument. Mode 0
 * reveals the checkbox container and mode 1 the radio group. Mode 2 reveals the spinner, which is
 * then filled with four fixed labels. onCreateView reads the mode and looks up all three widgets
 * before handing the mode to setGozineType.
 */
package com.dradezo.charsoo.View.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.dradezo.charsoo.R;

import java.util.ArrayList;

public class SoalatFragment extends Fragment {
    private View view;
    private ArrayList<String> soalatlist = new ArrayList<>();
    private Spinner spinner;
    private LinearLayout linearLayoutl;
    private RadioGroup radioGroup;
    /**
     * Selects which answer widget is shown; only 0, 1 and 2 have an effect.
     */
    private int modeType;

    public SoalatFragment() {
    }

    // The mode is kept in the arguments, so a fragment the framework recreates keeps it.
    public SoalatFragment(int modetype) {
        Bundle args = new Bundle();
        args.putInt("modetype", modetype);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        modeType = requireArguments().getInt("modetype");
        view = inflater.inflate(R.layout.fragment_soalat, container, false);
        radioGroup = view.findViewById(R.id.darkhastekhedmatAC_soalgozine_rdbt_rdgroup);
        linearLayoutl = view.findViewById(R.id.darkhastekhedmatAC_soalgozine_chb_lin);
        spinner = view.findViewById(R.id.darkhastekhedmatAC_soalgozine_spinner);

        setGozineType(modeType);

        return view;
    }

    /**
     * Fills the question spinner with four fixed option labels. Each call
     * empties soalatlist first, so a recreated view shows them once.
     */
    private void setupSpinnerGozine() {
        soalatlist.clear();
        soalatlist.add("متن گزینه اول سوال");
        soalatlist.add("متن گزینه دوم سوال");
        soalatlist.add("متن گزینه سوم سوال");
        soalatlist.add("متن گزینه چهارم سوال");

        // The adapter is built on soalatlist, so the entries added just above are what the spinner
        // lists.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, soalatlist);
        spinner.setAdapter(adapter);

    }

    /**
     * Only makes a widget visible and never hides one; a value other than 0, 1 or 2 changes no
     * visibility, and only mode 2 fills a list.
     */
    private void setGozineType(int gozine) {
        switch (gozine) {
            case 0:
                linearLayoutl.setVisibility(View.VISIBLE);
                break;
            case 1:
                radioGroup.setVisibility(View.VISIBLE);
                break;
            case 2:
                spinner.setVisibility(View.VISIBLE);
                setupSpinnerGozine();

                break;

        }
    }
}
