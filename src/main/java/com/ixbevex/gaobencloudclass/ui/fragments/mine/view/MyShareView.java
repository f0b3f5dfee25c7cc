/*
 * Plain View subclass that adds nothing beyond the context-only constructor.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.view;

import android.content.Context;
import android.view.View;

public class MyShareView extends View {


    public MyShareView(Context context) {
        super(context);
    }
}
