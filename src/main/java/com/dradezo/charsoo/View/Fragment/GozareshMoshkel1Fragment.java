/*
 * Shows the first step of the problem report. Its button replaces the host's
 * gozareshmoshkelAC_fragment_framelayout container with GozareshMoshkel2Fragment and adds the
 * change to the back stack, so pressing back returns to this step.
 */
package com.dradezo.charsoo.View.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dradezo.charsoo.R;

public class GozareshMoshkel1Fragment extends Fragment {

    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_gozaresh_moshkel1, container, false);

        setupReplaceFrag();

        return view;
    }

    private void setupReplaceFrag() {
        Button btn = view.findViewById(R.id.button00);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GozareshMoshkel2Fragment gozareshMoshkel2Fragment = new GozareshMoshkel2Fragment();
                // Uses the activity's support fragment manager, so this fragment must sit in an
                // activity holding that container id.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.gozareshmoshkelAC_fragment_framelayout, gozareshMoshkel2Fragment);
                // The back stack entry has no name, so the back press pops it.
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
    }
}
