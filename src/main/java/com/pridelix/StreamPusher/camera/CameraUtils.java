/*
 * Helpers for camera capture: picking an output width for a requested resolution and ratio,
 * choosing a preview size from those the camera supports, and turning a touch position into a
 * focus rectangle in the camera's -1000..1000 area coordinates. getFocusRect builds the rectangle
 * in screen orientation, then toSensorRect turns it by an angle taken from the display rotation.
 */
package com.pridelix.StreamPusher.camera;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.pridelix.StreamPusher.PushConfig2;
import com.pridelix.StreamPusher.sdk.SPManager;
import com.pridelix.StreamPusher.utils.ALog;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CameraUtils {

    private static int clamp(int x, int min, int max) {
        if (x > max) return max;
        if (x < min) return min;
        return x;
    }

    /**
     * Widths come from a fixed table for each ratio; for example, RATIO_16_9 with
     * VIDEO_RESOLUTION_480P gives 848, and any other ratio uses the second table. A resolution
     * missing from the table scales getWidth by the screen's long-to-short side ratio. A null
     * context returns 0.
     */
    public static int getCorrectWidth(Context context,
                                      SPManager.VideoResolution videoResolution,
                                      SPManager.VideoRatio videoRatio) {
        if (context == null) {
            return 0;
        }
        int selectWidth = -1;
        if (videoRatio == SPManager.VideoRatio.RATIO_16_9) {
            switch (videoResolution) {
                case VIDEO_RESOLUTION_360P:
                    selectWidth = 640;
                    break;
                case VIDEO_RESOLUTION_480P:
                    selectWidth = 848;
                    break;
                case VIDEO_RESOLUTION_540P:
                    selectWidth = 960;
                    break;
                case VIDEO_RESOLUTION_720P:
                    selectWidth = 1280;
                    break;
            }
        } else {
            switch (videoResolution) {
                case VIDEO_RESOLUTION_360P:
                    selectWidth = 480;
                    break;
                case VIDEO_RESOLUTION_480P:
                    selectWidth = 640;
                    break;
                case VIDEO_RESOLUTION_540P:
                    selectWidth = 720;
                    break;
                case VIDEO_RESOLUTION_720P:
                    selectWidth = 960;
                    break;
            }
        }
        if (selectWidth > 0) {
            ALog.i("CameraUtils", "getCerrectWidth retquest is :" + videoResolution + " ,return :" + selectWidth);
            return selectWidth;
        }
        DisplayMetrics dm;
        dm = context.getResources().getDisplayMetrics();
        if (dm.heightPixels > dm.widthPixels) {
            // The shifts bind after the multiply and divide, so the scaled value is rounded down
            // to a multiple of 8: on a 1080 by 1920 screen with a getWidth of 400, 1920 * 400 /
            // 1080 = 711, and 711 >> 3 << 3 = 704.
            selectWidth = dm.heightPixels * videoResolution.getWidth() / dm.widthPixels >> 3 << 3;
        } else {
            selectWidth = dm.widthPixels * videoResolution.getWidth() / dm.heightPixels >> 3 << 3;
        }
        ALog.i("CameraUtils", "getCerrectWidth retquest is :" + videoResolution + " ,return :" + selectWidth);
        return selectWidth;
    }

    /**
     * x and y from 0 to 1 map onto -1000..1000; the square has side 200 * areaSize, and its center
     * is clamped so that the square stays inside that range.
     */
    public static Rect getFocusRect(Context context, float x, float y, float areaSize) {
        int width = Float.valueOf(200 * areaSize).intValue();
        int halfWidth = width / 2;
        int unitWidth = 1000;
        int min = -unitWidth + halfWidth;
        int max = unitWidth - halfWidth;
        int sx = (int) (2000 * x - unitWidth);
        int sy = (int) (2000 * y - unitWidth);
        // Despite their names, left and right hold the clamped center x and y. Example: an
        // areaSize of 1 gives a side of 200 and a center range of -900..900, so an x of 0.98 gives
        // 960, which is clamped to 900, and the rectangle spans 800 to 1000 horizontally.
        int left = clamp(sx, min, max);
        int right = clamp(sy, min, max);
        RectF rect = new RectF(left - halfWidth, right - halfWidth, left + halfWidth, right + halfWidth);
        return toSensorRect(context, rect);
    }

    private static Rect toSensorRect(Context context, RectF source) {
        Matrix matrix = new Matrix();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int rotation = display.getRotation();
        // sensor rotation lags the display rotation by a quarter turn
        switch (rotation) {
            case Surface.ROTATION_90:
                rotation = 0;
                break;
            case Surface.ROTATION_180:
                rotation = 90;
                break;
            case Surface.ROTATION_270:
                rotation = 180;
                break;
            case Surface.ROTATION_0:
            default:
                rotation = 270;
                break;
        }
        // postRotate turns about the origin, which is the center of the area coordinates, and
        // mapRect keeps the bounding box of the turned rectangle. At ROTATION_0 the 270-degree
        // turn maps (x, y) to (y, -x), so 800..1000 by -100..100 becomes -100..100 by -1000..-800.
        matrix.postRotate(rotation);
        RectF dest = new RectF(source);
        matrix.mapRect(dest);
        return new Rect(Math.round(dest.left),
                Math.round(dest.top),
                Math.round(dest.right),
                Math.round(dest.bottom));
    }

    public static PushConfig2.Resolution getSuitableResolution(Context context,
                                                               Camera.Parameters parameters,
                                                               SPManager.VideoResolution videoResolution,
                                                               SPManager.VideoRatio videoRatio) {
        if (context == null) {
            return null;
        }
        ALog.i("CameraUtils", "getSuitableResolution request ratio is :" + videoRatio);
        float suitableRatio;
        if (videoRatio == SPManager.VideoRatio.RATIO_4_3) {
            suitableRatio = 4F / 3;
        } else {
            suitableRatio = 16F / 9;
        }
        List<Camera.Size> supportSizeList;
        supportSizeList = parameters.getSupportedPreviewSizes();
        // The only candidates are preview sizes whose height is at least
        // videoResolution.getWidth(), each keyed with its width-to-height ratio.
        Iterator iterator = supportSizeList.iterator();
        final Map<PushConfig2.Resolution, Float> sizeRatios = new HashMap<>();
        while (iterator.hasNext()) {
            Camera.Size size = (Camera.Size) iterator.next();
            if (size.height >= videoResolution.getWidth()) {
                sizeRatios.put(new PushConfig2.Resolution(size.width, size.height),
                        Float.valueOf((float) size.width / size.height));
            }
        }
        // The comparator reads ratios from sizeRatios, so every key must be in that map before it
        // goes into the TreeMap; sizes are ordered by ratio, then width, then height.
        Comparator<PushConfig2.Resolution> comparator = new Comparator<PushConfig2.Resolution>() {
            @Override
            public int compare(PushConfig2.Resolution o1, PushConfig2.Resolution o2) {
                int rc = sizeRatios.get(o1).compareTo(sizeRatios.get(o2));
                if (rc != 0) {
                    return rc;
                }
                rc = new Integer(o1.width).compareTo(o2.width);
                if (rc != 0) {
                    return rc;
                }
                return new Integer(o1.height).compareTo(o2.height);
            }
        };
        TreeMap<PushConfig2.Resolution, Float> sortedSizeRatio = new TreeMap<>(comparator);
        sortedSizeRatio.putAll(sizeRatios);
        Map.Entry<PushConfig2.Resolution, Float> last = null;
        // Walking upward, last ends as the first-sorted size with the largest ratio not above the
        // target, because later sizes with an equal ratio are skipped. The first size above the
        // target replaces it only if that size is strictly closer to the target. Example for 16:9
        // with 1280x960, 1280x720, 1920x1080 and 1440x720: 1280x720 is kept, 1920x1080 is skipped,
        // and 1440x720 at 2.0 loses to a distance of 0.
        for (Map.Entry<PushConfig2.Resolution, Float> e : sortedSizeRatio.entrySet()) {
            if (last != null) {
                if (e.getValue() - suitableRatio > 0) {
                    Float q1 = Math.abs(last.getValue() - suitableRatio);
                    Float q2 = Math.abs(e.getValue() - suitableRatio);
                    last = q1 > q2 ? e : last;
                    break;
                } else {
                    if (e.getValue().equals(last.getValue())) {
                        continue;
                    }
                }
            }
            last = e;
        }
        // With no candidate, every supported size is added, and the size with the largest ratio,
        // then width, then height is taken.
        if (last == null) {
            for (Camera.Size size : supportSizeList) {
                sizeRatios.put(new PushConfig2.Resolution(size.width, size.height),
                        Float.valueOf((float) size.width / size.height));
            }
            sortedSizeRatio.putAll(sizeRatios);
            last = sortedSizeRatio.lastEntry();
        }

        // Reached when the camera lists no preview sizes at all.
        if (last == null) {
            ALog.e("CameraUtils", " not found Suitable Resolution !");
            return null;
        }
        ALog.i("CameraUtils", "Suitable Resolution : " + last.getKey());
        return last.getKey();
    }
}
