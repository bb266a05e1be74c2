package base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.FrameLayout;

import app.intents.IntentHolder;
import app.tasks.TaskRunnable;
import app.udp.core.AppState;

import common.Languages;

import java.util.Locale;
import java.util.Vector;

import pages.AppMessages;
import pages.CvPage;

import tools.FileInfo;
import tools.SettingsBase;

/**
 * Holds the page stack; only the top page is in the container.
 */
public class BaseActivity extends Activity {
    public static Class<? extends CvPage> mainCvClass;
    public static final String LANGUAGE_KEY = "appLanguage";
    public static final int PICK_FILE = 1;

    public final Vector<CvPage> pages = new Vector<>();
    public FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppMessages.activity = this;
        FileInfo.context = this;
        // Slot 0 of the codes follows the system language.
        String code = SettingsBase.prefs().getString(LANGUAGE_KEY, Languages.codes[0]);
        Configuration config = getResources().getConfiguration();
        config.setLocale(code.equals(Languages.codes[0]) ? Resources.getSystem().getConfiguration().getLocales().get(0) : new Locale(code));
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        SettingsBase.get();
        container = new FrameLayout(this);
        setContentView(container);
        try {
            // The page shows itself through the PageAction it posts.
            mainCvClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public final void showPage(CvPage page) {
        if (!pages.contains(page)) {
            pages.add(page);
        }
        container.removeAllViews();
        container.addView(page);
        page.onShow();
    }

    public final void closePage(CvPage page) {
        pages.remove(page);
        if (!pages.isEmpty()) {
            showPage(pages.lastElement());
        }
    }

    @Override
    public void onBackPressed() {
        if (pages.isEmpty() || !pages.lastElement().onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICK_FILE && resultCode == RESULT_OK && data != null) {
            new TaskRunnable(new IntentHolder(data), AppState.getInstance().cv, 2).run();
        }
    }
}
