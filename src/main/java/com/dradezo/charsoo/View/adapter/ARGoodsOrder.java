/*
 * Shows goods orders as cards, each with the store name, a delivery date converted to the Jalali
 * calendar, the delivery time and the status text. It tints the title, card stroke and three
 * separator images by status. Each status has its own pair of color resources: the _txt one colors
 * the title, and the _shadow one colors the stroke and separators. Row taps are passed back
 * through ClickGoodsOrderListener, which the owner registers with setonClickGoodsOrderListener;
 * until then, taps do nothing.
 */
package com.dradezo.charsoo.View.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.data.model.GoodsOrder;

import java.util.List;

import saman.zamani.persiandate.PersianDate;

public class ARGoodsOrder extends RecyclerView.Adapter<ARGoodsOrder.ARGoodsOrderViewHolder> {

    private List<GoodsOrder> goodsOrderList;
    private Context context;
    /**
     * Null until setonClickGoodsOrderListener is called. The holders' click handler reads this
     * field at tap time, so a listener set after rows already exist still takes effect.
     */
    private ClickGoodsOrderListener clickGoodsOrderListener;

    public ARGoodsOrder(Context context, List<GoodsOrder> goodsOrderList) {
        this.context = context;
        this.goodsOrderList = goodsOrderList;
    }

    @NonNull
    @Override
    public ARGoodsOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_orders, parent, false);
        return new ARGoodsOrderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ARGoodsOrderViewHolder holder, int position) {
        GoodsOrder goodsOrder = goodsOrderList.get(position);
        PersianDate pdate = new PersianDate();
        // The delivery date string is cut at fixed indices: characters 0-3 are the year, 5-6 the
        // month and 8-9 the day, so any "yyyy?MM?dd" layout with single-character separators
        // works. A shorter string or non-digits at those places throw here, before the try below.
        // The converted result is read by index as year, month, day.
        int[] date = pdate.toJalali(Integer.parseInt(goodsOrder.getDeliverdate().substring(0, 4)), Integer.parseInt(goodsOrder.getDeliverdate().substring(5, 7)), Integer.parseInt(goodsOrder.getDeliverdate().substring(8, 10)));

        holder.title.setText(goodsOrder.getStore_name());
        try {
            // The Jalali parts are joined with dashes and no zero padding, so month 3 prints as
            // "3". Any exception while setting the date or time is caught, so the status text and
            // colors below are still applied.
            holder.date1.setText(String.valueOf(date[0]) + "-" + String.valueOf(date[1]) + "-" + String.valueOf(date[2]));
            holder.time1.setText(goodsOrder.getDelivertime());
        } catch (Exception e) {
        }
        holder.type.setText(goodsOrder.getStatus());
        // Status is matched against six exact literals with equals, and each literal selects its
        // own txt/shadow color pair. Because holders are recycled, a status that matches none of
        // them keeps whatever colors the holder had from the row it showed before.
        if (goodsOrder.getStatus().equals("معلق")) {
            holder.title.setTextColor(context.getResources().getColor(R.color.recyclerview_order_pending_txt));
            holder.materialCardView.setStrokeColor(context.getResources().getColor(R.color.recyclerview_order_pending_shadow));
            holder.line1.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_pending_shadow));
            holder.line2.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_pending_shadow));
            holder.line3.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_pending_shadow));

        }
        else  if (goodsOrder.getStatus().equals("تایید فروشنده")) {
            holder.title.setTextColor(context.getResources().getColor(R.color.recyclerview_order_readystart_txt));
            holder.materialCardView.setStrokeColor(context.getResources().getColor(R.color.recyclerview_order_readystart_shadow));
            holder.line1.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_readystart_shadow));
            holder.line2.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_readystart_shadow));
            holder.line3.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_readystart_shadow));

        }
        else if (goodsOrder.getStatus().equals("در حال آماده سازی")) {
            holder.title.setTextColor(context.getResources().getColor(R.color.recyclerview_order_started_txt));
            holder.materialCardView.setStrokeColor(context.getResources().getColor(R.color.recyclerview_order_started_shadow));
            holder.line1.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_started_shadow));
            holder.line2.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_started_shadow));
            holder.line3.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_started_shadow));
        }
        else if (goodsOrder.getStatus().equals("ارسال شده")) {
            holder.title.setTextColor(context.getResources().getColor(R.color.recyclerview_order_doneorder_txt));
            holder.materialCardView.setStrokeColor(context.getResources().getColor(R.color.recyclerview_order_doneorder_shadow));
            holder.line1.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_doneorder_shadow));
            holder.line2.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_doneorder_shadow));
            holder.line3.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_doneorder_shadow));
        }  else if (goodsOrder.getStatus().equals("لغو شده")) {
            holder.title.setTextColor(context.getResources().getColor(R.color.recyclerview_order_failed_txt));
            holder.materialCardView.setStrokeColor(context.getResources().getColor(R.color.recyclerview_order_failed_shadow));
            holder.line1.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_failed_shadow));
            holder.line2.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_failed_shadow));
            holder.line3.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_failed_shadow));
        }  else if (goodsOrder.getStatus().equals("تحویل شده")) {
            holder.title.setTextColor(context.getResources().getColor(R.color.recyclerview_order_deliverorder_txt));
            holder.materialCardView.setStrokeColor(context.getResources().getColor(R.color.recyclerview_order_deliverorder_shadow));
            holder.line1.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_deliverorder_shadow));
            holder.line2.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_deliverorder_shadow));
            holder.line3.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_deliverorder_shadow));
        }
    }

    @Override
    public int getItemCount() {
        return goodsOrderList.size();
    }

    /**
     * Replaces the whole list and rebinds every row; no item-level change notifications are sent.
     */
    public void setGoodsOrderList(List<GoodsOrder> goodsOrderList) {
        this.goodsOrderList = goodsOrderList;
        notifyDataSetChanged();
    }

    public class ARGoodsOrderViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView date1;
        public TextView time1;
        public TextView type;
        public ImageView line1;
        public ImageView line2;
        public ImageView line3;
        private MaterialCardView materialCardView;
        public ARGoodsOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            materialCardView=itemView.findViewById(R.id.recyclerview_orders_mtrcdvw);
            title = itemView.findViewById(R.id.recyclerview_orders_title_txt);
            date1 = itemView.findViewById(R.id.recyclerview_orders_date1_txt);
            time1 = itemView.findViewById(R.id.recyclerview_orders_time1_txt);
            type = itemView.findViewById(R.id.recyclerview_orders_type_txt);
            line1 = itemView.findViewById(R.id.recyclerview_orders_lineseprator1_img);
            line2 = itemView.findViewById(R.id.recyclerview_orders_lineseprator2_img);
            line3 = itemView.findViewById(R.id.recyclerview_orders_lineseprator3_img);
            // The listener is attached once per holder rather than in onBindViewHolder. It looks
            // up the order by getAdapterPosition at tap time, so it follows inserts and removals.
            // NO_POSITION, reported while an item is being removed or before layout, is ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (clickGoodsOrderListener != null && position != RecyclerView.NO_POSITION) {
                        clickGoodsOrderListener.onClickGoodsOrderListener(goodsOrderList.get(position));
                    }
                }
            });

        }
    }

    /**
     * Receives the GoodsOrder of the tapped row, taken from the adapter's current list.
     */
    public interface ClickGoodsOrderListener {
        void onClickGoodsOrderListener(GoodsOrder goodsOrder);
    }

    public void setonClickGoodsOrderListener(ClickGoodsOrderListener clickGoodsOrderListener) {
        this.clickGoodsOrderListener = clickGoodsOrderListener;
    }



}
