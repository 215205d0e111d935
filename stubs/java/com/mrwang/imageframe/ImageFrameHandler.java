/*
 * Stand-in for com.mrwang.imageframe.ImageFrameHandler of the ImageFrame library (a fork with zip
 * and assets builders; not served): a frame animation read from the images of a zip file or of an
 * assets folder, in name order, shown at the given frames per second, a number of times or in a
 * loop. A zip that cannot be read fails the build.
 */
package com.mrwang.imageframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ImageFrameHandler {
    private final FrameSource source;
    private final int fps;
    private final boolean loop;
    private final LruCache<Integer, Bitmap> cache;
    private int playCount = 1;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tick;

    private ImageFrameHandler(FrameSource source, int fps, boolean loop, boolean lruCache) {
        this.source = source;
        this.fps = fps;
        this.loop = loop;
        cache = lruCache ? new LruCache<Integer, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(Integer key, Bitmap value) {
                return value.getByteCount();
            }
        } : null;
    }

    public ImageFrameHandler setPlayCount(int playCount) {
        this.playCount = playCount;
        return this;
    }

    /** Shows the frames on the view; onEnd runs after the last play (never when looping). */
    void play(final ImageView view, final Runnable onEnd) {
        final int frames = source.count();
        tick = new Runnable() {
            int index;

            @Override
            public void run() {
                if (frames == 0 || (!loop && index >= frames * playCount)) {
                    stop();
                    onEnd.run();
                    return;
                }
                view.setImageBitmap(frame(index % frames));
                index++;
                handler.postDelayed(this, 1000 / Math.max(fps, 1));
            }
        };
        tick.run();
    }

    /** Ends the play and closes the frames. */
    void stop() {
        if (tick != null) handler.removeCallbacks(tick);
        tick = null;
        try {
            source.close();
        } catch (IOException ignored) {
        }
    }

    private Bitmap frame(int index) {
        Bitmap bitmap = cache == null ? null : cache.get(index);
        if (bitmap == null) {
            try (InputStream in = source.open(index)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return null;
            }
            if (cache != null && bitmap != null) cache.put(index, bitmap);
        }
        return bitmap;
    }

    private interface FrameSource extends Closeable {
        int count();

        InputStream open(int index) throws IOException;
    }

    private static boolean isImage(String name) {
        String n = name.toLowerCase();
        return n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".webp");
    }

    abstract static class Builder<B extends Builder<B>> {
        int fps = 30;
        boolean loop;
        boolean lruCache;

        @SuppressWarnings("unchecked")
        public B setFps(int fps) {
            this.fps = fps;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setLoop(boolean loop) {
            this.loop = loop;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B openLruCache(boolean lruCache) {
            this.lruCache = lruCache;
            return (B) this;
        }

        abstract FrameSource source();

        public ImageFrameHandler build() {
            return new ImageFrameHandler(source(), fps, loop, lruCache);
        }
    }

    /** Frames from the image entries of a zip file. */
    public static class FileHandlerBuilder extends Builder<FileHandlerBuilder> {
        private final String zipPath;

        public FileHandlerBuilder(String zipPath) {
            this.zipPath = zipPath;
        }

        @Override
        FrameSource source() {
            final ZipFile zip;
            try {
                zip = new ZipFile(zipPath);
            } catch (IOException e) {
                throw new IllegalArgumentException("cannot read " + zipPath, e);
            }
            final List<ZipEntry> entries = new ArrayList<>();
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                if (!entry.isDirectory() && isImage(entry.getName())) entries.add(entry);
            }
            Collections.sort(entries, (a, b) -> a.getName().compareTo(b.getName()));
            return new FrameSource() {
                @Override
                public int count() {
                    return entries.size();
                }

                @Override
                public InputStream open(int index) throws IOException {
                    return zip.getInputStream(entries.get(index));
                }

                @Override
                public void close() throws IOException {
                    zip.close();
                }
            };
        }
    }

    /** Frames from the images of a folder in the assets. */
    public static class AssetsHandlerBuilder extends Builder<AssetsHandlerBuilder> {
        private final String folder;
        private final Context context;

        public AssetsHandlerBuilder(String folder, Context context) {
            this.folder = folder;
            this.context = context;
        }

        @Override
        FrameSource source() {
            final List<String> names = new ArrayList<>();
            try {
                for (String name : context.getAssets().list(folder)) {
                    if (isImage(name)) names.add(name);
                }
            } catch (IOException e) {
                throw new IllegalArgumentException("cannot list assets/" + folder, e);
            }
            Collections.sort(names);
            return new FrameSource() {
                @Override
                public int count() {
                    return names.size();
                }

                @Override
                public InputStream open(int index) throws IOException {
                    return context.getAssets().open(folder + "/" + names.get(index));
                }

                @Override
                public void close() {
                }
            };
        }
    }
}
