// Stand-in for XPopup (com.lxj:xpopup), which the registry does not serve: the callback of the list popups.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    /** Called with the index and the text of the row the user tapped. */
    void onSelect(int position, String text);
}
