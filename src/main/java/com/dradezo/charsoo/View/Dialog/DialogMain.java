/*
 * Builds and shows Android dialogs from one context: a titled dialog with one or two buttons, an
 * image picker with an optional preview, a non-cancelable loading dialog with a timeout, and an
 * address chooser that fills a spinner from repository data. Each setup method inflates a layout,
 * wires click handlers and shows a new Dialog that it stores in the shared dialog field, replacing
 * the reference any earlier call left there. Clicks reach callers through two listener interfaces
 * registered with the setters, and handlers read those listener fields only when a click fires.
 */
package com.dradezo.charsoo.View.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.dradezo.charsoo.R;
import com.dradezo.charsoo.data.model.Address;
import com.dradezo.charsoo.data.remote.Resourse;
import com.dradezo.charsoo.data.remote.model.DataResponse;
import com.dradezo.charsoo.data.repository.AppRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one context and one current dialog; the context must be able to inflate layouts, and for
 * the address dialog it must also be a LifecycleOwner, because it is cast to one there.
 */
public class DialogMain {

    /**
     * Mode codes passed as the first callback argument; their meaning depends on the dialog: in
     * the image dialog positive means the camera button, OK the gallery button and negative the
     * delete button, while close and preview taps report the unnamed code 4.
     */
    public static final int MODE_POSITIVE_BUTTON = 1;
    public static final int MODE_OK_BUTTON = 2;
    public static final int MODE_NEGETIVE_BUTTON = 3;

    private Context context;
    /**
     * Inner click handlers read this field when they fire, not when they are created, so they
     * cancel whichever dialog was created most recently.
     */
    private Dialog dialog;
    /**
     * Set only when a loading dialog is shown; hiding it uses this pair to drop the pending
     * timeout.
     */
    private Handler handler;
    private Runnable runnable;
    private DialogButtonsClickListener dialogButtonsClickListener;
    private DialogAddressClickListener dialogAddressClickListener;

    public DialogMain(Context context) {
        this.context = context;
    }

