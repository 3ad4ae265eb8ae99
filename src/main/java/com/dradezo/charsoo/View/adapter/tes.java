package com.dradezo.charsoo.View.adapter;

import android.view.View;

import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

/**
 * Group row holder whose collapse keeps the library behaviour and whose expand replaces it.
 */
public class tes extends GroupViewHolder {

    public tes(View itemView) {
        super(itemView);

    }

    @Override
    public void expand() {
        tt();
    }

    private void tt(){

    }

    @Override
    public void collapse() {
        super.collapse();
    }
}
