/*
 * Subclasses report through the protected fire methods. Each one posts the matching BannerListener
 * call, with this banner, to a main-looper Handler. Events therefore reach the listener on the
 * main thread in the order they were fired, even when fired from a background thread such as
 * HTMLBanner's load thread.
 */
package io.alvatix.sdk.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import io.alvatix.sdk.data.Settings;

import java.util.Map;
import java.util.function.Consumer;

/**
 * One ad placement behind a network adapter; events reach the listener on the main thread.
 */
public abstract class Banner {

    /**
     * Bound to the main looper when the banner is built, so posting works from any thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BannerListener listener;

    public Banner(Activity activity, Map<String, String> params, BannerListener listener) {
        // The only place where an Activity enters the layer: its application context is kept.
        Settings.getInstance().setContext(activity.getApplicationContext());
        this.listener = listener;
    }

    public abstract void load();

    public abstract void show();

    private void fire(Consumer<BannerListener> event) {
        // With a null listener nothing is posted and the events are dropped.
        if (listener != null) {
            handler.post(() -> event.accept(listener));
        }
    }

    protected void fireOnRequest() {
        fire(l -> l.onRequest(this));
    }

    protected void fireOnLoad() {
        fire(l -> l.onLoad(this));
    }

    protected void fireOnFail() {
        fire(l -> l.onFail(this));
    }

    protected void fireOnShow() {
        fire(l -> l.onShow(this));
    }

    protected void fireOnClick() {
        fire(l -> l.onClick(this));
    }

    protected void fireOnDismiss() {
        fire(l -> l.onDismiss(this));
    }

    public interface BannerListener {

        void onRequest(Banner banner);

        void onLoad(Banner banner);

        void onFail(Banner banner);

        void onShow(Banner banner);

        void onClick(Banner banner);

        void onDismiss(Banner banner);
    }
}
