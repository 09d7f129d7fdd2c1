/*
 * Rewrites each img tag in article HTML: width, height and style attributes are stripped, then a
 * style is inserted that sets full width with automatic height.
 */
package com.jalmerio.app.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文章 HTML 适配手机屏幕
 */
public class HtmlFormat {
    private static final Pattern IMG = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern SIZE = Pattern.compile("\\s(width|height|style)\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>/]+)", Pattern.CASE_INSENSITIVE);

    /** 图片去掉固定宽高，宽度与屏幕一致、高度自适应 **/
    public static String getNewContent(String htmltext) {
        Matcher matcher = IMG.matcher(htmltext);
        StringBuffer html = new StringBuffer();
        while (matcher.find()) {
            String img = SIZE.matcher(matcher.group()).replaceAll("");
            // substring(4) drops the leading "<img" so the new style lands right after the tag
            // name. quoteReplacement keeps any $ or backslash in the tag literal.
            img = "<img style=\"max-width:100%;width:100%;height:auto\"" + img.substring(4);
            matcher.appendReplacement(html, Matcher.quoteReplacement(img));
        }
        matcher.appendTail(html);
        return html.toString();
    }
}
