// Stand-in for Glide's Target: the size constant that asks for the original size.
package com.bumptech.glide.request.target;

public interface Target {
    int SIZE_ORIGINAL = Integer.MIN_VALUE;
}
