/*
 * Shrinks this TextView's font while it is measured, so the text fits the measured width, height
 * and line limit. By default it shows one line and ends long text with an ellipsis. onMeasure
 * works out the box inside the padding. If the text overflows at baseTextSize, it binary-searches
 * between 8dp and that size, using overflows on a copied paint, then measures again at the result.
 * setTextSize sets baseTextSize as the ceiling. The last width, text and fitted size are kept, so
 * a repeat measure skips the search.
 */
package app.image;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;

import support.Util;

/**
 * TextView that shrinks its text size until the text fits its bounds.
 */
public final class AutoSizeTextView extends android.widget.TextView {

  /**
   * Kept in step with TextView's own limit by the setMaxLines override; overflows counts more
   * laid-out lines than this as not fitting.
   */
  public int maxLines;
  /**
   * Upper bound of the search; only the setTextSize overrides change it, not the shrunk size
   * onMeasure applies, so fitting never lowers its own ceiling.
   */
  public float baseTextSize;

  //optimization
  public int lastWidth = -1;
  /**
   * lastWidth starts at -1, which no positive measured width can equal, so the first measure
   * always runs the search; the setTextSize overrides set it back to -1 for the same reason.
   */
  public String lastText = "";
  public float lastFittedSize = -1f;

  public AutoSizeTextView(Context context) {
    super(context);

    // Goes through the override below, so maxLines is 1 from the start.
    setMaxLines(1);
    setEllipsize(TextUtils.TruncateAt.END);

    // The default or theme size becomes the first ceiling.
    baseTextSize = getTextSize();
  }


  /**
   * Returns true if the text laid out at textSize does not fit.
   */
  public static boolean overflows(float textSize,
                            TextPaint textPaint,
                            String text,
                            int targetWidth,
                            int targetHeight,
                            int maxLines) {
    // Changes the size on the paint passed in, which is why onMeasure hands it a copy rather than
    // the paint used for drawing.
    textPaint.setTextSize(textSize);
    // Lays out at the target width with no extra line spacing; fit is judged by line count and
    // total height, not by one line's width.
    android.text.Layout l = new StaticLayout(text, textPaint, targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
    return l.getLineCount() > maxLines ||
    l.getHeight() > targetHeight;
  }

  @Override
  public final void onMeasure(int widthSpec, int heightSpec) {
    super.onMeasure(widthSpec, heightSpec);

    // Fallback when no fit is computed (zero width, or no room left after padding): the ceiling.
    float newSize = baseTextSize;
    int currentWidth = MeasureSpec.getSize(widthSpec);

    if (currentWidth > 0) {
      String currentText = getText().toString();

      // Same width and text as last time reuse the cached size; a change in the height spec alone
      // does not start a new search.
      if (currentWidth == lastWidth && currentText.equals(lastText)) {
        newSize = lastFittedSize;
      } else {
        lastWidth = currentWidth;
        lastText = currentText;

        final int heightLimit;
        int heightMode = MeasureSpec.getMode(heightSpec);
        // An UNSPECIFIED height means no limit, so only width and line count can overflow;
        // MAX_VALUE minus the padding stays positive.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.EXACTLY) {
          heightLimit = MeasureSpec.getSize(heightSpec);
        } else heightLimit = Integer.MAX_VALUE;

        final int currentHeight = heightLimit;
        // The extra -1 on width and height leaves a pixel of slack; e.g. width 200 with 10px
        // compound padding on each side gives targetWidth 179.
        final int targetWidth = currentWidth - this.getCompoundPaddingLeft() -
                                this.getCompoundPaddingRight() - 1;
        final int targetHeight = currentHeight - this.getCompoundPaddingTop() -
                                 this.getCompoundPaddingBottom() - 1;

        if (targetWidth > 0) {
          final int maxLines = this.maxLines;

          float minTextSize = 8;

          float oldSize = baseTextSize;

          String text = getText().toString();
          TextPaint textPaint = getPaint();
          Typeface typeface = getTypeface();

          minTextSize = Util.dpToPx(minTextSize);

          float testSize = oldSize;
          float lowerBound = minTextSize;

          //make a copy of the text paint (DO NOT use this for drawing)
          Paint paintCopy = new Paint();
          paintCopy.set(textPaint);
          TextPaint textPaintCopy = new TextPaint(paintCopy);
          textPaintCopy.setTypeface(typeface);

          // Example: ceiling 40px, floor 16px. 40 overflows; mid 28 overflows, so the upper end
          // becomes 28; mid 22 fits, so the lower end becomes 22; this repeats until the gap is at
          // most 0.5px.
          if (overflows(testSize, textPaintCopy,
                                      text, targetWidth, targetHeight, maxLines)) {
            while ((testSize - lowerBound) > 0.5f) {
              float middleSize = (testSize + lowerBound) / 2f;

              if (overflows(middleSize,
                                          textPaintCopy, text, targetWidth, targetHeight, maxLines))
                testSize = middleSize;
              else lowerBound = middleSize;
            }

            // The lower end is the largest size known to fit, or the untested floor if every size
            // tried overflowed; sizes of 10px and up are then floored, e.g. 23.7 becomes 23.
            newSize = lowerBound;
          } else {
            newSize = oldSize;
          }

          //round larger sizes down to whole pixels
          if (newSize >= 10) newSize = (float) Math.floor(newSize);

        }//if(targetWidth > 0)

        // Cached even when targetWidth was not positive, in which case it is the ceiling.
        lastFittedSize = newSize;

      }//optimization
    }//if(currentWidth > 0)

    // The 0.1px tolerance avoids a second measure pass when nothing changed. super.setTextSize is
    // called directly so the overrides below neither raise the ceiling to the shrunk size nor
    // clear the cache.
    if (Math.abs(this.getTextSize() - newSize) > 0.1f) {
      super.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize);
      super.onMeasure(widthSpec, heightSpec);// Apply the new size
    }
  }


  @Override
  public final void setMaxLines(int maxlines) {
    super.setMaxLines(maxlines);
    maxLines = maxlines;
  }


  /**
   * A size set from outside becomes the new upper bound for fitting, and the last fit is dropped.
   */
  @Override
  public final void setTextSize(float size) {
    super.setTextSize(size);
    baseTextSize = getTextSize();
    lastWidth = -1;
  }


  @Override
  public final void setTextSize(int unit, float size) {
    super.setTextSize(unit, size);
    // getTextSize reports pixels, so baseTextSize is in px whatever unit was passed.
    baseTextSize = getTextSize();
    lastWidth = -1;
  }

}// AutoSizeTextView class
