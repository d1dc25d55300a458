package com.meldenix.gold.view.webview;

/**
 * The account registration page: a CustomWebViewActivity opened on the "url" extra. Its web view
 * client answers 2000 when the page reports a finished registration.
 */
public class AccountRegisterWebViewActivity extends CustomWebViewActivity {
}
