/*
 * Draws YUV 4:2:0 planar frames by uploading the Y, U and V planes as three single-channel
 * textures and turning them into RGB in a fragment shader, with one quad drawn only when a render
 * is requested. setYuvFrameData, called from any thread, stores the frame reference under this
 * object's lock and requests a render. onDrawFrame, on the GL thread, takes the reference under
 * the same lock and draws it into the viewport. setMatrix marks the viewport as chosen by the
 * caller, so onSurfaceChanged stops resetting it to the surface size.
 */
package com.zaltatec.ipc.widget;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the camera's YUV 4:2:0 planar frames with OpenGL ES 2. The picture fills the view unless
 * setMatrix gives another viewport (left, bottom, width, height in pixels, as glViewport takes
 * them); the players move and grow that viewport to pan and zoom. touchMove and state are the
 * gesture state the players keep here (0 idle, 1 dragging or zoomed, 2 pinching).
 */
public class MyLiveViewGLMonitor extends GLSurfaceView implements GLSurfaceView.Renderer {

    public interface OnfigCangeInterface {
        void CallBackOnfigStatu(int status);
    }

    /**
     * Viewport in surface pixels, origin at bottom left; onDrawFrame falls back to the view's own
     * width or height when either is zero or less.
     */
    public int left;
    public int bottom;
    public int width;
    public int height;
    public float screen_width;
    public float screen_height;

    private int touchMove;
    private int state;
    /**
     * Set once setMatrix has run; from then on onSurfaceChanged leaves width and height alone, so
     * a pan or zoom survives a surface resize.
     */
    private boolean matrixSet;

    /**
     * Latest frame, kept as the caller's array without a copy and read again at every draw until
     * the next setYuvFrameData replaces it.
     */
    private byte[] frame;
    private int frameWidth;
    private int frameHeight;
    private int program;
    /**
     * Texture names for the Y, U and V planes, bound to texture units 0, 1 and 2 in onDrawFrame.
     */
    private final int[] textures = new int[3];
    /**
     * Direct buffer in native byte order, as glVertexAttribPointer needs for client-side arrays:
     * four vertices of x, y, s, t floats, 16 bytes apart.
     */
    private final FloatBuffer vertices;

    /**
     * Passes clip-space positions and texture coordinates straight through; no matrix is applied,
     * so placement and zoom come only from the viewport.
     */
    private static final String VERTEX = "attribute vec4 aPos; attribute vec2 aTex; varying vec2 vTex;"
            + "void main(){ gl_Position = aPos; vTex = aTex; }";
    /**
     * BT.601 limited-range conversion: Y is offset by 0.0625 (16/255) and scaled by 1.164, while U
     * and V are centred on 0.5. Example: Y = 0.0625 with U = V = 0.5 gives black.
     */
    private static final String FRAGMENT = "precision mediump float; varying vec2 vTex;"
            + "uniform sampler2D y; uniform sampler2D u; uniform sampler2D v;"
            + "void main(){ float Y = 1.164 * (texture2D(y, vTex).r - 0.0625);"
            + " float U = texture2D(u, vTex).r - 0.5; float V = texture2D(v, vTex).r - 0.5;"
            + " gl_FragColor = vec4(Y + 1.596 * V, Y - 0.391 * U - 0.813 * V, Y + 2.018 * U, 1.0); }";

    public MyLiveViewGLMonitor(Context context) {
        this(context, null);
    }

    public MyLiveViewGLMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
        // x, y, s, t for a full-screen strip; texture rows run top to bottom
        float[] v = {-1, -1, 0, 1, 1, -1, 1, 1, -1, 1, 0, 0, 1, 1, 1, 0};
        // Four bytes per float, so 16 floats take 64 bytes.
        vertices = ByteBuffer.allocateDirect(v.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertices.put(v).position(0);
        setEGLContextClientVersion(2);
        setRenderer(this);
        // Draws only after requestRender, which is called on a new frame or a new viewport, not on
        // every vsync.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setScreenSize(int screenWidth, int screenHeight) {
        screen_width = screenWidth;
        screen_height = screenHeight;
    }

