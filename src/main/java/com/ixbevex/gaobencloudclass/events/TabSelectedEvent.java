/*
 * Carries a selected tab position; building one also prints a line to standard output.
 */
package com.ixbevex.gaobencloudclass.events;

public class TabSelectedEvent {
    public int position;

    public TabSelectedEvent(int position) {
        System.out.println("TabSelectedEvent");
        this.position = position;
    }
}
