// Stand-in for XPopup (com.lxj:xpopup), which the registry does not serve: the options a Builder gives a popup.
package com.lxj.xpopup.core;

public class PopupInfo {
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    public boolean autoOpenSoftInput = false;
    public boolean isMoveUpToKeyboard = true;
    public boolean enableDrag = true;
    public boolean isDestroyOnDismiss = false;
    public boolean hasShadowBg = true;
    public boolean isDarkTheme = false;
    public boolean hasNavigationBar = true;
    // 0 means no limit
    public int maxWidth;
    public int maxHeight;
}
