/*
 * Stores the encoded record in the app's default SharedPreferences under a key from
 * MidUtils.decode. Because isAvailable always returns true, load and save never skip this storage.
 */
package app.mid;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public final class SharedPrefsMidStorage
  extends MidStorage
{
  public SharedPrefsMidStorage(Context paramContext)
  {
    super(paramContext);
  }
  
  @Override
  public final boolean isAvailable()
  {
    return true;
  }
  
  @Override
  public final String read()
  {
    synchronized (this)
    {
      Log.i("MID", "read mid from sharedPreferences");
      String str = PreferenceManager.getDefaultSharedPreferences(this.context).getString(MidUtils.decode(""), null);
      return str;
    }
  }
  
  @Override
  public final void write(String mid)
  {
    synchronized (this)
    {
      Log.i("MID", "write mid to sharedPreferences");
      SharedPreferences.Editor localEditor = PreferenceManager.getDefaultSharedPreferences(context).edit();
      localEditor.putString(MidUtils.decode(""), mid);
      // commit writes synchronously, so the value is on disk before save returns.
      localEditor.commit();
      return;
    }
  }
}
