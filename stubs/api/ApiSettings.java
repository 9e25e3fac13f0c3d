// Stand-in for Play services' GoogleApi.Settings: the looper an api client delivers its results on.
package api;

import android.os.Looper;

public final class ApiSettings {
   public final Looper looper;

   public ApiSettings(Looper looper) {
      this.looper = looper;
   }
}
