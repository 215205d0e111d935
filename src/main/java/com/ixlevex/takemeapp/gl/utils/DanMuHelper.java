/*
 * Builds a styled line of text and hands it to the danmaku view as a new model.
 */
package com.ixlevex.takemeapp.gl.utils;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.ixlevex.takemeapp.R;
import com.ixlevex.takemeapp.gl.bean.dan.DanmakuEntity;
import com.ixlevex.util.SpanUtils;
import com.ixlevex.util.dan.DanMuView;
import com.ixlevex.util.dan.model.DanMuModel;

/**
 * Puts a barrage on the room's danmaku view: the sender's name, then the text.
 */
public class DanMuHelper {

    public static void addDanMu(DanMuView danMuView, DanmakuEntity entity) {
        if (danMuView == null || entity == null) {
            return;
        }
        SpanUtils text = SpanUtils.with(null);
        // The colored name prefix appears only for user chat entries that have a name; other types
        // show the text alone.
        if (entity.getType() == DanmakuEntity.DANMAKU_TYPE_USERCHAT && !TextUtils.isEmpty(entity.getName())) {
            text.append(entity.getName() + ": ")
                    .setForegroundColor(ContextCompat.getColor(danMuView.getContext(), R.color.ffc703));
        }
        text.append(entity.getText());
        DanMuModel model = new DanMuModel();
        model.setText(text.create());
        danMuView.add(model);
    }
}
