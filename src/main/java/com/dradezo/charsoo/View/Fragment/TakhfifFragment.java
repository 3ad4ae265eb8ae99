/*
 * Lets the user enter a discount code and checks it with the server for the item given by the id
 * argument. The submit button trims the input into the public offcode field. If the code is not
 * empty, the fragment shows a loading dialog, sends the check and writes the reply into the
 * message view. offcode is cleared again whenever the server rejects the code or the request
 * fails.
 */
package com.dradezo.charsoo.View.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.dradezo.charsoo.R;
import com.dradezo.charsoo.View.Dialog.DialogMain;
import com.dradezo.charsoo.data.remote.Resourse;
import com.dradezo.charsoo.data.remote.model.ResponseMessage;
import com.dradezo.charsoo.data.repository.AppRepository;

public class TakhfifFragment extends Fragment {
    private View view;
    private Context context;
    /**
     * Last submitted code; set back to empty when the server rejects it or the request fails.
     */
    public String offcode = "";
    private TextView message;
    private DialogMain dialogMain;
    /**
     * Item id read from the arguments and passed to the code check.
     */
    private String id;

    public TakhfifFragment() {
    }

    // id is kept in the arguments, so a fragment the framework recreates keeps it.
    public TakhfifFragment(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        id = requireArguments().getString("id");
        view = inflater.inflate(R.layout.fragment_takhfif, container, false);

        setupPageFirstInsialaze();

        return view;
    }

    private void setupPageFirstInsialaze() {
        // context was set in onAttach, which runs before onCreateView, so the dialog gets the host
        // context.
        dialogMain = new DialogMain(context);
        EditText offcodeedt = view.findViewById(R.id.takhfiffrag_offcode_edt);
        Button submit = view.findViewById(R.id.takhfiffrag_submit_btn);
        message = view.findViewById(R.id.takhfiffrag_message_txt);

        submit.setOnClickListener(v -> {
            offcode = offcodeedt.getText().toString().trim();
            if (offcode.isEmpty()) {
                Toast.makeText(context, "لطفا کد تخفیف را به صورت کامل وارد کنید", Toast.LENGTH_SHORT).show();
            } else {
                setupVerifyOffCode();
            }
        });
    }

    private void setupVerifyOffCode() {
        // The dialog is shown here rather than on LOADING, and the LOADING case below is left
        // empty.
        dialogMain.setupLoadingDialog(true);
        // The observer is tied to the host activity, so context must be a LifecycleOwner or the
        // cast throws ClassCastException; the check sends the code with a fixed type string, the
        // id and 0.
        AppRepository.Companion.getIntance().checkOffCode(offcode, "خدمت", id, 0).observe((LifecycleOwner) context, new Observer<Resourse<ResponseMessage>>() {
            @Override
            public void onChanged(Resourse<ResponseMessage> responseMessageResourse) {
                switch (responseMessageResourse.getStatus()) {
                    case LOADING:

                        break;
                    case SUCCESS:
                        dialogMain.setupLoadingDialog(false);

                        if (responseMessageResourse.getData() != null) {
                            // A reply code of 200 means the code was accepted; any other code
                            // shows the server message in a toast, clears offcode and marks the
                            // code as not applied.
                            if (responseMessageResourse.getData().getCode() == 200) {

                                // An accepted reply with an empty message leaves both the message
                                // view and offcode unchanged.
                                if (responseMessageResourse.getData().getMessage() != null && !responseMessageResourse.getData().getMessage().isEmpty()) {
                                    message.setText("کد تخفیف اعمال شد!");
                                    message.append("\n" + responseMessageResourse.getData().getMessage());
                                    message.append("\n شیوه اعمال:" + "\n");
                                    // data2 names the discount kind. The percentage label makes
                                    // data read as a percent, and anything else reads it as a
                                    // toman amount, so data 10 gives either 10 percent or 10 toman
                                    // off.
                                    if (responseMessageResourse.getData().getData2().equals("درصدی")) {
                                        message.append("کسر " + responseMessageResourse.getData().getData() + " درصد از مبلغ سفارش");
                                    } else {
                                        message.append("کسر " + responseMessageResourse.getData().getData() + " تومان از مبلغ سفارش");
                                    }
                                }
                            } else {
                                offcode = "";
                                Toast.makeText(context, responseMessageResourse.getData().getMessage(), Toast.LENGTH_SHORT).show();
                                message.setText("کد تخفیف اعمال نشد!");
                            }
                        }

                        break;
                    case ERROR:
                        dialogMain.setupLoadingDialog(false);
                        Toast.makeText(context, "ارتباط بر قرار نشد", Toast.LENGTH_SHORT).show();
                        // A failed request clears offcode, so no unverified code is kept.
                        offcode = "";
                        break;
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

}
