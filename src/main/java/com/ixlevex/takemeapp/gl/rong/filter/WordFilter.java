/*
 * Masks listed words in chat text, matching without regard to case. The word list is loaded from
 * resources on the first call and cached in a static field. Matches are found in a lowercased
 * copy, but the stars are written into a character copy of the original, so unmatched characters
 * keep their case.
 */
package com.ixlevex.takemeapp.gl.rong.filter;

import android.text.TextUtils;

import com.ixlevex.takemeapp.R;
import com.ixlevex.util.AppUtil;

import java.util.Locale;

/**
 * 敏感词过滤: every occurrence of a word of R.array.filter_words, in any case, becomes as many
 * '*' as it has characters.
 */
public class WordFilter {

    /**
     * Null until the first doFilter call, then kept for the life of the process.
     */
    private static String[] words;

    public static String doFilter(String text) {
        // Null and "" are returned unchanged, and the word list is not loaded for them.
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        if (words == null) {
            words = AppUtil.getApp().getResources().getStringArray(R.array.filter_words);
        }
        String lower = text.toLowerCase(Locale.ENGLISH);
        char[] out = text.toCharArray();
        // Lowercasing can change the length (for example İ becomes two chars), which would
        // misalign the indexes. In that case the original text is searched, and matching becomes
        // case-sensitive.
        if (lower.length() != out.length) {
            lower = text;
        }
        for (String word : words) {
            String w = word.toLowerCase(Locale.ENGLISH);
            // The check for an empty word stops an endless loop, since indexOf("") always matches.
            // Each search resumes after the previous match, so with the word "bad", "Bad badbad"
            // becomes "*** ******".
            for (int i = lower.indexOf(w); i >= 0 && !w.isEmpty(); i = lower.indexOf(w, i + w.length())) {
                for (int j = i; j < i + w.length(); j++) {
                    out[j] = '*';
                }
            }
        }
        return new String(out);
    }
}
