/*
 * Base event whose toString gives the runtime subclass's simple name, followed by " - " and the
 * text once withText has set it.
 */
package com.ixbevex.gaobencloudclass.events;

public class Events<T> {
    private String mText = null;

    @Override
    public String toString() {
        if (mText != null) {
            return this.getClass().getSimpleName() + " - " + mText;
        }

        return this.getClass().getSimpleName();
    }

    public Events withText(String text) {
        mText = text;
        return this;
    }

}
