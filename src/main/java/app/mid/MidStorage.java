/*
 * Template for one place where the record lives. Subclasses supply isAvailable, read and write of
 * a raw string, and load and save wrap these with MidUtils decoding or encoding and MidInfo JSON
 * conversion.
 */
package app.mid;

import android.content.Context;

public abstract class MidStorage
{
  public Context context = null;
  
  public MidStorage(Context paramContext)
  {
    this.context = paramContext;
  }
  
  public final MidInfo load()
  {
    Object localObject = null;
    if (isAvailable())
    {
      // stored value is encoded, decode it before parsing
      localObject = read();
      localObject = MidUtils.decode((String)localObject);
    }
    if (localObject != null) {
      return MidInfo.fromJson((String)localObject);
    }
    // Null marks an unavailable storage, and MidManager then moves on to the next one.
    return null;
  }
  
  public abstract boolean isAvailable();
  
  public abstract String read();
  
  public abstract void write(String paramString);
  
  public final void save(MidInfo paramMidInfo)
  {
    if (paramMidInfo == null) {
      return;
    }
    String str = paramMidInfo.toString();
    if (isAvailable())
    {
      str = MidUtils.encode(str);
      write(str);
    }
  }
}
