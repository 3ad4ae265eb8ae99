/*
 * Binds a list of products and a parallel list of quantities into order-detail rows, each showing
 * the product's image, name, description, quantity and line total. Tapping the image opens
 * DialogActivity with the picture name. Both lists are read by the same position, so countList
 * must hold at least as many entries as productList. setProductList swaps only the products and
 * keeps the existing counts.
 */
package com.dradezo.charsoo.View.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dradezo.charsoo.utils.Global;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Activity.DialogActivity;
import com.dradezo.charsoo.data.model.Product;
import com.dradezo.charsoo.utils.Utils;

import java.util.List;

public class ARGOProduct extends RecyclerView.Adapter<ARGOProduct.ARGOProductViewHolder> {

    /**
     * Read together with countList by index; the size of this list alone sets the row count.
     */
    private List<Product> productList;
    private List<Integer> countList;
    private Context context;

    public ARGOProduct(Context context, List<Product> productList, List<Integer> countList) {
        this.context = context;
        this.productList = productList;
        this.countList = countList;
    }

    @NonNull
    @Override
    public ARGOProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_goodsorder_product, parent, false);
        return new ARGOProductViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ARGOProductViewHolder holder, int position) {
        final Product product = productList.get(position);
        // The image URL is Global.baseUrl plus the uploads folder and the stored file name, while
        // the click extra below carries only the bare file name.
        Glide.with(context).load(Global.baseUrl + "uploads/" + product.getPicture()).into(holder.pic);
        holder.pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(v.getContext(), DialogActivity.class);
                i.putExtra("pic", product.getPicture());
                Log.d("tag",product.getPicture());
                v.getContext().startActivity(i);
            }
        });
        holder.title.setText(product.getName());
        holder.desc.setText(product.getDesc());
        holder.count.setText(String.valueOf(countList.get(position)));
        // Line total: the price string is parsed as an int and multiplied by the quantity before
        // formatting, e.g. price "12000" with count 3 gives "36000". A non-numeric price throws
        // NumberFormatException, and a row past the end of countList throws
        // IndexOutOfBoundsException.
        holder.price.setText(Utils.addDemicalToMablagh(String.valueOf(Integer.parseInt(product.getPrice()) * countList.get(position))));
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Only the product list is replaced and every row is rebound; the counts stay as they were, so
     * the new list has to line up with them by position.
     */
    public void setProductList(List<Product> productList) {
        this.productList = productList;
        notifyDataSetChanged();
    }

    public class ARGOProductViewHolder extends RecyclerView.ViewHolder {
        private ImageView pic;
        private TextView title;
        private TextView count;
        private TextView price;
        private TextView desc;

        public ARGOProductViewHolder(@NonNull View itemView) {
            super(itemView);
            pic = itemView.findViewById(R.id.recyclerview_goodsorder_product_pic_img);
            title = itemView.findViewById(R.id.recyclerview_goodsorder_product_title_txt);
            count = itemView.findViewById(R.id.recyclerview_goodsorder_product_count_txt);
            price = itemView.findViewById(R.id.recyclerview_goodsorder_product_price_txt);
            desc = itemView.findViewById(R.id.recyclerview_goodsorder_product_desc_txt1);
        }
    }
}
