/*
 * Robolectric tests of ImageDownloader. All views waiting on one URL share one fetch, and the
 * decoded bitmap, or a placeholder on failure, is kept in a soft-reference cache. An empty URL is
 * answered at once, and calls off the main thread are refused. The tests read viewsByUrl and
 * cache.map directly to check internal state.
 */
package app.image;

import static com.callelin.udpterminal.TestSupport.waitFor;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloaderTest {
    final ImageDownloader downloader = new ImageDownloader();
    /**
     * got starts as the test itself, a value no callback delivers, so waitFor can tell "not called
     * yet" from a callback that passed null.
     */
    final Object[] got = {this};

    ImageView view() {
        return new ImageView(RuntimeEnvironment.getApplication());
    }

    Object cached(String url) {
        // The cache map holds SoftReference values; this unwraps the one stored for the URL.
        return ((SoftReference) ((Map) downloader.cache.map).get(url)).get();
    }

    @Test
    public void viewsOfOneUrlShareOneFetchAndTheBitmapIsCached() throws Exception {
        File png = File.createTempFile("img", ".png");
        // A real 2 by 3 PNG written to a temp file gives a file: URL the downloader can read.
        ImageIO.write(new BufferedImage(2, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        String url = png.toURI().toString();
        ImageView a = view(), b = view(), c = view();
        downloader.loadImage(a, url, r -> got[0] = r);
        downloader.loadImage(b, url, null);
        // Both views wait under one URL entry before the fetch finishes, showing the second call
        // joined the first.
        assertEquals(2, downloader.viewsByUrl.get(url).size());
        waitFor(() -> got[0] != this);

        Bitmap bitmap = (Bitmap) got[0];
        // Height 3 confirms the callback got the decoded image.
        assertEquals(3, bitmap.getHeight());
        assertSame(bitmap, cached(url));
        // The file is deleted before the third load, so view c can only get the bitmap from the
        // cache.
        png.delete();
        downloader.loadImage(c, url, null);
        for (ImageView v : new ImageView[] {a, b, c}) {
            assertSame(bitmap, ((BitmapDrawable) v.getDrawable()).getBitmap());
        }
    }

    @Test
    public void failedFetchHidesTheViewAndCachesThePlaceholder() {
        // A path that can't exist makes the fetch fail.
        String url = new File("/nonexistent/x.png").toURI().toString();
        ImageView a = view(), b = view();
        downloader.loadImage(a, url, r -> got[0] = r);
        waitFor(() -> got[0] != this);
        assertNull(got[0]);
        assertEquals(View.GONE, a.getVisibility());
        // The failure leaves the placeholder cached under the URL.
        assertSame(downloader.placeholder, cached(url));

        got[0] = this;
        // No wait here: the cached placeholder makes the second load call back null and hide the
        // view at once.
        downloader.loadImage(b, url, r -> got[0] = r);
        assertNull(got[0]);
        assertEquals(View.GONE, b.getVisibility());
    }

    @Test
    public void emptyUrlOnlyCallsBackAndOtherThreadsAreRefused() throws Exception {
        ImageView a = view();
        // An empty URL calls back null straight away, leaves the view visible and records nothing.
        downloader.loadImage(a, "", r -> got[0] = r);
        assertNull(got[0]);
        assertEquals(View.VISIBLE, a.getVisibility());
        assertTrue(downloader.viewsByUrl.isEmpty() && ((Map) downloader.cache.map).isEmpty());

        Thread thread = new Thread(() -> {
            try {
                // Called from a plain thread, loadImage throws IllegalStateException, which is
                // stored and checked after join.
                downloader.loadImage(a, "file:/x", null);
            } catch (IllegalStateException e) {
                got[0] = e;
            }
        });
        thread.start();
        thread.join();
        assertTrue(got[0] instanceof IllegalStateException);
    }
}
