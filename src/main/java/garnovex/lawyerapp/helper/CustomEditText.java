/*
 * Edit field that takes the Back key before the keyboard handles it, hiding the soft keyboard and
 * consuming the event, while other keys pass on; each case shows a toast.
 */
package garnovex.lawyerapp.helper;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            InputMethodManager mgr = (InputMethodManager)getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(getWindowToken(), 0);
            Toast.makeText(getContext(),"Return true",Toast.LENGTH_LONG).show();
            // Returning true consumes Back, so the hosting screen does not also react to it, for
            // example by closing.
            return true;
        }
        Toast.makeText(getContext(),"Return False",Toast.LENGTH_LONG).show();
        return false;
    }
}
