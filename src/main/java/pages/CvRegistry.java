/*
 * Static slots for the settings and about page classes; SimpleAction mode 9 builds the about page
 * from aboutCvClass through its public no-argument constructor, so it must be set first.
 */
package pages;

// The pages the framework opens by class.
public final class CvRegistry {
    public static Class<? extends CvPage> settingsCvClass, aboutCvClass;

    public static void setSettingsCvClass(Class<? extends CvPage> c) {
        settingsCvClass = c;
    }

    public static void setAboutCvClass(Class<? extends CvPage> c) {
        aboutCvClass = c;
    }
}
