/*
 * Runs each frame texture through at most one named filter built by a FilterFactory, or returns
 * the texture unchanged when no filter is set. Display size, output size and level are cached
 * here. setFilter replays them onto each newly created filter, and setSize and setLevel push
 * changes to the current one. The vertex and texture-coordinate buffers are built once in the
 * constructor and reused for every draw until release clears them.
 */
package com.pridelix.StreamPusher.video;

import android.content.Context;

import com.pridelix.StreamPusher.filter.core.BaseFilter;
import com.pridelix.StreamPusher.filter.core.Rotation;
import com.pridelix.StreamPusher.filter.core.TextureCoords;
import com.pridelix.StreamPusher.filter.factory.FilterFactory;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class FilterPipeline2 {
    private BaseFilter filter;
    private FilterFactory factory;
    private String filterName;
    private VideoConfig config;
    private int displayWidth;
    private int displayHeight;
    private int outputWidth;
    private int outputHeight;
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private int level;

    public FilterPipeline2(VideoConfig config) {
        this.filter = null;
        this.factory = null;
        this.filterName = null;
        this.displayWidth = 0;
        this.displayHeight = 0;
        this.outputWidth = 0;
        this.outputHeight = 0;
        // Default strength handed to each new filter until setLevel changes it.
        this.level = 5;
        this.config = config;
        factory = new FilterFactory("wsfilter");
        // Direct buffers in native byte order, 4 bytes per float, so the filter can pass them to
        // OpenGL; position(0) after put rewinds them so reads start at the first coordinate.
        vertexBuffer = ByteBuffer
				.allocateDirect(TextureCoords.VERTICES.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		vertexBuffer.put(TextureCoords.VERTICES).position(0);
		texCoordBuffer = ByteBuffer
				.allocateDirect(TextureCoords.TEXTURE_COORDS.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		texCoordBuffer.put(
                TextureCoords.getRotation(Rotation.NORMAL, false, true)).position(0);
    }

    public int drawFrame(int textureId) {
        if (filter != null) {
            return filter.onDrawFrame(textureId, vertexBuffer, texCoordBuffer);
        }
        return textureId;
    }

    /**
     * Returns 0 when a non-null name matches the current one, in which case nothing is rebuilt. It
     * also returns 0 when the factory yields no filter and on success. It returns -1 only if the
     * new filter reports it is not initialized after init. A null name always rebuilds.
     */
    public int setFilter(String name, Context context) {
        if (name != null && name.equals(filterName)) {
            return 0;
        }

        // The name is recorded before creation, so a failed create still counts as current, and a
        // repeat call with the same name returns 0 without retrying.
        filterName = name;
        if (filter != null) {
            filter.destroy();
            filter = null;
        }
        filter = factory.create(name, context);
        if (filter != null) {
            filter.init();
            filter.onDisplaySizeChanged(displayWidth, displayHeight);
            filter.onOutputSizeChanged(outputWidth, outputHeight);
            filter.setLevel(level);
        }
        if(filter!=null && !filter.isInitialized()) {
            return -1;
        }

        return 0;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setSize(int displayW, int displayH, int outputW, int outputH) {
        if (displayWidth == displayW
                && displayHeight == displayH
                && outputWidth == outputW
                && outputHeight == outputH) {
            return;
        }

        displayWidth = displayW;
        displayHeight = displayH;
        outputWidth = outputW;
        outputHeight = outputH;
        // A size change re-runs init on the existing filter before passing the new sizes; the
        // level is not sent again here.
        if (filter != null) {
            filter.init();
            filter.onDisplaySizeChanged(displayWidth, displayHeight);
            filter.onOutputSizeChanged(outputWidth ,outputHeight);
        }
    }

    public synchronized void release() {
        if (filter != null) {
            filter.destroy();
            filter = null;
        }
        if(vertexBuffer!=null) {
            vertexBuffer.clear();
            vertexBuffer = null;
        }
        if(texCoordBuffer!=null) {
            texCoordBuffer.clear();
            texCoordBuffer = null;
        }
        factory = null;
    }

    public void setLevel(int lv) {
        level = lv;
        if(filter!=null) {
            filter.setLevel(level);
        }
    }

    public int getLevel() {
        return level;
    }
}
