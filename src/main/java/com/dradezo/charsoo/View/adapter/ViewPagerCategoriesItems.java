/*
 * Lists the items of one category page as icon-and-title rows and routes a tap to a screen chosen
 * by the item's type. Glide loads each icon from the uploads path under the base URL. A tap opens
 * Page2Activity, KhedmatPageActivity or StoreActivity with the item id; Page2Activity also gets
 * the row position and the title this adapter was built with.
 */
package com.dradezo.charsoo.View.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.dradezo.charsoo.utils.Global;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Activity.KhedmatPageActivity;
import com.dradezo.charsoo.View.Activity.Page2Activity;
import com.dradezo.charsoo.View.Activity.StoreActivity;
import com.dradezo.charsoo.data.model.HomePRowItems;

import java.util.List;

public class ViewPagerCategoriesItems extends RecyclerView.Adapter<ViewPagerCategoriesItems.ViewPagerCategoriesItemsViewHolder> {
    private Context context;
    private List<HomePRowItems> homePRowItemsList;
    private String title;

    public ViewPagerCategoriesItems(Context context,String title, List<HomePRowItems> homePRowItems) {
        this.context = context;
        this.title=title;
        this.homePRowItemsList = homePRowItems;

    }

    @NonNull
    @Override
    public ViewPagerCategoriesItemsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.recyclerview_viewpager_items,parent,false);
        return new ViewPagerCategoriesItemsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewPagerCategoriesItemsViewHolder holder, int position) {
        HomePRowItems currentHomePRowItems = homePRowItemsList.get(position);

        // The URL is baseUrl followed directly by uploads/ and the icon name, so baseUrl must end
        // with a slash: with icon a.png, the path ends in uploads/a.png.
        Glide.with(context).load(Global.baseUrl + "uploads/"+currentHomePRowItems.getIcon()).into(holder.icon);
        holder.title.setText(currentHomePRowItems.getTitle());
        // The listener captures the item and the position at bind time, so a tap reports the
        // position the row had when it was last bound.
        holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The type is compared through toString(), so it need not be a String. Types 2 and
                // 3 both open Page2Activity with the same id, position and title extras, only put
                // in a different order.
                if (currentHomePRowItems.getType().toString().equals("2")){
                    Intent intent = new Intent(context, Page2Activity.class);
                    intent.putExtra("id", currentHomePRowItems.getId());

                    intent.putExtra("position",position);
                    intent.putExtra("title", title);
                    context.startActivity(intent);
                }
                else if (currentHomePRowItems.getType().toString().equals("3")){
                    Intent intent = new Intent(context, Page2Activity.class);
                    intent.putExtra("title",title);
                    intent.putExtra("id",currentHomePRowItems.getId());
                    intent.putExtra("position",position);
                    context.startActivity(intent);
                }
                else if (currentHomePRowItems.getType().toString().equals("4")){
                    // Types 4 and 5 pass only the id; any other type, such as 1, makes the tap do
                    // nothing.
                    Intent intent=new Intent(context, KhedmatPageActivity.class);
                    intent.putExtra("id", currentHomePRowItems.getId());
                    context.startActivity(intent);
                }
                else if (currentHomePRowItems.getType().toString().equals("5")){
                    Intent intent=new Intent(context, StoreActivity.class);
                    intent.putExtra("id", currentHomePRowItems.getId());
                    context.startActivity(intent);
                }
            }
        });
    }



    @Override
    public int getItemCount() {
        // Size of the list handed in by ViewPagerCategories, the items of one page.
        return homePRowItemsList.size();
    }

    public class ViewPagerCategoriesItemsViewHolder extends RecyclerView.ViewHolder{
        private CircularImageView icon;
        private TextView title;
        private ConstraintLayout constraintLayout;
        /**
         * Looks up the tap target, the round icon and the title once per inflated row.
         */
        public ViewPagerCategoriesItemsViewHolder(@NonNull View itemView) {
            super(itemView);

            constraintLayout = itemView.findViewById(R.id.recyclerview_viewpageritems_cnstrlyt);
            icon=itemView.findViewById(R.id.recyclerview_viewpageritems_icon_img);
            title=itemView.findViewById(R.id.recyclerview_viewpageritems_title_txt);

        }
    }
}
