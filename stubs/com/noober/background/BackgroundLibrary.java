// Stand-in for BackgroundLibrary (com.noober.background:core), which the registry does not serve: inject() hands back the inflater and installs nothing.
package com.noober.background;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;

/**
 * The real inject() puts a factory on the inflater that turns layouts' bl_* attributes into
 * background drawables. Those attributes need the library's resources, which are not here, so
 * this version installs no factory; views keep their plain android:background.
 */
public class BackgroundLibrary {
    public static LayoutInflater inject(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).getLayoutInflater();
        }
        return context == null ? null : LayoutInflater.from(context);
    }
}
