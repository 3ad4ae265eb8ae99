/*
 * Lists orders as cards. Each card shows a name, a status string, a start date and time, and an
 * optional second date and time; dates are converted to the Jalali calendar by PersianDate.
 * onBindViewHolder colours the title, the card stroke and three separator lines according to the
 * status string. It also sets a card click that opens OffersActivity for one status and
 * JoziatSefareshActivity for every other. Separately, each holder sends clicks on its item view to
 * a registered ClickOrderListener, along with the order at its adapter position. setOrderList
 * swaps in a new list and redraws every card.
 */
package com.dradezo.charsoo.View.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Activity.JoziatSefareshActivity;
import com.dradezo.charsoo.View.Activity.OffersActivity;
import com.dradezo.charsoo.data.model.Order;

import java.util.List;

import saman.zamani.persiandate.PersianDate;

public class Orders extends RecyclerView.Adapter<Orders.OrdersViewHolder> {

    private Context context;
    /**
     * Held by reference and read by binding, getItemCount and the item click handler, so it must
     * not be null.
     */
    private List<Order> orderList;
    /**
     * Set through setonClickOrderListener. While it is null, item view clicks report nothing.
     */
    private ClickOrderListener clickOrderListener;

    public Orders(Context context, List<Order> orderList) {

        this.context = context;
        this.orderList = orderList;

    }

    /**
     * Replaces the list without copying and redraws every card. Positions used by later clicks
     * refer to this list.
     */
    public void setOrderList(List<Order> orderList) {


        this.orderList = orderList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OrdersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_orders, parent, false);

