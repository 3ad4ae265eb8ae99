/*
 * Feeds an auto image slider from a list of image URL strings, one page per string. renewItems
 * swaps in a new list and redraws every page, and each bind loads that page's URL into the
 * background image with Glide, scaled to fit inside the view. The holder also finds a GIF
 * container and a description text, which the bind step leaves untouched.
 */
package com.dradezo.charsoo.View.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dradezo.charsoo.R;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SliderHomePage extends SliderViewAdapter<SliderHomePage.SliderAdapterVH> {
    // list for storing urls of images.
    private List<String> mSliderItems = new ArrayList<>();
    private Context context;

    public SliderHomePage(Context context) {
        this.context = context;
    }

    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        // With a null root, the layout_ attributes on the item layout's top view are not applied
        // against the slider's container.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null);
        return new SliderAdapterVH(inflate);
    }

    public void renewItems(List<String> sliderItems) {
        // The list passed in is kept as given, so it is shared with the caller rather than copied.
        this.mSliderItems = sliderItems;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {
        final String sliderItem = mSliderItems.get(position);
        // Loading through the item view ties the request to that view, and fitCenter scales the
        // whole image to fit within the view without cropping.
        Glide.with(viewHolder.itemView).load(sliderItem).fitCenter().into(viewHolder.imageViewBackground);

    }

    @Override
    public int getCount() {
        //slider view count could be dynamic size
        return mSliderItems.size();
    }

    class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        /**
         * Held as its own field here, so the bind step can reach the item view through
         * viewHolder.itemView.
         */
        View itemView;
        ImageView imageGifContainer;
        ImageView imageViewBackground;
        TextView textViewDescription;
        public SliderAdapterVH(View itemView) {
            super(itemView);

            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            imageGifContainer = itemView.findViewById(R.id.iv_gif_container);
            textViewDescription = itemView.findViewById(R.id.tv_auto_image_slider);
            this.itemView = itemView;
        }
    }
}