    public int getTouchMove() {
        return touchMove;
    }

    public void setTouchMove(int touchMove) {
        this.touchMove = touchMove;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Values go to glViewport unchanged, so a width or height larger than the view enlarges the
     * picture past its edges, and a changed left or bottom pans it.
     */
    public void setMatrix(int left, int bottom, int width, int height) {
        this.left = left;
        this.bottom = bottom;
        this.width = width;
        this.height = height;
        matrixSet = true;
        requestRender();
    }

    /** Shows one YUV 4:2:0 planar frame of the given size (width * height * 3 / 2 bytes). */
    public void setYuvFrameData(byte[] yuv, int width, int height) {
        // Rejects a frame shorter than its stated size. For example, 640x480 needs 640 * 480 * 3 /
        // 2 = 460800 bytes; without this check the U and V uploads would read past the array.
        if (yuv == null || width <= 0 || height <= 0 || yuv.length < width * height * 3 / 2) {
            return;
        }
        // The three fields are written together under the lock that onDrawFrame reads them under,
        // so a draw never pairs one frame's bytes with another frame's size.
        synchronized (this) {
            frame = yuv;
            frameWidth = width;
            frameHeight = height;
        }
        requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the GL thread each time the EGL context is created; a new context discards
        // earlier programs and textures, so both are built again here.
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
        GLES20.glLinkProgram(program);
        // GLES 2 accepts textures whose sides are not powers of two, such as 640x480 planes, only
        // with clamp-to-edge wrapping and no mipmaps, hence these parameters.
        GLES20.glGenTextures(3, textures, 0);
        for (int t : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, t);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        GLES20.glClearColor(0, 0, 0, 1);
    }

    private static int shader(int type, String source) {
        int s = GLES20.glCreateShader(type);
        GLES20.glShaderSource(s, source);
        GLES20.glCompileShader(s);
        return s;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int w, int h) {
        // Until setMatrix is called, the viewport follows the surface size.
        if (!matrixSet) {
            width = w;
            height = h;
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // The clear runs first, so the view stays black while no frame has arrived yet.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        byte[] yuv;
        int w;
        int h;
        // The frame and its size are taken in one locked step; drawing then uses these locals
        // while setYuvFrameData may already be storing the next frame.
        synchronized (this) {
            yuv = frame;
            w = frameWidth;
            h = frameHeight;
        }
        if (yuv == null) {
            return;
        }
        GLES20.glViewport(left, bottom, width > 0 ? width : getWidth(), height > 0 ? height : getHeight());
        GLES20.glUseProgram(program);
        // An unpack alignment of 1 lets rows whose byte width is not a multiple of four upload
        // unpadded, e.g. the 354-byte rows of the U plane of a 708-wide frame.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        int ySize = w * h;
        // Plane starts for w x h: for 640x480, Y is at 0 (307200 bytes), U at 307200 (76800 bytes)
        // and V at 384000 (76800 bytes).
        int[] offsets = {0, ySize, ySize + ySize / 4};
        String[] names = {"y", "u", "v"};
        for (int i = 0; i < 3; i++) {
            // Chroma planes are half the width and half the height of the luma plane.
            int pw = i == 0 ? w : w / 2;
            int ph = i == 0 ? h : h / 2;
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            // Each plane is uploaded again for every draw; ByteBuffer.wrap covers only that
            // plane's slice of the array, without copying it.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, pw, ph, 0, GLES20.GL_LUMINANCE,
                    GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(yuv, offsets[i], pw * ph));
            // Tells the samplers y, u and v to read texture units 0, 1 and 2.
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, names[i]), i);
        }
        int pos = GLES20.glGetAttribLocation(program, "aPos");
        int tex = GLES20.glGetAttribLocation(program, "aTex");
        // Both attributes share one interleaved buffer: positions begin at float 0 and texture
        // coordinates at float 2, each 16 bytes apart.
        vertices.position(0);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, vertices);
        GLES20.glEnableVertexAttribArray(pos);
        vertices.position(2);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 16, vertices);
        GLES20.glEnableVertexAttribArray(tex);
        // Four strip vertices form two triangles that cover the whole viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
