/*
 * Shows a scrolling list of PDF entries read from the static ShowCaseDetails.pdfArray. onCreate
 * sets the layout and calls showListView once. showListView turns the JSON entries into models
 * through prepareData and hands them to Show_PDF_Adapter. If the array is null or an entry is
 * malformed, prepareData catches the exception and returns whatever rows it built before the
 * failure.
 */
package garnovex.lawyerapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import java.util.ArrayList;

import garnovex.lawyerapp.adapter.Show_PDF_Adapter;
import garnovex.lawyerapp.model.Show_PDF_Model;

import org.json.JSONArray;
import org.json.JSONObject;

public class Show_PDF extends AppCompatActivity {

    ArrayList<Show_PDF_Model> mDataList;
    RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_all_pdf);
        showListView(ShowCaseDetails.pdfArray);
    }

    public void showListView(JSONArray array){
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        Log.e("Call Show"," List 2");
        mDataList=prepareData(array);
        Log.e("Call Show"," List 3");
        // The adapter receives this activity and the window's root content view, so it can use
        // them for whatever it needs besides the list data.
        Show_PDF_Adapter adapter = new Show_PDF_Adapter(mDataList, Show_PDF.this,getWindow().getDecorView().findViewById(android.R.id.content));
        Log.e("Call Show"," List 4");
        recyclerView.setAdapter(adapter);
    }



    /**
     * Reads "picture_file_name" and "picture_file_url" from each entry into a Show_PDF_Model. Any
     * exception ends the loop and keeps what was built so far. For example, if entry 3 lacks a
     * url, only entries 1 and 2 are returned. A null array fails on length() and yields an empty
     * list.
     */
    private ArrayList<Show_PDF_Model> prepareData(JSONArray array){

        ArrayList<Show_PDF_Model> item = new ArrayList<>();
        Show_PDF_Model iClass;
        JSONObject jsonObject;
        try{
            // the entry at index 0 is skipped
            for(int i=1; i<array.length(); i++) {
                  iClass = new Show_PDF_Model();
                  jsonObject = array.getJSONObject(i);
                  iClass.setPdfName(jsonObject.getString("picture_file_name"));
                  iClass.setPdfUrl(jsonObject.getString("picture_file_url"));
                item.add(iClass);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return item;
    }
}
