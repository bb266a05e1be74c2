// Stand-in for the ad SDK's image fetcher: a background GET whose result comes back on the main thread.
package app.image;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class ImageFetcher {
    /** Gives cb an ImageResponse with the bytes at url, or null when they cannot be read. */
    public void fetch(String url, ResultCallback cb) {
        new BackgroundTask() {
            @Override
            public Object doInBackground() {
                try (InputStream in = new URL(url).openConnection().getInputStream()) {
                    return new ImageResponse(in.readAllBytes());
                } catch (IOException e) {
                    return null;
                }
            }

            @Override
            public void onPostExecute(Object result) {
                cb.onResult(result);
            }
        }.executeTask();
    }
}
