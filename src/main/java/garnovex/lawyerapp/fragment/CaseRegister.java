/*
 * Collects a new court case in a form, checks it and posts it as one multipart request, with an
 * optional PDF built from camera photos. onCreateView binds the views, queues the court and lawyer
 * list requests and wires the listeners. The date picker sets strNextDate and reveals the court
 * section, and the court, floor and room spinners then fill one another in turn. Photos fill
 * numbered slots of imagesUriList, showDialog and createPdf merge them into the file at
 * strPDFFilePath, and submit hands that path to register. A success keeps the returned case id,
 * locks the case fields and lists the party under the Favour or Against tab.
 */
package garnovex.lawyerapp.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import garnovex.lawyerapp.Home;
import garnovex.lawyerapp.R;
import garnovex.lawyerapp.adapter.PagerAdapter;
import garnovex.lawyerapp.adapter.PartyDetailsAdapter;
import garnovex.lawyerapp.helper.AppHelper;
import garnovex.lawyerapp.helper.Define_Url;
import garnovex.lawyerapp.helper.MyApplication;
import garnovex.lawyerapp.helper.PrefManager;
import garnovex.lawyerapp.helper.VolleyMultipartRequest;
import garnovex.lawyerapp.model.PartyDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener: initializeField registers it on the preview labels, the preview
 * close button and the delete button, and onClick dispatches on the view id. Nearly all state
 * lives in fields shared by the listeners below. The order in which the user picks the date,
 * lawyer, court and photos therefore decides what each handler sees when it runs.
 */
public class CaseRegister extends Fragment implements View.OnClickListener {

    /**
     * Layout inflated in onCreateView and returned as this fragment's view; the radio listeners
     * look buttons up in it again, so it has to stay that same view.
     */
    View rootView;
    EditText etFirNo, etCaseNo, etActInvolved, etCaseDescription, etPartyName, etLawyerContact, etContactPerson, etContactPersonMobile, etAddress, etLawyerName;
    LinearLayout caseDetailsLayout;
    LinearLayout responseLayout;
    LinearLayout partyTypeLayout;
    LinearLayout otherLawyerEntryLayout;
    /**
     * Panels switched by the tab listener in funToShowTabView: each accepted tab choice shows one
     * of them and hides the other two, and the favour and against panels hold the party
     * RecyclerViews.
     */
    RelativeLayout partyDetailsLayout, favourPartyDetailsLayout, againstPartyDetailsLayout;
    RadioGroup radioGroupEntryType, radioGroupPartyType;
    /**
     * Chosen floor and room text. Both are reset to empty whenever the court or floor spinner goes
     * back to its prompt, and submit refuses to go on while either of them is empty.
     */
    String strFloorNo;
    String strRoomNo;
    RadioButton radioButtonFavour, radioButtonAgainst;
    RadioButton radioButtonForByUS, radioButtonNotByUS;
    AppCompatButton submit;
    TextView tvNextDate;
    AppCompatSpinner spinAssignLawyer, spinCourtType, spinFloorNo, spinRoomNo;
    /**
     * Sent as forcefully_update by register. It holds "check" by default, after a new date pick
     * and after Change in the holiday alert, and becomes "no check" only when Continue anyway in
     * showHolidayAlert is pressed, just before the request is sent again.
     */
    String forcibly = "check";
    AppCompatButton btnRemove;
    TextView txtCollapsHeading;
    Button btnShowHide;
    LinearLayout selectCourtLayout, floorNoLayout, roomNoLayout, ClientDetailsLayout, caseDetailsLayout2;
    Toolbar toolbar;
    RecyclerView recyclerView, recyclerViewAgainstParty;
    android.support.v7.widget.RecyclerView.LayoutManager mLayoutManager;
    /**
     * Last PartyDetails built by prepareFavourData or prepareAgainstData; each call replaces it
     * with a new object before appending, so earlier list rows are not changed by a later party.
     */
    PartyDetails data;
    ArrayAdapter adapter;
    /**
     * Floor array from the last successful floor reply. Floor spinner position p maps to element p
     * - 1 because position 0 holds the prompt, and that element's room_detail object supplies the
     * rooms.
     */
    JSONArray floor;
    /**
     * strAssignedLawyer and strLawyerID come from the lawyer spinner and are empty while its
     * prompt is chosen; strCourtName comes from the court spinner. Submit uses the lengths of
     * strAssignedLawyer and strCourtName as the test for whether a choice was made.
     */
    String strAssignedLawyer, strLawyerID, strCourtName;
    PrefManager pref;
    /**
     * Filled by getLawyersList in step with the lawyer spinner's adapter: index 0 holds an empty
     * entry for the prompt, and index i holds the id and the comma-separated holiday names of the
     * lawyer shown at spinner position i.
     */
    ArrayList lawyersList, lawyerHoliday;
    /**
     * adapterNoData holds a single placeholder row for the floor spinner when the floor request
     * returns code 104; the other three back the court, floor and room spinners and start with a
     * prompt row whenever they are filled from data.
     */
    private ArrayAdapter adapterNoData, adapterCourtType, adapterCourtFloor, adapterCourtRoom;
    PartyDetailsAdapter adapterParty, adapterAgainst;
    TextView tvCaseId, txtImageCount;
    /**
     * In this multi-variable declaration only strCourtType gets the initializer; the others start
     * as null and are set either in onCreateView or when submit reads the form.
     */
    String strCaseID, strCaseNo, strNextDate, strFirNo, strCaseDescription, strPartyName, strActInvolved, strContactPerson, strContactPersonMobile, strAddress, strCourtType = "";
    /**
     * strType is "favour" or "against" and strParty is "1" or "0". register's getParams recomputes
     * both from the radio buttons right before sending, and the success handler then reads strType
     * to choose which list receives the new party.
     */
    String strType, strCourt, strLawyerName, strLawyerContact, strParty;
    /**
     * count tracks whether the court section is expanded, 0 for collapsed and 1 for expanded.
     * Accepting a date sets it to 1, so the next press of the show-more button collapses the
     * section.
     */
    int TPVIsible = 0, count = 0;
    /**
     * After the first favour success this points at dataLists, because prepareFavourData appends
     * to dataLists and returns it; the Favour tab builds its adapter over whatever this field
     * holds at that moment.
     */
    ArrayList<PartyDetails> partyDataList = new ArrayList<>();
    ArrayList<PartyDetails> dataLists = new ArrayList<>();
    /**
     * Appended to and returned by prepareAgainstData; the Against tab builds its adapter over it
     * each time the tab opens.
     */
    ArrayList<PartyDetails> againstPartyDataLists = new ArrayList<>();
    /**
     * Header ids parallel to adapterCourtType: index 0 is empty for the prompt and index i is the
     * id of the court shown at spinner position i, sent as court_header_id and used to ask for
     * floors.
     */
    ArrayList courtHeaderID;
    String strCourtHeaderID;
    /**
     * favour and against stay 0 until a registration of that kind succeeds, and the tab listener
     * refuses the matching tab while they are 0. removingIndex is the selected photo slot with 100
     * meaning none: saveImage replaces the selected slot instead of appending, and delete needs a
     * selection.
     */
    int favour = 0, against = 0, imageCount = 0, removingIndex = 100;
    /**
     * Photo paths by slot. openCamera stops once imageCount passes 15, so appends reach slots 0 to
     * 15 at most. Deleting a slot sets it to null without shifting the others or lowering
     * imageCount, which is why every loop up to imageCount skips null slots.
     */
    Uri[] imagesUriList = new Uri[20];
    /**
     * Temporary file the camera app writes into; createImageFile sets it before the camera starts,
     * and onActivityResult decodes it and then deletes it.
     */
    File imageFile;
    CheckBox chb0, chb1, chb2, chb3, chb4, chb5, chb6, chb7, chb8, chb9, chb10, chb11, chb12, chb13, chb14, chb15;
    TextView txt0, txt1, txt2, txt3, txt4, txt5, txt6, txt7, txt8, txt9, txt10, txt11, txt12, txt13, txt14, txt15;
    TextView txtU0, txtU1, txtU2, txtU3, txtU4, txtU5, txtU6, txtU7, txtU8, txtU9, txtU10, txtU11, txtU12, txtU13, txtU14, txtU15;
    ImageView imgFullImage, imgBack, imgNext, imageClose, imageDeleteImage;
    RelativeLayout imageLayout;
    AlertDialog alertDialog;
    /**
     * strFileName is the name typed in the PDF dialog and is sent as file_ka_name; strPDFFilePath
     * is the path of the generated PDF. register and registerCase treat a path longer than ten
     * characters as a PDF to send.
     */
    String strFileName = "", strPDFFilePath = "";
    /**
     * operationIndex tells setColorAndURI what to do with a slot, 1 to mark it filled and 0 to
     * clear it. imageId is the slot shown in the full-size preview and is read by the next and
     * back buttons when pressed.
     */
    int operationIndex, imageId;
    View imageUploadLayout;
    ImageView imgClickImage;
    ImageView imageConvertPDF;
    /**
     * Blocking spinner shown by register; both of register's listeners dismiss it before their
     * isAdded check, so it does not stay on screen after the reply.
     */
    KProgressHUD progressDialog;
    String strDate = "";
    /**
     * 0 while the hearing date may still be changed; a successful registration sets it to 1, and
     * from then on tapping the date view only shows a toast.
     */
    int flag = 0;
    String dayName = "";
    /**
     * Lawyer spinner position last chosen; checkLawyerHoliday reads the three parallel lists at
     * this index again at submit time.
     */
    int spinnerPosition = 0;
    /**
     * Set to 1 when Continue anyway is pressed in the lawyer-holiday warning raised by the lawyer
     * spinner, which skips the same warning at submit; a new date resets it to 0 so the check runs
     * again for that date.
     */
    int checkHoliday = 0;
    /**
     * Lowercased weekday name of the picked date, sent as the day field by register.
     */
    String strDay = "";
    /**
     * checkNewImage becomes 1 whenever saveImage stores a photo and 0 when createPdf succeeds;
     * checkNewImage2 becomes 1 when a PDF is created. Both being 1 therefore means a photo was
     * taken after the current PDF was made, and submit warns about that.
     */
    int checkNewImage = 0, checkNewImage2 = 0;
    private String blockCharacterSet = "~#^|$%&*!'@%";
    /**
     * Lower bound for the date picker, parsed from the stored system date in yyyy-MM-dd form; if
     * parsing fails it keeps its default of 0, the epoch.
     */
    long timeInMilliseconds;

