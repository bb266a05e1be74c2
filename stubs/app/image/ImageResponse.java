// Stand-in for the ad SDK's fetched image bytes.
package app.image;

public final class ImageResponse {
    public final byte[] data;

    public ImageResponse(byte[] data) {
        this.data = data;
    }
}
