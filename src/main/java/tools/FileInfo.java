/*
 * Keeps a static Context, shared with SettingsBase for preferences, and reads a content Uri's
 * display name through the content resolver; the context must be set before either is used.
 */
package tools;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

// The app context and the display name of a chosen file.
public final class FileInfo {
    public static Context context;

    /**
     * Null when the provider gives no name.
     */
    public static String getFileName(Uri uri) {
        // try-with-resources closes the cursor and tolerates a null one; any failure, such as a
        // missing permission, is logged and gives null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
        return null;
    }
}
