/*
 * Finishes one image download for a URL. It decodes the response bytes before taking the
 * downloader's lock. Under the lock it updates the soft-reference cache, the ImageViews still
 * waiting for that URL and the registered callbacks. A failed or undecodable response caches the
 * placeholder, hides the waiting views and passes null to the callbacks. On both paths the URL's
 * entries in viewsByUrl and callbacksByUrl are removed, so the next loadImage that misses the
 * cache starts a new fetch.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import support.Util;

import java.io.ByteArrayInputStream;
import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.List;

public final class BitmapCallback implements ResultCallback {

  public final ImageDownloader downloader;
  public final String url;
  public final boolean hideOnError;

  public BitmapCallback(ImageDownloader downloader,
                        String url) {
    this.downloader = downloader;
    this.url = url;

    // Always true here, so a failed load always hides its views.
    this.hideOnError = true;
  }

  @Override
  public void onResult(Object obj) {

    // A null response, null data or bytes BitmapFactory cannot decode all leave bitmap null and
    // take the failure path.
    ImageResponse response = (ImageResponse)obj;
    Bitmap bitmap = null;
    byte[] bytes = null;

    if (response != null) {
      bytes = response.data;
      if (bytes != null) {
        try {
          ByteArrayInputStream is = new ByteArrayInputStream(bytes);
          bitmap = BitmapFactory.decodeStream(is);
        } catch (OutOfMemoryError e) {
          // Running out of memory while decoding counts as a failed image, after a collection is
          // requested.
          System.gc();
          bitmap = null;
        } catch (Exception e) {
          bitmap = null;
        }
      }
    }


    ImageDownloader downloader = this.downloader;
    String url = this.url;
    boolean hideOnError = this.hideOnError;
    // Same monitor as ImageDownloader's synchronized loadImage, so the waiting lists cannot change
    // during these loops.
    synchronized (downloader) {

      if (bitmap == null) {
        LinkedHashMap cacheMap = (LinkedHashMap) downloader.cache.map;
        Bitmap placeholder_bitmap = downloader.placeholder;

        // Cache the placeholder for the failed URL (null if there is none)
        if (placeholder_bitmap == null) {
          cacheMap.put(url, null);
        } else {
          // loadImage recognises this exact placeholder instance in the cache and hides the view
          // with a null callback instead of downloading again.
          cacheMap.put(url, new SoftReference<>(placeholder_bitmap));
        }

        // 1. Hide the views
        List<ImageView> views = downloader.viewsByUrl.get(url);

        if (views != null) {
          // Only views whose current URL is still this one are touched, so a reused view already
          // pointed at another URL is left alone; each one handled is dropped from viewUrls as no
          // longer pending.
          for (ImageView view : views) {
            // Only views still waiting for THIS URL
            if (view != null && url.equals(downloader.viewUrls.get(view))) {
              if (hideOnError)
                view.setVisibility(View.GONE);
              downloader.viewUrls.remove(view);
            }
          }
        }

        // 2. Notify the callbacks
        List<ResultCallback> listeners = downloader.callbacksByUrl.get(url);

        if (listeners != null) {
          for (ResultCallback listener : listeners) {
            try {
              // Each listener is guarded so that one throwing does not stop the rest from hearing
              // back.
              listener.onResult(null);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }

        // Clear the maps after processing
        downloader.viewsByUrl.remove(url);
        downloader.callbacksByUrl.remove(url);

        return;
      }//if(bitmap == null)

      // Set on the first success as the area of a 160dp square, e.g. 102,400 pixels if dpToPx(160)
      // gives 320.
      if (downloader.maxPixels == 0) 
        downloader.maxPixels = Util.dpToPx(160.0f) * Util.dpToPx(160.0f);

      LinkedHashMap cacheMap = (LinkedHashMap) downloader.cache.map;

      // Larger bitmaps are still shown and delivered but are not cached.
      if ((bitmap.getWidth() * bitmap.getHeight()) <= downloader.maxPixels) {
        cacheMap.put(url, new SoftReference<>(bitmap));
      }

      // 2. Show the bitmap in the views
      List<ImageView> views = downloader.viewsByUrl.get(url);

      if (views != null) {
        for (ImageView v : views) {// Only views still waiting for this URL
          if (v != null && url.equals(downloader.viewUrls.get(v))) {
            downloader.viewUrls.remove(v);
            v.setVisibility(View.VISIBLE);
            // Visibility is restored first because an earlier failure may have set this view to
            // GONE.
            v.setImageBitmap(bitmap);
          }
        }
      }

      // 3. Notify the callbacks
      List<ResultCallback> listeners = downloader.callbacksByUrl.get(url);

      if (listeners != null) {
        for (ResultCallback listener : listeners) {
          try {
            listener.onResult(bitmap);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }

      // Clear the maps after processing
      downloader.viewsByUrl.remove(url);
      downloader.callbacksByUrl.remove(url);

    }//sync

  }//onResult

}// BitmapCallback class
