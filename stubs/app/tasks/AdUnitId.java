// Stand-in for the ad SDK's ad unit id.
package app.tasks;

public final class AdUnitId {
    public final boolean banner;
    final String id;

    public AdUnitId(String id, boolean banner) {
        this.id = id;
        this.banner = banner;
    }

    @Override
    public String toString() {
        return id;
    }
}
