/*
 * Shows the second step of the problem report. Its button replaces the same
 * gozareshmoshkelAC_fragment_framelayout container with GozareshMoshkel3UploadFragment and adds
 * the change to the back stack, so pressing back returns to this step.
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

public class GozareshMoshkel2Fragment extends Fragment {

    private View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_gozaresh_moshkel2, container, false);

        setupReplaceFrag();

        return view;
    }

    private void setupReplaceFrag() {
        Button btn = view.findViewById(R.id.button000);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new upload-step instance is created on each click.
                GozareshMoshkel3UploadFragment gozareshMoshkel3UploadFragment = new GozareshMoshkel3UploadFragment();
                // Uses the activity's support fragment manager, so the host activity must contain
                // the container id used below.
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.gozareshmoshkelAC_fragment_framelayout, gozareshMoshkel3UploadFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
    }
}