    private InputFilter filter = new InputFilter() {

        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            if (source != null && blockCharacterSet.contains(("" + source))) {
                return "";
            }
            return null;
        }
    };


    /**
     * Builds the form: binds views, resets the selection strings, queues the court and lawyer list
     * requests, prepares the spinner adapters and wires every listener. Apart from those two list
     * requests, nothing is sent to the server from here.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.new_case_registration, container, false);
        strCourtType = Home.strCourtType;
        TPVIsible = 1;
        pref = new PrefManager(getActivity());
        // Created once per view; register shows it while the upload runs.
        progressDialog = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...")
                .setWindowColor(getResources().getColor(R.color.background))
                .setDimAmount(0.5f);

        // The button with id btnNext serves as the show-more toggle for the court section.
        btnShowHide = (Button) rootView.findViewById(R.id.btnNext);
        responseLayout = (LinearLayout) rootView.findViewById(R.id.responseLayout);
        caseDetailsLayout = (LinearLayout) rootView.findViewById(R.id.caseDetailsLayout);
        ClientDetailsLayout = (LinearLayout) rootView.findViewById(R.id.ClientDetailsLayout);
        caseDetailsLayout2 = (LinearLayout) rootView.findViewById(R.id.caseDetailsLayout2);
        partyDetailsLayout = (RelativeLayout) rootView.findViewById(R.id.partyDetailsLayout);
        favourPartyDetailsLayout = (RelativeLayout) rootView.findViewById(R.id.favourPartyDetailsLayout);
        againstPartyDetailsLayout = (RelativeLayout) rootView.findViewById(R.id.againstPartyDetailsLayout);
        imageUploadLayout = rootView.findViewById(R.id.image_upload);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        txtCollapsHeading = (TextView) rootView.findViewById(R.id.txtCollapsHeading);

        selectCourtLayout = (LinearLayout) rootView.findViewById(R.id.layoutSelectCourt);
        floorNoLayout = (LinearLayout) rootView.findViewById(R.id.floorno);
        roomNoLayout = (LinearLayout) rootView.findViewById(R.id.roomno);

        spinAssignLawyer = (AppCompatSpinner) rootView.findViewById(R.id.spinnerAssignLawyer);
        spinCourtType = (AppCompatSpinner) rootView.findViewById(R.id.spinnerCourtType);
        spinFloorNo = (AppCompatSpinner) rootView.findViewById(R.id.spinnerCourtFloor);
        spinRoomNo = (AppCompatSpinner) rootView.findViewById(R.id.spinnerCourtRoom);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerViewAgainstParty = (RecyclerView) rootView.findViewById(R.id.recycler_view_against);
        mLayoutManager = new LinearLayoutManager(getContext());
        tvCaseId = (TextView) rootView.findViewById(R.id.tv_case_id);
        etFirNo = (EditText) rootView.findViewById(R.id.et_fir_no);
        etCaseNo = (EditText) rootView.findViewById(R.id.et_case_no);
        etActInvolved = (EditText) rootView.findViewById(R.id.et_act_involved);
        tvNextDate = (TextView) rootView.findViewById(R.id.tv_hearing_date);
        etCaseDescription = (EditText) rootView.findViewById(R.id.et_case_description);
        etPartyName = (EditText) rootView.findViewById(R.id.et_party_name);
        etContactPerson = (EditText) rootView.findViewById(R.id.et_contact_person_name);
        etContactPersonMobile = (EditText) rootView.findViewById(R.id.et_contact_person_mobile);
        etAddress = (EditText) rootView.findViewById(R.id.et_address);
        etLawyerName = (EditText) rootView.findViewById(R.id.et_lawyer_name);
        etLawyerContact = (EditText) rootView.findViewById(R.id.et_lawyer_contact);
        radioGroupEntryType = (RadioGroup) rootView.findViewById(R.id.radioGroupEntryType);
        radioGroupPartyType = (RadioGroup) rootView.findViewById(R.id.radioGroupPartyType);
        partyTypeLayout = (LinearLayout) rootView.findViewById(R.id.partyTypeLayout);
        otherLawyerEntryLayout = (LinearLayout) rootView.findViewById(R.id.otherLawyerEntryLayout);
        radioButtonFavour = (RadioButton) rootView.findViewById(R.id.radioButtonFavour);
        radioButtonAgainst = (RadioButton) rootView.findViewById(R.id.radioButtonAgainst);
        radioButtonForByUS = (RadioButton) rootView.findViewById(R.id.radioButtonByUs);
        radioButtonNotByUS = (RadioButton) rootView.findViewById(R.id.radioButtonNotByUs);
        submit = (AppCompatButton) rootView.findViewById(R.id.submit);

        // The photo controls live inside the included image_upload view, so they are looked up in
        // it rather than in rootView.
        imgClickImage = (ImageView) imageUploadLayout.findViewById(R.id.imgClickImage);
        imageConvertPDF = (ImageView) imageUploadLayout.findViewById(R.id.imageConvertPDF);
        imageDeleteImage = (ImageView) imageUploadLayout.findViewById(R.id.imageDeleteImage);
        // Both list requests post to the same getCourtType URL and differ by the type field:
        // "first" here for the court list, and the court spinner switches it to "second" before
        // asking for floors. It is set before getCourtList because getParams reads it when the
        // request is sent.
        strCourt = "first";
        strCaseID = "";
        strCourtHeaderID = "";
        strNextDate = "";
        strCourtName = "";
        strAssignedLawyer = "";
        strLawyerID = "";
        // These requests are only queued here. Their listeners later fill adapterCourtType and the
        // lawyer spinner, and read strCourt, which is set just above, and adapterCourtType, which
        // is created a few lines below.
        getCourtList();
        getLawyersList();
        // Empty strings mean no floor or room yet; submit checks their length.
        strRoomNo = "";
        strFloorNo = "";
        // Placeholder adapter that the floor request swaps into the floor spinner when it returns
        // code 104.
        adapterNoData = new ArrayAdapter(getActivity(), R.layout.spinner_text);
        adapterNoData.setDropDownViewResource(R.layout.spinner_dropdown);
        adapterNoData.add("No Data Found");


        adapterCourtType = new ArrayAdapter(getActivity(), R.layout.spinner_text);
        adapterCourtType.setDropDownViewResource(R.layout.spinner_dropdown);

        adapterCourtFloor = new ArrayAdapter(getActivity(), R.layout.spinner_text);
        adapterCourtFloor.setDropDownViewResource(R.layout.spinner_dropdown);

        adapterCourtRoom = new ArrayAdapter(getActivity(), R.layout.spinner_text);
        adapterCourtRoom.setDropDownViewResource(R.layout.spinner_dropdown);

        // Parses the stored system date once so the date picker cannot go before it; the result is
        // kept in timeInMilliseconds and used as the picker's minimum.
        Date date;
        SimpleDateFormat simpleDateFormat;
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = simpleDateFormat.parse(pref.getSystemDate());
            timeInMilliseconds = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // initializeField binds the slot check boxes, labels and preview views used by
        // setColorAndURI and onClick, so it runs after imageUploadLayout is found and before any
        // photo can be saved.
        initializeField();

        // Favour is always accepted and resets the other-lawyer fields; Against is allowed only
        // once a case id has come back from an earlier successful registration.
        radioGroupEntryType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.radioButtonFavour) {
                    partyTypeLayout.setVisibility(LinearLayout.VISIBLE);
                    otherLawyerEntryLayout.setVisibility(LinearLayout.GONE);
                    // Checking By us fires the party-type listener, which sets strType to favour
                    // and hides and clears the other-lawyer fields.
                    radioButtonForByUS.setChecked(true);

                    etLawyerName.setText("");
                    etLawyerContact.setText("");
                    strLawyerName = "";
                    strLawyerContact = "";
                } else if (checkedId == R.id.radioButtonAgainst) {
                    // strCaseID is empty until register succeeds and stores case_id; a length
                    // above three counts as a real id here, so an id such as 1234 passes and 12
                    // does not.
                    if (strCaseID != null && strCaseID.length() > 3) {
                        strType = "against";
                        partyTypeLayout.setVisibility(LinearLayout.GONE);
                        otherLawyerEntryLayout.setVisibility(LinearLayout.VISIBLE);
                    } else {
                        // Without an id the choice is undone: clearCheck fires this listener with
                        // -1, which matches neither branch, and checking Favour fires it again
                        // through the Favour branch, showing the party-type row and clearing the
                        // lawyer fields.
                        strType = "favour";
                        RadioButton button = (RadioButton) rootView.findViewById(R.id.radioButtonAgainst);
                        radioGroupEntryType.clearCheck();

                        RadioButton buttonFavour = (RadioButton) rootView.findViewById(R.id.radioButtonFavour);

                        buttonFavour.setChecked(true);
                        Toast.makeText(getActivity().getApplicationContext(), "Please enter favour party details first", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // By us keeps the other-lawyer fields hidden and empty; Not by us needs a case id longer
        // than two characters, such as 123, before the other-lawyer fields are shown.
        radioGroupPartyType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.radioButtonByUs) {
                    otherLawyerEntryLayout.setVisibility(LinearLayout.GONE);
                    strType = "favour";
                    etLawyerName.setText("");
                    etLawyerContact.setText("");
                    strLawyerName = "";
                    strLawyerContact = "";
                } else if (checkedId == R.id.radioButtonNotByUs) {
                    if (strCaseID != null && strCaseID.length() > 2) {
                        otherLawyerEntryLayout.setVisibility(LinearLayout.VISIBLE);
                        strType = "favour";
                    } else {
                        // Without an id the group is set back to By us, and that branch clears the
                        // lawyer fields again.
                        RadioButton button = (RadioButton) rootView.findViewById(R.id.radioButtonByUs);
                        button.setChecked(true);

                        Toast.makeText(getActivity().getApplicationContext(), "Please enter favour party details first", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });

        // Today's date seeds the picker and sets its upper bound one year ahead; it is read once,
        // when the view is created.
        final Calendar c = Calendar.getInstance();

        final int mDay = c.get(Calendar.DAY_OF_MONTH);
        final int mMonth = c.get(Calendar.MONTH);
        final int mYear = c.get(Calendar.YEAR);

        // Opens the picker only while flag is 0; after a successful registration the date stays
        // locked for the rest of this form.
        tvNextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flag == 0) {
                    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, final int year,
                                                      final int monthOfYear, final int dayOfMonth) {
                                    // A new date voids both earlier holiday decisions, so the
                                    // lawyer check at submit and the server-side check through
                                    // forcefully_update run again for it.
                                    checkHoliday = 0;
                                    forcibly = "check";

                                    // monthOfYear is zero-based, hence the + 1, and the parts are
                                    // not zero padded: day 5 of month index 0 gives year-1-5.
                                    String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

                                    // This Calendar is only used to find the weekday for the
                                    // Sunday test.
                                    Calendar caln = Calendar.getInstance();
                                    caln.set(year, monthOfYear, dayOfMonth);
                                    int dayOfWeek = caln.get(Calendar.DAY_OF_WEEK);

                                    try {
                                        // Lenient SimpleDateFormat parsing accepts the unpadded
                                        // parts, so the same string can be turned into the weekday
                                        // name.
                                        Date date1 = new SimpleDateFormat("yyyy-MM-dd").parse(date);
                                        final DateFormat formattedDate = new SimpleDateFormat("EEEE");
                                        // dayName is the weekday name of the picked date in the
                                        // device's default locale, such as "Monday" in English.
                                        // Lawyer holidays are compared with it ignoring case, so
                                        // the holiday list has to use the same names and language.
                                        dayName = formattedDate.format(date1);
                                        strDay = dayName.toLowerCase();
                                    } catch (final Exception ex) {

                                    }
                                    // A Sunday gets a warning, but Yes still accepts the date
                                    // exactly as the weekday branch below does; No keeps whatever
                                    // date was there before.
                                    if (caln.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                                        //alert dialog box for sunday
                                        AlertDialog.Builder alertDialogBuilderSunday = new AlertDialog.Builder(getActivity());
                                        alertDialogBuilderSunday.setTitle("Warning !");
                                        alertDialogBuilderSunday
                                                .setMessage("The choosen date is on" + " sunday!" + " Invalid date")
                                                .setCancelable(false)
                                                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        tvNextDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                                                        strNextDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                                        String date = strNextDate;
                                                        try {
                                                            // dd-MMM-yyy shows a two-digit day, the short month
                                                            // name and the whole year, because a run of y of any
                                                            // length other than two prints the full year; if
                                                            // parsing fails the view falls back to
                                                            // day/month/year.
                                                            final DateFormat formattedFrom = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                                            final DateFormat formattedTo = new SimpleDateFormat("dd-MMM-yyy", Locale.getDefault());
                                                            final Date dateTemp = formattedFrom.parse(date);
                                                            final String formattedDate = formattedTo.format(dateTemp);

                                                            tvNextDate.setText(formattedDate);
                                                        } catch (final ParseException ex) {
                                                            Log.e("Date Parsing ", ex.toString());
                                                            tvNextDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                                                        }
                                                        // Accepting a date reveals the rest of the case form
                                                        // and the court section, and count = 1 keeps the
                                                        // show-more toggle in step with that.
                                                        caseDetailsLayout2.setVisibility(LinearLayout.VISIBLE);
                                                        selectCourtLayout.setVisibility(LinearLayout.VISIBLE);
                                                        count = 1;
                                                        // alertDialog is the field assigned just below when
                                                        // this dialog is created, so this dismisses the same
                                                        // dialog.
                                                        alertDialog.dismiss();
                                                    }
                                                })

                                                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                    // No leaves strNextDate and the shown date as they
                                                    // were.
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();
                                                        alertDialog.dismiss();
                                                    }
                                                });

                                        alertDialog = alertDialogBuilderSunday.create();
                                        alertDialog.show();

                                    } else {
                                        // Any other weekday is accepted at once: the view shows
                                        // the formatted date while strNextDate keeps the unpadded
                                        // year-month-day string that is sent to the server.
                                        try {
                                            final DateFormat formattedFrom = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                            final DateFormat formattedTo = new SimpleDateFormat("dd-MMM-yyy", Locale.getDefault());
                                            final Date dateTemp = formattedFrom.parse(date);
                                            final String formattedDate = formattedTo.format(dateTemp);

                                            tvNextDate.setText(formattedDate);
                                        } catch (final ParseException ex) {
                                            Log.e("Date Parsing ", ex.toString());
                                            tvNextDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                                        }
                                        strNextDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                                        caseDetailsLayout2.setVisibility(LinearLayout.VISIBLE);
                                        selectCourtLayout.setVisibility(LinearLayout.VISIBLE);
                                        count = 1;
                                    }
                                }
                            }, mYear, mMonth, mDay);
                    // Dates before the stored system date cannot be chosen.
                    datePickerDialog.getDatePicker().setMinDate(timeInMilliseconds);
                    // The upper bound is today's day and month one year on; Calendar is lenient by
                    // default, so a leap day rolls over to the first of March.
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.DATE, mDay);
                    cal.set(Calendar.MONTH, mMonth);
                    cal.set(Calendar.YEAR, mYear + 1);
                    datePickerDialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
                    datePickerDialog.show();
                } else {
                    Toast.makeText(getActivity(), "Date cannot be modified", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Reads every field, runs the checks in order and stops at the first failure with a
        // message; only when all checks pass does it look at the holiday and photo/PDF state
        // before calling register.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strCaseNo = etCaseNo.getText().toString();
                strFirNo = etFirNo.getText().toString();
                strCaseDescription = etCaseDescription.getText().toString();
                strPartyName = etPartyName.getText().toString();
                strActInvolved = etActInvolved.getText().toString();
                strContactPerson = etContactPerson.getText().toString();
                strContactPersonMobile = etContactPersonMobile.getText().toString();
                strAddress = etAddress.getText().toString();

                strLawyerName = etLawyerName.getText().toString();
                strLawyerContact = etLawyerContact.getText().toString();

                // A case number needs at least two characters.
                if (strCaseNo == "" || strCaseNo.length() < 2) {
                    etCaseNo.setError("Invalid case number");

                } else if (strAssignedLawyer.length() < 5) {
                    Toast.makeText(getActivity(), "Please assign a lawyer", Toast.LENGTH_SHORT).show();

                } else if (strPartyName.equals("")) {
                    Toast.makeText(getActivity(), "Please enter party name", Toast.LENGTH_SHORT).show();
                } else if (strContactPerson.equals("")) {
                    etContactPerson.setError("Please enter contact person name");
                } else if (strContactPersonMobile.equals("")) {
                    etContactPersonMobile.setError("Please enter mobile number");
                } else if (!validatePhoneNumber(strContactPersonMobile)) {
                    Toast.makeText(getActivity(), "Invalid Mobile Number", Toast.LENGTH_SHORT).show();

                } else if (strNextDate.length() < 2) {
                    Toast.makeText(getActivity(), "Select date", Toast.LENGTH_SHORT).show();
                } else if (strCourtName.length() < 5) {
                    Toast.makeText(getActivity(), "Please select the court", Toast.LENGTH_SHORT).show();
                } else if (strFloorNo.length() < 1) {
                    Toast.makeText(getActivity(), "Please select the floor", Toast.LENGTH_SHORT).show();
                } else if (strRoomNo.length() < 1) {
                    Toast.makeText(getActivity(), "Please select the room number", Toast.LENGTH_SHORT).show();
                } else {
                    // The lawyer-holiday warning shows here only if it was not already accepted
                    // from the lawyer spinner and the chosen lawyer's holidays include the picked
                    // weekday.
                    if (checkHoliday == 0 && checkLawyerHoliday()) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setTitle("Warning !");
                        alertDialogBuilder
                                .setMessage(getContext().getResources().getString(R.string.lawyerholiday))
                                .setCancelable(true)
                                .setPositiveButton("Continue anyway", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                        int imageExtra = 0;
                                        // imageExtra becomes 1 when any slot below imageCount
                                        // still holds a photo path.
                                        for (int i = 0; i < imageCount; i++) {
                                            if (imagesUriList[i] != null && imagesUriList[i].toString().length() > 3) {
                                                imageExtra = 1;
                                            }
                                        }

                                        // imageExtra is only 0 or 1, so this reads as: photos
                                        // exist but there is no PDF path longer than three
                                        // characters. The user is then warned before register
                                        // runs, and Submit sends anyway.
                                        if (imageExtra != 0 && (imageExtra != 1 || strPDFFilePath == null || strPDFFilePath.length() <= 3)) {
                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                                            alertDialogBuilder.setTitle("Warning !");
                                            alertDialogBuilder
                                                    .setMessage(getContext().getResources().getString(R.string.pdfWarning2))
                                                    .setCancelable(true)
                                                    .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            register(strPDFFilePath);
                                                            dialog.dismiss();
                                                        }
                                                    })
                                                    .setNegativeButton("Convert", new DialogInterface.OnClickListener() {
                                                        // Here Convert only closes the dialog and leaves the
                                                        // user on the form.
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.dismiss();
                                                        }
                                                    });

                                            AlertDialog alertDialog = alertDialogBuilder.create();
                                            alertDialog.show();

                                        } else {
                                            register(strPDFFilePath);
                                        }
                                    }
                                })
                                .setNegativeButton("Change", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });

                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();

                    } else {
                        // Same photo scan as above, for the path where no lawyer-holiday warning
                        // is needed.
                        int imageExtra = 0;
                        for (int i = 0; i < imageCount; i++) {
                            if (imagesUriList[i] != null && imagesUriList[i].toString().length() > 3) {
                                imageExtra = 1;
                            }
                        }
                        // With both flags 0 or 1 this is true unless both are 1. Traced: (0,0),
                        // (1,0) and (0,1) enter this branch, while (1,1), a photo taken after the
                        // current PDF, goes to the else branch.
                        if (checkNewImage != 1 && checkNewImage2 != 1 || checkNewImage == 1 && checkNewImage2 == 0 || checkNewImage == 0 && checkNewImage2 == 1) {
                            // Photos without a PDF get the same warning as above, but here Convert
                            // opens the PDF dialog.
                            if (imageExtra != 0 && (imageExtra != 1 || strPDFFilePath == null || strPDFFilePath.length() <= 3)) {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                                alertDialogBuilder.setTitle("Warning !");
                                alertDialogBuilder
                                        .setMessage(getContext().getResources().getString(R.string.pdfWarning2))
                                        .setCancelable(false)
                                        .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                register(strPDFFilePath);
                                                dialog.dismiss();
                                            }
                                        })
                                        .setNegativeButton("Convert", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                                showDialog();
                                            }
                                        });

                                AlertDialog alertDialog = alertDialogBuilder.create();
                                alertDialog.show();

                            } else {
                                // No photos, or a PDF already exists: register at once with the
                                // current path.
                                register(strPDFFilePath);
                            }
                        } else {
                            // a new image was taken after the PDF was created
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                            alertDialogBuilder.setTitle("Warning !");
                            alertDialogBuilder
                                    .setMessage(getResources().getString(R.string.pdfWarningNewImageClick))
                                    .setCancelable(true)
                                    .setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            register(strPDFFilePath);

                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton("Convert", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            showDialog();
                                        }
                                    });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                        }
                    }
                }
            }
        });

        // Toggles the court section and hides the toolbar while it is open, using count as the
        // open flag.
        btnShowHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (count == 0) {
                    count = 1;
                    selectCourtLayout.setVisibility(LinearLayout.VISIBLE);
                    toolbar.setVisibility(View.GONE);
                    btnShowHide.setText("Show less");

                } else {
                    selectCourtLayout.setVisibility(LinearLayout.GONE);
                    toolbar.setVisibility(View.VISIBLE);
                    btnShowHide.setText("Show more");
                    count = 0;
                }
            }
        });

        // Sets up the toolbar and the three party tabs.
        funToShowTabView();

        // Copies the other-lawyer fields when Not by us is tapped; submit reads them again before
        // sending, so the values sent are the ones present at submit.
        radioButtonNotByUS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strLawyerName = etLawyerName.getText().toString();
                strLawyerContact = etLawyerContact.getText().toString();
            }
        });

        spinAssignLawyer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt and clears the lawyer name and id. Any other position
                // records the lawyer and warns at once if the picked weekday is one of their holidays.
                if (position != 0) {
                    // adapter, lawyersList and lawyerHoliday share indexes, so one position picks
                    // the name, id and holiday list of the same lawyer.
                    strAssignedLawyer = adapter.getItem(position).toString();
                    strLawyerID = lawyersList.get(position).toString();
                    spinnerPosition = position;
                    String holiday = lawyerHoliday.get(position).toString().trim();
                    // Holiday names are split on commas without trimming each part, so an entry
                    // written with a space after a comma, such as " Sunday", does not match the
                    // weekday name.
                    String[] parts = holiday.split(",");
                    for (int i = 0; i < parts.length; i++) {
                        if (parts[i].equalsIgnoreCase(dayName)) {
                            //alert box for lawyer holidays
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                            alertDialogBuilder.setTitle("Warning !");
                            alertDialogBuilder
                                    .setMessage(getContext().getResources().getString(R.string.lawyerholiday))
                                    .setCancelable(false)
                                    .setPositiveButton("Continue anyway", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            checkHoliday = 1;
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton("Change", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });

                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.show();
                            // One warning is shown even if the weekday appears more than once in
                            // the list.
                            break;
                        }
                    }
                    Log.e(strLawyerID, " " + strAssignedLawyer);
                } else {
                    strAssignedLawyer = "";
                    strLawyerID = "";
                    spinnerPosition = 0;
                    Log.e("", "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Choosing a court asks for its floors; going back to the prompt clears floor and room and
        // hides their rows.
        spinCourtType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The floor list is cleared at once so floors of the previous court cannot be
                // picked while the new list loads.
                adapterCourtFloor.clear();
                if (position == 0) {
                    spinFloorNo.setSelection(0);
                    spinRoomNo.setSelection(0);
                    strRoomNo = "";
                    strFloorNo = "";
                    floorNoLayout.setVisibility(LinearLayout.GONE);
                    roomNoLayout.setVisibility(LinearLayout.GONE);
                } else {
                    // type becomes "second" before the request so that getParams asks for the
                    // floors of this court instead of the court list.
                    strCourt = "second";
                    try {
                        floorNoLayout.setVisibility(LinearLayout.VISIBLE);
                        strCourtName = adapterCourtType.getItem(position).toString();
                        // courtHeaderID is filled together with adapterCourtType by the court
                        // reply, so the same position gives this court's id.
                        strCourtHeaderID = courtHeaderID.get(position).toString();
                        Log.e("header_id", strCourtHeaderID);
                        getCourtFloorList(strCourtHeaderID);
                    } catch (IndexOutOfBoundsException e) {
                        Log.e("error ", " " + e);
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Choosing a floor fills the room list from the stored floor array, without another
        // request.
        spinFloorNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Rooms are rebuilt from scratch on every floor choice.
                adapterCourtRoom.clear();
                if (position == 0) {
                    spinRoomNo.setSelection(0);
                    strFloorNo = "";
                    strRoomNo = "";
                } else {
                    roomNoLayout.setVisibility(LinearLayout.VISIBLE);
                    // Sent as the floor value; the room stays empty until the room spinner picks
                    // one.
                    strFloorNo = adapterCourtFloor.getItem(position).toString();
                    adapterCourtRoom.add("Select Room No");
                    JSONArray array;
                    String roomNo;
                    try {
                        // position - 1 skips the prompt row: floor spinner position 1 reads
                        // floor[0], whose room_detail.court_room_no array holds objects that each
                        // carry their own court_room_no string.
                        array = floor.getJSONObject(position - 1).getJSONObject("room_detail").getJSONArray("court_room_no");

                        for (int i = 0; i < array.length(); i++) {
                            roomNo = array.getJSONObject(i).getString("court_room_no");
                            adapterCourtRoom.add(roomNo);
                        }
                    } catch (JSONException e) {
                        // A malformed floor entry leaves the room list with only its prompt row.
                        e.printStackTrace();
                    }
                }
                // Setting the adapter resets the room spinner's selection, so a room has to be
                // picked again after each floor change.
                spinRoomNo.setAdapter(adapterCourtRoom);
                roomNoLayout.setVisibility(LinearLayout.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinRoomNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt, so no room is recorded.
                if (position == 0) {
                    strRoomNo = "";
                } else {
                    strRoomNo = adapterCourtRoom.getItem(position).toString();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Each tap starts the camera for one new photo.
        imgClickImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCamera();
            }

        });

        // The PDF dialog opens only when at least one slot below imageCount still holds a photo
        // path.
        imageConvertPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // imganyOK becomes 1 as soon as one such slot is found.
                int imganyOK = 0;
                for (int i = 0; i < imageCount; i++) {
                    if (imagesUriList[i] != null && imagesUriList[i].toString().length() > 3) {
                        imganyOK = 1;
                    }
                }
                if (imganyOK == 1) {
                    showDialog();
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "Please click image first ", Toast.LENGTH_LONG).show();
                }
            }
        });

        return rootView;
    }


    /**
     * Re-reads the lawyer at spinnerPosition and returns true if any comma-separated holiday name
     * equals dayName, ignoring case. It also refreshes strAssignedLawyer and strLawyerID. Any
     * exception, such as the lists not loaded yet, is logged and gives false, so submit then skips
     * the warning.
     */
    public boolean checkLawyerHoliday() {
        try {
            strAssignedLawyer = adapter.getItem(spinnerPosition).toString();
            strLawyerID = lawyersList.get(spinnerPosition).toString();
            String holiday = lawyerHoliday.get(spinnerPosition).toString().trim();
            // With holidays "Saturday,Sunday" and dayName "Sunday", the parts are "Saturday" and
            // "Sunday" and the second one matches.
            String[] parts = holiday.split(",");
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].equalsIgnoreCase(dayName)) {
                    return true;
                }
            }
            Log.e(strLawyerID, " " + strAssignedLawyer);

        } catch (Exception e) {
            Log.e("Exception is", " " + e);
        }
        return false;
    }

    /**
     * Makes the fragment toolbar the activity's action bar without a title and builds the Party
     * Details, Favour Party and Against Party tabs, linked to the pager in both directions.
     */
    public void funToShowTabView() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("");
        toolbar.setSubtitle("");
        final TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Party Details"));
        tabLayout.addTab(tabLayout.newTab().setText("Favour Party"));
        tabLayout.addTab(tabLayout.newTab().setText("Against Party"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        // The tab count, here 3, and the "New Case" string are handed to PagerAdapter.
        final PagerAdapter adapter = new PagerAdapter(getFragmentManager(), tabLayout.getTabCount(), getContext(), "New Case");
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Besides moving the pager, each tab choice switches which of the three panels is visible.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                if (tab.getPosition() == 0) {
                    partyDetailsLayout.setVisibility(LinearLayout.VISIBLE);
                    favourPartyDetailsLayout.setVisibility(LinearLayout.GONE);
                    againstPartyDetailsLayout.setVisibility(LinearLayout.GONE);

                    Log.e("tab selected ", tab.getText().toString());

                } else if (tab.getPosition() == 1) {

                    // The Favour tab opens only after a favour registration has succeeded; a new
                    // adapter is built over the current list on every visit, so parties added
                    // since the last visit appear.
                    if (favour != 0) {
                        partyDetailsLayout.setVisibility(LinearLayout.GONE);
                        favourPartyDetailsLayout.setVisibility(LinearLayout.VISIBLE);
                        againstPartyDetailsLayout.setVisibility(LinearLayout.GONE);
                        adapterParty = new PartyDetailsAdapter(partyDataList, getActivity(), getActivity().getWindow().getDecorView().findViewById(android.R.id.content));
                        showListView();
                    } else {
                        Toast.makeText(getActivity(), "No Favour Party Registered", Toast.LENGTH_SHORT).show();
                        // Moving the pager back to page 0 lets the page listener move the tab
                        // indicator back to the first tab.
                        viewPager.setCurrentItem(0);
                    }
                } else {
                    // Same rule for the Against tab, using the against flag and the against list.
                    if (against != 0) {
                        partyDetailsLayout.setVisibility(LinearLayout.GONE);
                        favourPartyDetailsLayout.setVisibility(LinearLayout.GONE);
                        againstPartyDetailsLayout.setVisibility(LinearLayout.VISIBLE);
                        adapterAgainst = new PartyDetailsAdapter(againstPartyDataLists, getActivity(), getActivity().getWindow().getDecorView().findViewById(android.R.id.content));
                        showListViewAgainst();
                    } else {
                        Toast.makeText(getActivity(), "No Against Party Registered", Toast.LENGTH_SHORT).show();
                        viewPager.setCurrentItem(0);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    // Fetches the list of courts
    private void getCourtList() {
        // Posts the firm and lawyer ids with type "first"; the reply is a JSON array whose first
        // object carries error_code and, on 100, a data array of courts with their names and
        // header ids.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Define_Url.getCourtType,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The fragment may be detached by the time the reply arrives, and then
                        // views and resources are not touched.
                        if (!isAdded()) return;
                        Log.e("Court list response", response);
                        try {

                            JSONObject jo = new JSONArray(response).getJSONObject(0);
                            int error_code = jo.getInt("error_code");
                            Log.e("error code", " " + error_code);
                            if (error_code == 100) {
                                JSONArray jsonArray = jo.getJSONArray("data");
                                JSONObject jsonObject;
                                // A new id list is built on each success with an empty first
                                // entry, so spinner position i and courtHeaderID index i describe
                                // the same court.
                                courtHeaderID = new ArrayList<>();
                                adapterCourtType.add("Select Court");
                                courtHeaderID.add("");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObject = jsonArray.getJSONObject(i);
                                    adapterCourtType.add(jsonObject.getString("court_premises_name"));
                                    courtHeaderID.add(jsonObject.getString("court_header_id"));
                                    Log.e(jsonObject.toString(), "");

                                }
                                // The spinner receives its adapter only once data is in, which
                                // shows the prompt row first.
                                spinCourtType.setAdapter(adapterCourtType);
                                floorNoLayout.setVisibility(LinearLayout.VISIBLE);
                            } else if (error_code == 101) {
                                Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_101), Toast.LENGTH_SHORT).show();
                            } else if (error_code == 102) {
                                Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_102), Toast.LENGTH_SHORT).show();
                            } else if (error_code == 103) {
                                Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_103), Toast.LENGTH_SHORT).show();
                            } else if (error_code == 104) {
                                floorNoLayout.setVisibility(LinearLayout.GONE);
                                roomNoLayout.setVisibility(LinearLayout.GONE);

                                Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_104), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), jo.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Log.e("Json Exception", " " + e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("RESPONSE  - ", error.toString());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("firm_id", pref.getFirmID());
                params.put("lawyer_id", pref.getLawyerID());
                // strCourt is read here, when the request is sent, not when it was built.
                params.put("type", strCourt);
                Log.e("Params ", params.toString());
                Log.e("Url ", Define_Url.getCourtType);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest, "Stringaddress");
        stringRequest.setShouldCache(false);
        // 5000 ms timeout with Volley's default of one retry and backoff multiplier 1, so the
        // retry waits 10000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }


    // Fetches the floors of the selected court
    private void getCourtFloorList(final String stringCourt) {
        // Posts the chosen court's header id with type "second" to the same URL as the court list.
        // On code 100 it keeps the returned array in floor, fills the floor spinner with a prompt
        // plus each floor name and clears any old rooms.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Define_Url.getCourtType,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Same detach guard as the court list.
                        if (!isAdded()) return;
                        Log.e("Court Floor list response", response);
                        try {

                            JSONObject jo = new JSONArray(response).getJSONObject(0);
                            int error_code = jo.getInt("error_code");
                            Log.e("error code", " " + error_code);
                            if (error_code == 100) {
                                JSONArray jsonArray = jo.getJSONArray("data");
                                JSONObject jsonObject;
                                adapterCourtFloor.clear();
                                adapterCourtRoom.clear();
                                // floor keeps the raw array so the floor listener can read rooms
                                // without another request.
                                floor = jsonArray;
                                // Prompt first, so floor spinner position p maps to floor[p - 1].
                                adapterCourtFloor.add("Select Floor No");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObject = jsonArray.getJSONObject(i);
                                    Log.e("floor", jsonObject.getString("floor"));
                                    adapterCourtFloor.add(jsonObject.getString("floor"));
                                }
                                spinFloorNo.setAdapter(adapterCourtFloor);
                                floorNoLayout.setVisibility(LinearLayout.VISIBLE);
                                roomNoLayout.setVisibility(LinearLayout.VISIBLE);
                            } else if (error_code == 101) {
                                Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_101), Toast.LENGTH_SHORT).show();
                            } else if (error_code == 102) {
                                Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_102), Toast.LENGTH_SHORT).show();
                            } else if (error_code == 103) {
                                Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_103), Toast.LENGTH_SHORT).show();
                            } else if (error_code == 104) {
                                // On 104 the floor spinner shows the placeholder row and the room
                                // row is hidden.
                                spinFloorNo.setAdapter(adapterNoData);
                                floorNoLayout.setVisibility(LinearLayout.VISIBLE);
                                roomNoLayout.setVisibility(LinearLayout.GONE);
                                Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_104), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), jo.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Log.e("Json Exception", " " + e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("RESPONSE  - ", error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("firm_id", pref.getFirmID());
                params.put("lawyer_id", pref.getLawyerID());
                // stringCourt is the header id captured when the request was built.
                params.put("court_header_id", stringCourt);
                params.put("type", strCourt);
                Log.e("Params ", params.toString());
                Log.e("Url ", Define_Url.getCourtType);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest, "Stringaddress");
        stringRequest.setShouldCache(false);
        // Same timeout and retry as the court list: 5000 ms, then 10000 ms on the one retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    /**
     * Posts the form as plain fields to the registration URL and, on code 100, stores case_id and
     * appends the party to the favour or against list. Unlike register, it sends no file part and
     * no day or forcefully_update field, and it leaves the form fields and lock state as they are.
     */
    void registerCase() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Define_Url.newCaseRegistration,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!isAdded()) return;
                        Log.e("case registration response", response);
                        try {
                            JSONObject jo = new JSONArray(response).getJSONObject(0);
                            int error_code = jo.getInt("error_code");
                            Log.e("error code", " " + error_code);
                            // On success the case id is kept and the party goes to the list chosen
                            // by strType, which getParams set at send time.
                            if (error_code == 100) {

                                strCaseID = jo.get("case_id").toString();
                                tvCaseId.setText(strCaseID);

                                if (strType.equalsIgnoreCase("favour")) {
                                    favour = 1;
                                    partyDataList = prepareFavourData();
                                } else {
                                    against = 1;
                                    againstPartyDataLists = prepareAgainstData();
                                }
                                Toast.makeText(getActivity(), "Registered successfully", Toast.LENGTH_SHORT).show();

                            } else if (error_code == 101) {
                                Toast.makeText(getContext(), getResources().getString(R.string.error_code_101), Toast.LENGTH_SHORT).show();
                            } else if (error_code == 102) {
                                Toast.makeText(getContext(), getResources().getString(R.string.error_code_102), Toast.LENGTH_SHORT).show();
                            } else if (error_code == 103) {
                                Toast.makeText(getContext(), getResources().getString(R.string.error_code_103), Toast.LENGTH_SHORT).show();
                            } else if (error_code == 104) {
                                Toast.makeText(getContext(), getResources().getString(R.string.error_code_104), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), jo.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Log.e("Json Exception", " " + e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("RESPONSE  - ", error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {

                // Field names here differ from register's: floor_no and next_date instead of
                // court_floor and hearing_date.
                Map<String, String> params = new HashMap<String, String>();
                params.put("firm_id", pref.getFirmID());
                params.put("firm_case_number", strCaseNo);
                params.put("fir_no", strFirNo);
                params.put("case_id", strCaseID);
                params.put("case_lawyer_id", strLawyerID);
                params.put("case_created_by", pref.getLawyerID());
                params.put("court_header_id", strCourtHeaderID);
                params.put("floor_no", strFloorNo);
                params.put("court_room", strRoomNo);
                params.put("case_description", strCaseDescription);
                params.put("partyname", strPartyName);
                params.put("case_handling_person", strContactPerson);
                params.put("case_handling_no", strContactPersonMobile);
                params.put("act_involved", strActInvolved);
                params.put("party_address", strAddress);
                params.put("next_date", strNextDate);
                params.put("file_ka_name", strFileName);

                if (strPDFFilePath.length() > 10) {
                    params.put("type", "pdf");
                } else {
                    params.put("type", "data");
                    params.put("picture_file_url", "");
                }

                // Favour by us sends party 1 and favour not by us sends party 0, with strType
                // following the entry-type radio; the lawyer name and mobile are sent in every
                // branch, empty when they were cleared.
                if (radioButtonFavour.isChecked()) {
                    strType = "favour";
                    strParty = "1";
                    if (radioButtonNotByUS.isChecked()) {
                        otherLawyerEntryLayout.setVisibility(LinearLayout.VISIBLE);
                        strType = "favour";
                        strParty = "0";
                        params.put("lawyer_name", strLawyerName);
                        params.put("lawyer_mobile", strLawyerContact);
                    } else {
                        params.put("lawyer_name", strLawyerName);
                        params.put("lawyer_mobile", strLawyerContact);
                    }
                } else {
                    strType = "against";
                    params.put("lawyer_name", strLawyerName);
                    params.put("lawyer_mobile", strLawyerContact);
                }

                params.put("party", strParty);
                params.put("type", strType);
                Log.e("Params ", " " + params.toString());
                Log.e("Url ", Define_Url.newCaseRegistration);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest, "Stringaddress");
        stringRequest.setShouldCache(false);
        // Same 5000 ms timeout and single retry at 10000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    // Registers the case, uploading the PDF if one was created
    public void register(final String stringPDClocation) {

        // Sends the whole form as a multipart POST, with the PDF as a file part when one exists.
        // The success handler deletes the local photos and PDF, keeps the returned case id, locks
        // the case fields and clears the party fields for the next party; code 107 asks about
        // holidays and may resend with forcibly set to "no check".
        progressDialog.show();
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, Define_Url.newCaseRegistration,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        progressDialog.dismiss();
                        if (!isAdded()) return;
                        // response.data is decoded with the platform default charset.
                        String resultResponse = new String(response.data);
                        // parse success output
                        try {
                            // The reply is a JSON array; only its first object is read, for
                            // error_code, case_id and, on 107, the holiday messages.
                            JSONArray jo = new JSONArray(resultResponse);
                            Log.e("upload response ", resultResponse);
                            JSONObject imgOb = jo.getJSONObject(0);

                            int error_code = imgOb.getInt("error_code");
                            if (error_code == 100) {
                                // Uri.parse of a plain path leaves the path as it is, so this
                                // removes the PDF written by createPdf once it has been uploaded.
                                File file = new File(Uri.parse(stringPDClocation).getPath());
                                if (file.exists()) {
                                    if (file.delete()) {
                                        Log.e("file PDF Deleted :", " " + Uri.parse(stringPDClocation).getPath());
                                    } else {
                                        Log.e("file PDF not Deleted :", " " + Uri.parse(stringPDClocation).getPath());
                                    }
                                }

                                // Photo files are deleted before the slots are reset, because
                                // deleteFile walks imagesUriList.
                                deleteFile();
                                // Slot state, selection and PDF path start over, so the next party
                                // begins with no photos.
                                imagesUriList = new Uri[20];
                                imageCount = 0;
                                imageId = 0;
                                removingIndex = 100;
                                operationIndex = 100;
                                strPDFFilePath = "";
                                strFileName = "";
                                Toast.makeText(getActivity(), "Registered Successfully",Toast.LENGTH_LONG).show();

                                // The id is kept and sent as case_id by later submits; its length
                                // also unlocks the Against and Not by us choices.
                                strCaseID = imgOb.get("case_id").toString();
                                tvCaseId.setText(strCaseID);

                                // Case-level fields are locked so later parties are sent with the
                                // same case number, FIR number, date and lawyer.
                                etCaseNo.setEnabled(false);
                                etFirNo.setEnabled(false);
                                tvNextDate.setEnabled(false);
                                spinAssignLawyer.setEnabled(false);
                                // getParams set strType from the radio buttons just before
                                // sending, so the party joins the list matching the choice made at
                                // submit.
                                if (strType.equalsIgnoreCase("favour")) {
                                    favour = 1;
                                    partyDataList = prepareFavourData();
                                } else {
                                    against = 1;
                                    againstPartyDataLists = prepareAgainstData();
                                }

                                // Party fields are cleared for the next entry; court, floor, room
                                // and date stay as they were.
                                etPartyName.setText("");
                                etContactPerson.setText("");
                                etContactPersonMobile.setText("");
                                etLawyerName.setText("");
                                etLawyerContact.setText("");
                                etAddress.setText("");
                                caseDetailsLayout2.setVisibility(View.GONE);
                                // Locks the date picker for the rest of this form.
                                flag = 1;

                            } else if (error_code == 101) {
                                Toast.makeText(getContext(), getResources().getString(R.string.error_code_101), Toast.LENGTH_SHORT).show();
                            } else if (error_code == 102) {
                                Toast.makeText(getContext(), getResources().getString(R.string.error_code_102), Toast.LENGTH_SHORT).show();
                            } else if (error_code == 103) {
                                Toast.makeText(getContext(), getResources().getString(R.string.error_code_103), Toast.LENGTH_SHORT).show();
                            } else if (error_code == 104) {
                                Toast.makeText(getContext(), getResources().getString(R.string.error_code_104), Toast.LENGTH_SHORT).show();
                            } else if (error_code == 107) {
                                // error_code 107 carries four holiday messages. A string longer
                                // than five characters counts as present. The date pair is checked
                                // only when the day pair holds none, so one alert opens at most,
                                // and Continue anyway in it resends the request once.
                                String msgCourtDate = imgOb.getString("message_court_day");
                                String msgBossDate = imgOb.getString("message_boss_day");
                                String curCourtDate = imgOb.getString("message_court_date");
                                String curBossDate = imgOb.getString("message_boss_date");

                                // Within each pair the combined check comes first, so when both
                                // messages are present the both-holiday text is shown instead of
                                // either single one.
                                if (msgBossDate != null && msgBossDate.length() > 5 && msgCourtDate != null && msgCourtDate.length() > 5) {
                                    showHolidayAlert(getResources().getString(R.string.bothholiday));
                                } else if (msgBossDate != null && msgBossDate.length() > 5) {
                                    showHolidayAlert(getResources().getString(R.string.bossholiday));
                                } else if (msgCourtDate != null && msgCourtDate.length() > 5) {
                                    showHolidayAlert(getResources().getString(R.string.courtholiday));
                                } else if (curCourtDate != null && curCourtDate.length() > 5 && curBossDate != null && curBossDate.length() > 5) {
                                    showHolidayAlert(getResources().getString(R.string.bothholiday));
                                } else if (curBossDate != null && curBossDate.length() > 5) {
                                    showHolidayAlert(getResources().getString(R.string.bossholiday));
                                } else if (curCourtDate != null && curCourtDate.length() > 5) {
                                    showHolidayAlert(getResources().getString(R.string.courtholiday));
                                }
                            } else {
                                // Any other code shows the server's own message text.
                                Toast.makeText(getContext(), imgOb.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Log.e("Exception is", " " + e.toString());
                        }

                        Log.e("RESPONSE", resultResponse);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The spinner is dismissed before the isAdded check, so it goes away even
                        // when the fragment is detached.
                        progressDialog.dismiss();
                        if (!isAdded()) return;
                        Toast.makeText(getActivity(), "Server not responding...", Toast.LENGTH_LONG).show();
                        error.printStackTrace();
                    }
                }) {

            // Built when the request is sent, so it reflects the fields at that moment, including
            // forcibly after Continue anyway.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("firm_id", pref.getFirmID());
                params.put("firm_case_number", strCaseNo);
                params.put("fir_no", strFirNo);
                params.put("case_id", strCaseID);
                params.put("case_lawyer_id", strLawyerID);
                params.put("case_created_by", pref.getLawyerID());
                params.put("court_header_id", strCourtHeaderID);
                params.put("court_floor", strFloorNo);
                params.put("court_room", strRoomNo);
                params.put("case_description", strCaseDescription);
                params.put("partyname", strPartyName);
                params.put("case_handling_person", strContactPerson);
                params.put("case_handling_no", strContactPersonMobile);
                params.put("act_involved", strActInvolved);
                params.put("party_address", strAddress);
                params.put("hearing_date", strNextDate);
                params.put("file_ka_name", strFileName);
                // day carries strDay; forcefully_update carries forcibly, which is "no check" only
                // after Continue anyway in showHolidayAlert.
                params.put("day", strDay);
                params.put("forcefully_update", forcibly);
                // With a PDF path longer than ten characters state_pdf is Y and the file goes as
                // the pdf_file part from getByteData; otherwise state_pdf is N and pdf_file is
                // sent as an empty text field.
                if (strPDFFilePath.length() > 10) {
                    params.put("state_pdf", "Y");
                } else {
                    params.put("state_pdf", "N");
                    params.put("pdf_file", "");
                }

                // Favour by us sends party 1, favour not by us sends party 0; the lawyer name and
                // mobile go in every branch.
                if (radioButtonFavour.isChecked()) {
                    strType = "favour";
                    strParty = "1";
                    if (radioButtonNotByUS.isChecked()) {
                        otherLawyerEntryLayout.setVisibility(LinearLayout.VISIBLE);
                        strType = "favour";
                        strParty = "0";
                        params.put("lawyer_name", strLawyerName);
                        params.put("lawyer_mobile", strLawyerContact);
                    } else {
                        params.put("lawyer_name", strLawyerName);
                        params.put("lawyer_mobile", strLawyerContact);
                    }
                } else {
                    // Against always sends party 0.
                    strType = "against";
                    strParty = "0";
                    params.put("lawyer_name", strLawyerName);
                    params.put("lawyer_mobile", strLawyerContact);
                }

                params.put("party", strParty);
                params.put("type", strType);

                Log.e("Params ", " " + params.toString());
                Log.e("Url ", Define_Url.newCaseRegistration);
                Log.e("Params value ", "is " + params.toString() + " URL is " + Define_Url.newCaseRegistration);
                return params;
            }

            @Override
            protected Map<String, VolleyMultipartRequest.DataPart> getByteData() {
                Map<String, VolleyMultipartRequest.DataPart> params = new HashMap<>();

                if (strPDFFilePath.length() > 10) {
                    params.put("pdf_file", new VolleyMultipartRequest.DataPart(stringPDClocation, AppHelper.getFileDataFromString(stringPDClocation)));
                }
                Log.e("Params Image ", params.toString());
                return params;
            }

        };

        multipartRequest.setShouldCache(false);
        MyApplication.getInstance().cancelPendingRequests(multipartRequest);
        MyApplication.getInstance().addToRequestQueue(multipartRequest, "multipartreq");
        // Uploads get a 62500 ms timeout; with Volley's default single retry and multiplier 1, the
        // retry waits 125000 ms.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(62500, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    /**
     * Shows a non-cancelable holiday warning. Continue anyway sets forcibly to "no check" and
     * calls register again with the current PDF path; Change resets it to "check" and leaves the
     * form for editing.
     */
    public void showHolidayAlert(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("Warning !");
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Continue anyway", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        forcibly = "no check";
                        register(strPDFFilePath);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Change", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        forcibly = "check";
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * Binds the favour RecyclerView to the shared mLayoutManager and to the adapter built by the
     * tab listener.
     */
    public void showListView() {
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(adapterParty);
    }

    /**
     * The against list gets a fresh LinearLayoutManager on each call.
     */
    public void showListViewAgainst() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerViewAgainstParty.setLayoutManager(layoutManager);
        recyclerViewAgainstParty.setVisibility(View.VISIBLE);
        recyclerViewAgainstParty.setAdapter(adapterAgainst);
    }

    // Adds the entered party to the favour party list
    private ArrayList<PartyDetails> prepareFavourData() {

        // Builds a PartyDetails from the values submit read, appends it to dataLists and returns
        // that same list, so each success adds one row and earlier rows remain.
        try {
            data = new PartyDetails();
            data.setFirNo(strFirNo);
            data.setPartyContactPerson(strContactPerson);
            data.setPartyName(strPartyName);
            data.setPartyContactPersonMobile(strContactPersonMobile);
            data.setLawyerName(strLawyerName);
            data.setLawyerMobile(strLawyerContact);
            dataLists.add(data);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataLists;
    }

    /**
     * Like prepareFavourData, but appends to againstPartyDataLists itself; the caller assigns the
     * returned list back to the same field.
     */
    private ArrayList<PartyDetails> prepareAgainstData() {

        try {
            data = new PartyDetails();
            data.setFirNo(strFirNo);
            data.setPartyContactPerson(strContactPerson);
            data.setPartyName(strPartyName);
            data.setPartyContactPersonMobile(strContactPersonMobile);
            data.setLawyerName(strLawyerName);
            data.setLawyerMobile(strLawyerContact);
            againstPartyDataLists.add(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return againstPartyDataLists;
    }


    //getting firm details
    private void getLawyersList() {

        // Posts the firm and lawyer ids to firmDetail; on code 100 the lawyer_detail array fills
        // the lawyer spinner and its two parallel lists.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Define_Url.firmDetail,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!isAdded()) return;

                        Log.e("Lawyer list response", response);
                        try {
                            JSONObject jo = new JSONArray(response).getJSONObject(0);
                            int error_code = jo.getInt("error_code");
                            Log.e("error code", " " + error_code);
                            if (error_code == 100) {
                                JSONArray jsonArray = jo.getJSONArray("lawyer_detail");
                                JSONObject jsonObject;
                                // New lists on every success; the capacity is only a size hint,
                                // and the lists hold just the entries added.
                                lawyersList = new ArrayList(jsonArray.length());
                                lawyerHoliday = new ArrayList(jsonArray.length());
                                adapter = new ArrayAdapter<String>(getActivity(), R.layout.custom_spinner_item);
                                // Prompt row first, with an empty id and empty holidays, so
                                // positions line up across the three lists.
                                adapter.add("Select Lawyer");
                                lawyersList.add("");
                                lawyerHoliday.add("");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonObject = jsonArray.getJSONObject(i);

                                    // Entries whose lawyer_type is Owner, in any letter case, are
                                    // left out of all three lists together, which keeps the
                                    // indexes aligned: if the first of two entries is an owner,
                                    // the positions become the prompt and then the second lawyer.
                                    if (!jsonObject.getString("lawyer_type").equalsIgnoreCase("Owner")) {
                                        adapter.add(jsonObject.getString("name"));
                                        lawyersList.add(jsonObject.getString("lawyer_id"));
                                        lawyerHoliday.add(jsonObject.getString("holidays").trim());
                                    }
                                }
                                // Setting the adapter makes the spinner report position 0, which
                                // clears the lawyer fields through the spinner listener.
                                spinAssignLawyer.setAdapter(adapter);
                            } else if (error_code == 101) {
                                Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_101), Toast.LENGTH_SHORT).show();
                            } else if (error_code == 102) {
                                Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_102), Toast.LENGTH_SHORT).show();
                            } else if (error_code == 103) {
                                Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_103), Toast.LENGTH_SHORT).show();
                            } else if (error_code == 104) {
                                Toast.makeText(getContext(), getActivity().getApplicationContext().getResources().getString(R.string.error_code_104), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), jo.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Log.e("Json Exception", " " + e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("RESPONSE  - ", error.toString());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("firm_id", pref.getFirmID());
                params.put("lawyer_id", pref.getLawyerID());
                Log.e("Params ", params.toString());
                Log.e("Url ", Define_Url.firmDetail);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest, "Stringaddress");
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }


    /**
     * Accepts exactly ten digits whose first digit is 7, 8 or 9; matches() needs the whole string
     * to fit, so a leading +, spaces or a country code fail, as does a ten-digit string starting
     * with 6.
     */
    private static boolean validatePhoneNumber(String phonenumber) {
        Pattern pattern;
        Matcher matcher;
        String PHONE_PATTERN = "[789]{1}\\d{9}";
        pattern = Pattern.compile(PHONE_PATTERN);
        matcher = pattern.matcher(phonenumber);
        if (matcher.matches()) {
            return true;
        }
        return false;

    }


    /**
     * Binds the sixteen slot check boxes, labels and path views plus the preview overlay, then
     * hooks up listeners: the fragment's onClick for labels 0 to 14, close and delete, and a
     * change listener on each of boxes 0 to 14.
     */
    public void initializeField() {
        chb0 = (CheckBox) imageUploadLayout.findViewById(R.id.chb0);
        chb1 = (CheckBox) imageUploadLayout.findViewById(R.id.chb1);
        chb2 = (CheckBox) imageUploadLayout.findViewById(R.id.chb2);
        chb3 = (CheckBox) imageUploadLayout.findViewById(R.id.chb3);
        chb4 = (CheckBox) imageUploadLayout.findViewById(R.id.chb4);
        chb5 = (CheckBox) imageUploadLayout.findViewById(R.id.chb5);
        chb6 = (CheckBox) imageUploadLayout.findViewById(R.id.chb6);
        chb7 = (CheckBox) imageUploadLayout.findViewById(R.id.chb7);
        chb8 = (CheckBox) imageUploadLayout.findViewById(R.id.chb8);
        chb9 = (CheckBox) imageUploadLayout.findViewById(R.id.chb9);
        chb10 = (CheckBox) imageUploadLayout.findViewById(R.id.chb10);
        chb11 = (CheckBox) imageUploadLayout.findViewById(R.id.chb11);
        chb12 = (CheckBox) imageUploadLayout.findViewById(R.id.chb12);
        chb13 = (CheckBox) imageUploadLayout.findViewById(R.id.chb13);
        chb14 = (CheckBox) imageUploadLayout.findViewById(R.id.chb14);
        chb15 = (CheckBox) imageUploadLayout.findViewById(R.id.chb15);

        txt0 = (TextView) imageUploadLayout.findViewById(R.id.txt0);
        txt1 = (TextView) imageUploadLayout.findViewById(R.id.txt1);
        txt2 = (TextView) imageUploadLayout.findViewById(R.id.txt2);
        txt3 = (TextView) imageUploadLayout.findViewById(R.id.txt3);
        txt4 = (TextView) imageUploadLayout.findViewById(R.id.txt4);
        txt5 = (TextView) imageUploadLayout.findViewById(R.id.txt5);
        txt6 = (TextView) imageUploadLayout.findViewById(R.id.txt6);
        txt7 = (TextView) imageUploadLayout.findViewById(R.id.txt7);
        txt8 = (TextView) imageUploadLayout.findViewById(R.id.txt8);
        txt9 = (TextView) imageUploadLayout.findViewById(R.id.txt9);
        txt10 = (TextView) imageUploadLayout.findViewById(R.id.txt10);
        txt11 = (TextView) imageUploadLayout.findViewById(R.id.txt11);
        txt12 = (TextView) imageUploadLayout.findViewById(R.id.txt12);
        txt13 = (TextView) imageUploadLayout.findViewById(R.id.txt13);
        txt14 = (TextView) imageUploadLayout.findViewById(R.id.txt14);
        txt15 = (TextView) imageUploadLayout.findViewById(R.id.txt15);

        txtU0 = (TextView) imageUploadLayout.findViewById(R.id.txtU0);
        txtU1 = (TextView) imageUploadLayout.findViewById(R.id.txtU1);
        txtU2 = (TextView) imageUploadLayout.findViewById(R.id.txtU2);
        txtU3 = (TextView) imageUploadLayout.findViewById(R.id.txtU3);
        txtU4 = (TextView) imageUploadLayout.findViewById(R.id.txtU4);
        txtU5 = (TextView) imageUploadLayout.findViewById(R.id.txtU5);
        txtU6 = (TextView) imageUploadLayout.findViewById(R.id.txtU6);
        txtU7 = (TextView) imageUploadLayout.findViewById(R.id.txtU7);
        txtU8 = (TextView) imageUploadLayout.findViewById(R.id.txtU8);
        txtU9 = (TextView) imageUploadLayout.findViewById(R.id.txtU9);
        txtU10 = (TextView) imageUploadLayout.findViewById(R.id.txtU10);
        txtU11 = (TextView) imageUploadLayout.findViewById(R.id.txtU11);
        txtU12 = (TextView) imageUploadLayout.findViewById(R.id.txtU12);
        txtU13 = (TextView) imageUploadLayout.findViewById(R.id.txtU13);
        txtU14 = (TextView) imageUploadLayout.findViewById(R.id.txtU14);
        txtU15 = (TextView) imageUploadLayout.findViewById(R.id.txtU15);

        imgFullImage = (ImageView) rootView.findViewById(R.id.imgFullImage);
        imgBack = (ImageView) rootView.findViewById(R.id.imgBack);
        imgNext = (ImageView) rootView.findViewById(R.id.imgNext);
        imageClose = (ImageView) rootView.findViewById(R.id.imageClose);
        imageLayout = (RelativeLayout) rootView.findViewById(R.id.imageLayout);
        txtImageCount = (TextView) rootView.findViewById(R.id.txtImageCount);
        btnRemove = (AppCompatButton) imageUploadLayout.findViewById(R.id.btnRemove);


        // Labels 0 to 14 open the preview at their own slot through onClick.
        txt0.setOnClickListener(this);
        txt1.setOnClickListener(this);
        txt2.setOnClickListener(this);
        txt3.setOnClickListener(this);
        txt4.setOnClickListener(this);
        txt5.setOnClickListener(this);
        txt6.setOnClickListener(this);
        txt7.setOnClickListener(this);
        txt8.setOnClickListener(this);
        txt9.setOnClickListener(this);
        txt10.setOnClickListener(this);
        txt11.setOnClickListener(this);
        txt12.setOnClickListener(this);
        txt13.setOnClickListener(this);
        txt14.setOnClickListener(this);
        imageClose.setOnClickListener(this);
        imageDeleteImage.setOnClickListener(this);

        // Checking a box selects its slot and unchecks the other boxes from 0 to 14, so only one
        // of them is checked at a time. Unchecking the selected box sets removingIndex back to 100.
        chb0.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Box 0 alone also shows a Checked or Not Checked toast on each change.
                if (isChecked == true) {
                    removingIndex = 0;
                    chb1.setChecked(false);
                    chb2.setChecked(false);
                    chb3.setChecked(false);
                    chb4.setChecked(false);
                    chb5.setChecked(false);
                    chb6.setChecked(false);
                    chb7.setChecked(false);
                    chb8.setChecked(false);
                    chb9.setChecked(false);
                    chb10.setChecked(false);
                    chb11.setChecked(false);
                    chb12.setChecked(false);
                    chb13.setChecked(false);
                    chb14.setChecked(false);
                    Toast.makeText(getActivity(), "Checked", Toast.LENGTH_SHORT).show();

                } else {
                    // The guard matters because unchecking a box from another listener fires this
                    // one too: after box 3 is checked while box 0 was checked, box 0's listener
                    // sees removingIndex 3 and leaves it, so the new selection survives.
                    if (removingIndex == 0) {
                        removingIndex = 100;
                    }
                    Toast.makeText(getActivity(), "Not Checked", Toast.LENGTH_SHORT).show();
                }
            }
        });

        chb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.e("Checked Value is", " " + chb1.isChecked());
                if (isChecked == true) {
                    removingIndex = 1;
                    chb0.setChecked(false);
                    chb2.setChecked(false);
                    chb3.setChecked(false);
                    chb4.setChecked(false);
                    chb5.setChecked(false);
                    chb6.setChecked(false);
                    chb7.setChecked(false);
                    chb8.setChecked(false);
                    chb9.setChecked(false);
                    chb10.setChecked(false);
                    chb11.setChecked(false);
                    chb12.setChecked(false);
                    chb13.setChecked(false);
                    chb14.setChecked(false);
                } else if (removingIndex == 1) {
                    removingIndex = 100;
                }
            }
        });

        chb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    removingIndex = 2;
                    chb0.setChecked(false);
                    chb1.setChecked(false);
                    chb3.setChecked(false);
                    chb4.setChecked(false);
                    chb5.setChecked(false);
                    chb6.setChecked(false);
                    chb7.setChecked(false);
                    chb8.setChecked(false);
                    chb9.setChecked(false);
                    chb10.setChecked(false);
                    chb11.setChecked(false);
                    chb12.setChecked(false);
                    chb13.setChecked(false);
                    chb14.setChecked(false);
                } else if (removingIndex == 2) {
                    removingIndex = 100;
                }
            }
        });

        chb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    removingIndex = 3;
                    chb0.setChecked(false);
                    chb1.setChecked(false);
                    chb2.setChecked(false);
                    chb4.setChecked(false);
                    chb5.setChecked(false);
                    chb6.setChecked(false);
                    chb7.setChecked(false);
                    chb8.setChecked(false);
                    chb9.setChecked(false);
                    chb10.setChecked(false);
                    chb11.setChecked(false);
                    chb12.setChecked(false);
                    chb13.setChecked(false);
                    chb14.setChecked(false);
                } else if (removingIndex == 3) {
                    removingIndex = 100;
                }
            }
        });

        chb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    removingIndex = 4;
                    chb0.setChecked(false);
                    chb1.setChecked(false);
                    chb2.setChecked(false);
                    chb3.setChecked(false);
                    chb5.setChecked(false);
                    chb6.setChecked(false);
                    chb7.setChecked(false);
                    chb8.setChecked(false);
                    chb9.setChecked(false);
                    chb10.setChecked(false);
                    chb11.setChecked(false);
                    chb12.setChecked(false);
                    chb13.setChecked(false);
                    chb14.setChecked(false);
                } else if (removingIndex == 4) {
                    removingIndex = 100;
                }
            }
        });


        chb5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    removingIndex = 5;
                    chb0.setChecked(false);
                    chb1.setChecked(false);
                    chb2.setChecked(false);
                    chb3.setChecked(false);
                    chb4.setChecked(false);
                    chb6.setChecked(false);
                    chb7.setChecked(false);
                    chb8.setChecked(false);
                    chb9.setChecked(false);
                    chb10.setChecked(false);
                    chb11.setChecked(false);
                    chb12.setChecked(false);
                    chb13.setChecked(false);
                    chb14.setChecked(false);
                } else if (removingIndex == 5) {
                    removingIndex = 100;
                }
            }
        });


        chb6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    removingIndex = 6;
                    chb0.setChecked(false);
                    chb1.setChecked(false);
                    chb2.setChecked(false);
                    chb3.setChecked(false);
                    chb4.setChecked(false);
                    chb5.setChecked(false);
                    chb7.setChecked(false);
                    chb8.setChecked(false);
                    chb9.setChecked(false);
                    chb10.setChecked(false);
                    chb11.setChecked(false);
                    chb12.setChecked(false);
                    chb13.setChecked(false);
                    chb14.setChecked(false);
                } else if (removingIndex == 6) {
                    removingIndex = 100;
                }
            }
        });


        chb7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    removingIndex = 7;
                    chb0.setChecked(false);
                    chb1.setChecked(false);
                    chb2.setChecked(false);
                    chb3.setChecked(false);
                    chb4.setChecked(false);
                    chb5.setChecked(false);
                    chb6.setChecked(false);
                    chb8.setChecked(false);
                    chb9.setChecked(false);
                    chb10.setChecked(false);
                    chb11.setChecked(false);
                    chb12.setChecked(false);
                    chb13.setChecked(false);
                    chb14.setChecked(false);
                } else if (removingIndex == 7) {
                    removingIndex = 100;
                }
            }
        });


        chb8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    removingIndex = 8;
                    chb0.setChecked(false);
                    chb1.setChecked(false);
                    chb2.setChecked(false);
                    chb3.setChecked(false);
                    chb4.setChecked(false);
                    chb5.setChecked(false);
                    chb6.setChecked(false);
                    chb7.setChecked(false);
                    chb9.setChecked(false);
                    chb10.setChecked(false);
                    chb11.setChecked(false);
                    chb12.setChecked(false);
                    chb13.setChecked(false);
                    chb14.setChecked(false);
                } else if (removingIndex == 8) {
                    removingIndex = 100;
                }
            }
        });


        chb9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    removingIndex = 9;
                    chb0.setChecked(false);
                    chb1.setChecked(false);
                    chb2.setChecked(false);
                    chb3.setChecked(false);
                    chb4.setChecked(false);
                    chb5.setChecked(false);
                    chb6.setChecked(false);
                    chb7.setChecked(false);
                    chb8.setChecked(false);
                    chb10.setChecked(false);
                    chb11.setChecked(false);
                    chb12.setChecked(false);
                    chb13.setChecked(false);
                    chb14.setChecked(false);
                } else if (removingIndex == 9) {
                    removingIndex = 100;
                }
            }
        });


        chb10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    removingIndex = 10;
                    chb0.setChecked(false);
                    chb1.setChecked(false);
                    chb2.setChecked(false);
                    chb3.setChecked(false);
                    chb4.setChecked(false);
                    chb5.setChecked(false);
                    chb6.setChecked(false);
                    chb7.setChecked(false);
                    chb8.setChecked(false);
                    chb9.setChecked(false);
                    chb11.setChecked(false);
                    chb12.setChecked(false);
                    chb13.setChecked(false);
                    chb14.setChecked(false);
                } else if (removingIndex == 10) {
                    removingIndex = 100;
                }
            }
        });


        chb11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    removingIndex = 11;
                    chb0.setChecked(false);
                    chb1.setChecked(false);
                    chb2.setChecked(false);
                    chb3.setChecked(false);
                    chb4.setChecked(false);
                    chb5.setChecked(false);
                    chb6.setChecked(false);
                    chb7.setChecked(false);
                    chb8.setChecked(false);
                    chb9.setChecked(false);
                    chb10.setChecked(false);
                    chb12.setChecked(false);
                    chb13.setChecked(false);
                    chb14.setChecked(false);
                } else if (removingIndex == 11) {
                    removingIndex = 100;
                }
            }
        });


        chb12.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    removingIndex = 12;
                    chb0.setChecked(false);
                    chb1.setChecked(false);
                    chb2.setChecked(false);
                    chb3.setChecked(false);
                    chb4.setChecked(false);
                    chb5.setChecked(false);
                    chb6.setChecked(false);
                    chb7.setChecked(false);
                    chb8.setChecked(false);
                    chb9.setChecked(false);
                    chb10.setChecked(false);
                    chb11.setChecked(false);
                    chb13.setChecked(false);
                    chb14.setChecked(false);
                } else if (removingIndex == 12) {
                    removingIndex = 100;
                }
            }
        });

        chb13.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    removingIndex = 13;
                    chb0.setChecked(false);
                    chb1.setChecked(false);
                    chb2.setChecked(false);
                    chb3.setChecked(false);
                    chb4.setChecked(false);
                    chb5.setChecked(false);
                    chb6.setChecked(false);
                    chb7.setChecked(false);
                    chb8.setChecked(false);
                    chb9.setChecked(false);
                    chb10.setChecked(false);
                    chb11.setChecked(false);
                    chb12.setChecked(false);
                    chb14.setChecked(false);
                } else if (removingIndex == 13) {
                    removingIndex = 100;
                }
            }
        });


        chb14.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked == true) {
                    removingIndex = 14;
                    chb0.setChecked(false);
                    chb1.setChecked(false);
                    chb2.setChecked(false);
                    chb3.setChecked(false);
                    chb4.setChecked(false);
                    chb5.setChecked(false);
                    chb6.setChecked(false);
                    chb7.setChecked(false);
                    chb8.setChecked(false);
                    chb9.setChecked(false);
                    chb10.setChecked(false);
                    chb11.setChecked(false);
                    chb12.setChecked(false);
                    chb13.setChecked(false);
                } else if (removingIndex == 14) {
                    removingIndex = 100;
                }
            }
        });
    }

    //** Opens Camera for taking image
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void openCamera() {
        // With imageCount at 16 the camera is no longer started, so at most sixteen photos are
        // appended. The camera writes into a new file handed over as a FileProvider content URI,
        // and the result arrives in onActivityResult under request code 2.
        if (imageCount > 15) {
            Toast.makeText(getActivity(), "reached max file size", Toast.LENGTH_SHORT).show();
        } else {
            Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intentCamera.putExtra("android.intent.extras.CAMERA_FACING", 0);
            // If creating the file or the URI throws, the catch below swallows it and no camera
            // starts.
            try {
                imageFile = null;
                imageFile = createImageFile();
                // The authority string has to match the FileProvider declared for the app.
                Uri photoURI = FileProvider.getUriForFile(getActivity(), "garnovex.lawyerapp.provider", imageFile);
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // On Lollipop and older the URI is also attached as ClipData with a write grant,
                // so the camera app is allowed to write to it.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    intentCamera.setClipData(ClipData.newRawUri("", photoURI));
                    intentCamera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                startActivityForResult(intentCamera, 2);
            } catch (Exception ex) {
            }
        }
    }


    /**
     * Handles only request code 2 with RESULT_OK, so a cancelled capture changes nothing. The
     * full-size photo is decoded, turned upright from its EXIF orientation, the camera's file is
     * deleted and the bitmap goes to saveImage, which stores a compressed copy in a slot.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            Log.e("Enter in try block", " ok");

            BitmapFactory.Options options = new BitmapFactory.Options();
            if (imageFile.exists()) {
                Log.e("File found", " ok");
                Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

                try {
                    // Only the three plain rotations are handled; any other orientation value,
                    // including mirrored ones, leaves the bitmap as decoded.
                    ExifInterface exif = new ExifInterface(imageFile.toString());
                    int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                    switch (rotation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            bitmap = rotateImage(bitmap, 90);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            bitmap = rotateImage(bitmap, 180);
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            bitmap = rotateImage(bitmap, 270);
                            break;
                    }
                } catch (Exception exif1) {
                    Toast.makeText(getActivity(), "failed to load image", Toast.LENGTH_SHORT).show();
                }

                // The camera's original file is removed once decoded, so only saveImage's copy
                // remains.
                try {
                    if (imageFile.exists()) {
                        if (imageFile.delete()) {
                            Log.e("file Camera Deleted :", " " + Uri.parse(strPDFFilePath).getPath());
                        } else {
                            Log.e("file Camera not:", "  Deleted  " + Uri.parse(strPDFFilePath).getPath());
                        }
                    }
                } catch (Exception exp) {
                }
                // saveImage receives the bitmap even when the EXIF read failed, and it is then
                // saved as decoded.
                saveImage(bitmap);
            } else {
                Toast.makeText(getActivity(), "failed to load image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns a new bitmap rotated by angle with filtering; a 90 or 270 degree turn swaps width
     * and height, so a 4000 by 3000 photo becomes 3000 by 4000.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }


    //save image
    public void saveImage(Bitmap photo) {
        // Writes the photo as JPEG into a lawyer folder on external storage, named Image plus a
        // second-resolution timestamp plus the lawyer id, then records the path in a slot; a null
        // bitmap is ignored.
        if (photo != null) {
            Log.e("Bit Map is not empty", "Ok");
            OutputStream outStream = null;
            try {
                String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                Log.d("Timestamp", timeStamp);
                // strImagePath and newFile name the same file, built from the same folder,
                // timestamp and lawyer id.
                String strImagePath = Environment.getExternalStorageDirectory().toString() + "/lawyer/Image" + timeStamp + pref.getLawyerID() + ".jpg";

                File file = new File(extStorageDirectory + "/lawyer");
                file.mkdirs();

                String imageName = "Image" + timeStamp + pref.getLawyerID() + ".jpg";
                File newFile = new File(file, imageName);
                // Two saves in the same second produce the same name, and the earlier file is
                // replaced.
                if (newFile.exists()) {
                    newFile.delete();
                }
                outStream = new FileOutputStream(strImagePath);
                // Compresses at JPEG quality 60 out of 100.
                photo.compress(Bitmap.CompressFormat.JPEG, 60, outStream);
                outStream.flush();
                outStream.close();
                // Marks that a photo now exists that the current PDF, if any, does not contain.
                checkNewImage = 1;   //checking for new image

                // Without a selection the photo is appended at imageCount; with slots 0 and 1
                // filled and none selected, it lands in slot 2 and imageCount becomes 3. With a
                // slot selected it replaces that slot, imageCount stays and the selection is
                // cleared.
                if (removingIndex == 100) {
                    Log.e("OperationIndex ", " Value " + imageCount);
                    imagesUriList[imageCount] = Uri.parse(strImagePath);
                    operationIndex = 1;
                    setColorAndURI(imageCount);
                    imageCount = imageCount + 1;
                    Log.e("OperationIndex ", " Increment " + imageCount);
                } else {
                    operationIndex = 1;
                    imagesUriList[removingIndex] = Uri.parse(strImagePath);
                    setColorAndURI(removingIndex);
                    removingIndex = 100;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("Catah Exception ", ex.toString());
            } finally {
                // Closing here as well covers the case where compress or flush threw before the
                // close above.
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException ex) {
                        Log.e("Finaly Exception ", ex.toString());
                        ex.printStackTrace();
                    }
                }
            }
        }
    }


    public void showHideButtons() {
        int a = 0;
        while (imagesUriList.length > 0) {
            if (imagesUriList[0] != null) {
                a = a + 1;
            }
            imageCount = imageCount + 1;
        }

        if (a >= 0) {
            imageConvertPDF.setVisibility(View.VISIBLE);
            imageDeleteImage.setVisibility(View.VISIBLE);
        } else {
            imageConvertPDF.setVisibility(View.GONE);
            imageDeleteImage.setVisibility(View.GONE);
        }
    }

    //** Create PDF here
    void createPdf() throws IOException, DocumentException, URISyntaxException {

        // Removes the previous PDF, if any, so a rebuild leaves one PDF file on disk.
        try {
            if (strPDFFilePath != null && strPDFFilePath.length() > 5) {
                File file = new File(Uri.parse(strPDFFilePath).getPath());
                if (file.exists()) {
                    if (file.delete()) {
                        Log.e("file old PDF Deleted :", " " + Uri.parse(strPDFFilePath).getPath());
                    } else {
                        Log.e("file old not Deleted :", " " + Uri.parse(strPDFFilePath).getPath());
                    }
                }
            }
        } catch (Exception exp) {
        }

        // New iText document with default page settings.
        Document doc = new Document();
        final String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The file on disk is named by timestamp in the external storage root; the name typed in
        // the dialog is sent separately as file_ka_name.
        File file = new File(Environment.getExternalStorageDirectory(), timeStamp + ".pdf");
        Log.e("PDF File name ", " " + file);
        try {

            // Writer and document are opened before any image is added.
            PdfWriter pdfWriter = PdfWriter.getInstance(doc, new FileOutputStream(file));
            pdfWriter.open();
            doc.open();

            Display display = getActivity().getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            float density = getResources().getDisplayMetrics().density;
            int h = displayMetrics.heightPixels;
            int w = displayMetrics.widthPixels;

            Rectangle rectangle = new Rectangle(600, 800);     // ** width and height for pdf

            Log.e("Length is", " " + imageCount);
            // Slots below imageCount are added in order, skipping deleted ones: with slots 0 and 2
            // filled and slot 1 deleted, the PDF holds photo 0 and then photo 2.
            for (int i = 0; i < imageCount; i++) {
                if (imagesUriList[i] != null) {
                    Image img = Image.getInstance(String.valueOf(imagesUriList[i]));
                    doc.setPageSize(rectangle);
                    doc.setMargins(10f, 5f, 10f, 1f);
                    // Each image is scaled to fit within 550 by 790 points with its aspect ratio
                    // kept.
                    img.scaleToFit(550, 790);      // ** fit image according to height and width
                    doc.setPageSize(PageSize.A4);
                    doc.add(img);
                }
            }

            doc.close();
            // Flags and path are updated only after the document closes without error; a failed
            // build keeps the previous flags and path.
            checkNewImage = 0;
            checkNewImage2 = 1;
            strPDFFilePath = file.getPath();
            Log.e("PDF File Name 2", " " + strPDFFilePath);
            Toast.makeText(getActivity(), "file created", Toast.LENGTH_SHORT).show();
            pdfWriter.close();

        } catch (Exception de) {
            // Any failure shows the generic exception message; the flags and path are not changed.
            Toast.makeText(getActivity().getApplicationContext(), getResources().getString(R.string.exceptionMessage), Toast.LENGTH_SHORT).show();
            de.printStackTrace();
        }
    }


    /**
     * Creates a uniquely named temporary JPEG in the public DCIM/Camera folder; createTempFile
     * adds a random part after the JPEG_timestamp_ prefix.
     */
    public File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        //set file location
        File storageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "Camera");
        //create a temporary image file
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        // Stored in imageFile as well, so the result handler knows where the camera wrote.
        imageFile = image;
        return image;
    }


    /**
     * Updates a slot according to operationIndex: 1 shows it as filled, in green and underlined,
     * with its path shown and its box and label enabled; 0 turns it red, clears its paint flags
     * and empties the slot and its path text. Positions outside 0 to 15 change no slot.
     */
    public void setColorAndURI(int position) {
        Log.e("OperationIndex ", " " + operationIndex + " Position " + position);
        switch (position) {
            case 0: {
                if (operationIndex == 1) {
                    txt0.setTextColor(getResources().getColor(R.color.green));
                    txt0.setPaintFlags(txt0.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    txtU0.setText(imagesUriList[0].toString());
                    chb0.setEnabled(true);
                    txt0.setEnabled(true);
                } else if (operationIndex == 0) {
                    txt0.setTextColor(getResources().getColor(R.color.red));
                    // setPaintFlags(0) clears every paint flag, not only the underline.
                    txt0.setPaintFlags(0);
                    imagesUriList[0] = null;
                    txtU0.setText("");
                }
                break;
            }
            case 1: {
                if (operationIndex == 1) {
                    txt1.setTextColor(getResources().getColor(R.color.green));
                    txt1.setPaintFlags(txt1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    txtU1.setText(imagesUriList[1].toString());
                    chb1.setEnabled(true);
                    txt1.setEnabled(true);
                } else if (operationIndex == 0) {
                    txt1.setTextColor(getResources().getColor(R.color.red));
                    txt1.setPaintFlags(0);
                    imagesUriList[1] = null;
                    txtU1.setText("");
                }
                break;
            }
            case 2: {
                if (operationIndex == 1) {
                    txt2.setTextColor(getResources().getColor(R.color.green));
                    txt2.setPaintFlags(txt2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    txtU2.setText(imagesUriList[2].toString());
                    chb2.setEnabled(true);
                    txt2.setEnabled(true);
                } else if (operationIndex == 0) {
                    txt2.setTextColor(getResources().getColor(R.color.red));
                    txt2.setPaintFlags(0);
                    imagesUriList[2] = null;
                    txtU2.setText("");
                }
                break;
            }
            case 3: {
                if (operationIndex == 1) {
                    txt3.setTextColor(getResources().getColor(R.color.green));
                    txt3.setPaintFlags(txt3.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    txtU3.setText(imagesUriList[3].toString());
                    chb3.setEnabled(true);
                    txt3.setEnabled(true);
                } else if (operationIndex == 0) {
                    txt3.setTextColor(getResources().getColor(R.color.red));
                    txt3.setPaintFlags(0);
                    imagesUriList[3] = null;
                    txtU3.setText("");
                }
                break;
            }
            case 4: {
                if (operationIndex == 1) {
                    txt4.setTextColor(getResources().getColor(R.color.green));
                    txt4.setPaintFlags(txt4.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    txtU4.setText(imagesUriList[4].toString());
                    chb4.setEnabled(true);
                    txt4.setEnabled(true);
                } else if (operationIndex == 0) {
                    txt4.setTextColor(getResources().getColor(R.color.red));
                    txt4.setPaintFlags(0);
                    imagesUriList[4] = null;
                    txtU4.setText("");
                }
                break;
            }
            case 5: {
                if (operationIndex == 1) {
                    txt5.setTextColor(getResources().getColor(R.color.green));
                    txt5.setPaintFlags(txt5.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    txtU5.setText(imagesUriList[5].toString());
                    chb5.setEnabled(true);
                    txt5.setEnabled(true);
                } else if (operationIndex == 0) {
                    txt5.setTextColor(getResources().getColor(R.color.red));
                    txt5.setPaintFlags(0);
                    imagesUriList[5] = null;
                    txtU5.setText("");
                }
                break;
            }
            case 6: {
                if (operationIndex == 1) {
                    txt6.setTextColor(getResources().getColor(R.color.green));
                    txt6.setPaintFlags(txt6.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    txtU6.setText(imagesUriList[6].toString());
                    chb6.setEnabled(true);
                    txt6.setEnabled(true);
                } else if (operationIndex == 0) {
                    txt6.setTextColor(getResources().getColor(R.color.red));
                    txt6.setPaintFlags(0);
                    imagesUriList[6] = null;
                    txtU6.setText("");
                }
                break;
            }
            case 7: {
                if (operationIndex == 1) {
                    txt7.setTextColor(getResources().getColor(R.color.green));
                    txt7.setPaintFlags(txt7.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    txtU7.setText(imagesUriList[7].toString());
                    chb7.setEnabled(true);
                    txt7.setEnabled(true);
                } else if (operationIndex == 0) {
                    txt7.setTextColor(getResources().getColor(R.color.red));
                    txt7.setPaintFlags(0);
                    imagesUriList[7] = null;

                    txtU7.setText("");
                }
                break;
            }
            case 8: {
                if (operationIndex == 1) {
                    txt8.setTextColor(getResources().getColor(R.color.green));
                    txt8.setPaintFlags(txt8.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    txtU8.setText(imagesUriList[8].toString());
                    chb8.setEnabled(true);
                    txt8.setEnabled(true);
                } else if (operationIndex == 0) {
                    txt8.setTextColor(getResources().getColor(R.color.red));
                    txt8.setPaintFlags(0);
                    imagesUriList[8] = null;
                    txtU8.setText("");
                }
                break;
            }
            case 9: {
                if (operationIndex == 1) {
                    txt9.setTextColor(getResources().getColor(R.color.green));
                    txt9.setPaintFlags(txt9.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    txtU9.setText(imagesUriList[9].toString());
                    chb9.setEnabled(true);
                    txt9.setEnabled(true);
                } else if (operationIndex == 0) {
                    txt9.setTextColor(getResources().getColor(R.color.red));
                    txt9.setPaintFlags(0);
                    imagesUriList[9] = null;
                    txtU9.setText("");
                }
                break;
            }
            case 10: {
                if (operationIndex == 1) {
                    txt10.setTextColor(getResources().getColor(R.color.green));
                    txt10.setPaintFlags(txt10.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    txtU10.setText(imagesUriList[10].toString());
                    chb10.setEnabled(true);
                    txt10.setEnabled(true);
                } else if (operationIndex == 0) {
                    txt10.setTextColor(getResources().getColor(R.color.red));
                    txt10.setPaintFlags(0);
                    imagesUriList[10] = null;
                    txtU10.setText("");
                }
                break;
            }
            case 11: {
                if (operationIndex == 1) {
                    txt11.setTextColor(getResources().getColor(R.color.green));
                    txt11.setPaintFlags(txt11.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    txtU11.setText(imagesUriList[11].toString());
                    chb11.setEnabled(true);
                    txt11.setEnabled(true);
                } else if (operationIndex == 0) {
                    txt11.setTextColor(getResources().getColor(R.color.red));
                    txt11.setPaintFlags(0);
                    imagesUriList[11] = null;
                    txtU11.setText("");
                }
                break;
            }
            case 12: {
                if (operationIndex == 1) {
                    txt12.setTextColor(getResources().getColor(R.color.green));
                    txt12.setPaintFlags(txt12.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    txtU12.setText(imagesUriList[12].toString());
                    chb12.setEnabled(true);
                    txt12.setEnabled(true);
                } else if (operationIndex == 0) {
                    txt12.setTextColor(getResources().getColor(R.color.red));
                    txt12.setPaintFlags(0);
                    imagesUriList[12] = null;
                    txtU12.setText("");
                }
                break;
            }
            case 13: {
                if (operationIndex == 1) {
                    txt13.setTextColor(getResources().getColor(R.color.green));
                    txt13.setPaintFlags(txt13.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    txtU13.setText(imagesUriList[13].toString());
                    chb13.setEnabled(true);
                    txt13.setEnabled(true);
                } else if (operationIndex == 0) {
                    txt13.setTextColor(getResources().getColor(R.color.red));
                    txt13.setPaintFlags(0);
                    imagesUriList[13] = null;
                    txtU13.setText("");
                }
                break;
            }
            case 14: {
                if (operationIndex == 1) {
                    txt14.setTextColor(getResources().getColor(R.color.green));
                    txt14.setPaintFlags(txt14.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    txtU14.setText(imagesUriList[14].toString());
                    chb14.setEnabled(true);
                    txt14.setEnabled(true);
                } else if (operationIndex == 0) {
                    txt14.setTextColor(getResources().getColor(R.color.red));
                    txt14.setPaintFlags(0);
                    imagesUriList[14] = null;
                    txtU14.setText("");
                }
                break;
            }
            case 15: {
                if (operationIndex == 1) {
                    txt15.setTextColor(getResources().getColor(R.color.green));
                    txt15.setPaintFlags(txt15.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    txtU15.setText(imagesUriList[15].toString());
                    chb15.setEnabled(true);
                    txt15.setEnabled(true);
                } else if (operationIndex == 0) {
                    txt15.setTextColor(getResources().getColor(R.color.red));
                    txt15.setPaintFlags(0);
                    imagesUriList[15] = null;
                    txtU15.setText("");
                }
                break;
            }
            default:
                break;
        }

        // Boxes 0 to 14 are unchecked after each add or delete, which clears the visible
        // selection; callers also reset removingIndex themselves.
        chb0.setChecked(false);
        chb1.setChecked(false);
        chb2.setChecked(false);
        chb3.setChecked(false);
        chb4.setChecked(false);
        chb5.setChecked(false);
        chb6.setChecked(false);
        chb7.setChecked(false);
        chb8.setChecked(false);
        chb9.setChecked(false);
        chb10.setChecked(false);
        chb11.setChecked(false);
        chb12.setChecked(false);
        chb13.setChecked(false);
        chb14.setChecked(false);
    }

    /**
     * Handles clicks for the views registered in initializeField: labels open the preview at their
     * slot, close hides it and delete clears the selected slot.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chb0:
                removingIndex = 0;
                Log.e("Checked Value is", " " + chb0.isChecked());
                if (chb0.isChecked() == true) {
                    chb0.setChecked(false);
                    removingIndex = 100;
                } else {
                    chb0.setChecked(true);
                }
                chb1.setChecked(false);
                chb2.setChecked(false);
                chb3.setChecked(false);
                chb4.setChecked(false);
                chb5.setChecked(false);
                chb6.setChecked(false);
                chb7.setChecked(false);
                chb8.setChecked(false);
                chb9.setChecked(false);
                chb10.setChecked(false);
                chb11.setChecked(false);
                chb12.setChecked(false);
                chb13.setChecked(false);
                chb14.setChecked(false);
                break;
            case R.id.chb1:
                Log.e("Checked Value is", " " + chb1.isChecked());
                removingIndex = 1;
                if (chb1.isChecked() == true) {
                    chb1.setChecked(false);
                    removingIndex = 100;
                } else {
                    chb1.setChecked(true);
                }
                chb0.setChecked(false);
                chb2.setChecked(false);
                chb3.setChecked(false);
                chb4.setChecked(false);
                chb5.setChecked(false);
                chb6.setChecked(false);
                chb7.setChecked(false);
                chb8.setChecked(false);
                chb9.setChecked(false);
                chb10.setChecked(false);
                chb11.setChecked(false);
                chb12.setChecked(false);
                chb13.setChecked(false);
                chb14.setChecked(false);
                break;
            case R.id.chb2:
                removingIndex = 2;
                if (chb2.isChecked() == true) {
                    chb2.setChecked(false);
                    removingIndex = 100;
                } else {
                    chb2.setChecked(true);
                }
                chb0.setChecked(false);
                chb1.setChecked(false);
                chb3.setChecked(false);
                chb4.setChecked(false);
                chb5.setChecked(false);
                chb6.setChecked(false);
                chb7.setChecked(false);
                chb8.setChecked(false);
                chb9.setChecked(false);
                chb10.setChecked(false);
                chb11.setChecked(false);
                chb12.setChecked(false);
                chb13.setChecked(false);
                chb14.setChecked(false);
                break;
            case R.id.chb3:
                removingIndex = 3;
                if (chb3.isChecked() == true) {
                    chb3.setChecked(false);
                    removingIndex = 100;
                } else {
                    chb3.setChecked(true);
                }
                chb0.setChecked(false);
                chb1.setChecked(false);
                chb2.setChecked(false);
                chb4.setChecked(false);
                chb5.setChecked(false);
                chb6.setChecked(false);
                chb7.setChecked(false);
                chb8.setChecked(false);
                chb9.setChecked(false);
                chb10.setChecked(false);
                chb11.setChecked(false);
                chb12.setChecked(false);
                chb13.setChecked(false);
                chb14.setChecked(false);

                break;
            case R.id.chb4:
                removingIndex = 4;
                if (chb4.isChecked() == true) {
                    chb4.setChecked(false);
                    removingIndex = 100;
                } else {
                    chb4.setChecked(true);
                }
                chb0.setChecked(false);
                chb1.setChecked(false);
                chb2.setChecked(false);
                chb3.setChecked(false);
                chb5.setChecked(false);
                chb6.setChecked(false);
                chb7.setChecked(false);
                chb8.setChecked(false);
                chb9.setChecked(false);
                chb10.setChecked(false);
                chb11.setChecked(false);
                chb12.setChecked(false);
                chb13.setChecked(false);
                chb14.setChecked(false);

                break;
            case R.id.chb5:
                removingIndex = 5;
                if (chb5.isChecked() == true) {
                    chb5.setChecked(false);
                    removingIndex = 100;
                } else {
                    chb5.setChecked(true);
                }
                chb0.setChecked(false);
                chb1.setChecked(false);
                chb2.setChecked(false);
                chb3.setChecked(false);
                chb4.setChecked(false);
                chb6.setChecked(false);
                chb7.setChecked(false);
                chb8.setChecked(false);
                chb9.setChecked(false);
                chb10.setChecked(false);
                chb11.setChecked(false);
                chb12.setChecked(false);
                chb13.setChecked(false);
                chb14.setChecked(false);

                break;
            case R.id.chb6:
                removingIndex = 6;
                if (chb6.isChecked() == true) {
                    chb6.setChecked(false);
                    removingIndex = 100;
                } else {
                    chb6.setChecked(true);
                }
                chb0.setChecked(false);
                chb1.setChecked(false);
                chb2.setChecked(false);
                chb3.setChecked(false);
                chb4.setChecked(false);
                chb5.setChecked(false);
                chb7.setChecked(false);
                chb8.setChecked(false);
                chb9.setChecked(false);
                chb10.setChecked(false);
                chb11.setChecked(false);
                chb12.setChecked(false);
                chb13.setChecked(false);
                chb14.setChecked(false);

                break;
            case R.id.chb7:
                removingIndex = 7;
                if (chb7.isChecked() == true) {
                    chb7.setChecked(false);
                    removingIndex = 100;
                } else {
                    chb7.setChecked(true);
                }
                chb0.setChecked(false);
                chb1.setChecked(false);
                chb2.setChecked(false);
                chb3.setChecked(false);
                chb4.setChecked(false);
                chb5.setChecked(false);
                chb6.setChecked(false);
                chb8.setChecked(false);
                chb9.setChecked(false);
                chb10.setChecked(false);
                chb11.setChecked(false);
                chb12.setChecked(false);
                chb13.setChecked(false);
                chb14.setChecked(false);

                break;

            case R.id.chb8:
                removingIndex = 8;
                if (chb8.isChecked() == true) {
                    chb8.setChecked(false);
                    removingIndex = 100;
                } else {
                    chb8.setChecked(true);
                }
                chb0.setChecked(false);
                chb1.setChecked(false);
                chb2.setChecked(false);
                chb3.setChecked(false);
                chb4.setChecked(false);
                chb5.setChecked(false);
                chb6.setChecked(false);
                chb7.setChecked(false);
                chb9.setChecked(false);
                chb10.setChecked(false);
                chb11.setChecked(false);
                chb12.setChecked(false);
                chb13.setChecked(false);
                chb14.setChecked(false);

                break;
            case R.id.chb9:
                removingIndex = 9;
                if (chb9.isChecked() == true) {
                    chb9.setChecked(false);
                    removingIndex = 100;
                } else {
                    chb9.setChecked(true);
                }
                chb0.setChecked(false);
                chb1.setChecked(false);
                chb2.setChecked(false);
                chb3.setChecked(false);
                chb4.setChecked(false);
                chb5.setChecked(false);
                chb6.setChecked(false);
                chb7.setChecked(false);
                chb8.setChecked(false);
                chb10.setChecked(false);
                chb11.setChecked(false);
                chb12.setChecked(false);
                chb13.setChecked(false);
                chb14.setChecked(false);

                break;
            case R.id.chb10:
                removingIndex = 10;
                if (chb10.isChecked() == true) {
                    chb10.setChecked(false);
                    removingIndex = 100;
                } else {
                    chb10.setChecked(true);
                }
                chb0.setChecked(false);
                chb1.setChecked(false);
                chb2.setChecked(false);
                chb3.setChecked(false);
                chb4.setChecked(false);
                chb5.setChecked(false);
                chb6.setChecked(false);
                chb7.setChecked(false);
                chb8.setChecked(false);
                chb9.setChecked(false);
                chb11.setChecked(false);
                chb12.setChecked(false);
                chb13.setChecked(false);
                chb14.setChecked(false);

                break;
            case R.id.chb11:
                removingIndex = 11;
                if (chb11.isChecked() == true) {
                    chb11.setChecked(false);
                    removingIndex = 100;
                } else {
                    chb11.setChecked(true);
                }
                chb0.setChecked(false);
                chb1.setChecked(false);
                chb2.setChecked(false);
                chb3.setChecked(false);
                chb4.setChecked(false);
                chb5.setChecked(false);
                chb6.setChecked(false);
                chb7.setChecked(false);
                chb8.setChecked(false);
                chb9.setChecked(false);
                chb10.setChecked(false);
                chb12.setChecked(false);
                chb13.setChecked(false);
                chb14.setChecked(false);

                break;
            case R.id.chb12:
                removingIndex = 12;
                if (chb12.isChecked() == true) {
                    chb12.setChecked(false);
                    removingIndex = 100;
                } else {
                    chb12.setChecked(true);
                }
                chb0.setChecked(false);
                chb1.setChecked(false);
                chb2.setChecked(false);
                chb3.setChecked(false);
                chb4.setChecked(false);
                chb5.setChecked(false);
                chb6.setChecked(false);
                chb7.setChecked(false);
                chb8.setChecked(false);
                chb9.setChecked(false);
                chb10.setChecked(false);
                chb11.setChecked(false);
                chb13.setChecked(false);
                chb14.setChecked(false);

                break;
            case R.id.chb13:
                removingIndex = 13;
                if (chb13.isChecked() == true) {
                    chb13.setChecked(false);
                    removingIndex = 100;
                } else {
                    chb13.setChecked(true);
                }
                chb0.setChecked(false);
                chb1.setChecked(false);
                chb2.setChecked(false);
                chb3.setChecked(false);
                chb4.setChecked(false);
                chb5.setChecked(false);
                chb6.setChecked(false);
                chb7.setChecked(false);
                chb8.setChecked(false);
                chb9.setChecked(false);
                chb10.setChecked(false);
                chb11.setChecked(false);
                chb12.setChecked(false);
                chb14.setChecked(false);

                break;
            case R.id.chb14:
                removingIndex = 14;

                if (chb14.isChecked() == true) {
                    chb14.setChecked(false);
                    removingIndex = 100;
                } else {
                    chb14.setChecked(true);
                }
                chb0.setChecked(false);
                chb1.setChecked(false);
                chb2.setChecked(false);
                chb3.setChecked(false);
                chb4.setChecked(false);
                chb5.setChecked(false);
                chb6.setChecked(false);
                chb7.setChecked(false);
                chb8.setChecked(false);
                chb9.setChecked(false);
                chb10.setChecked(false);
                chb11.setChecked(false);
                chb12.setChecked(false);
                chb13.setChecked(false);
                break;
            case R.id.txt0:
                showImagePreview(0);

                break;
            case R.id.txt1:
                showImagePreview(1);

                break;
            case R.id.txt2:
                showImagePreview(2);

                break;
            case R.id.txt3:
                showImagePreview(3);

                break;
            case R.id.txt4:
                showImagePreview(4);

                break;
            case R.id.txt5:
                showImagePreview(5);

                break;
            case R.id.txt6:
                showImagePreview(6);

                break;
            case R.id.txt7:
                showImagePreview(7);

                break;
            case R.id.txt8:
                showImagePreview(8);

                break;
            case R.id.txt9:
                showImagePreview(9);

                break;
            case R.id.txt10:
                showImagePreview(10);

                break;
            case R.id.txt11:
                showImagePreview(11);

                break;
            case R.id.txt12:
                showImagePreview(12);

                break;
            case R.id.txt13:
                showImagePreview(13);

                break;
            case R.id.txt14:
                showImagePreview(14);

                break;

            // Closing the preview only hides the overlay; imageId keeps the last slot shown.
            case R.id.imageClose:
                imageLayout.setVisibility(View.GONE);
                break;


            // Delete needs a selected slot: it clears that slot through setColorAndURI with
            // operationIndex 0 and drops the selection, while imageCount stays as it was.
            case R.id.imageDeleteImage:
                if (removingIndex != 100) {
                    operationIndex = 0;
                    setColorAndURI(removingIndex);
                    removingIndex = 100;
                    Log.e("Operation Index ", " " + operationIndex + " Removing Index " + removingIndex);
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "Please select image first ", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the overlay at slot ii and binds the next and back buttons again; they read imageId
     * when pressed, so they always move from the slot currently shown.
     */
    public void showImagePreview(int ii) {
        final int i = ii;
        imageId = i;
        imageLayout.setVisibility(View.VISIBLE);
        showNextPreviousImage(i);
        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkNext(imageId, 1);
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkNext(imageId, 0);
            }
        });
    }


    /**
     * nextBack 1 walks forward and 0 walks backward, skipping empty slots one step at a time by
     * recursion until a filled slot is found.
     */
    public void checkNext(int pos, int nextBack) {
        if (nextBack == 1) {
            try {
                // Forward trace: from slot 3 with slots 4 and 5 empty and slot 6 filled, the calls
                // reach pos 5 and show slot 6. Reaching pos 14 with slot 15 empty shows the toast,
                // and an index past the array end is caught and only logged.
                if (imagesUriList[pos + 1] != null) {
                    showImagePreview((pos + 1));
                } else if (pos == 14) {
                    Toast.makeText(getActivity(), "Image Not Available", Toast.LENGTH_SHORT).show();
                } else {
                    checkNext(pos + 1, 1);
                }
            } catch (Exception ee) {
                Log.e("Exception is ", " " + ee);
            }
        } else {
            Log.e("Position Value is", " " + pos);
            try {
                // Backward stops at slot 0; the toast appears only when slot 0 itself is empty,
                // otherwise nothing happens.
                if (pos == 0) {
                    if (imagesUriList[pos] == null) {
                        Toast.makeText(getActivity(), "Image Not Available", Toast.LENGTH_SHORT).show();
                    }

                } else if (imagesUriList[pos - 1] != null) {
                    showImagePreview((pos - 1));
                } else {
                    checkNext(pos - 1, 0);
                }
            } catch (Exception ee) {
                Log.e("Exception is ", " " + ee);
            }
        }
    }

    /**
     * Sets the counter to pos + 1 over a fixed total of 15, hides Next on slot 14 and Back on slot
     * 0, and shows the slot's photo or a placeholder when it is empty.
     */
    public void showNextPreviousImage(int pos) {
        txtImageCount.setText((pos + 1) + "/" + "15");
        if (pos == 14) {
            imgNext.setVisibility(View.GONE);
        } else {
            imgNext.setVisibility(View.VISIBLE);
        }

        if (pos == 0) {
            imgBack.setVisibility(View.GONE);
        } else {
            imgBack.setVisibility(View.VISIBLE);
        }

        try {
            if (imagesUriList[pos] != null) {
                imgFullImage.setImageURI(imagesUriList[pos]);
            } else {
                imgFullImage.setImageDrawable(getResources().getDrawable(R.drawable.noimage));
            }
        } catch (Exception ee) {
            Log.e("Exception is ", " " + ee);
        }
    }

    /**
     * Asks for a file name, lists the 1-based numbers of all filled slots and builds the PDF on
     * OK; with slots 0 and 2 filled the text reads Image No. 1,3 once the trailing comma is
     * removed.
     */
    public void showDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.alert_for_pdf_convert, null);
        alertDialog.setView(dialogView);

        alertDialog.setCancelable(false);
        final AlertDialog dialog = alertDialog.create();

        TextView txtImageNo = (TextView) dialogView.findViewById(R.id.txtImageNo);
        final EditText etFileName = (EditText) dialogView.findViewById(R.id.etFileName);
        AppCompatButton btnClose = (AppCompatButton) dialogView.findViewById(R.id.btnClose);
        AppCompatButton btnOk = (AppCompatButton) dialogView.findViewById(R.id.btnOk);


        String imageNumbers = "";
        for (int o = 0; o < imagesUriList.length; o++) {
            if (imagesUriList[o] != null) {
                imageNumbers = imageNumbers + (o + 1) + ",";
            }
        }

        txtImageNo.setText("Are you sure you want to convert Image No. " + imageNumbers.replaceAll(",$", "") + " in PDF.");


        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    strFileName = etFileName.getText().toString().trim();
                    // A name needs more than three characters after trimming: abc is refused and
                    // abcd is accepted.
                    if (strFileName != null && strFileName.trim().length() > 3) {
                        strFileName = etFileName.getText().toString().trim();
                        // The dialog closes only after createPdf returns; createPdf shows its own
                        // message on failure.
                        createPdf();
                        dialog.dismiss();
                    } else {
                        etFileName.setError("Please Enter File Name.");
                        Toast.makeText(getActivity().getApplicationContext(), "Please Enter File Name.", Toast.LENGTH_LONG).show();
                        // A refused name also clears the PDF path, so a later submit treats the
                        // form as having no PDF.
                        strPDFFilePath = "";
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                } catch (DocumentException e) {
                    e.printStackTrace();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });

        // Close dismisses the dialog without changing any photo or PDF state.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Deletes from disk each file still referenced by a slot, using its path; register calls it
     * after a successful upload, before the slots are reset.
     */
    public void deleteFile() {
        for (int d = 0; d < imagesUriList.length; d++) {
            // Slots holding null or a path of three characters or fewer are skipped.
            if (imagesUriList[d] != null && imagesUriList[d].toString().length() > 3) {
                File file = new File(imagesUriList[d].getPath());
                if (file.exists()) {
                    if (file.delete()) {
                        Log.e("file image Deleted :", " " + imagesUriList[d].getPath());
                    } else {
                        System.out.println("file image not Deleted :" + imagesUriList[d].getPath());
                    }
                }
            }
        }
    }
}
