/*
 * Lets the user pick a delivery day (today, tomorrow or the day after) and then a time slot for
 * that day, from a store's working hours fetched through AppRepository. onCreate reads the store
 * id from the arguments. onCreateView finds the views, records the current hour and starts
 * observing the working hours. A successful non-null result builds the three day labels and wires
 * the date group. Checking a date rebuilds the slot group. The public fields date and time hold
 * the choice for the host to read.
 */
package com.dradezo.charsoo.View.Fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.dradezo.charsoo.R;
import com.dradezo.charsoo.data.model.WrkngHour;
import com.dradezo.charsoo.data.remote.Resourse;
import com.dradezo.charsoo.data.repository.AppRepository;

import java.util.Calendar;
import java.util.List;

import saman.zamani.persiandate.PersianDate;
import saman.zamani.persiandate.PersianDateFormat;

public class DeliverDateFragment extends Fragment {

    private RadioGroup dategroup, timegroup;
    private TextView sdate;

    /**
     * This is "0", "1" or "2" for today, tomorrow or the day after, and null until a date is
     * checked. Once data arrives it becomes "0", because setupDateSelect checks today.
     */
    public String date;
    /**
     * Holds the full text of the checked slot button. It is reset to "" every time the slot list
     * is rebuilt.
     */
    public String time;
    private View view;
    private Context context;
    private String id;
    /**
     * Read once, when the view is created. Today's slots are compared against this hour, in 0..23.
     */
    private int currentHourIn24Format;

    // formatted labels for today, tomorrow and the day after
    private String first;
    private String second;
    private String third;

    /**
     * The framework uses the no-argument constructor when it recreates the fragment, and the saved
     * arguments come back with it.
     */
    public DeliverDateFragment() {
    }

    /**
     * id is the store whose working hours are requested. It is kept in the arguments, so a
     * fragment the framework recreates asks for the same store.
     */
    public DeliverDateFragment(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException if no arguments were ever set.
        id = requireArguments().getString("id");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_deliver_date, container, false);

        setupPageFirstInsialize();
        setupGetDataServer();

