/*
 * Feeds a RecyclerView with transaction rows plus an optional loading row at the end. The list
 * handed to the constructor is the adapter's data, and setTransactionList appends each further
 * page to it. setLoaderVisible(true) appends the loader, a null entry at the last index of that
 * same list, and setLoaderVisible(false) removes it again. getItemViewType maps the last index to
 * the loading layout while the flag is set, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder fills only normal rows, choosing colours, sign and folding behaviour from the
 * transaction type and the cash or credit icon from its method.
 */
package com.dradezo.charsoo.View.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.data.model.Transaction;
import com.dradezo.charsoo.utils.Utils;
import com.ramotion.foldingcell.FoldingCell;

import java.util.ArrayList;
import java.util.List;

import saman.zamani.persiandate.PersianDate;

public class TransactionA extends RecyclerView.Adapter {
    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder; only rows of the NORMAL type get data.
     */
    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_LOADING = 0;
    /**
     * Holds the same list object the constructor receives, not a copy, so appended pages and the
     * loader null also appear in the caller's list; the constructor replaces the initial
     * ArrayList.
     */
    private List<Transaction> transactionList = new ArrayList<>();
    /**
     * While true, the last index is treated as the loading row whatever entry it holds.
     */
    private boolean isLoaderVisible = false;
    private Context context;
    private long press;

