// Stand-in for MNProgressHUD (com.github.maning0303:MNProgressHUD, com.maning.mndialoglibrary), which the registry does not serve: how an MToast looks.
package com.maning.mndialoglibrary.config;

import android.graphics.Color;

public class MToastConfig {

    public enum MToastGravity {
        CENTRE,
        BOTTOM
    }

    public MToastGravity gravity = MToastGravity.BOTTOM;
    public int textColor = Color.WHITE;
    public int backgroundColor = Color.parseColor("#b2000000");
    // dp
    public float backgroundCornerRadius = 6;
    // sp
    public float textSize = 14;
    // dp
    public int paddingLeft = 12;
    public int paddingTop = 8;
    public int paddingRight = 12;
    public int paddingBottom = 8;
    // dp, the size of a toast icon
    public int imgWidth = 30;
    public int imgHeight = 30;

    public static class Builder {
        private final MToastConfig config = new MToastConfig();

        public Builder setGravity(MToastGravity gravity) {
            config.gravity = gravity;
            return this;
        }

        public Builder setTextColor(int textColor) {
            config.textColor = textColor;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            config.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setBackgroundCornerRadius(float radius) {
            config.backgroundCornerRadius = radius;
            return this;
        }

        public Builder setTextSize(float textSize) {
            config.textSize = textSize;
            return this;
        }

        public Builder setImgWidthAndHeight(int imgWidth, int imgHeight) {
            config.imgWidth = imgWidth;
            config.imgHeight = imgHeight;
            return this;
        }

        public Builder setPadding(int left, int top, int right, int bottom) {
            config.paddingLeft = left;
            config.paddingTop = top;
            config.paddingRight = right;
            config.paddingBottom = bottom;
            return this;
        }

        public MToastConfig build() {
            return config;
        }
    }
}