        return view;
    }

    private void setupPageFirstInsialize() {
        dategroup = view.findViewById(R.id.buystoreAC_deliverdf_date_rdgp);
        timegroup = view.findViewById(R.id.buystoreAC_deliverdf_time_rdgp);
        sdate = view.findViewById(R.id.buystoreAC_deliverdf_date_txt);

        Calendar calendar = Calendar.getInstance();
        currentHourIn24Format = calendar.get(Calendar.HOUR_OF_DAY);
    }

    private void setupGetDataServer() {
        // The observer is tied to the fragment's lifecycle, so every emission reaches this switch
        // while the fragment is started. Only SUCCESS with non-null data builds the date UI, and
        // any other status is ignored.
        AppRepository.Companion.getIntance().getStoreWorkingHour(id).observe(this, new Observer<Resourse<WrkngHour>>() {
            @Override
            public void onChanged(Resourse<WrkngHour> wrkngHourResourse) {
                switch (wrkngHourResourse.getStatus()) {
                    case SUCCESS:
                        if (wrkngHourResourse.getData() != null) {
                            setupDateSelect(wrkngHourResourse.getData());
                        }
                        break;
                    default:
                        break;
                }

            }
        });
    }

    private void setupDateSelect(WrkngHour data) {
        PersianDate pdate = new PersianDate();

        // The switch below maps 0 to Saturday and 6 to Friday, so each case hands over the lists
        // for three consecutive days.
        int day = pdate.dayOfWeek();

        PersianDateFormat fdate = new PersianDateFormat("l d F");

        fdate.format(pdate);
        first = fdate.format(pdate);
        // addDay changes pdate in place, so each format must come before the next addDay. With
        // that order, second is tomorrow and third is the day after.
        pdate.addDay(1);
        second = fdate.format(pdate);
        pdate.addDay(1);
        third = fdate.format(pdate);

        // Each case wraps around the week. For example, day 5 passes Thursday, Friday and
        // Saturday, and day 6 passes Friday, Saturday and Sunday.
        switch (day) {
            case 0: // shanbe
                setupDateRadioButtons(day, data.getSaturday(), data.getSunday(), data.getMonday());
                break;
            case 1: // yekshanbe
                setupDateRadioButtons(day, data.getSunday(), data.getMonday(), data.getTuesday());
                break;
            case 2: // doshanbe
                setupDateRadioButtons(day, data.getMonday(), data.getTuesday(), data.getWednesday());
                break;
            case 3: // sehshanbe
                setupDateRadioButtons(day, data.getTuesday(), data.getWednesday(), data.getThursday());
                break;
            case 4: // charshanbe
                setupDateRadioButtons(day, data.getWednesday(), data.getThursday(), data.getFriday());
                break;
            case 5: // panjshabe
                setupDateRadioButtons(day, data.getThursday(), data.getFriday(), data.getSaturday());
                break;
            case 6: // jome
                setupDateRadioButtons(day, data.getFriday(), data.getSaturday(), data.getSunday());
                break;
        }
        // This runs after the listener is installed, so the listener fires at once: it shows
        // today's label, builds today's slots and sets date to "0".
        dategroup.check(R.id.buystoreAC_deliverdf_date_t_rdbtn);
    }

    private void setupDateRadioButtons(int today, List<String> iToday, List<String> iTomorrow, List<String> iafterTomorrow) {
        // Replaces any earlier listener. The listener keeps the three lists, so each date change
        // rebuilds the slots from them.
        dategroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // age rooze bokhad
                    case R.id.buystoreAC_deliverdf_date_t_rdbtn:
                        sdate.setText(first);
                        // Only today's list is built with isToday true, so the hour-based
                        // disabling never applies to tomorrow or the day after.
                        setupTimeRadioBottun(iToday, true);
                        date = "0";
                        break;
                    // age farda bokhad
                    case R.id.buystoreAC_deliverdf_date_tm_rdbtn:
                        setupTimeRadioBottun(iTomorrow, false);
                        sdate.setText(second);
                        date = "1";
                        break;
                    // agr pas farda bokhad
                    case R.id.buystoreAC_deliverdf_date_atm_rdbtn:
                        setupTimeRadioBottun(iafterTomorrow, false);
                        sdate.setText(third);
                        date = "2";
                        break;
                }
            }
        });
    }

    /**
     * Rebuilds the slot buttons from slots. An empty string in slots produces a notice instead of a
     * button. When isToday is true, slots whose start is two hours or less away are disabled.
     */
    private void setupTimeRadioBottun(List<String> slots, boolean isToday) {
        // The font is loaded again on every rebuild, through getContext.
        Typeface font = ResourcesCompat.getFont(getContext(), R.font.vazir);

        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Cleared so that a slot picked for another day does not carry over to the new day.
        time = "";

        timegroup.removeAllViews();
        timegroup.clearDisappearingChildren();
        // RadioGroup keeps its checked id even after removeAllViews, so clearCheck fires the
        // previous listener with -1. That listener then finds no view, and the catch keeps time as
        // "".
        timegroup.clearCheck();
        System.out.println("time " + currentHourIn24Format);
        for (int j = 0; j < slots.size(); j++) {
            // An empty string adds a notice in place of a button. A null entry throws here when
            // toString is called.
            if (slots.get(j).toString().length() < 1) {
                TextView textView = new TextView(context);
                textView.setText("متاسفانه فروشنده در این روز امکان ارسال ندارد");
                textView.setTextColor(Color.BLACK);
                textView.setTextSize(20f);
                timegroup.addView(textView, margin);
            } else {
                RadioButton rdbtn = new RadioButton(context);
                // Ids start at 99 and follow the list index, notice entries included. For example,
                // with slots ["", "8-12"], the one button gets id 100.
                rdbtn.setId(j + 99);
                rdbtn.setText(slots.get(j));
                // agr age rooz bood va zaman ha bozorg tar az sate feli bod
                if (isToday) {
                    String k = slots.get(j).toString();
                    System.out.println(k);
                    // Matching is by substring of the slot text, in this order. A slot is disabled
                    // once the current hour is two past its start. For example, at 14 the slots
                    // with 8 and 12 and with 12 and 16 are disabled, while the one with 16 and 20
                    // stays open. Text that matches no pair stays enabled.
                    if (k.contains("8") && k.contains("12")) {
                        if (currentHourIn24Format >= 10) {
                            rdbtn.setEnabled(false);
                            // A disabled button keeps its slot text plus a suffix, and the user
                            // cannot check it.
                            rdbtn.setText(slots.get(j) + "(امکان انتخاب وجود ندارد)");
                        }
                    } else if (k.contains("12") && k.contains("16")) {
                        if (currentHourIn24Format >= 14) {
                            rdbtn.setEnabled(false);
                            rdbtn.setText(slots.get(j) + "(امکان انتخاب وجود ندارد)");
                            System.out.println("12  16");
                        }
                    } else if (k.contains("16") && k.contains("20")) {
                        if (currentHourIn24Format >= 18) {
                            rdbtn.setEnabled(false);
                            rdbtn.setText(slots.get(j) + "(امکان انتخاب وجود ندارد)");
                            System.out.println("20  16");
                        }
                    }
                    else if (k.contains("20") && k.contains("24")) {
                        if (currentHourIn24Format >= 22) {
                            rdbtn.setEnabled(false);
                            rdbtn.setText(slots.get(j) + "(امکان انتخاب وجود ندارد)");
                            System.out.println("20  24");
                        }
                    }


                }
                rdbtn.setBackground(getActivity().getResources().getDrawable(R.drawable.selector_date_rdbtn));
                // Removing the default radio circle leaves the selector background as the only
                // check indicator.
                rdbtn.setButtonDrawable(null);
                rdbtn.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.color_afzayeshetebar_rdbtn));
                rdbtn.setTextSize(17f);
                rdbtn.setTypeface(font);
                rdbtn.setPadding(0, 20, 0, 20);
                rdbtn.setGravity(Gravity.CENTER);
                timegroup.addView(rdbtn, margin);
                // A 10-pixel Space follows each button, so the group's children alternate between
                // button and spacer.
                Space space = new Space(context);
                LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10);
                timegroup.addView(space, l);
            }
        }

        // Installed after the children are added. It stores the checked button's text in time.
        timegroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    // For id -1, findViewById returns null. The resulting NullPointerException is
                    // caught, and time is left unchanged.
                    RadioButton c = view.findViewById(timegroup.getCheckedRadioButtonId());
                    time = c.getText().toString();
                } catch (Exception e) {
                }
            }
        });

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for building the dynamic views in setupTimeRadioBottun.
        this.context = context;
    }
}
