/*
 * Value object for one menu row that CvPage.setMenuOptions turns into a view; title and action are
 * fixed at construction, while showDivider can be set afterwards.
 */
package popup;

import pages.AppMessages;

// One menu row: optional icon, title and the action run on click.
public final class MenuOption {
    public final int iconRes;
    public final String title;
    public final Runnable action;
    public boolean showDivider;

    public MenuOption(int iconRes, int titleRes, Runnable action) {
        // The resource title is looked up through AppMessages at once, so the activity must
        // already be set.
        this(iconRes, AppMessages.getString(titleRes), action);
    }

    public MenuOption(Runnable action, String title) {
        // Without an icon, iconRes is 0, which CvPage passes on as no drawable.
        this(0, title, action);
    }

    private MenuOption(int iconRes, String title, Runnable action) {
        this.iconRes = iconRes;
        this.title = title;
        this.action = action;
    }
}
