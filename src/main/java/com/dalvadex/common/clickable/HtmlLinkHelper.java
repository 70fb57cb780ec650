/*
 * Parses HTML into styled text and places a ClickableSpan over the range of each link span. Each
 * such span draws the link grey (167, 167, 167) without an underline and logs the link's URL when
 * clicked. makeLinksClickable does this for every link in one pass, and replaceUrlSpan does the
 * same for a single span in a builder the caller supplies.
 */
package com.dalvadex.common.clickable;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.graphics.Color;
import android.text.TextPaint;

import com.dh.logsdk.log.Log;

public final class HtmlLinkHelper {

    private static CharSequence makeLinksClickable(final String html) {
        Spanned text = Html.fromHtml(html);
        final SpannableStringBuilder sBuilder = new SpannableStringBuilder(text);
        Log.d(sBuilder.toString());
        // The builder starts as a copy of the parsed text, so spans gathered over the parsed
        // text's full length have matching ranges in the builder.
        URLSpan[] spans = sBuilder.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan span : spans) {
            Log.d(span.toString());
            int start = sBuilder.getSpanStart(span);
            int end = sBuilder.getSpanEnd(span);
            // Reusing the original start, end and flags puts the new span on exactly the link's
            // range with the same boundary behaviour, and the URLSpan itself stays in place.
            int flags = sBuilder.getSpanFlags(span);
            ClickableSpan linkSpan = new ClickableSpan() {
                @Override
                public final void onClick(View view) {
                    Log.d("URL-click:" + span.getURL());
                }

                @Override
                public final void updateDrawState(TextPaint ds) {
                    // super.updateDrawState applies the default link styling first, so the colour
                    // and underline settings that follow override it.
                    super.updateDrawState(ds);
                    ds.setColor(Color.rgb(167, 167, 167));
                    ds.setUnderlineText(false);
                }
            };
            sBuilder.setSpan(linkSpan, start, end, flags);
        }
        return sBuilder;
    }

    private static void replaceUrlSpan(SpannableStringBuilder sBuilder, URLSpan span) {
        int start = sBuilder.getSpanStart(span);
        int end = sBuilder.getSpanEnd(span);
        int flags = sBuilder.getSpanFlags(span);
        ClickableSpan linkSpan = new ClickableSpan() {

            @Override
            public final void onClick(View view) {
                Log.d("URL-click:" + span.getURL());
            }

            @Override
            public final void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.rgb(167, 167, 167));
                ds.setUnderlineText(false);
            }
        };

        sBuilder.setSpan(linkSpan, start, end, flags);
    }

}
