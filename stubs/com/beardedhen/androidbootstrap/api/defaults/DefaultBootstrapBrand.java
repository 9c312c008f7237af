// Stand-in for Android-Bootstrap's brands: the ones the app uses, each with its colour.
package com.beardedhen.androidbootstrap.api.defaults;

public enum DefaultBootstrapBrand {
    REGULAR(0xFF666666), DANGER(0xFFD9534F);

    public final int color;

    DefaultBootstrapBrand(int color) { this.color = color; }
}
