/*
 * Lets the user choose a first date and, after that, an optional second date from the next seven
 * days, plus a time slot for each. The choices are kept in the public fields date1, time1, date2
 * and time2 for outer code to read. onCreateView inflates the layout, then
 * setupPageFirstInsialaize wires everything up. Both spinners share one adapter whose last item is
 * a hint, and each real date pick shows that date's radio group and clears its time.
 * setupDisableExpiraedTimes then enables or disables the four time buttons against the current
 * hour. A date is stored as its day offset from today in text form, and a time as the checked
 * button's text.
 */
package com.dradezo.charsoo.View.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.dradezo.charsoo.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import saman.zamani.persiandate.PersianDate;
import saman.zamani.persiandate.PersianDateFormat;

public class TarikhFragment extends Fragment {

    private View view;
    private RadioGroup date1rg, date2rg;
    private Spinner firstdate, seconddate;
    private CardView secondbox;
    /**
     * Hour of day, 0 to 23, read once during setup, so the time buttons are judged against that
     * hour even if the page stays open for hours.
     */
    private int currentHourIn24Format;
    private RadioButton first8, first12, first16, first20, second8, second12, second16, second20;

    /**
     * Day offset of the chosen date as text, for example "0" for today or "3" for three days
     * ahead; it stays empty until a real date is picked.
     */
    public String date1 = "";
    public String date2 = "";
    /**
     * Texts of the checked time buttons, starting as the string "null". A new first date resets
     * time1 to "", a new second date resets time2 to "null", and each keeps that value until a
     * button in its group is checked.
     */
    public String time1 = "null";
    public String time2 = "null";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tarikh, container, false);
        setupPageFirstInsialaize();
        return view;
    }

    private void setupPageFirstInsialaize() {
        firstdate = view.findViewById(R.id.darkhAC_tarikhfrag_first_spinner);
        seconddate = view.findViewById(R.id.darkhAC_tarikhfrag_second_spinner);
        date1rg = view.findViewById(R.id.darkhAC_tarikhfrag_first_rdgp);
        date2rg = view.findViewById(R.id.darkhAC_tarikhfrag_second_rdgp);
        secondbox = view.findViewById(R.id.darkhAC_tarikhfrag_second_crdvw);
        currentHourIn24Format = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        first8 = view.findViewById(R.id.darkhAC_tarikhfrag_first_8);
        first12 = view.findViewById(R.id.darkhAC_tarikhfrag_first_12);
        first16 = view.findViewById(R.id.darkhAC_tarikhfrag_first_16);
        first20 = view.findViewById(R.id.darkhAC_tarikhfrag_first_20);
        second8 = view.findViewById(R.id.darkhAC_tarikhfrag_second_8);
        second12 = view.findViewById(R.id.darkhAC_tarikhfrag_second_12);
        second16 = view.findViewById(R.id.darkhAC_tarikhfrag_second_16);
        second20 = view.findViewById(R.id.darkhAC_tarikhfrag_second_20);

        List<String> days = new ArrayList<>();

        // Seven entries for offsets 0 to 6 from today, so an entry's list index is the day offset
        // later stored in date1 or date2. Offsets 0, 1 and 2 get a relative-day word before the
        // weekday name ("l" format) and the day and month ("d F").
        for (int i = 0; i < 7; i++) {
            PersianDate date = new PersianDate();
            date.addDay(i);
            PersianDateFormat weekdayFormat = new PersianDateFormat("l");
            PersianDateFormat dayMonthFormat = new PersianDateFormat("d F");
            if (i == 0)
                days.add("امروز " + weekdayFormat.format(date) + " ( " + dayMonthFormat.format(date) + " ) ");
            else if (i == 1)
                days.add("فردا " + weekdayFormat.format(date) + " ( " + dayMonthFormat.format(date) + " ) ");
            else if (i == 2)
                days.add("پس فردا " + weekdayFormat.format(date) + " ( " + dayMonthFormat.format(date) + " ) ");
            else
                days.add(weekdayFormat.format(date) + " ( " + dayMonthFormat.format(date) + " ) ");
        }
        // last item is the hint, hidden from the dropdown by getCount()
        days.add("لطفا تاریخ را انتخاب کنید");
        // The list holds 8 items but getCount reports 7, so the dropdown shows only offsets 0 to
        // 6, while index 7, the hint, can still be selected from code.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, days) {
            @Override
            public View getView(int position, View convertView,
                                ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Hit only when the spinner shows the selected hint: with 8 items getCount() is 7,
                // so position 7 renders empty text with getItem(7) as its hint.
                if (position == getCount()) {
                    ((TextView) view.findViewById(android.R.id.text1)).setText("");
                    ((TextView) view.findViewById(android.R.id.text1)).setHint(getItem(getCount()));
                }
                return view;
            }
            @Override
            public int getCount() {
                return super.getCount() - 1;
            }
        };
        firstdate.setAdapter(adapter);
        seconddate.setAdapter(adapter);
        // Selecting index getCount(), that is 7, starts both spinners on the hint; the listeners
        // then receive position 7 and ignore it.
        firstdate.setSelection(adapter.getCount());
        seconddate.setSelection(adapter.getCount());
        firstdate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skips the hint position, so the initial selection changes nothing.
                if (position != adapter.getCount()) {
                    if (date1rg.getVisibility() != View.VISIBLE) date1rg.setVisibility(View.VISIBLE);
                    date1 = String.valueOf(position);
                    // clearCheck fires the group's change listener with no checked button; the try
                    // in that listener absorbs it.
                    date1rg.clearCheck();
                    time1 = "";
                    // Today (offset 0) disables slots whose time has passed; any later day
                    // re-enables all four first-date buttons, undoing an earlier pick of today.
                    if (position == 0) setupDisableExpiraedTimes(1);
                    else setupDisableExpiraedTimes(3);
                    // The second date box is offered only after a first date has been chosen.
                    if (secondbox.getVisibility() != View.VISIBLE) secondbox.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        seconddate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != adapter.getCount()) {
                    if (date2rg.getVisibility() != View.VISIBLE) date2rg.setVisibility(View.VISIBLE);
                    date2 = String.valueOf(position);
                    date2rg.clearCheck();
                    time2 = "null";
                    // Same rule as for the first date, applied to the second group's buttons.
                    if (position == 0) setupDisableExpiraedTimes(2);
                    else setupDisableExpiraedTimes(4);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        date1rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // After clearCheck the checked id is -1, findViewById returns null and getText
                // throws; the catch leaves time1 at the value the date listener just set. Here
                // view is the fragment's root view, because this listener has no view parameter of
                // its own.
                try {
                    RadioButton checkedButton = view.findViewById(group.getCheckedRadioButtonId());
                    time1 = checkedButton.getText().toString();
                } catch (Exception ignored) {
                }
            }
        });
        date2rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Same handling as the first group; a cleared group leaves time2 at "null".
                try {
                    RadioButton checkedButton = view.findViewById(group.getCheckedRadioButtonId());
                    time2 = checkedButton.getText().toString();
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * opt 1 and 2 disable past slots in the first or second group for today, opt 3 and 4 enable
     * every slot in that group, and other values do nothing. The thresholds are cumulative: at
     * hour 15 the 8 and 12 buttons are disabled (15 ≥ 10 and 15 ≥ 14) while 16 and 20 are left as
     * they were. A slot goes off two hours after its start, except 20, which goes off at 21.
     */
    private void setupDisableExpiraedTimes(int opt) {
        // These branches only ever disable; buttons come back only through opt 3 or 4, when a
        // later day is picked.
        if (opt == 1) {
            if (currentHourIn24Format >= 10) {
                //the 8 o'clock time can't be selected
                first8.setEnabled(false);
                if (currentHourIn24Format >= 14) {
                    first12.setEnabled(false);
                    if (currentHourIn24Format >= 18) {
                        first16.setEnabled(false);
                        if (currentHourIn24Format >= 21) {
                            first20.setEnabled(false);
                        }
                    }
                }
            }
        } else if (opt == 2) {
            if (currentHourIn24Format >= 10) {
                //the 8 o'clock time can't be selected
                second8.setEnabled(false);
                if (currentHourIn24Format >= 14) {
                    second12.setEnabled(false);
                    if (currentHourIn24Format >= 18) {
                        second16.setEnabled(false);
                        if (currentHourIn24Format >= 21) {
                            second20.setEnabled(false);
                        }
                    }
                }
            }
        } else if (opt == 3) {
            first8.setEnabled(true);
            first12.setEnabled(true);
            first16.setEnabled(true);
            first20.setEnabled(true);
        } else if (opt == 4) {
            second8.setEnabled(true);
            second12.setEnabled(true);
            second16.setEnabled(true);
            second20.setEnabled(true);
        }
    }
}
