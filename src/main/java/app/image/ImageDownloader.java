package app.image;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.WeakHashMap;

import app.store.LruStore;

import common.ImageCallback;

/**
 * Every method that touches the waiting maps holds this object's monitor.
 */
public final class ImageDownloader {

  //singleton
  public static ImageDownloader instance;
  /**
   * Created on first use; the synchronized method prevents two threads from creating two
   * instances.
   */
  public static synchronized ImageDownloader getInstance() {
    if (instance == null) instance = new ImageDownloader();
    return instance;
  }

  // Views waiting per URL (so every view waiting for one image gets updated)
  public final HashMap<String, List<ImageView>> viewsByUrl = new HashMap<>();

  public final HashMap<String, List<ResultCallback>> callbacksByUrl = new HashMap<>();

  // The URL currently requested for each view (prevents flicker)
  public final WeakHashMap<ImageView, String> viewUrls = new WeakHashMap<>();

  public final Bitmap placeholder;
  public final LruStore cache;
  public final ImageFetcher fetcher;

  public int maxPixels;


  public ImageDownloader() {
    // This 1x1 bitmap marks failed URLs in the cache. It is recognised by identity, not by
    // content.
    placeholder = Bitmap.createBitmap(1,1,Bitmap.Config.RGB_565);
    cache = new LruStore(9);
    fetcher = new ImageFetcher();
  }


  /**
   * Loads the image for the url into the view.
   *
   * @param view      the image view
   * @param url       image url
   * @param callback  optional; receives the bitmap, or null if there is none
   */
  public synchronized void loadImage(final ImageView view,
                                     final String url,
                                     ImageCallback callback) {
    // Views are changed directly here, so only the UI thread may call this.
    if (!ThreadUtils.isUIThread()) {
      throw new IllegalStateException("Call imagedownloader on the UI thread only.");
    }

    // 1. Remember the URL this view now wants (prevents flicker)
    this.viewUrls.put(view, url);

    // 2. Empty URL: only notify the callback and exit
    if (TextUtils.isEmpty(url)) {
      // The view's entry now holds the empty URL, so a download still pending for its earlier URL
      // will not overwrite it.
      if (callback != null) 
        callback.onResult(null);
      return;
    }

    // ── 3. Show at once from the in-memory cache ──
    SoftReference ref = (SoftReference) ((LinkedHashMap) this.cache.map).get(url);
    Bitmap cached = null;

    if (ref == null) {
      cached = null;
    } else {
      cached = (Bitmap) ref.get();
      // A reference whose bitmap has been collected is removed, and loading falls through to a
      // fetch.
      if (cached == null) {
        ((LinkedHashMap) this.cache.map).remove(url);
      }
    }

    //bitmap ready
    if (cached != null) {
      // The placeholder means an earlier failure, so the view is hidden and the callback gets
      // null.
      if (cached != this.placeholder) {
        view.setVisibility(View.VISIBLE);
        view.setImageBitmap(cached);

        if (callback != null) 
          callback.onResult(cached);
      } else {
        view.setVisibility(View.GONE);
        if (callback != null) 
          callback.onResult(null);
      }

      this.viewUrls.remove(view);
      return;
    }//already up to date

    // 4. Check whether a download for this URL is already running
    List<ResultCallback> listeners = this.callbacksByUrl.get(url);

    // The callback is registered even when the view joins a download that is already running.
    if (callback != null) {
      if (listeners == null) {
        listeners = new ArrayList<>();
        this.callbacksByUrl.put(url, listeners);
      }
      listeners.add(callback);
    }

    List<ImageView> views = this.viewsByUrl.get(url);

    // A download for this URL is already running: the view joins it and no second fetch starts.
    if (views != null) {
      views.add(view);
      return;
    }

    views = new ArrayList<>();
    views.add(view);
    this.viewsByUrl.put(url, views);

    // 5. Hand the URL and our BitmapCallback to the ImageFetcher
    this.fetcher.fetch(url, new BitmapCallback(this, url));
  }


  public synchronized void loadImageNoCallback(ImageView view, String url) {
    loadImage(view, url, null);
  }

}// ImageDownloader class
