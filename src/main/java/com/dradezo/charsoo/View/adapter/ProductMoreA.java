/*
 * Lists products in rows with a name, price, picture and a toggle whose checked state comes from
 * availablelist at the same index. Toggle taps go through two gates before reaching
 * AddProductListener: a closed state shows a toast and flips the toggle back, and a product with
 * status 0 shows a toast and forces the toggle off. Otherwise the listener gets the new checked
 * state and the row position, and the caller is expected to pass the updated list to
 * setAvailableList, which redraws that row alone.
 */
package com.dradezo.charsoo.View.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dradezo.charsoo.utils.Global;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.data.model.Product;
import com.dradezo.charsoo.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ProductMoreA extends RecyclerView.Adapter<ProductMoreA.ProductMoreAViewHolder> {

    private List<Product> productList;
    private Context context;
    /**
     * The initial empty list is replaced by the constructor argument, so it only applies if the
     * field were read before construction ends.
     */
    private List<Boolean> availablelist = new ArrayList<>();
    private AddProductListener addProductListener;
    private boolean open;
    public ProductMoreA(Context context, List<Product> productList, List<Boolean> availablelist,boolean open) {
        this.context = context;
        this.productList = productList;
        this.availablelist = availablelist;
        this.open=open;
    }

    @NonNull
    @Override
    public ProductMoreAViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recyclerview_store_product_more, viewGroup, false);
        return new ProductMoreA.ProductMoreAViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductMoreAViewHolder productMoreAViewHolder, int i) {
        Product product = productList.get(i);
        productMoreAViewHolder.title.setText(product.getName());
        productMoreAViewHolder.price.setText(Utils.addDemicalToMablagh(product.getPrice()) + " تومان");
        Glide.with(context).load(Global.baseUrl + "uploads/"+product.getPicture())
                .into(productMoreAViewHolder.pic);
        // Focus in touch mode is only ever turned off here, never back on, so a recycled holder
        // keeps this setting after being rebound to a product with another status.
        if (product.getStatus()==0){
            productMoreAViewHolder.toggleButton.setFocusableInTouchMode(false);
        }

        // Each entry is unboxed, so a null entry throws; the list must also have at least as many
        // entries as productList.
        if (availablelist.get(i)){
            productMoreAViewHolder.toggleButton.setChecked(true);
        }else {
            productMoreAViewHolder.toggleButton.setChecked(false);
        }
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
        // Only the products are replaced; availablelist stays as it was and must still match the
        // new list by index.
        notifyDataSetChanged();
    }

    public void setAvailableList(List<Boolean> availableList, int position) {
        this.availablelist = availableList;
        // Only the row at position is rebound, which is enough when one toggle's state changed.
        notifyItemChanged(position);
    }
    @Override
    public int getItemCount() {
        return productList.size();
    }

    public void setonAddProductListener(AddProductListener addProductListener) {
        this.addProductListener = addProductListener;
    }
    public interface AddProductListener {
        void onAddroductListener(Product product, boolean available, int position);

    }
    public class ProductMoreAViewHolder extends RecyclerView.ViewHolder {
        private TextView title, price;
        private ImageView pic;
        private ToggleButton toggleButton;

        public ProductMoreAViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.recyclerview_store_product_more_name_txt);
            price = itemView.findViewById(R.id.recyclerview_store_product_more_price_txt);
            pic = itemView.findViewById(R.id.recyclerview_store_product_more_pic_img);
            toggleButton = itemView.findViewById(R.id.recyclerview_store_product_more_tglbtn);

            toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int position = getAdapterPosition();
                    // A ToggleButton flips its checked state before onClick runs, so this is the
                    // state after the tap, not before it.
                    boolean available = toggleButton.isChecked();
                    if (addProductListener != null && position != RecyclerView.NO_POSITION ) {

                        if (!open) {

                            Toast.makeText(context, "امکان افزودن محصول به سبد وجود ندارد", Toast.LENGTH_SHORT).show();
                            // Flipping the toggle back undoes the click. The listener is not
                            // called, so availablelist is left as it was.
                            toggleButton.setChecked(!available);

                        } else {

                            if (productList.get(position).getStatus()==0) {

                                Toast.makeText(context,"متاسفانه موجود نیست", Toast.LENGTH_SHORT).show();
                                // Forced to unchecked rather than flipped, so a status 0 product
                                // ends unchecked whatever it showed before the tap.
                                toggleButton.setChecked(false);

                            }else {

                                // The listener gets the new state, both true and false, and is
                                // expected to call setAvailableList to keep availablelist in step.
                                addProductListener.onAddroductListener(productList.get(position), available, position);
                            }
                        }
                    }
                }
            });
        }
    }
}
