package app.ui;

import com.callelin.udpterminal.cv.CvMain;

// Holds a reference to the main view.
public final class MainRef {
    /**
     * Set once at construction; this holder never points at another view.
     */
    public final CvMain main;
    public MainRef(CvMain main) { this.main = main; }
}
