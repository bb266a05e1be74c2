/*
 * About page built on CvPage: the base constructor has already set up the title bar and content
 * area before this constructor fills them.
 */
package pages;

import android.widget.TextView;

import com.callelin.udpterminal.R;

// The about page: app name, version text and link rows.
public class CvAboutBase extends CvPage {
    public static String versionText;

    public CvAboutBase() {
        setTitle(R.string.title_about);
        setTitleIcon(R.drawable.ic_info_1);
        // The about layout goes into the base page's content container; versionText is read right
        // after, so assign it before constructing the page.
        inflate(activity, R.layout.appbase_about, findViewById(R.id.appbase_ll_content));
        ((TextView) findViewById(R.id.appbase_tv_version)).setText(versionText);
    }
}
