/*
 * Static setup runs once when the activity class loads, before any instance exists. It registers
 * the main, settings and about page classes and the Settings class, builds the about-page version
 * text and fills the language code table.
 */
package com.callelin.udpterminal;

import base.BaseActivity;

import com.callelin.udpterminal.cv.CvAbout;
import com.callelin.udpterminal.cv.CvMain;
import com.callelin.udpterminal.cv.CvSettings;

import common.Languages;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import pages.CvAboutBase;
import pages.CvRegistry;

import tools.SettingsBase;

public class MainActivity extends BaseActivity {
    static {
        mainCvClass = CvMain.class;

        SettingsBase.settingsClass = Settings.class;
        CvRegistry.setSettingsCvClass(CvSettings.class);
        CvRegistry.setAboutCvClass(CvAbout.class);

        CvAboutBase.versionText = "v1.5.2 (" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(1742985291872L)) + ")";

        String[] languages = {"bg", "de", "en", "es", "fr", "it", "pl", "pt", "ro", "ru", "tr", "uk"};
        // Slot 0 holds the default key and slots 1 to 12 hold the copied codes, so codes[1] is bg
        // and codes[12] is uk.
        String[] codes = new String[13];
        Languages.codes = codes;
        codes[0] = "appLanguageCodeDefault";
        System.arraycopy(languages, 0, codes, 1, 12);
    }
}
