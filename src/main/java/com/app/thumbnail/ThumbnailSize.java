/*
 * Pairs each MediaStore thumbnail kind with a width and height; FULL carries -1 for both in place
 * of a size.
 */
package com.app.thumbnail;

import android.provider.MediaStore;

enum ThumbnailSize {
    MICRO(MediaStore.Images.Thumbnails.MICRO_KIND, 96, 96),
    MINI(MediaStore.Images.Thumbnails.MINI_KIND, 512, 384),
    FULL(MediaStore.Images.Thumbnails.FULL_SCREEN_KIND, -1, -1);

    final int kind;
    final int width;
    final int height;

    ThumbnailSize(int kind, int width, int height) {
        this.kind = kind;
        this.width = width;
        this.height = height;
    }
}
