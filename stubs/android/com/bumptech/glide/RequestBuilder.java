// Stand-in for Glide's request builder: downloadOnly().load(url).submit(w, h).get() downloads the
// url into the cache folder and gives that file.
package com.bumptech.glide;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class RequestBuilder {
    private final Context context;
    private String url;

    RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder downloadOnly() {
        return this;
    }

    public RequestBuilder load(String url) {
        this.url = url;
        return this;
    }

    public Future<File> submit(int width, int height) {
        FutureTask<File> task = new FutureTask<>(() -> {
            File file = new File(context.getCacheDir(), "glide_" + Integer.toHexString(url.hashCode()));
            try (InputStream in = new URL(url).openStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            return file;
        });
        // Downloads on the calling thread before returning and ignores width and height, unlike
        // Glide, which loads in the background.
        task.run();
        return task;
    }
}
