/*
 * Renders a source texture onto a full-screen quad in an offscreen EGL surface and reads the
 * result back as RGBA bytes. The constructor creates a plain EGL config, builds the shader program
 * and binds the vertex and texture-coordinate arrays, then detaches the context. Each convert call
 * makes the context current, draws, reads the pixels and detaches again. setOes swaps the fragment
 * shader between a 2D sampler and an external OES sampler, and setMirror swaps the
 * texture-coordinate set; both rebind attributes while the context is current. After release,
 * convert and swapBuffers throw, and convert, setOes, setMirror and release all synchronize on the
 * instance.
 */
package com.pridelix.StreamPusher.rtc;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.pridelix.StreamPusher.utils.ALog;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class EglTextureRenderer
{
    private static final String TAG = "Sample2DConverterToRgb";

    /**
     * Program currently in use; setOes replaces it whenever the texture target changes.
     */
    private GlShader shader;

    /**
     * EGL wrapper that owns the context and surface; release sets it to null, so the null checks
     * in setOes and release depend on this.
     */
    private EglConfigType eglBase;


    /**
     * Clip-space quad ordered bottom-left, bottom-right, top-left, top-right, so GL_TRIANGLE_STRIP
     * with 4 vertices covers the whole viewport with two triangles.
     */
    private static final FloatBuffer vertexCoords = GlUtil.createFloatBuffer(new float[]{
            -1.f, -1.f, /* Bottom left. */
            1.f, -1.f, /* Bottom right. */
            -1.f, 1.f, /* Top left. */
            1.f, 1.f});  /* Top right. */

    /**
     * The v coordinate is inverted against the vertex y, so texture v=0 lands on the top edge of
     * the quad.
     */
    private static final FloatBuffer textureCoords = GlUtil.createFloatBuffer(new float[]{
            0.f, 1.f, /* Bottom left. */
            1.f, 1.f, /* Bottom right. */
            0.f, 0.f, /* Top left. */
            1.f, 0.f}); /* Top right. */

    /**
     * Like textureCoords but with u also swapped, so the output is additionally flipped left to
     * right.
     */
    private static final FloatBuffer mirroredTextureCoords = GlUtil.createFloatBuffer(new float[]{
            1.f, 1.f, /* Bottom left. */
            0.f, 1.f, /* Bottom right. */
            1.f, 0.f, /* Top left. */
            0.f, 0.f}); /* Top right. */

    private boolean released = false;

    private boolean mirrored = false;

    /**
     * Bind target for the source texture; it must match the sampler type of the current fragment
     * shader, and setOes keeps the two in step.
     */
    private int textureTarget = GLES20.GL_TEXTURE_2D;

    public EglTextureRenderer(EglConfigType.FrameMeta meta, boolean mirror)
    {

        // The context must be current before the shader is compiled and its uniforms and
        // attributes are set.
        eglBase = EglConfigType.create(meta, EglConfigType.CONFIG_PLAIN);
        eglBase.init();
        eglBase.makeCurrent();

        shader = new GlShader(VERTEX_SHADER_STRING, FRAGMENT_SHADER_STRING);

        shader.use();
        // The sampler reads texture unit 0, which matches the glActiveTexture(GL_TEXTURE0) call in
        // convert.
        GLES20.glUniform1i(shader.getUniformLocation("inputImageTexture"), 0);
        GlUtil.checkNoGLError("Initialize fragment shader uniform values.");

        shader.setVertexAttribArray("in_pos", 2, vertexCoords);

        mirrored = mirror;
        // Initialize vertex shader attributes.
        if (mirror)
        {
            shader.setVertexAttribArray("in_tc", 2, mirroredTextureCoords);
        }
        else
        {
            shader.setVertexAttribArray("in_tc", 2, textureCoords);
        }

        // Detached so that convert, which may run on another thread, can make the context current
        // on its own thread.
        eglBase.detachCurrent();
    }

    public void swapBuffers()
    {
        if (released)
        {
            // Throws once release has run, because eglBase is null by then.
            throw new IllegalStateException(TAG + ".sswapBuffers " + ", called on released object");
        }
        eglBase.swapBuffers();
    }

    /**
     * Draws the 2D texture |srcTextureId| and reads the result into |buf| as RGBA pixels.
     */
    public synchronized void convert(ByteBuffer buf,
                                     int width, int height, int stride, int srcTextureId, float[] transformMatrix)
    {
        if (released)
        {
            throw new IllegalStateException(
                    "YuvConverter.convert called on released object");
        }
        // stride is only validated; glReadPixels writes tightly packed rows, so buf needs
        // width*height*4 bytes, e.g. 640x480 needs 1,228,800.
        if (stride < width)
        {
            throw new IllegalArgumentException("Invalid stride, must >= width");
        }

        GlTextures.multiplyMatrix(transformMatrix, GlTextures.identityMatrix());
        // The surface is only resized when the size changes. For example, a first call at 640x480
        // sets the size, a repeat at 640x480 reuses it, and a later 1280x720 releases the old
        // surface before setting the new size.
        if (eglBase.hasSize())
        {
            if (eglBase.getWidth() != width || eglBase.getHeight() != height)
            {
                eglBase.releaseSurface();
                eglBase.setSize(width, height);

            }
        }
        else
        {
            eglBase.setSize(width, height);
        }

        eglBase.makeCurrent();

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, srcTextureId);
        GLES20.glViewport(0, 0, width, height);
        // Four vertices as a triangle strip draw the quad laid out in vertexCoords.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // GL returns rows starting from the bottom of the framebuffer.
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
        GlUtil.checkNoGLError("RgbConverter.convert");
        // Unbinding and detaching leave the context free for the next caller on any thread.
        GLES20.glBindTexture(textureTarget, 0);
        eglBase.detachCurrent();
    }

    /**
     * Chooses the target the source texture is bound to: an external (OES) texture or a 2D one.
     */
    public synchronized void setOes(boolean oes)
    {
        // Rebuilds the program only when the target actually changes and the renderer has not been
        // released; textureTarget is updated in either case.
        int target = oes ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        if (target != textureTarget && eglBase != null)
        {
            eglBase.makeCurrent();
            shader.release();
            // A new program has no attribute or uniform state, so the sampler unit, positions and
            // the texture coordinates for the current mirror setting are all set again.
            shader = new GlShader(VERTEX_SHADER_STRING, oes ? OES_FRAGMENT_SHADER_STRING : FRAGMENT_SHADER_STRING);
            shader.use();
            GLES20.glUniform1i(shader.getUniformLocation("inputImageTexture"), 0);
            shader.setVertexAttribArray("in_pos", 2, vertexCoords);
            shader.setVertexAttribArray("in_tc", 2, mirrored ? mirroredTextureCoords : textureCoords);
            eglBase.detachCurrent();
        }
        textureTarget = target;
    }

    /**
     * Blocks until the GL commands issued so far have completed.
     */
    public void finish()
    {
        // glFinish applies to whichever context is current on the calling thread.
        GLES20.glFinish();
    }

    public synchronized void setMirror(boolean mirrorHorizontally)
    {
        // Does nothing when the value is unchanged; otherwise only the in_tc attribute is rebound,
        // inside a make-current/detach pair.
        if (mirrored != mirrorHorizontally)
        {
            ALog.i(TAG, "mirror change from " + mirrored + " to " + mirrorHorizontally);
            mirrored = mirrorHorizontally;
            eglBase.makeCurrent();
            if (mirrored)
            {
                shader.setVertexAttribArray("in_tc", 2, mirroredTextureCoords);
            }
            else
            {
                shader.setVertexAttribArray("in_tc", 2, textureCoords);
            }
            eglBase.detachCurrent();
        }
    }

    public synchronized void release()
    {
        // The flag is set first so convert and swapBuffers throw from now on; a second call only
        // sets the flag, because eglBase is already null.
        released = true;
        if (eglBase != null)
        {
            // Made current so the shader is deleted in the context that created it.
            eglBase.makeCurrent();
            shader.release();
            eglBase.release();
            eglBase = null;
        }
    }

    /**
     * Vertex shader passing the texture coordinates through.
     */
    private static final String VERTEX_SHADER_STRING =
            "varying vec2 interp_tc;\n"
                    + "attribute vec4 in_pos;\n"
                    + "attribute vec4 in_tc;\n"
                    + "\n"
                    + "\n"
                    + "void main() {\n"
                    + "    gl_Position = in_pos;\n"
                    + "    interp_tc = (in_tc).xy;\n"
                    + "}\n";

    /**
     * Fragment shader sampling the 2D input texture.
     */

    private static final String FRAGMENT_SHADER_STRING =
            "varying highp vec2 interp_tc;\n" +
                    " \n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "gl_FragColor = texture2D(inputImageTexture, interp_tc);\n" +
                    "}";

    /**
     * Fragment shader sampling an external (OES) input texture.
     */
    private static final String OES_FRAGMENT_SHADER_STRING =
            "#extension GL_OES_EGL_image_external : require\n" +
                    "varying highp vec2 interp_tc;\n" +
                    " \n" +
                    "uniform samplerExternalOES inputImageTexture;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "gl_FragColor = texture2D(inputImageTexture, interp_tc);\n" +
                    "}";


}
