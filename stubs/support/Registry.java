// Stand-in for the ad SDK's placement registry.
package support;

import java.util.ArrayList;
import java.util.List;

public final class Registry {
    public static final List entries = new ArrayList();
}
