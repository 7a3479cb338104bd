// Stand-in for Glide (its AndroidX dependencies are not served here): only the download-only request.
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    public static RequestBuilder with(Context context) {
        return new RequestBuilder(context);
    }
}
