/*
 * Builds a multi-page PDF from camera photos and uploads it for one case. openCamera creates an
 * empty file in the lawyer folder and hands the camera a FileProvider URI to it. onActivityResult
 * then turns the photo upright by its EXIF orientation and appends its path to pagePaths, which
 * showPages lists on screen. The upload button runs createPdf over pagePaths in order and passes
 * the file to uploadPdf, which posts it as multipart data with the firm, lawyer and case ids. The
 * PDF is deleted after any reply; the page photos are deleted only after error_code 100, which
 * also closes the screen.
 */
package garnovex.lawyerapp;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import garnovex.lawyerapp.fragment.CaseRegister;
import garnovex.lawyerapp.helper.AppHelper;
import garnovex.lawyerapp.helper.Define_Url;
import garnovex.lawyerapp.helper.MyApplication;
import garnovex.lawyerapp.helper.PrefManager;
import garnovex.lawyerapp.helper.VolleyMultipartRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds scanned pages to the case in the "case_id" extra: photos taken with the camera are put
 * into one PDF, which is uploaded.
 */
public class Activity_Upload_Only_Pdf extends AppCompatActivity {

    /**
     * Supplies firm_id and lawyer_id for the upload's form fields.
     */
    PrefManager pref;
    KProgressHUD progressDialog;
    /**
     * Filled from the "case_id" extra in onCreate and sent unchanged as the case_id form field.
     */
    String strCaseId = "";
    /**
     * The file the camera is writing into; openCamera sets it and onActivityResult reads it and
     * sets it back to null, so null means no capture is waiting.
     */
    File imageFile;
    /**
     * Absolute paths of accepted photos in the order taken; this order becomes the page order in
     * createPdf.
     */
    ArrayList<String> pagePaths = new ArrayList<>();
    TextView txtPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_only_pdf);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Add PDF");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pref = new PrefManager(this);
        progressDialog = KProgressHUD.create(Activity_Upload_Only_Pdf.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait...").setWindowColor(getResources().getColor(R.color.background)).setDimAmount(0.5f);
        strCaseId = getIntent().getStringExtra("case_id");
        txtPages = findViewById(R.id.txtPages);
        // Runs before any photo exists, so the label starts as "Pages : 0".
        showPages();

        ((Button) findViewById(R.id.btnTakePhoto)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCamera();
            }
        });

        ((Button) findViewById(R.id.btnUploadPdf)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An upload needs at least one page, so an empty list only shows a hint.
                if (pagePaths.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please click image first ", Toast.LENGTH_LONG).show();
                } else {
                    // createPdf returns null after showing its own error toast, so nothing is sent
                    // in that case.
                    File pdfFile = createPdf();
                    if (pdfFile != null) {
                        uploadPdf(pdfFile);
                    }
                }
            }
        });
    }

    public void showPages() {
        // With two pages the text becomes "Pages : 2", then "1. " plus the first file name and "2.
        // " plus the second, each on its own line.
        String strPages = "Pages : " + pagePaths.size();
        for (int i = 0; i < pagePaths.size(); i++) {
            strPages = strPages + "\n" + (i + 1) + ". " + new File(pagePaths.get(i)).getName();
        }
        txtPages.setText(strPages);
    }

    /** Pages and PDF are kept in the "lawyer" folder of external storage, as CaseRegister keeps its photos. */
    File getLawyerDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "lawyer");
        // mkdirs creates the folder and any missing parents, and does nothing when it already
        // exists.
        dir.mkdirs();
        return dir;
    }

    /** The camera writes the photo into a file shared through the app's FileProvider. */
    public void openCamera() {
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // createTempFile adds a unique part between prefix and suffix, so two photos taken in
            // the same second still get separate files.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            imageFile = File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", getLawyerDir());
            // The authority string must match the FileProvider authority the app declares, or
            // getUriForFile throws.
            Uri photoURI = FileProvider.getUriForFile(this, "garnovex.lawyerapp.provider", imageFile);
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            // On these versions the URI is also put into the clip data, because the URI-permission
            // flag is granted for URIs in the intent's data and clip data.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                intentCamera.setClipData(ClipData.newRawUri("", photoURI));
            }
            // Lets the camera app write the photo into the app's file through the content URI.
            intentCamera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Request code 2 is the one onActivityResult checks.
            startActivityForResult(intentCamera, 2);
        } catch (Exception ex) {
            Log.e("Camera ", ex.toString());
            Toast.makeText(getApplicationContext(), "failed to open camera", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, or with no capture waiting, are ignored.
        if (requestCode != 2 || imageFile == null) {
            return;
        }
        // The camera leaves the empty temp file empty when the capture is cancelled or fails; that
        // case goes to the else branch, which deletes the file.
        if (resultCode == Activity.RESULT_OK && imageFile.length() > 0) {
            try {
                // The page goes into the PDF upright, as the camera's EXIF orientation says.
                int rotation = new ExifInterface(imageFile.getAbsolutePath())
                        .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // Example: ORIENTATION_ROTATE_90 gives 90; flipped orientations, a missing tag and
                // any other value give 0, and the photo is left as it is.
                int angle = rotation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                        : rotation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                        : rotation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
                if (angle != 0) {
                    // The photo is decoded, rotated by angle and written back into the same file
                    // as JPEG at quality 60; Bitmap.compress writes no EXIF, so the rewritten file
                    // no longer carries the orientation tag.
                    Bitmap bitmap = CaseRegister.rotateImage(BitmapFactory.decodeFile(imageFile.getAbsolutePath()), angle);
                    FileOutputStream outStream = new FileOutputStream(imageFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, outStream);
                    outStream.close();
                }
                // Reached only when rotation, where needed, succeeded; on an exception the page is
                // not added.
                pagePaths.add(imageFile.getAbsolutePath());
                showPages();
            } catch (Exception ex) {
                Log.e("Image ", ex.toString());
                Toast.makeText(getApplicationContext(), "failed to load image", Toast.LENGTH_SHORT).show();
            }
        } else {
            imageFile.delete();
        }
        // Cleared in every branch, so a later stray result with code 2 finds null and returns.
        imageFile = null;
    }

    /** One page per photo, in the order taken. Returns null when the PDF could not be written. */
    File createPdf() {
        // Named by the current second in the lawyer folder, next to the page photos.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File file = new File(getLawyerDir(), timeStamp + ".pdf");
        // A4 with margins of 10 (left), 5 (right), 10 (top) and 1 (bottom) points.
        Document doc = new Document(PageSize.A4, 10f, 5f, 10f, 1f);
        try {
            // The writer has to be bound to the document before open, or nothing is written to the
            // stream.
            PdfWriter.getInstance(doc, new FileOutputStream(file));
            doc.open();
            for (String path : pagePaths) {
                Image img = Image.getInstance(path);
                // Keeps the aspect ratio inside 550 by 790 points. A 3000 by 4000 photo scales by
                // min(550/3000, 790/4000) = 0.1833, giving about 550 by 733 points.
                img.scaleToFit(550, 790);
                // iText ignores newPage on an empty page, so the first photo stays on page one and
                // each later photo starts a new page.
                doc.newPage();
                doc.add(img);
            }
            // Closing the document finishes the PDF and closes the output stream; the file is only
            // complete after this.
            doc.close();
            return file;
        } catch (Exception de) {
            Log.e("PDF ", de.toString());
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.exceptionMessage), Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    public void uploadPdf(final File pdfFile) {
        // The HUD stays up until one of the two listeners dismisses it.
        progressDialog.show();
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, Define_Url.uploadPDF,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        progressDialog.dismiss();
                        // A new PDF is made from the pages for every upload.
                        pdfFile.delete();
                        // The body is decoded with the platform's default charset.
                        String resultResponse = new String(response.data);
                        Log.e("upload response ", resultResponse);
                        try {
                            // The reply is a JSON array; only its first object, holding
                            // error_code, is read.
                            JSONObject jsonObject = new JSONArray(resultResponse).getJSONObject(0);
                            int errorCode = jsonObject.getInt("error_code");
                            // 100 is the only code treated as success: the page photos are deleted
                            // and the screen closes. Other codes keep the pages, so another tap
                            // builds a new PDF and tries again.
                            if (errorCode == 100) {
                                for (String path : pagePaths) {
                                    new File(path).delete();
                                }
                                Toast.makeText(getApplicationContext(), "PDF uploaded successfully", Toast.LENGTH_LONG).show();
                                finish();
                            } else if (errorCode == 101) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_code_101), Toast.LENGTH_SHORT).show();
                            } else if (errorCode == 102) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_code_102), Toast.LENGTH_SHORT).show();
                            } else if (errorCode == 103) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_code_103), Toast.LENGTH_SHORT).show();
                            } else if (errorCode == 104) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_code_104), Toast.LENGTH_SHORT).show();
                            } else {
                                // Codes other than 100 to 104 show the server's own message.
                                Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A reply that is not the expected JSON ends in the generic exception
                            // message.
                            Log.e("Exception is", " " + e.toString());
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.exceptionMessage), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // On a network or server error the PDF is removed but the pages stay for
                        // another attempt.
                        pdfFile.delete();
                        Toast.makeText(getApplicationContext(), "Server not responding...", Toast.LENGTH_LONG).show();
                        error.printStackTrace();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("firm_id", pref.getFirmID());
                params.put("lawyer_id", pref.getLawyerID());
                params.put("case_id", strCaseId);
                Log.e("Params ", " " + params.toString() + " URL is " + Define_Url.uploadPDF);
                return params;
            }

            @Override
            protected Map<String, VolleyMultipartRequest.DataPart> getByteData() {
                Map<String, VolleyMultipartRequest.DataPart> params = new HashMap<>();
                // The file is read into bytes only when Volley builds the request body, which is
                // why pdfFile is deleted only inside the listeners.
                params.put("pdf_file", new VolleyMultipartRequest.DataPart(pdfFile.getName(), AppHelper.getFileDataFromString(pdfFile.getPath())));
                return params;
            }
        };
        multipartRequest.setShouldCache(false);
        // Initial timeout of 62500 ms to allow for a large file, with Volley's default retry count
        // and backoff.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(62500, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().addToRequestQueue(multipartRequest, "multipartreq");
    }
}
