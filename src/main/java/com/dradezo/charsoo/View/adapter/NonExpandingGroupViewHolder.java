/*
 * Keeps a group row from opening: expand calls an empty private method instead of the base
 * behaviour, while collapse still runs the base class behaviour.
 */
package com.dradezo.charsoo.View.adapter;

import android.view.View;

import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

public class NonExpandingGroupViewHolder extends GroupViewHolder {

    public NonExpandingGroupViewHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void expand() {
        onExpand();
    }

    private void onExpand(){

    }

    @Override
    public void collapse() {
        super.collapse();
    }
}
