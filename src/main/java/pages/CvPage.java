/*
 * Base for every screen: a vertical LinearLayout that inflates a title bar, a toggled menu and a
 * content area, and asks the activity taken from AppMessages to show or close it. Subclasses fill
 * the content and call setMenuOptions. Back presses close the menu first, then the page, and only
 * then the activity.
 */
package pages;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import com.callelin.udpterminal.R;

import java.util.Vector;

import popup.MenuOption;

/**
 * A page: title bar with icon and menu button, the menu, then the content view.
 */
public abstract class CvPage extends LinearLayout {
    public final BaseActivity activity;
    public final View menuView;
    public float titleTextSize = 20.0f;

    public CvPage() {
        // The activity comes from AppMessages, so AppMessages.activity must be set before any page
        // is constructed.
        super(AppMessages.getActivity());
        activity = AppMessages.getActivity();
        setOrientation(VERTICAL);
        inflate(activity, R.layout.appbase_page, this);
        menuView = findViewById(R.id.appbase_ll_menu);
        // The menu button flips the menu between VISIBLE and GONE.
        findViewById(R.id.appbase_btn_menu).setOnClickListener(v -> menuView.setVisibility(menuView.getVisibility() == VISIBLE ? GONE : VISIBLE));
        // Field initializers run before this body, so the title starts at 20 sp.
        setTitleTextSize(titleTextSize);
    }

    public void show() {
        activity.showPage(this);
    }

    public void onShow() {
    }

    /**
     * Closes the page; true when it was closed.
     */
    public boolean onClose() {
        // Asks the activity to drop this page and always reports true.
        activity.closePage(this);
        return true;
    }

    /**
     * Closes the menu, else the page; the last page finishes the activity.
     */
    public boolean onBackPressed() {
        // Every branch returns true, so the back press is always treated as handled.
        if (menuView.getVisibility() == VISIBLE) {
            hideMenu();
        } else if (activity.pages.size() > 1) {
            onClose();
        } else {
            activity.finish();
        }
        return true;
    }

    public void hideMenu() {
        menuView.setVisibility(GONE);
    }

    public void setMenuOptions(Vector<MenuOption> options) {
        LinearLayout menu = (LinearLayout) menuView;
        // Old rows are removed first, so each call replaces the whole menu.
        menu.removeAllViews();
        for (MenuOption option : options) {
            TextView row = (TextView) inflate(activity, R.layout.appbase_menu_row, null);
            row.setText(option.title);
            // An iconRes of 0 leaves the row without a start icon.
            row.setCompoundDrawablesWithIntrinsicBounds(option.iconRes, 0, 0, 0);
            // The menu closes before the action runs, so an action that opens another page or
            // popup doesn't leave the menu open behind it.
            row.setOnClickListener(v -> {
                hideMenu();
                option.action.run();
            });
            menu.addView(row);
            // A divider, when asked for, goes straight after its own row.
            if (option.showDivider) {
                inflate(activity, R.layout.appbase_divider, menu);
            }
        }
        // The menu button is shown on any call, even with an empty list.
        findViewById(R.id.appbase_btn_menu).setVisibility(VISIBLE);
    }

    public void setTitle(int res) {
        setTitle(activity.getString(res));
    }

    public void setTitle(CharSequence title) {
        ((TextView) findViewById(R.id.appbase_tv_title)).setText(title);
    }

    public void setTitleIcon(int res) {
        ((ImageView) findViewById(R.id.appbase_iv_icon)).setImageResource(res);
    }

    public void setTitleTextSize(float sp) {
        ((TextView) findViewById(R.id.appbase_tv_title)).setTextSize(sp);
    }
}
