// Stand-in for the ad SDK's image listener: gets a Bitmap or null.
package common;

import app.image.ResultCallback;

public interface ImageCallback extends ResultCallback {
}
