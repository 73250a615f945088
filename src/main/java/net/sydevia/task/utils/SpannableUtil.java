/*
 * Builds styled CharSequences by joining text pieces and covering the whole result with one or
 * more Android spans. Each public helper picks its span objects and hands them with the pieces to
 * apply, which stretches every span over the full joined text; applyTags does the same for a
 * single existing CharSequence. Results can be nested, e.g. bold(color(red, "a"), "b") keeps the
 * color on "a" while making all of "ab" bold, because appending a Spanned copies its spans.
 */
package net.sydevia.task.utils;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

public class SpannableUtil {

    private static CharSequence apply(CharSequence[] text, Object... spans) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        // Spans are first attached as zero-length marks at 0, then closeTags moves each one to
        // cover 0..length; calling setSpan on a span already attached repositions it.
        openTags(out, spans);
        for (CharSequence t : text) {
            out.append(t);
        }
        closeTags(out, spans);
        return out;
    }

    private static void openTags(Spannable text, Object[] spans) {
        for (Object span : spans) {
            text.setSpan(span, 0, 0, Spanned.SPAN_MARK_MARK);
        }
    }

    private static void closeTags(Spannable text, Object[] spans) {
        int len = text.length();
        for (Object span : spans) {
            // A SPAN_EXCLUSIVE_EXCLUSIVE span cannot have zero length, so on empty input the marks
            // are removed instead and the result carries no spans.
            if (len > 0) {
                text.setSpan(span, 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                text.removeSpan(span);
            }
        }
    }

    public static CharSequence normal(CharSequence... text) {
        return apply(text, new StyleSpan(Typeface.NORMAL));
    }

    public static CharSequence clickable(final View.OnClickListener l, CharSequence... text) {
        return apply(text, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (l != null) {
                    l.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {

            }

        });
    }


    public static CharSequence bold(CharSequence... text) {
        return apply(text, new StyleSpan(Typeface.BOLD));
    }

    public static CharSequence italic(CharSequence... text) {
        return apply(text, new StyleSpan(Typeface.ITALIC));
    }

    public static CharSequence color(int color, CharSequence... text) {
        return apply(text, new ForegroundColorSpan(color));
    }

    public static CharSequence UnderLineSpan(int color, CharSequence... text) {
        return apply(text, new ForegroundColorSpan(color), new UnderlineSpan());
    }

    public static CharSequence strikethrough(CharSequence... text) {
        return apply(text, new StrikethroughSpan());
    }

    public static CharSequence applyTags(CharSequence text, Object... spans) {
        SpannableString out = new SpannableString(text);
        for (Object span : spans) {
            out.setSpan(span, 0, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return out;
    }





    public static CharSequence fontsize(int size, CharSequence... text) {
        // The true flag makes size a value in dip, scaled by screen density.
        return apply(text, new AbsoluteSizeSpan(size, true));
    }
}
