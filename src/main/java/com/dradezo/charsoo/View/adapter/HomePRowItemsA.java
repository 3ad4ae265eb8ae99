/*
 * Renders row items (an icon and a title) and, on tap, opens a screen chosen by the adapter's
 * section type: Page2Activity for categories, KhedmatPageActivity for services and StoreActivity
 * for stores. The section type string is switched on at click time, while each item's own id and
 * type fields fill the intent extras. setHomePRowItemsList swaps the items and the section type
 * together and rebinds all rows.
 */
package com.dradezo.charsoo.View.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dradezo.charsoo.utils.Global;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Activity.KhedmatPageActivity;
import com.dradezo.charsoo.View.Activity.Page2Activity;
import com.dradezo.charsoo.View.Activity.StoreActivity;
import com.dradezo.charsoo.data.model.HomePRowItems;

import java.util.ArrayList;
import java.util.List;

public class HomePRowItemsA extends RecyclerView.Adapter<HomePRowItemsA.HomePRowItemsViewHolder> {


    private Context context;
    /**
     * Section literal compared in the click switch. A value matching no case makes taps do
     * nothing, and a null value throws when the switch runs.
     */
    private String type;
    /**
     * Passed as the "title" extra to Page2Activity for every category item, rather than the item's
     * own title.
     */
    private String titlecat;
    private List<HomePRowItems> homePRowItemsList = new ArrayList<>();
    private Activity activity;


    public HomePRowItemsA(Activity activity, String type, String title, List<HomePRowItems> homePRowItemsList, Context context) {
        this.activity = activity;
        this.type = type;
        this.titlecat = title;
        this.homePRowItemsList = homePRowItemsList;
        this.context = context;
    }

    @NonNull
    @Override
    public HomePRowItemsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_homep_row_items, parent, false);
        return new HomePRowItemsViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull HomePRowItemsViewHolder holder, int position) {

        final HomePRowItems homePRowItems = homePRowItemsList.get(position);
        holder.title.setText(homePRowItems.getTitle());
        // The icon URL is Global.baseUrl plus the uploads folder and the item's file name. The
        // placeholder drawable shows until it loads, and passing itemView ties the request to that
        // view.
        Glide.with(holder.itemView).load(Global.baseUrl + "uploads/" + homePRowItems.getIcon())
                .fitCenter().placeholder(R.drawable.icon_achar)
                .into(holder.icon);
        holder.bgbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i1 = new Intent(context, Page2Activity.class);
                Intent i2 = new Intent(context, KhedmatPageActivity.class);
                Intent i3 = new Intent(context, StoreActivity.class);

                switch (type) {
                    case "دسته بندی":
                        // Item types "2" and "3" take the same path; any other item type in a
                        // category row opens nothing.
                        if (homePRowItems.getType().toString().equals("2")) {
                            i1.putExtra("id", homePRowItems.getId());
                            i1.putExtra("title", titlecat);
                            // position is the value given to onBindViewHolder when this listener
                            // was attached, not one re-read at tap time.
                            i1.putExtra("position", position);
                            context.startActivity(i1);
                        } else if (homePRowItems.getType().toString().equals("3")) {
                            i1.putExtra("id", homePRowItems.getId());
                            i1.putExtra("title", titlecat);
                            i1.putExtra("position", position);
                            context.startActivity(i1);
                        }
                        break;
                    case "خدمت های دسته":
                        i2.putExtra("id", homePRowItems.getId());
                        i2.putExtra("type", "خدمت های دسته");
                        context.startActivity(i2);
                        break;

                    case "خدمت":
                        i2.putExtra("id", homePRowItems.getId());
                        i2.putExtra("type", "خدمت");
                        context.startActivity(i2);
                        break;
                    case "فروشگاه":

                        i3.putExtra("id", homePRowItems.getId());
                        // Here "type" is sent as an int parsed from the item type and is left out
                        // when that is null or empty; a non-numeric value throws
                        // NumberFormatException. The store-category case below sends "type" as a
                        // String, so StoreActivity gets both kinds under one key.
                        if (homePRowItems.getType()!=null &&!homePRowItems.getType().isEmpty())
                            i3.putExtra("type", Integer.parseInt(homePRowItems.getType()));
                        context.startActivity(i3);

                        break;
                    case "فروشگاه های دسته":

                        i3.putExtra("id", homePRowItems.getId());
                        i3.putExtra("type", "فروشگاه های دسته");
                        context.startActivity(i3);
                        break;
                }


            }
        });
    }

    /**
     * Type and list change together so the click switch and the items stay consistent; every row
     * is rebound.
     */
    public void setHomePRowItemsList(String type, List<HomePRowItems> homePRowItemsList) {
        this.homePRowItemsList = homePRowItemsList;
        this.type = type;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return homePRowItemsList.size();
    }

    public class HomePRowItemsViewHolder extends RecyclerView.ViewHolder {

        private ImageButton bgbtn;
        private ImageView icon;
        private TextView title;

        public HomePRowItemsViewHolder(@NonNull View itemView) {
            super(itemView);
            bgbtn = itemView.findViewById(R.id.recyclerview_homep_row_items_bg_imgbtn);
            icon = itemView.findViewById(R.id.recyclerview_homep_row_items_image_img);
            title = itemView.findViewById(R.id.recyclerview_homep_row_items_title_txt);
        }
    }
}
