/*
 * Shows a list of offers, each with the offerer's avatar, name, date, time, price, offer date and
 * an elected-person mark. Button clicks are reported to one registered listener. Both buttons are
 * wired once per holder in OffersAViewHolder and look up the offer by the holder's adapter
 * position at click time, so they follow whatever list setOfferList installed last. The listener's
 * boolean tells the two apart: true for accept, false for detail.
 */
package com.dradezo.charsoo.View.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dradezo.charsoo.utils.Global;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.data.model.Offer;
import com.dradezo.charsoo.utils.Utils;

import java.util.List;

public class OffersA extends RecyclerView.Adapter<OffersA.OffersAViewHolder> {

    /**
     * Held by reference. getItemCount, binding and both click handlers read it directly, so it
     * must not be null.
     */
    private List<Offer> offerList ;
    /**
     * Set through setonClickAcceptOfferListener. While it is null, both buttons do nothing.
     */
    private ClickAcceptOfferListener clickAcceptOfferListener;


    private Context context;

    public OffersA(Context context , List<Offer> offerList) {
        this.context = context;
        this.offerList = offerList;
    }

    /**
     * Swaps the reference without copying and redraws all rows. Clicks then resolve positions
     * against this list.
     */
    public void setOfferList(List<Offer> offerList) {
        this.offerList = offerList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OffersAViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_offer , parent , false);

        return new OffersAViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OffersAViewHolder holder, int position) {

        Offer currentOffer = offerList.get(position);
        // The avatar is loaded only when present, as a file name appended to the backend's uploads path;
        // otherwise the image a recycled row still shows is cleared. personal_info itself is assumed non-null.
        if (currentOffer.getPersonal_info().getAvatar() != null)
            Glide.with(context).load(Global.baseUrl + "uploads/" + currentOffer.getPersonal_info().getAvatar()).into(holder.avatar);
        else
            Glide.with(context).clear(holder.avatar);
        // The name also comes from personal_info, which binding expects on every offer.
        holder.name.setText(currentOffer.getPersonal_info().getName());
        holder.date.setText(currentOffer.getDate());
        holder.time.setText(currentOffer.getTime());

        // The amount arrives as a string. Exactly "-1" shows a fixed label instead of a number.
        // Any other value is formatted by Utils.addDemicalToMablagh and given a fixed unit suffix.
        // If formatting throws, the price view keeps the text it had before.
        if (currentOffer.getAmount().equals("-1"))
            holder.price.setText("\u062a\u0648\u0627\u0641\u0642\u06cc");
        else
            try {
                holder.price.setText(Utils.addDemicalToMablagh(currentOffer.getAmount())+" \u062a\u0648\u0645\u0627\u0646");

            } catch (Exception e) {

            }

        holder.offerdate.setText(currentOffer.getOfferdate());
        // Only the value "1" shows the elected mark. Any other value makes it INVISIBLE, which
        // keeps its space so rows stay aligned. The visibility checks skip calls that would change
        // nothing.
        if (currentOffer.getElectedpersonal().equals("1")) {

            if (holder.elected.getVisibility() != View.VISIBLE)
                holder.elected.setVisibility(View.VISIBLE);

        } else {

            if (holder.elected.getVisibility() != View.INVISIBLE)
                holder.elected.setVisibility(View.INVISIBLE);

        }


    }

    @Override
    public int getItemCount() {

        return offerList.size();
    }

    public class OffersAViewHolder extends RecyclerView.ViewHolder {

        public ImageView elected, avatar;
        public TextView name, date, time, price, offerdate;
        public Button detail, accept;



        public OffersAViewHolder(@NonNull View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.recyclerview_offer_avatar_img);
            elected = itemView.findViewById(R.id.recyclerview_offer_electedperson_img);
            name = itemView.findViewById(R.id.recyclerview_offer_name_txt);
            date = itemView.findViewById(R.id.recyclerview_offer_date_txt);
            time = itemView.findViewById(R.id.recyclerview_offer_time_txt);
            price = itemView.findViewById(R.id.recyclerview_offer_price_txt);
            offerdate = itemView.findViewById(R.id.recyclerview_offer_offerdate_txt);
            accept = itemView.findViewById(R.id.recyclerview_offer_choose_btn);
            detail = itemView.findViewById(R.id.recyclerview_offer_detail_btn);

            detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read at click time rather than captured at bind, so it stays
                    // correct after items move. NO_POSITION, for example after the item was
                    // removed, makes the click do nothing.
                    int position = getAdapterPosition();
                    if (clickAcceptOfferListener != null && position != RecyclerView.NO_POSITION) {
                        clickAcceptOfferListener.onClickAcceptOfferListener(offerList.get(position), false);
                    }
                }
            });

            accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same lookup as the detail button; only the true flag differs, marking
                    // acceptance.
                    int position = getAdapterPosition();
                    if (clickAcceptOfferListener != null && position != RecyclerView.NO_POSITION) {
                        clickAcceptOfferListener.onClickAcceptOfferListener(offerList.get(position),true);
                    }
                }
            });



        }
    }

    /**
     * Replaces any earlier listener; passing null stops click reports.
     */
    public void setonClickAcceptOfferListener(ClickAcceptOfferListener clickAcceptOfferListener) {
        this.clickAcceptOfferListener = clickAcceptOfferListener;
    }

    /**
     * One callback serves both buttons, so implementations must branch on isaccept.
     */
    public interface ClickAcceptOfferListener {
        void onClickAcceptOfferListener(Offer offer , boolean isaccept);


    }
}