    public TransactionA(Context context, List<Transaction> transactions) {
        this.context = context;
        this.transactionList = transactions;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every other view type, in practice VIEW_TYPE_LOADING, gets the loading layout, which is
        // never bound.
        if (viewType == VIEW_TYPE_NORMAL){
            return new TransactionAViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recyclerview_transaction, parent, false));
        }else {
            return new LoadingItemViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recyclerview_loading_item, parent, false));
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position depends on the flag; with the flag off, a null entry still
        // reports the normal type, and binding then passes over it through the null check.
        if (isLoaderVisible){
            if (position == transactionList.size()-1) {
                System.out.println("isLoaderVisible && position");
                return VIEW_TYPE_LOADING;
            }
            else {
                System.out.println("VIEW_TYPE_NORMAL");
                return VIEW_TYPE_NORMAL;
            }
        }else {
            System.out.println("VIEW_TYPE_NORMAL");
            return VIEW_TYPE_NORMAL;
        }
    }

    @SuppressLint({"ShowToast", "SimpleDateFormat"})
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Loading rows get no data, and the casts to TransactionAViewHolder below hold only for
        // the normal type.
        if (holder.getItemViewType()==VIEW_TYPE_NORMAL){
            Transaction transaction = transactionList.get(position);
            System.out.println("pos "+position+" "+transaction);
            // A null entry is skipped. Otherwise the amount starts with a plus sign and the green
            // colour; the second type case below overwrites both with the minus form and red.
            if (transaction != null) {
                ((TransactionAViewHolder) holder).amount.setText(Utils.addDemicalToMablagh(String.valueOf(transaction.getAmount()))+
                        "+ "+"تومان");
                ((TransactionAViewHolder) holder).amount.setTextColor(context.getResources().getColor(R.color.gardeshAC_gozreshitem_shadow_green));
                // The date string is read at fixed offsets, so it must start like 2021-03-21:
                // characters 0-4, 5-7 and 8-10 parse to 2021, 3 and 21, which are converted to a
                // Jalali year, month and day and joined with hyphens, without zero padding. A
                // short or non-numeric date throws inside the try, and the date view keeps its
                // previous text.
                try {
                    PersianDate persianDate = new PersianDate();
                    int[] jalali = persianDate.toJalali(
                            Integer.parseInt(transaction.getDate().substring(0, 4)),
                            Integer.parseInt(transaction.getDate().substring(5, 7)),
                            Integer.parseInt(transaction.getDate().substring(8, 10)));
                    ((TransactionAViewHolder) holder).date.setText(
                            String.valueOf(jalali[0]) +
                                    "-" + String.valueOf(jalali[1]) + "-" +
                                    String.valueOf(jalali[2]));
                }catch (Exception ignored){}
                ((TransactionAViewHolder) holder).about.setText(transaction.getAbout());
                // Types other than the two cases set no stroke, sign colour, background, detail
                // fields or click listeners, so those keep what the layout or an earlier bind of
                // this recycled holder gave them. Matching is by exact string equality.
                switch (transaction.getType()) {
                    // First case: green stroke and sign colour, the add background on the about
                    // button, and the zl_ text views filled from the transaction.
                    case "واریز":
                            ((TransactionAViewHolder) holder).materialCardView.setStrokeColor(context.getResources().getColor(R.color.gardeshAC_gozreshitem_shadow_green));
                            ((TransactionAViewHolder) holder).babat_tv.setText(transaction.getAbout());
                            ((TransactionAViewHolder) holder).trakonesh_tv.setText(transaction.getId());
                            ((TransactionAViewHolder) holder).sefaresh_tv.setText(transaction.getOrder_unique_code());
                            ((TransactionAViewHolder) holder).description_tv.setText(transaction.getDescription());
                            ((TransactionAViewHolder) holder).codemoshtary_tv.setText(transaction.getPersonal_name());
                            ((TransactionAViewHolder) holder).montahibe_tv.setText(transaction.getFrom_to());
                        ((TransactionAViewHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (((TransactionAViewHolder) holder).linearLayout.getVisibility() == LinearLayout.VISIBLE) {
                                    ((TransactionAViewHolder) holder).linearLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        ((TransactionAViewHolder) holder).foldingCell.setOnClickListener(new View.OnClickListener() {
                            // Clicking a visible cell shows the arrow image, gives it a rotation,
                            // toggles the fold and then passes new fold settings; clicking while
                            // the cell is GONE only hides the arrow.
                            @Override
                            public void onClick(View view) {
                                if (((TransactionAViewHolder) holder).foldingCell.getVisibility() == FoldingCell.VISIBLE) {
                                    ((TransactionAViewHolder) holder).row.setVisibility(ImageView.VISIBLE);
                                    // A pivot of 0.5 relative to self is the view's centre. With
                                    // fillAfter false, the image returns to its original angle
                                    // when the 800 ms run ends.
                                    RotateAnimation rotate = new RotateAnimation(360, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                                            .RELATIVE_TO_SELF, 0.5f);
                                    rotate.setDuration(800);
                                    rotate.setFillAfter(false);
                                    ((TransactionAViewHolder) holder).row.setAnimation(rotate);
                                    ((TransactionAViewHolder) holder).foldingCell.toggle(true);
                                    ((TransactionAViewHolder) holder).foldingCell.initialize(1000, Color.DKGRAY, 2);
                                    ((TransactionAViewHolder) holder).foldingCell.initialize(30, 1000, Color.DKGRAY, 2);
                                }else if (((TransactionAViewHolder) holder).foldingCell.getVisibility()== android.widget.FrameLayout.GONE) {
                                    ((TransactionAViewHolder) holder).row.setVisibility(ImageView.GONE);
                                }

                            }
                        });

                        ((TransactionAViewHolder) holder).sign.setTextColor(context.getResources().getColor(R.color.gardeshAC_gozreshitem_tozih_green_bg));
                        ((TransactionAViewHolder) holder).about.setBackground(context.getResources().getDrawable(R.drawable.selector_transactiontype_add));
                        break;
                    // Second case: red stroke, amount colour and sign colour, the reduce
                    // background, and the amount rewritten with a minus sign. The detail fields
                    // are filled as in the first case.
                    case "برداشت":
                            ((TransactionAViewHolder) holder).materialCardView.setStrokeColor(context.getResources().getColor(R.color.gardeshAC_gozreshitem_shadow_red));
                            ((TransactionAViewHolder) holder).amount.setTextColor(context.getResources().getColor(R.color.gardeshAC_gozreshitem_tozih_red_bg));
                            ((TransactionAViewHolder) holder).amount.setText(Utils.addDemicalToMablagh(String.valueOf(transaction.getAmount()))+
                                    "- "+"تومان");
                            ((TransactionAViewHolder) holder).babat_tv.setText(transaction.getAbout());
                            ((TransactionAViewHolder) holder).trakonesh_tv.setText(transaction.getId());
                            ((TransactionAViewHolder) holder).sefaresh_tv.setText(transaction.getOrder_unique_code());
                            ((TransactionAViewHolder) holder).description_tv.setText(transaction.getDescription());
                            ((TransactionAViewHolder) holder).codemoshtary_tv.setText(transaction.getPersonal_name());
                            ((TransactionAViewHolder) holder).montahibe_tv.setText(transaction.getFrom_to());
                        ((TransactionAViewHolder) holder).linearLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (((TransactionAViewHolder) holder).linearLayout.getVisibility() == LinearLayout.VISIBLE) {
                                    ((TransactionAViewHolder) holder).linearLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        ((TransactionAViewHolder) holder).foldingCell.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Same click handling as the first case, except that the fold
                                // settings passed after the toggle use 10 and 0 where the first
                                // case uses 1000 and 2.
                                if (((TransactionAViewHolder) holder).foldingCell.getVisibility() == FoldingCell.VISIBLE) {
                                    ((TransactionAViewHolder) holder).row.setVisibility(ImageView.VISIBLE);
                                    RotateAnimation rotate = new RotateAnimation(360, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                                            .RELATIVE_TO_SELF, 0.5f);
                                    rotate.setDuration(800);
                                    rotate.setFillAfter(false);
                                    ((TransactionAViewHolder) holder).row.setAnimation(rotate);
                                    ((TransactionAViewHolder) holder).foldingCell.toggle(true);
                                    ((TransactionAViewHolder) holder).foldingCell.initialize(10, Color.DKGRAY, 0);
                                    ((TransactionAViewHolder) holder).foldingCell.initialize(30, 10, Color.DKGRAY, 0);
                                }else if (((TransactionAViewHolder) holder).foldingCell.getVisibility()== android.widget.FrameLayout.GONE) {
                                    ((TransactionAViewHolder) holder).row.setVisibility(ImageView.GONE);
                                }

                            }
                        });

                        ((TransactionAViewHolder) holder).sign.setTextColor(context.getResources().getColor(R.color.gardeshAC_gozreshitem_tozih_red_bg));
                        ((TransactionAViewHolder) holder).about.setBackground(context.getResources().getDrawable(R.drawable.selector_transactiontype_reduse));
                        break;
                }
                    // Runs for every non-null row, whatever its type. Exactly one of the cash and
                    // credit icons ends up visible: this literal shows cash, and any other method
                    // shows credit. Both branches set both icons because a recycled holder may
                    // carry the other state.
                    if (transaction.getMethod().equals("نقدی")) {
                        ((TransactionAViewHolder) holder).cash.setVisibility(ImageView.VISIBLE);
                        if (((TransactionAViewHolder) holder).credit.getVisibility() != ImageView.GONE) {
                            ((TransactionAViewHolder) holder).credit.setVisibility(ImageView.GONE);
                        }
                    }
                    else {
                        ((TransactionAViewHolder) holder).credit.setVisibility(ImageView.VISIBLE);
                        if (((TransactionAViewHolder) holder).cash.getVisibility() != ImageView.GONE) {
                            ((TransactionAViewHolder) holder).cash.setVisibility(ImageView.GONE);
                        }
                    }
            }
        }

    }

    @Override
    public int getItemCount() {
        // Includes the null loader entry while it is present, so the loading row takes a position.
        return transactionList.size();
    }

    /**
     * The parameter shadows the field, so size() here is that of the incoming page: its rows are
     * announced from lastPosition on. An empty page changes nothing.
     */
    public void setTransactionList(List<Transaction> transactionList, int lastPosition) {
        if (transactionList.size() > 0) {
            // Appends to the shared list object, so the caller's list grows as well.
            this.transactionList.addAll(transactionList);
            System.out.println(transactionList);
            notifyItemRangeInserted(lastPosition, transactionList.size());
        }
    }

    /**
     * Turning the loader off reads the last index, so the list must not be empty. On an empty
     * list, get(-1) throws IndexOutOfBoundsException.
     */
    public void setLoaderVisible(boolean isLaderVisible) {
        // The flag is set before the list changes, so the insert notification below already sees
        // the new last index as a loading row.
        this.isLoaderVisible = isLaderVisible;
        // Turning the loader on appends a null entry, the loading row, at the last index.
        if (isLaderVisible) {
            System.out.println(transactionList + " " + transactionList.size());
            transactionList.add(null);
            // Announced at size()-1, the index the null just took: with 10 transactions it lands
            // at index 10 and the count becomes 11.
            notifyItemInserted(transactionList.size() - 1);
            System.out.println(transactionList + " " + transactionList.size());
        } else {
            // Turning the loader off removes the loading row, when the last entry is one.
            int pos = transactionList.size() - 1;
            Transaction transaction = transactionList.get(pos);
            System.out.println("false im isloaidng");
            // A non-null last entry means no loader row is present, so the list stays as it is and
            // only the flag changes.
            if (transaction == null) {
                System.out.println("remove");
                transactionList.remove(pos);
                // Removal and notification use the same pos, taken before the remove: with 11
                // entries, pos is 10 and 10 entries remain.
                notifyItemRemoved(pos);
            }
        }
    }



    /**
     * Looks up every child view once, when the row is inflated, so binding only sets content; the
     * zl_ text views, the folding cell, its content layout and the arrow image all come from this
     * one layout.
     */
    public class TransactionAViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearLayout;
        private TextView date, amount, sign,babat_tv,trakonesh_tv,montahibe_tv,codemoshtary_tv,sefaresh_tv,description_tv;
        private Button about;
        private ImageView  row,cash,credit;
        private MaterialCardView materialCardView;
        private ImageButton play;
        private FoldingCell foldingCell;
        public TransactionAViewHolder(View itemView) {
            super(itemView);

            materialCardView = itemView.findViewById(R.id.recyclerview_transaction_gozreshitem_crdvw);
            date = itemView.findViewById(R.id.recyclerview_transaction_date_txt);
            amount = itemView.findViewById(R.id.recyclerview_transaction_mablaqh_txt);
            sign = itemView.findViewById(R.id.recyclerview_transaction_mablaqhsign_txt);
            about = itemView.findViewById(R.id.recyclerview_transaction_tozih_txt);
            cash = itemView.findViewById(R.id.recyclerview_transaction_cash_img);
            credit = itemView.findViewById(R.id.recyclerview_transaction_credit_img);
            babat_tv = itemView.findViewById(R.id.zl_babat);
            trakonesh_tv = itemView.findViewById(R.id.zl_trakonesh);
            montahibe_tv = itemView.findViewById(R.id.zl_montahibe);
            codemoshtary_tv = itemView.findViewById(R.id.zl_codemoshtary);
            sefaresh_tv = itemView.findViewById(R.id.zl_sefaresh);
            description_tv = itemView.findViewById(R.id.zl_description);

            foldingCell = itemView.findViewById(R.id.folding_cell);
            linearLayout = itemView.findViewById(R.id.cell_content_view);
            row = itemView.findViewById(R.id.row);


        }
    }

    /**
     * Holds the loading layout; nothing in it is looked up or bound.
     */
    public class LoadingItemViewHolder extends RecyclerView.ViewHolder{

        public LoadingItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
