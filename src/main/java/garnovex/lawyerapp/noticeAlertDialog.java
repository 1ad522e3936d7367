/*
 * Plain activity that only displays the activity_notice_alert_dialog layout, with no behaviour of
 * its own.
 */
package garnovex.lawyerapp;

import android.app.Activity;
import android.os.Bundle;

public class noticeAlertDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_alert_dialog);
    }
}
