// Stand-in for AllenVersionChecker (com.allenliu.versionchecklib:library, CheckVersionLib v2), which the registry does not serve: told when a forced update is refused.
package com.allenliu.versionchecklib.v2.callback;

/** Called when the user cancels the update or download dialog of a forced update. */
public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
