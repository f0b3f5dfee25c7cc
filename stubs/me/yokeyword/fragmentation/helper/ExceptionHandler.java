// Stand-in for Fragmentation (me.yokeyword:fragmentation): receives the errors that would
// otherwise crash a fragment transaction.
package me.yokeyword.fragmentation.helper;

public interface ExceptionHandler {
    void onException(Exception e);
}
