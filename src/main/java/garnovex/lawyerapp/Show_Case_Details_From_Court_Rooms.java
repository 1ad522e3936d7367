/*
 * Copies the court id, floor and room from the launching Intent into static PrefManager fields. It
 * then opens a dialog that cannot be cancelled, where the user picks either today's cases or a
 * specific date. A picked date goes into both strDate and the static PrefManager.date as unpadded
 * year-month-day text. Submitting calls funToShowTabView, which adds an optional first tab for the
 * date plus three fixed tabs, and connects them to a ViewPager. The two check boxes exclude each
 * other, and strDate is cleared whenever either one changes.
 */
package garnovex.lawyerapp;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import garnovex.lawyerapp.adapter.PagerAdapter;
import garnovex.lawyerapp.helper.PrefManager;

public class Show_Case_Details_From_Court_Rooms extends AppCompatActivity {


    AppCompatButton btnSubmit, btnClose;
    CheckBox checkBoxDate, checkBoxToday;
    ImageView imgDate;
    TextView txtDate;
    /**
     * strDate holds the picker result without zero padding: month index 2 and day 5 give a string
     * ending in "-3-5".
     */
    String strDate = "", strCourtId, strFloor, strRoomNo;

    /**
     * Today's date, captured once in onCreate; it seeds the picker and anchors its one-year
     * maximum.
     */
    int mYear, mMonth, mDay;
    Calendar calendar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_case_details_from_court_rooms);
        calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        Intent intent = getIntent();
        strCourtId = intent.getStringExtra("court_id");
        strFloor = intent.getStringExtra("floor");
        strRoomNo = intent.getStringExtra("room");
        // Stored in static fields before the dialog opens, so they are already set when the pager
        // and its tabs are built.
        PrefManager.courtId = strCourtId;
        PrefManager.courtFloor = strFloor;
        PrefManager.courtRoom = strRoomNo;

        // No tabs exist until the dialog is submitted.
        funSelectDate();
    }




    public void funToShowTabView(String selectDate) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // For the today option the text "Today Cases" is passed in. It is longer than four
        // characters, so it reaches the parse, throws ParseException, and becomes the first tab as
        // is. "0000-00-00" or short input adds no date tab, leaving three tabs.
        if (selectDate != null && !selectDate.equalsIgnoreCase("0000-00-00") && selectDate.length() > 4) {
            try {
                String strDate = selectDate;
                // A lone-digit month or day from the picker still parses. The output pattern "yyy"
                // prints the full year, because SimpleDateFormat treats any year count other than
                // two as the full year.
                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                DateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyy", Locale.getDefault());
                Date date = inputFormat.parse(strDate);

                String str = outputFormat.format(date);
                tabLayout.addTab(tabLayout.newTab().setText(str));
            } catch (ParseException ex) {
                Log.e("Date Parsing ", ex.toString());
                tabLayout.addTab(tabLayout.newTab().setText(selectDate));
            }

        }

        tabLayout.addTab(tabLayout.newTab().setText("No Dates"));
        tabLayout.addTab(tabLayout.newTab().setText("Personal"));
        tabLayout.addTab(tabLayout.newTab().setText("Personal No Date"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter receives the tab count at this point: 4 with a date tab, 3 without.
        final PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), getApplicationContext(), "Court Rooms");
        viewPager.setAdapter(adapter);
        // The two listeners keep the pager and the tabs in step in both directions.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


    }

    final ViewGroup nullParent = null;
    /**
     * Builds the option dialog; its submit handler is the only path into funToShowTabView.
     */
    public void funSelectDate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.select_date_dialog, nullParent);
        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog alertDialog = builder.create();

        checkBoxDate = (CheckBox) view.findViewById(R.id.checkBoxDate);
        checkBoxToday = (CheckBox) view.findViewById(R.id.checkBoxTodays);
        txtDate = (TextView) view.findViewById(R.id.txtDate);
        btnSubmit = (AppCompatButton) view.findViewById(R.id.btnSubmit);
        btnClose = (AppCompatButton) view.findViewById(R.id.btnClose);

        // The date field stays disabled until the date check box is ticked.
        txtDate.setEnabled(false);

        checkBoxDate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Ticking the date box unticks the today box. Unticking it restores "Select Date",
                // and submit treats that text as no date chosen.
                if (b) {
                    checkBoxToday.setChecked(false);
                    txtDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.today28, 0, 0, 0);
                    txtDate.setTextColor(getResources().getColor(R.color.background));
                    txtDate.setEnabled(true);
                    strDate = "";
                } else {
                    txtDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.calender_gray28, 0, 0, 0);
                    txtDate.setTextColor(getResources().getColor(R.color.unSelect));
                    txtDate.setEnabled(false);
                    strDate = "";
                    txtDate.setText("Select Date");
                }

            }
        });


        checkBoxToday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the ticking of the today box is handled; unticking it changes nothing.
                if (b) {

                    checkBoxDate.setChecked(false);
                    txtDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.calender_gray28, 0, 0, 0);
                    txtDate.setTextColor(getResources().getColor(R.color.unSelect));
                    txtDate.setEnabled(false);
                    strDate = "";
                    txtDate.setText("Select Date");
                }
            }
        });

        txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared when the picker opens, so cancelling it leaves PrefManager.date empty.
                PrefManager.date="";
                // The minimum is one second before now, so today stays selectable; the maximum is
                // the same day one year ahead.
                long minTime = System.currentTimeMillis() - 1000;
                DatePickerDialog datePickerDialog = new DatePickerDialog(Show_Case_Details_From_Court_Rooms.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // DatePicker months are zero-based, hence the +1.
                                String dateToSend = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                try {
                                    String strDate = dateToSend;
                                    DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    DateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyy");
                                    Date date = inputFormat.parse(strDate);
                                    String outputText = outputFormat.format(date);
                                    // The local strDate hides the field, so the field is named
                                    // through the outer this. A parse failure skips all three
                                    // assignments and the label keeps its old text.
                                    Show_Case_Details_From_Court_Rooms.this.strDate = dateToSend;

                                    txtDate.setText(outputText);
                                    PrefManager.date=dateToSend;

                                } catch (Exception ex) {


                                }

                            }

                        }, mYear, mMonth, mDay);
                datePickerDialog.getDatePicker().setMinDate(minTime);
                Calendar c = Calendar.getInstance();
                c.set(Calendar.DAY_OF_MONTH, mDay);
                c.set(Calendar.MONTH, mMonth);
                c.set(Calendar.YEAR, mYear + 1);
                datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                datePickerDialog.show();

            }
        });


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With today ticked, the date state is cleared and the label text is passed in
                // place of a date.
                if (!checkBoxDate.isChecked() && checkBoxToday.isChecked()) {
                    strDate = "";
                    PrefManager.date = "";
                    funToShowTabView("Today Cases");
                    alertDialog.dismiss();

                } else if (checkBoxDate.isChecked()) {

                    // Submitting is refused until the picker has replaced the placeholder text.
                    if (!txtDate.getText().toString().equalsIgnoreCase("Select Date")) {
                        funToShowTabView(strDate);
                        alertDialog.dismiss();

                    } else {
                        Toast.makeText(getApplicationContext(), "Please Select Date ", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Select Option", Toast.LENGTH_LONG).show();
                }

            }
        });
        // Closing the dialog without choosing also finishes the activity, because it has no
        // content without tabs.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                Show_Case_Details_From_Court_Rooms.this.finish();

            }
        });

        // The animation style is set before show so the dialog animates when it first appears.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        alertDialog.show();
    }
}
