package com.callelin.udpterminal.cv;

import android.annotation.SuppressLint;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import app.ui.ButtonClickListener;
import app.ui.PdButtonListener;

import base.BaseActivity;

import com.callelin.udpterminal.R;
import com.callelin.udpterminal.Settings;

import common.Languages;

import java.util.Arrays;
import java.util.Locale;

import pages.CvPage;

import tools.SettingsBase;

/**
 * The settings page: one button per section, the language and the stored values as JSON. Closing
 * saves everything.
 */
@SuppressLint("ViewConstructor")
public class CvSettings extends CvPage {

    public final Settings appSettings = (Settings) SettingsBase.get();
    public final Spinner language;

    public CvSettings() {
        setTitle(R.string.title_settings);
        setTitleIcon(R.drawable.ic_settings_1);
        inflate(activity, R.layout.cv_settings, findViewById(R.id.appbase_ll_content));
        // The order gives the listener modes: connection, terminal, command input, JSON.
        int[] ids = {R.id.btn_settings_connection, R.id.btn_settings_terminal, R.id.btn_settings_command_input, R.id.btn_settings_json};
        for (int i = 0; i < ids.length; i++) {
            findViewById(ids[i]).setOnClickListener(new ButtonClickListener(this, i));
        }
        Button macroButtons = findViewById(R.id.btn_settings_macro_buttons);
        macroButtons.setOnClickListener(new PdButtonListener(macroButtons, 1));
        macroButtons.setBackgroundResource(R.drawable.btn_1_disabled);
        // Each language is named in itself; slot 0 is the system language.
        String[] names = new String[Languages.codes.length];
        names[0] = activity.getString(R.string.language_default);
        for (int i = 1; i < names.length; i++) {
            Locale locale = new Locale(Languages.codes[i]);
            names[i] = locale.getDisplayLanguage(locale);
        }
        language = findViewById(R.id.sp_language);
        language.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, names));
        String code = SettingsBase.prefs().getString(BaseActivity.LANGUAGE_KEY, Languages.codes[0]);
        language.setSelection(Math.max(0, Arrays.asList(Languages.codes).indexOf(code)));
    }

    @Override
    public boolean onClose() {
        SettingsBase.prefs().edit().putString(BaseActivity.LANGUAGE_KEY, Languages.codes[language.getSelectedItemPosition()]).apply();
        SettingsBase.saveNow();
        return super.onClose();
    }
}