        return new OrdersViewHolder(view);

    }

    /**
     * The position parameter is used only to fetch the order. The click handlers below capture the
     * order itself, not the index.
     */
    @Override
    public void onBindViewHolder(@NonNull OrdersViewHolder holder, final int position) {
        final Order currentOrder = orderList.get(position);
        // One PersianDate serves both conversions. date1 must have at least ten characters, with
        // digits at indexes 0-3, 5-6 and 8-9; otherwise substring or parseInt throws and binding
        // fails.
        PersianDate persianDate = new PersianDate();
        // dates arrive as yyyy-MM-dd and are shown in the Jalali calendar
        int[] date1 = persianDate.toJalali(Integer.parseInt(currentOrder.getDate1().substring(0, 4))
                , Integer.parseInt(currentOrder.getDate1().substring(5, 7)),
                Integer.parseInt(currentOrder.getDate1().substring(8, 10)));
        // The Jalali year, month and day are joined with dashes and no zero padding; for example,
        // the array 1402, 7, 5 shows as 1402-7-5.
        holder.date1.setText(String.valueOf(date1[0]) + "-" + String.valueOf(date1[1]) + "-" + String.valueOf(date1[2]));
        holder.title.setText(currentOrder.getOrdername());
        holder.time1.setText(currentOrder.getTime1());

        // date2 is optional. A null or empty value hides the second date box.
        if (currentOrder.getDate2() != null && !currentOrder.getDate2().isEmpty()) {
            // Made visible again explicitly, because a recycled holder may have been hidden by an
            // earlier order without a second date.
            holder.boxdate2.setVisibility(View.VISIBLE);
            int[] date2 = persianDate.toJalali(Integer
                            .parseInt(currentOrder.getDate2().substring(0, 4))
                    , Integer.parseInt(currentOrder.getDate2().substring(5, 7)),
                    Integer.parseInt(currentOrder.getDate2().substring(8, 10)));
            holder.date2.setText(String.valueOf(date2[0]) + "-" + String.valueOf(date2[1]) + "-" + String.valueOf(date2[2]));
            // time2 is written only in this branch, so a hidden box may still hold an earlier
            // order's text, which is never visible.
            holder.time2.setText(currentOrder.getTime2());
        } else {
            holder.boxdate2.setVisibility(View.GONE);
        }

        // The raw status string is shown as received and also selects the colour set below.
        holder.type.setText(currentOrder.getType());

        // Matches the status string exactly. Each case sets the same five views: title text
        // colour, card stroke and three line tints. The first and last cases share the pending
        // colours, and the third and fourth share the doneorder colours.
        switch (currentOrder.getType().toString()) {

            case "\u0645\u0639\u0644\u0642":
                holder.title.setTextColor(context.getResources().getColor(R.color.recyclerview_order_pending_txt));
                holder.materialCardView.setStrokeColor(context.getResources().getColor(R.color.recyclerview_order_pending_shadow));
                holder.line1.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_pending_shadow));
                holder.line2.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_pending_shadow));
                holder.line3.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_pending_shadow));
                break;

            case "\u0634\u0631\u0648\u0639 \u0646\u0634\u062f\u0647":
                holder.title.setTextColor(context.getResources().getColor(R.color.recyclerview_order_readystart_txt));
                holder.materialCardView.setStrokeColor(context.getResources().getColor(R.color.recyclerview_order_readystart_shadow));
                holder.line1.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_readystart_shadow));
                holder.line2.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_readystart_shadow));
                holder.line3.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_readystart_shadow));
                break;

            case "\u062a\u0633\u0648\u06cc\u0647 \u0634\u062f\u0647":
                holder.title.setTextColor(context.getResources().getColor(R.color.recyclerview_order_doneorder_txt));
                holder.materialCardView.setStrokeColor(context.getResources().getColor(R.color.recyclerview_order_doneorder_shadow));
                holder.line1.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_doneorder_shadow));
                holder.line2.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_doneorder_shadow));
                holder.line3.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_doneorder_shadow));
                break;

            case "\u0627\u0646\u062c\u0627\u0645 \u0634\u062f\u0647":
                holder.title.setTextColor(context.getResources().getColor(R.color.recyclerview_order_doneorder_txt));
                holder.materialCardView.setStrokeColor(context.getResources().getColor(R.color.recyclerview_order_doneorder_shadow));
                holder.line1.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_doneorder_shadow));
                holder.line2.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_doneorder_shadow));
                holder.line3.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_doneorder_shadow));
                break;

            case "\u062f\u0631 \u062d\u0627\u0644 \u0627\u0646\u062c\u0627\u0645":
                holder.title.setTextColor(context.getResources().getColor(R.color.recyclerview_order_started_txt));
                holder.materialCardView.setStrokeColor(context.getResources().getColor(R.color.recyclerview_order_started_shadow));
                holder.line1.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_started_shadow));
                holder.line2.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_started_shadow));
                holder.line3.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_started_shadow));
                break;

            case "\u0644\u063a\u0648 \u0634\u062f\u0647":
                holder.title.setTextColor(context.getResources().getColor(R.color.recyclerview_order_failed_txt));
                holder.materialCardView.setStrokeColor(context.getResources().getColor(R.color.recyclerview_order_failed_shadow));
                holder.line1.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_failed_shadow));
                holder.line2.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_failed_shadow));
                holder.line3.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_failed_shadow));
                break;

            case "\u0645\u0646\u0627\u0642\u0635\u0647":
                holder.title.setTextColor(context.getResources().getColor(R.color.recyclerview_order_pending_txt));
                holder.materialCardView.setStrokeColor(context.getResources().getColor(R.color.recyclerview_order_pending_shadow));
                holder.line1.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_pending_shadow));
                holder.line2.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_pending_shadow));
                holder.line3.setColorFilter(context.getResources().getColor(R.color.recyclerview_order_pending_shadow));
                break;
        }


        // Set on every bind, so the listener captures the order bound last to this holder, and its
        // status string decides which screen opens.
        holder.materialCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only this status, the same one as the last switch case, opens OffersActivity. It
                // passes order_id converted to a string, the unique code and the order name as
                // service. Every other status opens JoziatSefareshActivity with only the unique
                // code, under the key code.
                if (currentOrder.getType().equals("\u0645\u0646\u0627\u0642\u0635\u0647")) {

                    Intent intent = new Intent(context, OffersActivity.class);

                    intent.putExtra("order_id", String.valueOf(currentOrder.getId()));
                    intent.putExtra("uniquecode", currentOrder.getUniqueCode());
                    intent.putExtra("service", currentOrder.getOrdername());

                    context.startActivity(intent);

                } else {

                    Intent intent = new Intent(context, JoziatSefareshActivity.class);
                    intent.putExtra("code", currentOrder.getUniqueCode());
                    System.out.println("currenty order " + currentOrder.getUniqueCode());
                    context.startActivity(intent);

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // The card count equals the list size; an empty list shows no cards.
        return orderList.size();
    }


    /**
     * Looks up the card, text views, separator images and second-date box once per inflated view,
     * so binding does not search the view tree again.
     */
    public class OrdersViewHolder extends RecyclerView.ViewHolder {

        public TextView title, date1, time1, date2, time2, type;
        private MaterialCardView materialCardView;
        public ImageView line1, line2, line3;
        /**
         * The container for the second date and time, hidden as a whole when an order has no
         * date2.
         */
        public RelativeLayout boxdate2;

        public OrdersViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.recyclerview_orders_title_txt);
            date1 = itemView.findViewById(R.id.recyclerview_orders_date1_txt);
            time1 = itemView.findViewById(R.id.recyclerview_orders_time1_txt);
            date2 = itemView.findViewById(R.id.recyclerview_orders_date2_txt);
            time2 = itemView.findViewById(R.id.recyclerview_orders_time2_txt);
            type = itemView.findViewById(R.id.recyclerview_orders_type_txt);
            materialCardView = itemView.findViewById(R.id.recyclerview_orders_mtrcdvw);
            line1 = itemView.findViewById(R.id.recyclerview_orders_lineseprator1_img);
            line2 = itemView.findViewById(R.id.recyclerview_orders_lineseprator2_img);
            line3 = itemView.findViewById(R.id.recyclerview_orders_lineseprator3_img);
            boxdate2 = itemView.findViewById(R.id.recyclerview_orders_date2box_lnlyt);


            // Unlike the card listener, this one is set once per holder and reports to
            // ClickOrderListener instead of starting an activity. It resolves the order by adapter
            // position at click time and ignores NO_POSITION.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int position = getAdapterPosition();
                    if (clickOrderListener != null && position != RecyclerView.NO_POSITION) {
                        clickOrderListener.onClickOrderListener(orderList.get(position));
                    }
                }
            });


        }
    }

    /**
     * Replaces any earlier listener; passing null stops item view click reports.
     */
    public void setonClickOrderListener(ClickOrderListener clickOrderListener) {
        this.clickOrderListener = clickOrderListener;
    }

    /**
     * Receives the Order object from the current list, not its position.
     */
    public interface ClickOrderListener {

        void onClickOrderListener(Order order);
    }


}
