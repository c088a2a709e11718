/*
 * Shows a full-screen WebView for the URL passed in the "web_view_uri_string" extra, with
 * JavaScript enabled. A progress dialog is created in onCreate, shown when each page starts
 * loading, and dismissed when the page finishes or the activity is destroyed. Links to the listed
 * hosts load inside the view, and links to any other host are handed to an external app.
 */
package com.bravalia.justaminute.view

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialog

class ActivityWebView : AppCompatActivity() {

    private var loadingDialog : AppCompatDialog? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        loadingDialog = ProgressDialogs.createProgressDialog(this)
        webView.settings.javaScriptEnabled = true
        // Together with the wide viewport, this zooms the page out to fit the screen width.
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.settings.builtInZoomControls = false
        webView.webViewClient = object : WebViewClient() {
            // Known hosts stay in the web view, all others open externally
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                val uri = Uri.parse(url)
                // Hosts must match exactly, so a subdomain that is not listed goes external.
                // Returning false lets the WebView load the URL itself.
                when (uri.host) {
                    "helpdesk.vendor.example" -> return false
                    "mailchi.mp" -> return false
                    "vendor.example" -> return false
                }

                val intent = Intent(Intent.ACTION_VIEW, uri)
                try {
                    // When no app can handle the link, a toast is shown and the current page stays
                    // as it is.
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(baseContext, "There was an error.", Toast.LENGTH_SHORT).show()
                }
                // Returning true stops the WebView from loading the URL.
                return true
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                // No dialog is shown for an activity that is already closing.
                if (!isFinishing)
                    loadingDialog?.show()
            }

            override fun onPageFinished(view: WebView, url: String) {
                ProgressDialogs.dismissIfShowing(loadingDialog)
            }
        }

        // A missing extra leaves the page blank and shows a toast.
        val uri = intent.getStringExtra("web_view_uri_string")
        uri?.let {
            webView.loadUrl(uri)
        } ?: Toast.makeText(baseContext, "There was an error.", Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        // The dialog is dismissed here so it does not outlive the activity's window.
        loadingDialog?.let { ProgressDialogs.dismissDialog(it) }
        super.onDestroy()
    }
}
