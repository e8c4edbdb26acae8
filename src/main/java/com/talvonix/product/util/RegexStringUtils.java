package com.talvonix.product.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索关键字的拆分与标红
 */
public class RegexStringUtils {

    /**
     * The search text split at spaces (also full-width ones) and commas, empty words dropped:
     * "北京 天气" gives ["北京", "天气"].
     */
    public static List<String> splitKeyWordsStr(String keyWords) {
        List<String> list = new ArrayList<String>();
        if (keyWords == null) {
            return list;
        }
        for (String word : keyWords.split("[\\s\u3000,，]+")) {
            if (word.length() > 0) {
                list.add(word);
            }
        }
        return list;
    }

    /**
     * HTML for the text with every keyword set in red; the text is escaped first. A null or empty
     * keyword list gives the escaped text alone.
     */
    public static String markString(List<String> keyWords, String text) {
        String html = TextUtils.htmlEncode(text == null ? "" : text);
        if (keyWords == null || keyWords.isEmpty()) {
            return html;
        }
        StringBuilder regex = new StringBuilder();
        for (String word : keyWords) {
            if (regex.length() > 0) {
                regex.append("|");
            }
            regex.append(Pattern.quote(TextUtils.htmlEncode(word)));
        }
        Matcher matcher = Pattern.compile(regex.toString()).matcher(html);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, Matcher.quoteReplacement("<font color=\"#D32F2F\">" + matcher.group() + "</font>"));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
