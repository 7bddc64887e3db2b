/*
 * Shows the URL passed through newIndexIntent in a WebView with JavaScript enabled and keeps the
 * toolbar title in step with the page title.
 */
package com.torritia.tianding.view.activity

import android.content.Context
import android.content.Intent
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import com.torritia.tianding.R
import com.torritia.tianding.base.BaseActivity
import com.torritia.tianding.view.widget.ToolbarView

/**
 * Describe:网页页面，加载传入的url
 */
class ActivityWeb : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_web

    override fun initView() {
        val toolbar = findViewById<ToolbarView>(R.id.Activity_Web_Toolbar)
        toolbar.setLeftClick { finish() }
        val webView = findViewById<WebView>(R.id.Activity_Web_WebView)
        webView.settings.javaScriptEnabled = true
        // 页面内的链接留在本页打开，标题栏显示网页标题
        webView.webViewClient = WebViewClient()
        // Runs on each title the page reports, so navigating within the view updates the toolbar
        // as well.
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                toolbar.mTitleText = title
            }
        }
        webView.loadUrl(intent.getStringExtra(KEY_URL) ?: "")
    }

    companion object {
        private const val KEY_URL = "url"

        @JvmStatic
        fun newIndexIntent(context: Context, url: String): Intent {
            // KEY_URL is private, so code that starts this screen through the factory never needs
            // the extra's name.
            return Intent(context, ActivityWeb::class.java).putExtra(KEY_URL, url)
        }
    }
}
