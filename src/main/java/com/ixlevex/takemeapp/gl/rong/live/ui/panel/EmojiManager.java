/*
 * Builds the emoji strings once, on first use, and hands them out read-only.
 */
package com.ixlevex.takemeapp.gl.rong.live.ui.panel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The emoji the chat input offers: the Unicode emoticons block, built once.
 */
public class EmojiManager {

    private static final int FIRST = 0x1F600;
    private static final int LAST = 0x1F64F;
    private static final List<String> EMOJIS = new ArrayList<>();

    /**
     * Synchronized and idempotent: a non-empty list means the list was already built, so repeated
     * calls add nothing.
     */
    public static synchronized void init() {
        if (!EMOJIS.isEmpty()) {
            return;
        }
        for (int codePoint = FIRST; codePoint <= LAST; codePoint++) {
            // These code points lie above the 16-bit range, so each string is a surrogate pair of
            // two chars.
            EMOJIS.add(new String(Character.toChars(codePoint)));
        }
    }

    static List<String> getEmojis() {
        init();
        return Collections.unmodifiableList(EMOJIS);
    }
}
