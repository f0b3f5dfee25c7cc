/*
 * Stores the encoded record in a system settings slot, usable only when the app holds
 * WRITE_SETTINGS. Reads and writes go through a helper under a key produced by MidUtils.decode,
 * and each call locks on the instance.
 */
package app.mid;

import android.content.Context;
import android.util.Log;

public final class SettingsMidStorage
  extends MidStorage
{
  public SettingsMidStorage(Context paramContext)
  {
    super(paramContext);
  }
  
  @Override
  public final String read()
  {
    synchronized (this)
    {
      Log.i("MID", "read mid from Settings.System");
      String str =  com.tencent.wxop.stat.common.g_2.a(this.context).a(MidUtils.decode(""));
      return str;
    }
  }
  
  @Override
  public final boolean isAvailable()
  {
    return MidUtils.checkPermission(this.context, "android.permission.WRITE_SETTINGS");
  }
  
  @Override
  public final void write(String mid)
  {
    synchronized (this)
    {
      Log.i("MID", "write mid to Settings.System");
      com.tencent.wxop.stat.common.g_2.a(this.context).a(MidUtils.decode(""), mid);
      return;
    }
  }
}
