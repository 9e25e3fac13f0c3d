/*
 * Holds two kotlin Lazy values, each creating its MutableLiveData on the first getValue call and
 * returning that same instance after that.
 */
package beacon.location;

import androidx.lifecycle.MutableLiveData;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The view model of one beacon region: live data of the beacons ranged in it and of whether the
 * device is inside (1) or outside (0), each made on first use.
 */
public final class CarouselPreloadTask {
   public final Lazy rangedBeacons = LazyKt.lazy(MutableLiveData::new);
   public final Lazy regionState = LazyKt.lazy(MutableLiveData::new);
}
