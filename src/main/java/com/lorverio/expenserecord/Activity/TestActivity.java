/*
 * Renders a small block of styled HTML in a WebView and shows the fab view once the page has
 * finished loading. printPDF takes a View, the signature layout click handlers use, and sends
 * whatever the WebView currently shows to the system print service.
 */
package com.lorverio.expenserecord.Activity;

import android.content.Context;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorverio.expenserecord.R;

public class TestActivity extends AppCompatActivity {

    WebView myWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test);

        myWebView = findViewById(R.id.myWebView);
        // Returning false lets the WebView load any link itself instead of handing it to another
        // app.
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The fab view stays hidden until this callback reports that the page has finished
                // loading.
                findViewById(R.id.fab).setVisibility(View.VISIBLE);
            }
        });

        // With a null base URL, relative references have no origin to resolve against. The HTML
        // holds only a stylesheet of #customers rules.
        myWebView.loadDataWithBaseURL(null, "<html><head><style>#customers {font-family: Trebuchet MS,Arial, Helvetica, sans-serif;border-collapse: collapse;}#customers td, #customers th {border: 1px solid #ddd;padding: 8px;}#customers tr:nth-child(even){background-color: #f2f2f2;}#customers tr:hover {background-color: #ddd;}#customers th {padding-top: 12px;padding-bottom: 12px;text-align: left;background-color: #00a4fe;color: white;}</style></head></body></html>", "text/HTML", "UTF-8", null);

    }

    private void createWebPrintJob(WebView webView) {

        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);

        // The adapter renders the WebView's current content, so the printout matches the loaded
        // page.
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();

        // Create print job with name and adapter
        String jobName = getString(R.string.app_name) + " Print Test";
        // Default attributes leave paper size and orientation to the print dialog.
        printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build());

    }


    public void printPDF(View view) {
        createWebPrintJob(myWebView);
    }
}
