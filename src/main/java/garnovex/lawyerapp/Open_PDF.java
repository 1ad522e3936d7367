/*
 * Shows a document whose address arrives in the "url" intent extra by loading it through a hosted
 * online document viewer inside a WebView, with a progress bar shown until the page finishes
 * loading.
 */
package garnovex.lawyerapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class Open_PDF extends AppCompatActivity {

    String strUrl;
    WebView mWebview ;
    ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_pdf);
        Intent intent=getIntent();
        // A missing extra leaves this null, and string concatenation then appends the text null to
        // the viewer address.
        strUrl=intent.getStringExtra("url");
        Log.e("Url is"," "+strUrl);

        mWebview  = findViewById(R.id.webview);
        progressBar=findViewById(R.id.progressbar);

        mWebview.getSettings().setJavaScriptEnabled(true);
        // Wide viewport together with overview mode zooms out so the page fits the screen width,
        // and built-in zoom lets the user pinch in.
        mWebview.getSettings().setLoadWithOverviewMode(true);
        mWebview.getSettings().setUseWideViewPort(true);
        mWebview.getSettings().setBuiltInZoomControls(true);

        mWebview.loadUrl("https://docs.google.com/gview?embedded=true&url=" + strUrl);

        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, final String url) {
                progressBar.setVisibility(View.GONE);

            }
        });
    }
}
