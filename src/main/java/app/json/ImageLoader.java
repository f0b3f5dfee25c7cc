package app.json;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

/**
 * The image loader's start-up: sets Glide up once for the whole app.
 */
public class ImageLoader {
    public static class Builder {
        private final Context context;
        private boolean debug;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        /** Whether Glide logs each load. */
        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** Builds Glide with these settings and installs it as the app's instance. */
        public void init() {
            Glide.init(context, new GlideBuilder().setLogLevel(debug ? Log.DEBUG : Log.ERROR));
        }
    }
}
