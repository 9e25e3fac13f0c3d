// Stand-in for AltBeacon's BeaconService, the scanning service that BeaconManager binds: it takes
// the scan periods and the regions to range from the messages it is sent and keeps them.
package org.altbeacon.beacon.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class BeaconService extends Service {
   public static final Set<Object> rangedRegions = new CopyOnWriteArraySet<>();
   public static Bundle scanPeriods;

   private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), message -> {
      Bundle data = message.getData();
      data.setClassLoader(BeaconService.class.getClassLoader());
      if (message.what == 2) {
         rangedRegions.add(data.getSerializable("region"));
      } else if (message.what == 3) {
         rangedRegions.remove(data.getSerializable("region"));
      } else if (message.what == 6) {
         scanPeriods = data;
      }
      return true;
   }));

   @Override
   public IBinder onBind(Intent intent) {
      return messenger.getBinder();
   }
}
