/*
 * Shows a yes/no radio group and mirrors the choice into the public field yes for the host to
 * read. Checking the yes button sets it true, and any other checked id, including -1 when the
 * group is cleared, sets it false.
 */
package com.dradezo.charsoo.View.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dradezo.charsoo.R;

public class BazdidFragment extends Fragment {

    public boolean yes;
    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bazdid, container, false);

        setupYesNoRadioBtn();

        return view;
    }

    private void setupYesNoRadioBtn() {
        RadioGroup radioGroup = view.findViewById(R.id.darkhastekhedmatAC_bazdid_rdg);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.darkhastekhedmatAC_bazdid_yes_rdbtn)
                    yes = true;
                else
                    yes = false;
            }
        });
        // This is checked after the listener is attached, so the listener fires and yes starts
        // true once the view exists. Before onCreateView runs, yes keeps its default false.
        radioGroup.check(R.id.darkhastekhedmatAC_bazdid_yes_rdbtn);
    }

}
