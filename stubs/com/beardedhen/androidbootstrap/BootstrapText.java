// Stand-in for Android-Bootstrap's BootstrapText: the icon's name, then the text (no icon font here).
package com.beardedhen.androidbootstrap;

import android.content.Context;
import android.text.SpannableStringBuilder;

public class BootstrapText extends SpannableStringBuilder {
    public static class Builder {
        private final BootstrapText text = new BootstrapText();

        public Builder(Context context) {}

        public Builder addFontAwesomeIcon(String icon) {
            text.append(icon);
            return this;
        }

        public Builder addText(CharSequence more) {
            text.append(more);
            return this;
        }

        public BootstrapText build() { return text; }
    }
}
