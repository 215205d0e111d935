/*
 * Turns a source texture into a filtered texture in two passes. inputFilter draws the source with
 * a caller-supplied transform matrix, and the texture it returns is handed to the filter that
 * filterFactory built most recently. setSize stores the display and output sizes, and initFilter
 * replays them into both stages whenever it swaps the filter. initialize must run before drawing,
 * because only it inits inputFilter; initFilter and setSize init only the selected filter. After
 * release, every stage and buffer is null.
 */
package com.pridelix.StreamPusher.video;

import android.content.Context;
import android.opengl.Matrix;

import com.pridelix.StreamPusher.filter.core.BaseFilter;
import com.pridelix.StreamPusher.filter.core.Rotation;
import com.pridelix.StreamPusher.filter.core.TextureCoords;
import com.pridelix.StreamPusher.filter.core.TextureRenderer;
import com.pridelix.StreamPusher.filter.factory.FilterFactory;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class FilterPipeline {

    private VideoConfig config;
    private BaseFilter currentFilter = null;
    private TextureRenderer inputFilter;
    private FilterFactory filterFactory = null;
    private int filterType = 0;
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;

    private int displayWidth = 0;
    private int displayHeight = 0;

    private int outputWidth = 0;
    private int outputHeight = 0;

    public FilterPipeline(VideoConfig config) {
        this.config = config;
        // Four bytes per float in a direct, native-order buffer; the position is reset to 0 after
        // the put so the filter reads the coordinates from the start.
        vertexBuffer = ByteBuffer.allocateDirect(TextureCoords.CUBE.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(TextureCoords.CUBE).position(0);

        texCoordBuffer = ByteBuffer.allocateDirect(TextureCoords.TEXTURE_NO_ROTATION.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        texCoordBuffer.put(TextureCoords.getRotation(Rotation.NORMAL, false, true)).position(0);

        inputFilter = new TextureRenderer();
        filterFactory = new FilterFactory("wsfilter");
    }

    /**
     * Mirrors coordinates on the y axis about the center: translate by 0.5, negate y, translate
     * back, so y = 0.2 maps to 0.8 and x is unchanged.
     */
    private void flipVertically(float[] mtx) {
        Matrix.translateM(mtx, 0, 0.5f,0.5f,0);
        Matrix.scaleM(mtx, 0 ,1f, -1f , 1f);
        Matrix.translateM(mtx, 0, -0.5f,-0.5f,0);
    }

    /**
     * 初始化滤镜
     *
     * @param type
     */
    public int initFilter(int type, Context context) {
        this.filterType = type;
        int initResult = 0;

        // The previous filter is destroyed before a new one is built, so at most one filter exists
        // at a time.
        if(currentFilter != null) {
            currentFilter.destroy();
            currentFilter = null;
        }

        inputFilter.onOutputSizeChanged(outputWidth, outputHeight);

        currentFilter = filterFactory.createFilter(filterType, context);

        // 没滤镜
        if (currentFilter == null) {
            // Falls back to type 0 and records it, so getFilterType reports the filter actually in
            // use; if type 0 also yields null, drawFrame skips the filter stage.
            filterType = 0;
            currentFilter = filterFactory.createFilter(filterType, context);
        }

        if (currentFilter != null) {
            currentFilter.init();
            currentFilter.onDisplaySizeChanged(displayWidth, displayHeight);
            currentFilter.onOutputSizeChanged(outputWidth, outputHeight);
        }

        inputFilter.onDisplaySizeChanged(displayWidth, displayHeight);

        // 初始化失败
        if (currentFilter != null) {
            // Returns -1 only when a filter was built but does not report itself initialized;
            // having no filter at all still returns 0.
            if(!currentFilter.isInitialized()) {
                initResult = -1;
            }
        }

        return initResult;
    }

    /**
     * 通过滤镜处理并绘制到输出目标上
     * @param filterTexture
     * @param transform
     * @return
     */
    public int drawFrame(int filterTexture, boolean flipY, float[] transform) {
        // Cloned so the optional flip never alters the caller's matrix.
        float correctedMatrix[] = transform.clone();

        if (flipY) {
            flipVertically(correctedMatrix);
        }

        inputFilter.setTransformMatrix(correctedMatrix);
        // The returned id, not the argument, feeds the next stage; with no filter it is the
        // method's result.
        filterTexture = inputFilter.drawTexture(filterTexture);

        if (currentFilter != null) {
            filterTexture = currentFilter.onDrawFrame(filterTexture, vertexBuffer, texCoordBuffer);
        }

        return filterTexture;
    }

    public void initialize() {
        inputFilter.init();
    }

    /**
     * 设置滤镜强度
     *
     * @param level
     */
    public void setFilterLevel(int level) {
        if (currentFilter != null) {
            currentFilter.setLevel(level);
        }
    }

    public void setSize(int displayWidth, int displayHeight, int outputWidth, int outputHeight) {
        // Identical sizes return early, so repeated calls do not re-init the filter.
        if (this.displayWidth == displayWidth &&
            this.displayHeight == displayHeight &&
            this.outputWidth == outputWidth &&
            this.outputHeight == outputHeight) {
            return;
        }

        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;
        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;

        inputFilter.onOutputSizeChanged(this.outputWidth, this.outputHeight);

        if (currentFilter != null) {
            // A size change re-runs init on the current filter and then passes the sizes, in the
            // same order initFilter uses.
            currentFilter.init();
            currentFilter.onDisplaySizeChanged(this.displayWidth, this.displayHeight);
            currentFilter.onOutputSizeChanged(this.outputWidth, this.outputHeight);
        }

        inputFilter.onDisplaySizeChanged(this.displayWidth, this.displayHeight);
    }

    /**
     * 获取当前滤镜ID
     *
     * @return
     */
    public int getFilterType() {
        return filterType;
    }

    /**
     * 释放资源
     */
    public synchronized void release() {
        // Each member is nulled after destroy or clear, so a second call does nothing.
        if (inputFilter != null) {
            inputFilter.destroy();
            inputFilter = null;
        }

        if(currentFilter != null) {
            currentFilter.destroy();
            currentFilter = null;
        }

        if (vertexBuffer != null) {
            vertexBuffer.clear();
            vertexBuffer = null;
        }

        if (texCoordBuffer != null) {
            texCoordBuffer.clear();
            texCoordBuffer = null;
        }

        filterFactory = null;
    }

}
