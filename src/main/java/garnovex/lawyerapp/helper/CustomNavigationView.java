/*
 * Navigation drawer view that swallows touches landing on its own background and can add an
 * inflated header that swallows touches too. sizeMenu separately resizes a given menu view to fill
 * the screen below the header. sizeMenu reads the header height from a dimension resource, not
 * from any header added by createHeader.
 */
package garnovex.lawyerapp.helper;

import android.content.Context;
import android.support.design.widget.NavigationView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import garnovex.lawyerapp.R;

public class CustomNavigationView extends NavigationView{

    public CustomNavigationView(Context context) {
        super(context);
    }

    public CustomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning true claims every touch that reaches the drawer itself, so it never falls through
     * to the content behind it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // consume all touches
        return true;
    }

    public void createHeader(int layoutResId) {
        // Passing this as parent with attach false gives the header layout params from this view
        // without adding it; addView below adds it once.
        View v = LayoutInflater.from(getContext()).inflate(layoutResId,
                this, false);
        v.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        addView(v);
    }
    public void sizeMenu(View v) {

        //gets the height of the navigation header view
        int header_height = (int) getResources().getDimension(R.dimen.nav_header_height);

        //gets the size of the device screen dimensions
        DisplayMetrics display = this.getResources().getDisplayMetrics();
        float screen_height = display.heightPixels;
        float screen_width = display.widthPixels;
        Log.e("screen height "+screen_height," screen header height "+header_height+ " screen_width "+ screen_width);

        //creat new layout params and set them to the menu view.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.BOTTOM;
        // Menu height is screen height minus the header dimension, e.g. 1920 px minus 336 px gives
        // 1584 px, so with bottom gravity the menu fills the space left under a header of that
        // height.
        p.height = (int) (screen_height - header_height);

        v.setLayoutParams(p);
    }

}
