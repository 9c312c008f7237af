// Stand-in for Android-Bootstrap's brands: the one the app uses, with its colour.
package com.beardedhen.androidbootstrap.api.defaults;

public enum DefaultBootstrapBrand {
    DANGER(0xFFD9534F);

    public final int color;

    DefaultBootstrapBrand(int color) { this.color = color; }
}
