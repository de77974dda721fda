/*
 * Stand-in for io.github.kexanie.library.MathView (a LaTeX view that no registry here serves).
 * It is a WebView that keeps the text given to setText and shows it in a plain page; it renders
 * no LaTeX.
 */
package io.github.kexanie.library;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

public class MathView extends WebView {
    private String text = "";

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text) {
        this.text = text;
        loadDataWithBaseURL(null, "<html><body>" + TextUtils.htmlEncode(text) + "</body></html>",
                "text/html", "utf-8", null);
    }

    public String getText() {
        return text;
    }
}
