/*
 * Checks the in-app web screen: it loads the URI from the "web_view_uri_string" extra and keeps
 * links to that same host inside its WebView. Links to any other host go to the system through
 * ACTION_VIEW, and a link no app can open produces an error toast.
 */
package com.bravalia.justaminute.view

import android.content.Intent
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ActivityWebViewTest {

    @Test
    fun showsOwnHostsAndHandsOthersToTheBrowserOrSaysNoAppOpensThem() {
        val own = "https://helpdesk.vendor.example/faq"
        val intent = Intent().putExtra("web_view_uri_string", own)
        val activity = Robolectric.buildActivity(ActivityWebView::class.java, intent).setup().get()
        // The WebView is the first child of the content root, so it is set as the content view
        // itself.
        val webView = activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
        assertEquals(own, shadowOf(webView).lastLoadedUrl)
        val client = shadowOf(webView).webViewClient

        // false keeps the load inside the WebView, and nothing is started.
        assertFalse(client.shouldOverrideUrlLoading(webView, own))
        assertNull(shadowOf(activity).nextStartedActivity)

        // A subdomain counts as another host: the client returns true and starts a view intent.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://sub.vendor.example/page"))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://sub.vendor.example/page", started.dataString)

        // With this check on, Robolectric throws when no activity resolves an intent, so the
        // unknown scheme takes the error path.
        shadowOf(activity.application).checkActivities(true)
        assertTrue(client.shouldOverrideUrlLoading(webView, "noapp:page"))
        assertEquals("There was an error.", ShadowToast.getTextOfLatestToast())
    }
}
