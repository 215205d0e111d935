/*
 * Models the camera behind the SDK. One capturer opens one of the two CameraEnumerator ids,
 * reports each open and close to its CameraEvents, and tells the FrameCapturer observer when
 * capture starts. Opening always succeeds, and switching closes, flips the id and opens again.
 * Flash availability is posted as 5004 on each open, and the torch state as 5002 on each flash
 * change. All state changes run under the instance lock, so calls from different threads are
 * serialized.
 */
package com.pridelix.StreamPusher.rtc;

import android.content.Context;
import android.graphics.Rect;

import com.pridelix.StreamPusher.AudioFilterChain;
import com.pridelix.StreamPusher.eventbus.ErrorReport;
import com.pridelix.StreamPusher.video.VideoConfig;

/**
 * Stand-in for the camera of a device (no camera on this host). It has the two cameras of
 * CameraEnumerator; opening one succeeds and is reported through CameraEvents, switching goes to
 * the other one, and the torch, power, zoom and focus settings are kept. Only the back camera has a
 * flash; whether the open camera has one (5004) and the torch state (5002) go out as the SDK's own
 * ErrorReport events. No frame is ever captured.
 */
public class CameraCapturer implements AudioFilterChain.CameraProxy {

    /**
     * On each open, onCameraOpening comes before onCameraOpened, and onCameraClosed follows each
     * stop or switch. The other three methods are never called here.
     */
    public interface CameraEvents {
        void onFirstFrameAvailable();

        void onCameraOpening(int cameraId);

        void onCameraError(String errorDescription);

        void onCameraClosed();

        void onCameraOpened(int cameraId);

        void onCameraFreezed(String errorDescription);
    }

    /**
     * switchCamera answers with exactly one of onCameraSwitchError or onCameraSwitchDone;
     * onCameraSwitchPending is never called here.
     */
    public interface SwitchHandler {
        void onCameraSwitchError(String errorDescription);

        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchPending(String errorDescription);
    }

    private final CameraEvents events;
    /**
     * Index into CameraEnumerator.DEVICE_NAMES: 0 is the back camera, the only one with a flash,
     * and 1 is the front camera.
     */
    private int cameraId;
    private VideoConfig config;
    private FrameCapturer.Observer observer;
    /**
     * True from an open until the next stop or switch; stopCapture and switchCamera act only while
     * it is set.
     */
    private boolean capturing = false;
    /**
     * Once set it stays set, and startCapture then throws.
     */
    private boolean disposed = false;
    private String flashMode = "off";
    private int power = 0;
    private int zoom = 0;
    private Rect focusArea = null;
    private boolean previewCallbackEnabled = false;

    private CameraCapturer(int cameraId, CameraEvents events) {
        this.cameraId = cameraId;
        this.events = events;
    }

    public static CameraCapturer createByName(String deviceName, CameraEvents events, boolean captureToTexture) {
        // The device name must match an entry exactly, case included.
        for (int id = 0; id < CameraEnumerator.DEVICE_NAMES.length; id++) {
            if (CameraEnumerator.DEVICE_NAMES[id].equals(deviceName)) {
                return new CameraCapturer(id, events);
            }
        }
        throw new IllegalArgumentException("No camera named " + deviceName);
    }

    public static CameraCapturer createById(int cameraId, CameraEvents events, boolean captureToTexture) {
        // An id out of range yields a null name that matches no entry, so createById(2, ...)
        // throws "No camera named null".
        return createByName(CameraEnumerator.getDeviceName(cameraId), events, captureToTexture);
    }

    public void setConfig(VideoConfig config) {
        this.config = config;
    }

    public synchronized void startCapture(int width, int height, int frameRate, SurfaceTextureHelper helper,
                                          Context context, FrameCapturer.Observer observer) {
        if (disposed) {
            throw new IllegalStateException("Capturer disposed");
        }
        // Stored before opening, because the observer is called once the open has been reported;
        // it must not be null.
        this.observer = observer;
        openCamera();
        observer.onCapturerStarted(true);
    }

    private void openCamera() {
        events.onCameraOpening(cameraId);
        capturing = true;
        // The shared RtcUtils.cameraId follows every open, switches included.
        RtcUtils.cameraId = cameraId;
        // Posts true for the back camera and false for the front one.
        ErrorReport.obtain(5004).setData(hasFlash()).post();
        events.onCameraOpened(cameraId);
    }

    public synchronized void stopCapture() {
        // Only a running capture reports onCameraClosed, so repeated stops stay quiet.
        if (capturing) {
            capturing = false;
            events.onCameraClosed();
        }
    }

    public synchronized void dispose() {
        // Stops first, so an open camera still reports its close before the capturer is marked
        // disposed.
        stopCapture();
        disposed = true;
    }

    public synchronized void switchCamera(SwitchHandler handler) {
        if (!capturing) {
            handler.onCameraSwitchError("Camera is not capturing");
            return;
        }
        // Cleared and closed first, as stopCapture would do, before the id flips between 0 and 1.
        capturing = false;
        events.onCameraClosed();
        cameraId = 1 - cameraId;
        openCamera();
        // True means the front camera. Going from back (0) to front (1), 5004 is posted with
        // false, and then the handler gets true.
        handler.onCameraSwitchDone(cameraId == 1);
    }

    /**
     * "torch" or "off".
     */
    public synchronized void setFlashMode(String mode) {
        // The mode is kept even when the open camera has no flash. 5002 carries true only for
        // "torch" on camera 0, so "torch" on the front camera posts false. A switch does not post
        // 5002 again.
        flashMode = mode;
        ErrorReport.obtain(5002).setData(hasFlash() && "torch".equals(mode)).post();
    }

    private boolean hasFlash() {
        return cameraId == 0;
    }

    public synchronized void setPower(int power) {
        this.power = power;
    }

    public synchronized void setZoom(int numerator, boolean isZoom) {
        // Turning zoom off resets the level to 0, whatever numerator is passed.
        zoom = isZoom ? numerator : 0;
    }

    public synchronized void setPreviewCallbackEnabled(boolean enabled) {
        previewCallbackEnabled = enabled;
    }

    @Override
    public synchronized void setFocus(Rect focusRect) {
        focusArea = focusRect;
    }

    @Override
    public synchronized void zoom(boolean zoomIn) {
        // Steps by one and never drops below 0; zooming out at 0 leaves 0.
        zoom = Math.max(0, zoom + (zoomIn ? 1 : -1));
    }
}
