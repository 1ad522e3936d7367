/*
 * Builds a screen of twelve month sections, each holding one placeholder Item per day of that
 * month, and hands them to a sectioned expandable list helper that drives the RecyclerView.
 * onCreate wires the views, creates the helper and then fills it through getData, so the helper
 * must exist before any section is added. The floating button closes the screen, and the two click
 * callbacks from the list have empty bodies, so clicks produce no action.
 */
package garnovex.lawyerapp;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import java.util.ArrayList;

import garnovex.lawyerapp.adapter.ItemClickListener;
import garnovex.lawyerapp.adapter.Section;
import garnovex.lawyerapp.adapter.SectionedExpandableLayoutHelper;
import garnovex.lawyerapp.model.Item;

public class MainActivity extends AppCompatActivity implements ItemClickListener {

    SectionedExpandableLayoutHelper sectionedExpandableLayoutHelper;
    RecyclerView mRecyclerView;

    FloatingActionButton fabBack;

    /**
     * Static, so any class in the app can reach this heading view without a reference to the
     * activity; it is reassigned on every onCreate.
     */
    public static TextView txtHeading2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        TextView txtSociety=findViewById(R.id.txtSocietyName);


        fabBack=findViewById(R.id.fabHome);
        txtHeading2=findViewById(R.id.txtHeading2);

        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getApplicationContext(), R.anim.layout_animation_fall_down));

        sectionedExpandableLayoutHelper = new SectionedExpandableLayoutHelper(this, mRecyclerView, this, 4,1);

        getData();

        fabBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void getData(){
        // The two arrays are read by the same index, so their order must match; February is fixed
        // at 28 days.
        String[] months = {"January", "February", "March", "April", "May", "June", "July","August","September","October","November","December"};
        int[] monthdays = {31, 28, 31, 30, 31, 30, 31,31,30,31,30,31};


        for (int j=0;j<months.length;j++) {

            String month = months[j];
            ArrayList<Item> items = new ArrayList<>();

            for(int i=0; i < monthdays[j];i++){
                // The fourth field is the day index followed by the digit 1, so i=0 gives "01",
                // i=9 gives "91" and i=10 gives "101".
                items.add(new Item("Text 1","Text 2","Text 3",""+i+"1","","","","","","",""));
            }

            sectionedExpandableLayoutHelper.addSection(month,items);
        }

        // A single refresh after all twelve sections are added, rather than one per section.
        sectionedExpandableLayoutHelper.notifyDataSetChanged();
    }

    @Override
    public void itemClicked(Item item) {

    }

    @Override
    public void itemClicked(Section section) {

    }
}
