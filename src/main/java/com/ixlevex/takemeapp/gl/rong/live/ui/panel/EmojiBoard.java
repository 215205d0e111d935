/*
 * Shows every emoji from EmojiManager plus a delete cell in an eight-column grid, and passes the
 * tapped cell's string to the listener. The same cells list backs both the adapter and the click
 * handler, so a position always maps to the string shown there. The delete cell sends its marker,
 * not the symbol it displays.
 */
package com.ixlevex.takemeapp.gl.rong.live.ui.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ixlevex.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of emoji; the last cell is the delete key, reported as "/DEL".
 */
public class EmojiBoard extends GridView {

    /**
     * Marker sent to the listener for the delete cell; listeners must compare against this exact
     * string.
     */
    private static final String DELETE = "/DEL";
    private final List<String> cells = new ArrayList<>();
    private OnEmojiItemClickListener itemClickListener;

    /**
     * Only the XML-inflation constructor exists, so the board is always created from a layout.
     */
    public EmojiBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        cells.addAll(EmojiManager.getEmojis());
        // Added after the emoji, so with the 80 emoji of the block the delete key is cell 81,
        // alone on an eleventh row.
        cells.add(DELETE);
        setNumColumns(8);
        setGravity(Gravity.CENTER);
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return cells.size();
            }

            @Override
            public String getItem(int position) {
                return cells.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused, and every property is set again so it carries nothing
                // over from its previous position.
                TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(22);
                cell.setMinHeight(DensityUtil.dip2px(40));
                String content = cells.get(position);
                // The delete cell shows a symbol instead of its marker text.
                cell.setText(DELETE.equals(content) ? "\u232B" : content);
                return cell;
            }
        });
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps made before a listener is set are dropped.
                if (itemClickListener != null) {
                    itemClickListener.onClick(cells.get(position));
                }
            }
        });
    }

    public void setItemClickListener(OnEmojiItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnEmojiItemClickListener {
        void onClick(String content);
    }
}
