package com.ellatix.calculator.ui.activity.web

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.lorretec.config.BaseActivity
import com.ellatix.calculator.R

/**
 * 加载webView的activity
 */
class ArticleActivity : BaseActivity() {

    /**
     * Nullable so onDestroy can release the view; onDestroy checks it for null first and sets it
     * back to null afterwards.
     */
    var webView: WebView? = null

    companion object {
        /**
         * Intent extra keys: TITLE holds the header text, and URL, despite its "content" value,
         * holds the page address read in onCreate.
         */
        const val TITLE = "title"
        const val URL = "content"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = intent.getStringExtra(TITLE)
        webView = findViewById<WebView>(R.id.webview)
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView?.webViewClient = WebViewClient()
        webView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // At 100 the load is done and the bar is hidden; a lower value re-shows a hidden
                // bar and updates its progress, so a later navigation shows the bar again.
                if (newProgress == 100) {
                    findViewById<ProgressBar>(R.id.myProgressBar).visibility = View.GONE
                } else {
                    if (View.GONE == findViewById<ProgressBar>(R.id.myProgressBar).visibility) {
                        findViewById<ProgressBar>(R.id.myProgressBar).visibility = View.VISIBLE
                    }
                    findViewById<ProgressBar>(R.id.myProgressBar).progress = newProgress
                }
            }
        }

        // A wide viewport with overview mode fits wide pages to the screen width; JavaScript and
        // script-opened windows are enabled for page scripts.
        val webSettings = webView!!.settings
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.loadsImagesAutomatically = true
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true

        webView?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Only the back key's down event is handled, so each press steps back one page at
                // most.
                if (event!!.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (findViewById<WebView>(R.id.webview).canGoBack()) {
                        findViewById<WebView>(R.id.webview).goBack()
                        return true
                    }
                }
                // Returning false when there is no history lets the back key reach the activity,
                // which then closes normally.
                return false
            }
        })

        var url = intent.getStringExtra(URL)
        // Covers both a missing extra and an empty string, replacing either with a fixed default
        // page.
        if (TextUtils.isEmpty(url)) {
            url = "https://www.baidu.com"
        }
        webView?.loadUrl(url)
    }

    override fun onDestroy() {
        if (null != webView) {
            // The view is detached from its parent before destroy(), and the field is cleared so
            // onPause and onResume skip a destroyed view.
            webView!!.clearHistory()
            (webView!!.parent as ViewGroup).removeView(webView)
            webView!!.removeAllViews()
            webView!!.destroy()
            webView = null
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Pauses and resumes the WebView's work together with the activity.
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }
}
