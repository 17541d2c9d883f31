// Stand-in for the image loading library (also used in place of com.imageloader.core.ImageLoader and com.a.a.a_2).
package com.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Shows an http(s) URL (fetched off the main thread), a file:// URI or a plain file path in an ImageView. */
public class ImageLoader {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final LruCache<String, Bitmap> CACHE =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getRowBytes() * value.getHeight();
                }
            };
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int loadingImage;
    private int failedImage;
    private boolean cacheEnabled;

    public ImageLoader(Context context) {
    }

    public void setLoadingImage(int resId) {
        loadingImage = resId;
    }

    public void setLoadFailedImage(int resId) {
        failedImage = resId;
    }

    public void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }

    public void display(final ImageView view, final String uri) {
        view.setTag(uri);
        if (TextUtils.isEmpty(uri)) {
            show(view, null);
            return;
        }
        Bitmap cached = cacheEnabled ? CACHE.get(uri) : null;
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (!uri.startsWith("http://") && !uri.startsWith("https://")) {
            show(view, store(uri, decodeFile(uri.startsWith("file://") ? uri.substring(7) : uri)));
            return;
        }
        if (loadingImage != 0) {
            view.setImageResource(loadingImage);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = store(uri, fetch(uri));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uri.equals(view.getTag())) {
                            show(view, bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap store(String uri, Bitmap bitmap) {
        if (cacheEnabled && bitmap != null) {
            CACHE.put(uri, bitmap);
        }
        return bitmap;
    }

    private void show(ImageView view, Bitmap bitmap) {
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else if (failedImage != 0) {
            view.setImageResource(failedImage);
        } else {
            view.setImageDrawable(null);
        }
    }

    /** Decodes through a buffered stream, which needs no file descriptor access. */
    private static Bitmap decodeFile(String path) {
        try {
            InputStream in = new BufferedInputStream(new FileInputStream(path));
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    private static Bitmap fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