    /**
     * btnTitles needs at least one entry in single-button mode and two otherwise, or get throws
     * IndexOutOfBoundsException; only the buttons for the chosen mode are made visible here.
     */
    public void setupDialog(String title, boolean isSingleButton, ArrayList<String> btnTitles) {
        dialog = new Dialog(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_main, null);
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageButton closeBtn = layout.findViewById(R.id.dialog_close_btn);
        TextView dialogTitle = layout.findViewById(R.id.dialog_title);
        Button positiveBtn = layout.findViewById(R.id.dialog_positive_btn);
        Button negetiveBtn = layout.findViewById(R.id.dialog_negetive_btn);
        Button okBtn = layout.findViewById(R.id.dialog_ok_btn);

        dialogTitle.setText(title);

        if (isSingleButton) {
            okBtn.setVisibility(View.VISIBLE);
            okBtn.setText(btnTitles.get(0));
        } else {
            positiveBtn.setVisibility(View.VISIBLE);
            negetiveBtn.setVisibility(View.VISIBLE);
            positiveBtn.setText(btnTitles.get(0));
            negetiveBtn.setText(btnTitles.get(1));
        }

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener registered, a click does nothing at all, not even closing the
                // dialog; cancel runs before the callback, so a dialog the callback opens through
                // this object is not the one cancelled.
                if (dialogButtonsClickListener != null) {
                    dialog.cancel();
                    dialogButtonsClickListener.onDialogButtonsClickListener(MODE_OK_BUTTON, 0);
                }
            }
        });

        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogButtonsClickListener != null) {
                    dialog.cancel();
                    dialogButtonsClickListener.onDialogButtonsClickListener(MODE_POSITIVE_BUTTON, 0);
                }
            }
        });

        negetiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogButtonsClickListener != null) {
                    dialog.cancel();
                    dialogButtonsClickListener.onDialogButtonsClickListener(MODE_NEGETIVE_BUTTON, 0);
                }
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogButtonsClickListener != null) {
                    dialog.cancel();
                    // Close reports code 4, which is none of the named MODE constants; position is
                    // always 0 in this dialog.
                    dialogButtonsClickListener.onDialogButtonsClickListener(4, 0);
                }
            }
        });

        // Android requires window features to be requested before setContentView, so these three
        // steps must stay in this order.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * imagePosition is echoed back in every callback so the caller knows which image slot was
     * acted on; a null image means no preview is loaded and preview taps are ignored.
     */
    public void setupAddImageDialog(int imagePosition, Bitmap image, boolean withDeleteButton) {


        dialog = new Dialog(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_addimage, null);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageButton closeBtn = layout.findViewById(R.id.dialog_close_btn);
        ImageButton deleteBtn = layout.findViewById(R.id.dialog_delete_btn);
        CardView deleteBtnLayout = layout.findViewById(R.id.dialog_delete_btn_cardview);
        ImageView picture = layout.findViewById(R.id.dialog_picture_imgview);
        Button cameraBtn = layout.findViewById(R.id.dialog_camera_btn);
        Button galleryBtn = layout.findViewById(R.id.dialog_gallery_btn);

        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogButtonsClickListener != null) {
                    // Order differs from setupDialog: the listener is called first and the dialog
                    // in the field is cancelled afterwards.
                    dialogButtonsClickListener.onDialogButtonsClickListener(MODE_POSITIVE_BUTTON, imagePosition);
                    dialog.cancel();
                }
            }
        });

        galleryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogButtonsClickListener != null) {
                    dialogButtonsClickListener.onDialogButtonsClickListener(MODE_OK_BUTTON, imagePosition);
                    dialog.cancel();
                }
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogButtonsClickListener != null) {
                    dialogButtonsClickListener.onDialogButtonsClickListener(MODE_NEGETIVE_BUTTON, imagePosition);
                    dialog.cancel();
                }
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike setupDialog, closing here cancels without notifying any listener.
                dialog.cancel();
            }
        });

        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the preview reports code 4 with the slot position, but only when a
                // bitmap was supplied.
                if (dialogButtonsClickListener != null && image!=null) {
                    dialogButtonsClickListener.onDialogButtonsClickListener(4, imagePosition);
                }
            }
        });

        if (image!=null) Glide.with(context).load(image).into(picture);

        // INVISIBLE rather than GONE keeps the delete card's space in the layout, so the other
        // views do not shift.
        if (!withDeleteButton) deleteBtnLayout.setVisibility(View.INVISIBLE);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * Passing true creates and shows the loading dialog and arms a timeout; passing false cancels
     * the dialog in the field and removes the pending timeout.
     */
    public void setupLoadingDialog(boolean show) {
        if (show) {
            dialog = new Dialog(context);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_loading, null);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Not cancelable, so back presses and outside taps do not close it; only
            // setupLoadingDialog(false) or the timeout does.
            dialog.setCancelable(false);

            ImageView loadingImage = layout.findViewById(R.id.loadingDialog_image);

            // Loads a raw resource into the image through Glide with center cropping.
            Glide.with(context).load(R.raw.load).centerCrop().into(loadingImage);

            // The timeout closes this loading dialog, even if a newer dialog has replaced the field.
            final Dialog loading = dialog;
            // The no-argument Handler binds to the calling thread's Looper, so this must run on a
            // thread that has one, such as the main thread.
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        loading.cancel();
                    } catch (Exception e) {
                    }
                }
            };
            // 15000 ms, so a loading dialog that is never hidden closes itself after 15 seconds.
            handler.postDelayed(runnable, 15000);


            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            dialog.show();
        } else {
            // Exceptions are swallowed here, such as a null dialog or handler when no loading
            // dialog was ever shown; cancel acts on the field, which may hold a dialog from
            // another setup call.
            try {
                dialog.cancel();
                handler.removeCallbacks(runnable);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reuses the main dialog layout, reveals its spinner and fills it from the repository's
     * address LiveData while showing two fixed buttons.
     */
    public void setupShowAddressDialog(int imagePosition) {

        dialog = new Dialog(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_main, null);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so the user must pick an address or press one of the buttons.
        dialog.setCancelable(false);
        ImageButton closeBtn = layout.findViewById(R.id.dialog_close_btn);
        TextView dialogTitle = layout.findViewById(R.id.dialog_title);
        Spinner addressSp = layout.findViewById(R.id.dialog_address_spinner);
        Button positiveBtn = layout.findViewById(R.id.dialog_positive_btn);
        Button negetiveBtn = layout.findViewById(R.id.dialog_negetive_btn);
        ProgressBar progressBar = layout.findViewById(R.id.dialog_progressbar);

        addressSp.setVisibility(View.VISIBLE);
        dialogTitle.setText("برای نمایش فروشگاه های اطراف نیاز به موقعیت شما داریم");
        // The observer can fire several times: LOADING shows the progress bar, SUCCESS rebuilds
        // the adapter from scratch, ERROR only hides the progress bar; observation is tied to the
        // context's lifecycle, not to the dialog.
        AppRepository.Companion.getIntance().getAddresses().observe((LifecycleOwner) context, new Observer<Resourse<DataResponse<Address>>>() {
            @Override
            public void onChanged(Resourse<DataResponse<Address>> addressDataResponseResourse) {
                switch (addressDataResponseResourse.getStatus()) {
                    case LOADING:
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    case SUCCESS:
                        progressBar.setVisibility(View.INVISIBLE);
                        if (addressDataResponseResourse.getData() != null) {
                            ArrayList<String> titles = new ArrayList<>();
                            List<Address> addresses = new ArrayList<Address>();
                            // Only addresses with a non-empty neighbourhood are kept, and titles
                            // and addresses are appended together so their indexes stay aligned.
                            for (Address address : addressDataResponseResourse.getData().getData())
                                if (address.getNeighbourhood() != null && !address.getNeighbourhood().isEmpty()) {
                                    titles.add(address.getTitle());
                                    addresses.add(address);
                                }

                            // A hint string is appended as the last title; with three addresses of
                            // which two are kept, titles becomes [a, b, hint] and the adapter
                            // count below becomes 2.
                            if (addressDataResponseResourse.getData().getData().size() < 1)
                                titles.add("هیچ آدرسی وجود ندارد");
                            else titles.add("لطفا آدرس خود را انتخاب کنید");

                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, titles) {
                                @Override
                                public int getCount() {
                                    return super.getCount() - 1; // you don't display last item. It is used as hint.
                                }

                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {
                                    View v = super.getView(position, convertView, parent);
                                    // position equal to getCount() is the hidden hint row (2 in
                                    // the example above), so its text is cleared and the string is
                                    // shown as a hint instead.
                                    if (position == getCount()) {
                                        ((TextView) v.findViewById(android.R.id.text1)).setText("");
                                        ((TextView) v.findViewById(android.R.id.text1)).setHint(getItem(getCount()));
                                    }

                                    return v;
                                }
                            };
                            addressSp.setAdapter(adapter);
                            // Selecting index getCount() puts the spinner on the hint row, so no
                            // real address appears chosen at first.
                            addressSp.setSelection(adapter.getCount(), true);
                            addressSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Index getCount() is the hint row and is ignored; indexes 0
                                    // to getCount() minus 1 map straight into addresses, and the
                                    // callback always passes isAround as false.
                                    if (i != adapter.getCount()) {
                                        if (dialogAddressClickListener != null) {
                                            dialog.cancel();
                                            dialogAddressClickListener.onDialogAddressClickListener(false, addresses.get(i));
                                        }
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        }
                        break;
                    case ERROR:
                        progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
        // These lines run right after observe is registered, while address data may arrive later,
        // so the buttons work before the spinner is filled.
        positiveBtn.setVisibility(View.VISIBLE);
        negetiveBtn.setVisibility(View.VISIBLE);
        positiveBtn.setText("افزودن آدرس");
        negetiveBtn.setText("اطراف من");

        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogButtonsClickListener != null) {
                    dialog.cancel();
                    dialogButtonsClickListener.onDialogButtonsClickListener(MODE_POSITIVE_BUTTON, 0);
                }
            }
        });

        negetiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogButtonsClickListener != null) {
                    dialog.cancel();
                    dialogButtonsClickListener.onDialogButtonsClickListener(MODE_NEGETIVE_BUTTON, 0);
                }
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogButtonsClickListener != null) {
                    dialog.cancel();
                    // As in setupDialog, close reports code 4 with position 0.
                    dialogButtonsClickListener.onDialogButtonsClickListener(4, 0);
                }
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * Handlers read this field when clicked, so it can be set before or after a setup call.
     */
    public void setOnDialogButtonsClickListener(DialogButtonsClickListener dialogButtonsClickListener) {
        this.dialogButtonsClickListener = dialogButtonsClickListener;
    }

    public void setOnDialogAddressClickListener(DialogAddressClickListener dialogAddressClickListener) {
        this.dialogAddressClickListener = dialogAddressClickListener;
    }

    /**
     * mode is one of the MODE constants or 4; position is the image slot in the image dialog and 0
     * in the others.
     */
    public interface DialogButtonsClickListener {
        void onDialogButtonsClickListener(int mode, int position);
    }

    /**
     * Fired when a real spinner row is chosen; the address dialog passes false for isAround.
     */
    public interface DialogAddressClickListener {
        void onDialogAddressClickListener(boolean isAround, Address address);
    }

}
