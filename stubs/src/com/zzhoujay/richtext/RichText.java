// Stand-in for zzhoujay's RichText: from(html).into(textView) shows the HTML through Android's Html, links clickable.
package com.zzhoujay.richtext;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

public class RichText {
    private final String source;

    private RichText(String source) {
        this.source = source;
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    @SuppressWarnings("deprecation")
    public void into(TextView textView) {
        textView.setText(source == null ? "" : Html.fromHtml(source));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
