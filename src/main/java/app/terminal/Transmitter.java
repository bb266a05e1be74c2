package app.terminal;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import app.util.StringUtils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The history display: appends coloured text or hex, keeps at most maxLength chars (0 = no limit)
 * and scrolls to the end. Runs on the UI thread.
 */
public final class Transmitter {
    public int rxColor, txColor;
    public Runnable scrollTask;
    public TextView textView;
    public boolean hexMode;
    public int maxLength;

    public final void send(byte[] data, int offset, int length, int color, boolean hex) {
        TextView view = textView;
        if (view == null) {
            return;
        }
        String text = hex ? StringUtils.formatHex(Arrays.copyOfRange(data, offset, offset + length)) + " "
                : new String(data, offset, length, StandardCharsets.UTF_8);
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.append(span);
        int overflow = view.length() - maxLength;
        if (maxLength > 0 && overflow > 0) {
            view.getEditableText().delete(0, overflow);
        }
        if (scrollTask != null) {
            view.post(scrollTask);
        }
    }
}
