// Stand-in for the ad SDK's config listener: gets a ConfigResponse or null.
package app.settings;

import app.image.ResultCallback;

public interface ConfigCallback extends ResultCallback {
}
