/*
 * Shows one page per HomePRowItems entry, each page holding its own vertical list, which
 * ViewPagerCategoriesItems builds from that entry's items. The category title is passed down to
 * every inner adapter.
 */
package com.dradezo.charsoo.View.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradezo.charsoo.R;
import com.dradezo.charsoo.data.model.HomePRowItems;

import java.util.List;

public class ViewPagerCategories extends RecyclerView.Adapter<ViewPagerCategories.ViewPagerCategoriesViewHolder> {
    private Context context;
    private List<HomePRowItems> homePRowItemsList;
    /**
     * Overwritten on each bind, so it holds only the adapter of the page bound most recently.
     */
    private ViewPagerCategoriesItems adapterViewPagerCategoriesItems;
    /**
     * Passed unchanged to each inner adapter as its title.
     */
    private String titlecat;

    public ViewPagerCategories(Context context, List<HomePRowItems> homePRowItemsList,String titlecat) {
        this.context = context;
        this.homePRowItemsList = homePRowItemsList;
        this.titlecat=titlecat;
    }
    @NonNull
    @Override
    public ViewPagerCategoriesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_viewpager,parent,false);
        return new ViewPagerCategoriesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewPagerCategoriesViewHolder holder, int position) {
        HomePRowItems homePRowItems = homePRowItemsList.get(position);
        // Pages whose items are null get no layout manager here, and no adapter: a recycled page
        // drops the one it had.
        if (homePRowItems.getItems() != null){
            // A fresh LinearLayoutManager and inner adapter are created on every bind of a page
            // with items, replacing what a recycled holder had.
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            holder.recyclerView.setHasFixedSize(true);
            adapterViewPagerCategoriesItems = new ViewPagerCategoriesItems(context,titlecat,homePRowItems.getItems());
            holder.recyclerView.setAdapter(adapterViewPagerCategoriesItems);

        } else {
            holder.recyclerView.setAdapter(null);
        }

    }

    @Override
    public int getItemCount() {
        // One page per entry, including entries whose items are null; those show an empty page.
        return homePRowItemsList.size();
    }

    public class ViewPagerCategoriesViewHolder extends RecyclerView.ViewHolder{
        private RecyclerView recyclerView;

        public ViewPagerCategoriesViewHolder(@NonNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerview_viewpager_recyclerview);

        }
    }
}
