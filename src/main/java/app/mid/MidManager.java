/*
 * Keeps one process-wide manager that owns three storages keyed by an integer type and reads or
 * writes the same record through all of them. Loading tries types 1, 2 and then 4, and takes the
 * first record whose mid passes MidUtils.isMidValid. Saving first loads the current record,
 * updates it, and then writes it to every registered storage.
 */
package app.mid;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MidManager
{
  private static MidManager instance;
  private Context appContext = null;
  private Map<Integer, MidStorage> storageByType = null;
  private int storageCount = 0;
  
  private MidManager(Context paramContext)
  {
    // Only the application context is kept, not the caller's context, because this object lives as
    // long as the process.
    this.appContext = paramContext.getApplicationContext();
    this.storageByType = new HashMap(3);
    this.storageByType.put(Integer.valueOf(4), new SharedPrefsMidStorage(paramContext));     
    this.storageByType.put(Integer.valueOf(1), new SettingsMidStorage(paramContext));
    
    this.storageByType.put(Integer.valueOf(2), new FileMidStorage(paramContext));
  }
  
  // returns the first stored entry with a valid mid, in the given storage order
  private MidInfo loadFromStorages(List<Integer> storages)
  {
    if (storages.size() >= 0) {
      int i = 0;
      while (i < storages.size()) {
        MidStorage midStorage = (MidStorage)storageByType.get(storages.get(i));
        if (midStorage != null) {
          MidInfo midInfo = midStorage.load();
          if (midInfo != null) {
            if (MidUtils.isMidValid(midInfo.getMid()))
            {
              return midInfo;
            }
          }
        }
        i++;
      }
    }
    // When no storage yields a valid mid, a fresh record with mid "0" is returned rather than
    // null, so callers can always read from the result.
    return new MidInfo();
  }
  
  public static synchronized MidManager getInstance(Context paramContext)
  {
    // Only the first caller's context creates the instance; contexts passed on later calls are
    // ignored.
    if (instance == null) {
      instance = new MidManager(paramContext);
    }
    return instance;
  }
  
  public final MidInfo loadMidInfo()
  {
    Object localObject = new ArrayList(Arrays.asList(new Integer[]{ Integer.valueOf(1), Integer.valueOf(2), Integer.valueOf(4)}));
    return loadFromStorages((List)localObject);
  }

  public final void saveMid(String midString)
  {
    MidInfo midInfo = loadMidInfo();
   
    midInfo.mid = midString;
    // Existing ui and mc values are kept, and only empty ones are filled from the device before
    // the record is written.
    if (!MidUtils.isNotEmpty(midInfo.uiId))
      midInfo.uiId = MidUtils.getUiId(appContext);
    if (!MidUtils.isNotEmpty(midInfo.macAddress))
      midInfo.macAddress = MidUtils.getMacAddress(appContext);
    midInfo.timestamp = System.currentTimeMillis();
    for (Map.Entry<Integer, MidStorage> entry : storageByType.entrySet()) {
    	(entry.getValue()).save(midInfo);
    }
  }
}
