/*
 * load() fetches the HTML ad on a new thread and reports onLoad or onFail. show() then builds a
 * full-screen Dialog with the markup in a WebView and a Close button at the top end. The listener
 * hears onRequest at load, onShow once the dialog opens, onClick for each tapped link and
 * onDismiss when the dialog goes away.
 */
package io.alvatix.sdk.banner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import io.alvatix.sdk.model.HTMLAd;
import io.alvatix.sdk.repository.ad.CryopiggyAdRepository;
import io.alvatix.sdk.utils.LogUtils;

import java.util.Map;

/**
 * Shows the ad server's markup full screen in a WebView dialog.
 */
public class HTMLBanner extends Banner {

    private final Activity activity;
    /**
     * Written by the load thread and read by show() on the UI thread. It stays null until a load
     * succeeds, and each new load overwrites it.
     */
    private volatile HTMLAd ad;

    public HTMLBanner(Activity activity, Map<String, String> params, BannerListener listener) {
        super(activity, params, listener);
        this.activity = activity;
    }

    @Override
    public void load() {
        LogUtils.debug();
        // Posted before the thread starts, so onRequest always precedes that load's onLoad or
        // onFail on the same handler.
        fireOnRequest();
        new Thread(() -> {
            ad = new CryopiggyAdRepository().getHTMLAd();
            if (ad == null) {
                fireOnFail();
            } else {
                fireOnLoad();
            }
        }).start();
    }

    @Override
    public void show() {
        LogUtils.debug();
        // Calling show before a load has finished, or after it failed, reports onFail and opens no
        // dialog.
        if (ad == null) {
            fireOnFail();
            return;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        WebView webView = new WebView(activity);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A tapped link opens in the device browser.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                fireOnClick();
                // Returning true keeps the WebView from loading the link itself, so the ad page
                // stays on screen.
                return true;
            }
        });
        webView.loadDataWithBaseURL(null, ad.getHtml(), "text/html", "UTF-8", null);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        FrameLayout layout = new FrameLayout(activity);
        layout.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(layout);
        // The dismiss listener runs however the dialog closes, whether from the Close button or
        // from a back-key cancel.
        dialog.setOnDismissListener(d -> fireOnDismiss());
        dialog.show();
        fireOnShow();
    }
}
