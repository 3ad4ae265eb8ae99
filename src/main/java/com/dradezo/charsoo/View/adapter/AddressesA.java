/*
 * Lists saved addresses, each row showing a title, the address text and a delete button. Pressing
 * delete removes the address from addressList itself and hands the removed entry to the
 * DeleteAddressListener, so the list given to the constructor is changed in place. The removal
 * only happens once a listener has been set with setOnDeleteAddressListener.
 */
package com.dradezo.charsoo.View.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Dialog.DialogMain;
import com.dradezo.charsoo.data.model.Address;

import java.util.List;

public class AddressesA
        extends RecyclerView.Adapter<AddressesA.AddressesAViewHolder>
        implements View.OnClickListener {
    Address currentAddress;
    private Context context;
    /**
     * Public and held by the same reference the caller passed in; the delete handler removes from
     * it directly.
     */
    public List<Address> addressList;
    private DeleteAddressListener deleteAddressListener;
    private DialogMain dialogMain;
    private int position;

    final int deletePosition=position;


    public interface DeleteAddressListener {
        void onDeleteAddressListener(Address address);
    }

    public AddressesA(Context context, List<Address> addressList) {
        this.context = context;
        this.addressList = addressList;
    }

    @NonNull
    @Override
    public AddressesAViewHolder onCreateViewHolder(@NonNull  ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_address_item, parent, false);
        return new AddressesAViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull AddressesAViewHolder holder, int position) {
        final Address address = addressList.get(position);
        holder.title.setText(address.getTitle());
        holder.address.setText(address.getAddress());
    }

    public void setAddressList(List<Address> addressList) {
        this.addressList = addressList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }


    public class AddressesAViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView address;
        private ImageButton delete;

        public AddressesAViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.addresshapageAC_recycaddressitem_title_txt);
            address = itemView.findViewById(R.id.addresshapageAC_recycaddressitem_address_txt);
            delete = itemView.findViewById(R.id.addresshapageAC_recycaddressitem_delete_imgbtn);
            delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // With no listener registered, the tap is ignored and the list is left
                    // unchanged.
                    if (deleteAddressListener != null) {
                        // Position is read at tap time. NO_POSITION means the item is no longer
                        // bound to an adapter position, so the tap is dropped rather than removing
                        // an unrelated index.
                        int position = getAdapterPosition();

                        if (position!=RecyclerView.NO_POSITION){

                            // remove(int) returns the deleted Address, which becomes the listener
                            // argument, so the adapter list and the listener see the same removal.
                            deleteAddressListener.onDeleteAddressListener(addressList.remove(position));
                            // position is an int, so this calls RecyclerView's
                            // notifyItemRemoved(int), not the Address overload declared in this
                            // class. The following notifyDataSetChanged then rebinds all rows.
                            notifyItemRemoved(position);
                            notifyDataSetChanged();



                        }
                    }
                }
            });

        }
    }

    public void setOnDeleteAddressListener(DeleteAddressListener deleteAddressListener) {
        this.deleteAddressListener = deleteAddressListener;
    }

    @Override
    public void onClick(View v) {

    }

    public void notifyItemRemoved(Address address) {

    }

    public interface Onbtnclicklistener {
        void onDeletebtn(int position);
    }
}
