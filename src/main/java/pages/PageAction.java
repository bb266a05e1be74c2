/*
 * Runnable that shows its page through CvPage.show when the mode is 2; any other mode makes run do
 * nothing.
 */
package pages;

// Mode 2 shows the page.
public final class PageAction implements Runnable {
    public final int mode;
    public final CvPage page;

    public PageAction(int mode, CvPage page) {
        this.mode = mode;
        this.page = page;
    }

    @Override
    public void run() {
        if (mode == 2) {
            page.show();
        }
    }
}
