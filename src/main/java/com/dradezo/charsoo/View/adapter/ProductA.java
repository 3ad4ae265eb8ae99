/*
 * Binds a list of products into rows that show the picture, name, description, price and a
 * quantity taken from countList at the same index. A row with quantity 0 shows only the first-add
 * button, and a row with a larger quantity shows add and remove buttons around the count. Button
 * taps never change a count here; they pass the product, an action code and the row position to
 * CountProductListener. The caller is expected to update the counts and hand them back through
 * setCountList, which redraws that one row. Tapping the picture opens DialogActivity with the
 * picture name as the "pic" extra.
 */
package com.dradezo.charsoo.View.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dradezo.charsoo.utils.Global;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Activity.DialogActivity;
import com.dradezo.charsoo.data.model.Product;
import com.dradezo.charsoo.utils.Utils;

import java.util.List;

public class ProductA  extends RecyclerView.Adapter<ProductA.ProductAViewHolder> {
    private List<Product> productList;
    /**
     * One quantity per product, matched by index, so it needs at least as many entries as
     * productList or binding a row throws.
     */
    private List<Integer> countList;
    private Context context;
    private CountProductListener countProductListener;

    /**
     * When false, first-add taps show a toast and stop there; add and remove taps do not check
     * this flag.
     */
    private boolean open;
    public ProductA(Context context, List<Product> productList, List<Integer> countList,boolean open) {
        this.context = context;
        this.productList = productList;
        this.countList = countList;
        this.open=open;
    }

    @NonNull
    @Override
    public ProductAViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recyclerview_store_product, viewGroup, false);
        return new ProductAViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductAViewHolder productAViewHolder, int i) {
        final Product product = productList.get(i);
        // Picture path is relative, so it is joined under "uploads/": a picture "a.jpg" loads from
        // Global.baseUrl + "uploads/a.jpg".
        Glide.with(context).load(Global.baseUrl + "uploads/"+product.getPicture())
               .into(productAViewHolder.pic);
        // Set again on every bind so the listener holds this row's product, not that of an earlier
        // item the recycled holder showed.
        productAViewHolder.pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            Intent intent = new Intent(view.getContext(), DialogActivity.class);
             intent.putExtra("pic",product.getPicture());
                Log.d("tag", product.getPicture());
                view.getContext().startActivity(intent);

            }
        });
        productAViewHolder.name.setText(product.getName());
        productAViewHolder.desc.setText(product.getDesc());
        // The formatted amount gets a fixed unit word appended after a space.
        productAViewHolder.price.setText(Utils.addDemicalToMablagh(product.getPrice())+" تومان");
        // Both branches set all four views because holders are recycled: a count of 3 hides
        // addfirst and shows add, remove and "3", and a later bind with 0 must hide them again.
        if (countList.get(i)==0){
            productAViewHolder.addfirst.setVisibility(View.VISIBLE);
            productAViewHolder.add.setVisibility(View.INVISIBLE);
            productAViewHolder.remove.setVisibility(View.INVISIBLE);
            productAViewHolder.count.setVisibility(View.INVISIBLE);
            productAViewHolder.count.setText("0");
        }else  if (countList.get(i)>0){
            productAViewHolder.addfirst.setVisibility(View.INVISIBLE);
            productAViewHolder.add.setVisibility(View.VISIBLE);
            productAViewHolder.remove.setVisibility(View.VISIBLE);
            productAViewHolder.count.setVisibility(View.VISIBLE);
            productAViewHolder.count.setText(countList.get(i)+"");
        }
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
        // The whole list is redrawn, but countList is not replaced, so the counts must still line
        // up with the new products by index.
        notifyDataSetChanged();
    }
    public void setCountList(List<Integer> countList,int position) {
        this.countList = countList;
        // Only the row at position is rebound, so this suits a change to a single count; a change
        // at other indices will not show until those rows rebind.
        notifyItemChanged(position);
    }
    // action: 0 = first add, 1 = increase, 2 = decrease
    public interface CountProductListener{
        /**
         * position is the adapter position at tap time and can be used directly with setCountList.
         */
        void onCountProductListener(Product product, int action,int position);

    }

    public void setonCountProductListener(CountProductListener countProductListener) {
        this.countProductListener = countProductListener;
    }
    public class ProductAViewHolder extends RecyclerView.ViewHolder {
        private TextView name, desc, price, count;
        private ImageView pic;
        private ImageButton add, remove;
        private Button addfirst;
        public ProductAViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.recyclerview_store_product_name_txt);
            desc = itemView.findViewById(R.id.recyclerview_store_product_desc_txt);
            price = itemView.findViewById(R.id.recyclerview_store_product_price_txt);
            count = itemView.findViewById(R.id.recyclerview_store_product_count_txt);
            pic = itemView.findViewById(R.id.recyclerview_store_product_pic_img);
            add = itemView.findViewById(R.id.recyclerview_store_product_add_imgbtn);
            remove = itemView.findViewById(R.id.recyclerview_store_product_remove_imgbtn);
            addfirst = itemView.findViewById(R.id.recyclerview_store_product_addfirst_btn);

            // Listeners are attached once per holder and look up the row at click time through
            // getAdapterPosition, since the holder can be rebound to other rows.
            addfirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // NO_POSITION is skipped, which covers a tap on a row that has been removed or
                    // is waiting for a layout pass.
                    if (countProductListener != null && position != RecyclerView.NO_POSITION)
                    {
                        if (!open) {

                            Toast.makeText(context, "امکان افزودن محصول به سبد وجود ندارد", Toast.LENGTH_SHORT).show();

                        } else {

                            // Status 0 blocks the first add with the same toast, even when open is
                            // true.
                            if (productList.get(position).getStatus()==0) {

                                Toast.makeText(context, "امکان افزودن محصول به سبد وجود ندارد", Toast.LENGTH_SHORT).show();

                            }else {
                                countProductListener.onCountProductListener(productList.get(position), 0, position);
                            }
                        }
                    }
                }
            });
            // Add and remove report actions 1 and 2 without checking open or status; any limit
            // such as not going below zero is left to the listener.
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (countProductListener != null && position != RecyclerView.NO_POSITION)
                    {
                        countProductListener.onCountProductListener(productList.get(position), 1, position);
                    }
                }
            });
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (countProductListener != null && position != RecyclerView.NO_POSITION)
                    {
                        countProductListener.onCountProductListener(productList.get(position), 2, position);
                    }
                }
            });

        }

    }
}
