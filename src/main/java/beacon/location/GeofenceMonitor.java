/*
 * Bundles several unrelated behaviours behind one class, selected either by the `kind` field or by
 * calling a static entry point. Per-instance methods cover the following: preference summaries,
 * single-thread executor holders, collection instances chosen by kind, and a constructor-selection
 * chain that decides how a type gets instantiated. The static part drives location and beacon work
 * through shared state. `startLocationService` must build `geofencingClient` before
 * `requestLocation` can submit anything, and `restart` keeps that order. `handleBeaconIntent`
 * unpacks ranging and monitoring bundles and diffs each scan against each service's `inRange` list
 * and the shared `lostBeacons` map. From that diff it queues enter and exit events, then forwards
 * the raw data to preload tasks and region listeners.
 */
package beacon.location;

import adapters.ErrorTypeAdapter;

import api.ApiClient;
import api.ApiDefaults;
import app.api.ApiInfo;
import api.ApiSettings;
import app.api.MainThreadHandler;

import app.bridge.MultiDelegate;

import app.callback.PushCallback;

import calls.CallBuilder;
import calls.ExecutorHolder;

import channel.MethodCall;
import channel.MethodHandler;
import channel.MethodResult;

import app.device.DeviceSupport;

import factories.DefaultFactory;

import geofence.GeofencingApi;

import helpers.FactoryHelper;

import input.BatchEditor;

import instances.ConstructorHelper;
import instances.InstanceFactory;

import listeners.ResultListener;

import com.example.starvegas.R;

import location.GeofenceClient;
import location.GeofenceRequest;

import app.core.Logger2;

import monitoring.RegionEvent;
import monitoring.RegionListener;

import beacon.Beacon;
import proximity.RangeListener;

import app.push.PushHandler;

import ranging.RangingData;

import reflection.ReflectionHelper;

import app.push2.BeaconEvent;
import reporting.EventQueue;

import results.SuccessResult;

import sink.EventSink;

import spans.SpanMarker;

import state.StateListener;

import summary.SummaryProvider;

import task.ListenerExecutors;
import task.Task;

import types.TypeInfo;

import app.util.AppUtils;

import holders.KindHolder;
import androidx.lifecycle.MutableLiveData;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Base64;

import ie.imobile.extremepush.beacons.BeaconLocationReceiver;
import ie.imobile.extremepush.beacons.BeaconLocationService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.Executors;

public final class GeofenceMonitor implements MethodHandler, SummaryProvider, InstanceFactory, EventSink, StateListener, ResultListener {
   /**
    * Set to true by `startLocationMonitoring` when the location permission is missing; nothing
    * here sets it back to false.
    */
   public static boolean permissionDenied;
   public static Long lastTimestamp;
   /**
    * FIFO of `GeofenceRequest` items. `replaceGeofences` consumes one head entry per call, and
    * `startLocationMonitoring` creates the list when it is null and asks for a new location only
    * while it is empty.
    */
   public static ArrayList pendingGeofences;
   /**
    * Created lazily with kind 0 by the synchronized `getInstance`.
    */
   public static GeofenceMonitor instance;
   public static GeofenceMonitor sharedInstance;
   /**
    * Created lazily with kind 26; unlike `instance`, its getter is not synchronized.
    */
   public static GeofenceMonitor secondaryInstance;
   /**
    * Created lazily with kind 27 by an unsynchronized getter.
    */
   public static GeofenceMonitor tertiaryInstance;
   /**
    * Replaced on every `startLocationService` call when location is enabled. Until it is set,
    * `requestLocation(true)` hits a NullPointerException, which its catch turns into a log entry.
    */
   public static GeofenceClient geofencingClient;
   /**
    * `requestLocation` returns this value as it stands, so a caller gets the location held before
    * its own request completes.
    */
   public static Location lastLocation;
   /**
    * Selects what `create` and `toString` return; the no-argument constructor sets 1 and the
    * RecyclerView constructor sets 22.
    */
   public final int kind;

   @Override
   public void onStateChanged(int first, int second, int third, boolean flag) {
   }

   @Override
   public long time() {
      // Elapsed time since boot, including deep sleep; it is monotonic, so wall-clock changes do
      // not move it.
      return SystemClock.elapsedRealtime();
   }

   @Override
   public void onRangeChanged(int first, int second, int third, int fourth) {
   }

   @Override
   public CharSequence provideSummary(Preference preference) {
      ListPreference listPreference = (ListPreference) preference;
      // `getEntry` is the label of the currently selected value. When it is null or empty, the
      // localized "not set" string is shown instead.
      if (TextUtils.isEmpty(listPreference.getEntry())) {
         return listPreference.mContext.getString(R.string.not_set);
      }
      return listPreference.getEntry();
   }

   @Override
   public Object get() {
      // Each call creates a new single-thread executor, so repeated calls never share a worker
      // thread.
      return new ExecutorHolder(3, Executors.newSingleThreadExecutor());
   }

   /**
    * Uses standard Java serialization, so every element of the list must be Serializable, or a
    * NotSerializableException propagates to the caller.
    */
   public String serializeToBase64(List list) throws IOException {
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
      objectStream.writeObject(list);
      objectStream.flush();
      // Base64.DEFAULT adds line breaks to long output.
      return Base64.encodeToString(byteStream.toByteArray(), Base64.DEFAULT);
   }

   @Override
   public void onMethodCall(MethodCall call, MethodResult result) {
      ((SuccessResult) result).success(null);
   }

   @Override
   public Object create() {
      // These are the instances made by the factories that `createTypeAdapter` builds with kinds
      // 15 and 16. Kind 15 gives an insertion-ordered `LinkedHashSet`, and any other kind gives a
      // `ConcurrentHashMap`.
      switch (this.kind) {
         case 15:
            return new LinkedHashSet<>();
         default:
            return new ConcurrentHashMap<>();
      }
   }

   @Override
   public String toString() {
      // For kind 17 this returns "{}", the string form of an empty map.
      switch (this.kind) {
         case 17:
            return Collections.EMPTY_MAP.toString();
         default:
            return super.toString();
      }
   }

   /**
    * Tries each strategy in a fixed order and returns the first that applies: registered creators,
    * EnumSet/EnumMap factories, the no-argument constructor, a default collection or map, and
    * finally an error adapter or the `MultiDelegate(3)` fallback. For example, `ArrayList` is
    * concrete with a no-argument constructor, so it gets `KindHolder(6)`. `List` is an interface,
    * so it falls through to `DefaultFactory(15)`.
    */
   public InstanceFactory createTypeAdapter(TypeInfo typeInfo) {
      // The creator map is always empty, so neither lookup matches and neither ClassCastException
      // can be thrown.
      Map instanceCreators = Collections.EMPTY_MAP;
      Type type = typeInfo.type;
      if (instanceCreators.get(type) != null) {
         throw new ClassCastException();
      }
      Class rawType = typeInfo.rawType;
      if (instanceCreators.get(rawType) != null) {
         throw new ClassCastException();
      }

      InstanceFactory specialFactory;
      // These checks come before the constructor search because that search cannot serve either
      // type. EnumSet is abstract, and EnumMap has no no-argument constructor.
      if (EnumSet.class.isAssignableFrom(rawType)) {
         specialFactory = new MultiDelegate(4, type);
      } else if (rawType == EnumMap.class) {
         specialFactory = new KindHolder(5, type);
      } else {
         specialFactory = null;
      }
      if (specialFactory != null) {
         return specialFactory;
      }

      ConstructorHelper.checkFilters();

      // Use the no-argument constructor when the class is concrete and declares one
      InstanceFactory defaultFactory = null;
      // `getModifiers` also reports interfaces as abstract, so interfaces skip the constructor
      // search as well.
      if (!Modifier.isAbstract(rawType.getModifiers())) {
         Constructor declaredConstructor;
         try {
            // `getDeclaredConstructor` finds constructors of any visibility, including private
            // ones, which is why accessibility is forced below.
            declaredConstructor = rawType.getDeclaredConstructor();
         } catch (NoSuchMethodException e) {
            declaredConstructor = null;
         }
         if (declaredConstructor != null) {
            String error;
            try {
               // `setAccessible` can throw, for example across module boundaries. The failure is
               // captured as a message so the returned factory reports it instead of failing here.
               declaredConstructor.setAccessible(true);
               error = null;
            } catch (Exception e) {
               error = "Failed making constructor '" + ReflectionHelper.describe(declaredConstructor)
                       + "' accessible; either increase its visibility or write a custom InstanceCreator or TypeAdapter for its declaring type: "
                       + e.getMessage() + ReflectionHelper.getHint(e);
            }
            if (error != null) {
               defaultFactory = new MultiDelegate(5, error);
            } else {
               defaultFactory = new KindHolder(6, declaredConstructor);
            }
         }
      }
      if (defaultFactory != null) {
         return defaultFactory;
      }

      InstanceFactory collectionFactory = null;
      // Narrower interfaces are tested before wider ones, because a type implementing `SortedSet`
      // also passes the `Set` test. The same holds for `ConcurrentNavigableMap` against
      // `ConcurrentMap` against `SortedMap`.
      if (Collection.class.isAssignableFrom(rawType)) {
         if (SortedSet.class.isAssignableFrom(rawType)) {
            collectionFactory = new PushCallback(15);
         } else if (Set.class.isAssignableFrom(rawType)) {
            collectionFactory = new GeofenceMonitor(15);
         } else if (Queue.class.isAssignableFrom(rawType)) {
            collectionFactory = new FactoryHelper(15);
         } else {
            collectionFactory = new DefaultFactory(15);
         }
      } else if (Map.class.isAssignableFrom(rawType)) {
         if (ConcurrentNavigableMap.class.isAssignableFrom(rawType)) {
            collectionFactory = new PushCallback(16);
         } else if (ConcurrentMap.class.isAssignableFrom(rawType)) {
            collectionFactory = new GeofenceMonitor(16);
         } else if (SortedMap.class.isAssignableFrom(rawType)) {
            collectionFactory = new FactoryHelper(16);
         } else if (type instanceof ParameterizedType
                 && !String.class.isAssignableFrom(new TypeInfo(((ParameterizedType) type).getActualTypeArguments()[0]).rawType)) {
            collectionFactory = new DefaultFactory(16);
         } else {
            collectionFactory = new PushCallback(17);
         }
      }
      if (collectionFactory != null) {
         return collectionFactory;
      }

      // Reached only by types that no earlier step handled. Interfaces and abstract classes get an
      // error adapter, and concrete classes without a no-argument constructor get
      // `MultiDelegate(3)`.
      String instantiationError = getInstantiationError(rawType);
      if (instantiationError != null) {
         return new ErrorTypeAdapter(1, instantiationError, false);
      }
      return new MultiDelegate(3, rawType);
   }

   /**
    * Only this getter is synchronized; the secondary and tertiary getters below are not.
    */
   public static synchronized GeofenceMonitor getInstance() {
      if (instance == null) {
         instance = new GeofenceMonitor(0);
      }

      return instance;
   }

   public static GeofenceMonitor getSecondaryInstance() {
      if (secondaryInstance == null) {
         secondaryInstance = new GeofenceMonitor(26);
      }

      return secondaryInstance;
   }

   public static GeofenceMonitor getTertiaryInstance() {
      if (tertiaryInstance == null) {
         tertiaryInstance = new GeofenceMonitor(27);
      }

      return tertiaryInstance;
   }

   /**
    * Never waits for the request, and every path, including a failure, returns the cached
    * `lastLocation`. When `request` is true, a call with id 2414 and the default options goes
    * through `geofencingClient`, and a `PushCallback(26)` receives its success.
    */
   public static Location requestLocation(boolean request) {
      try {
         if (request) {
            ApiClient client = geofencingClient;
            CallBuilder builder = CallBuilder.create();
            builder.options = FactoryHelper.DEFAULT_OPTIONS;
            builder.id = 2414;
            Task task = client.execute(0, builder.build());
            PushCallback callback = new PushCallback(26);
            task.addSuccessListener(ListenerExecutors.DEFAULT, callback);
         }
         return lastLocation;
      } catch (Exception e) {
         Logger2.logDebug("e", "Location runtime permission revoked?");
         Logger2.logError("e", e.getMessage());
         return lastLocation;
      }
   }

   /**
    * With a collapsed caret, widens a range by `beforeLength` and `afterLength` around it. If any
    * `SpanMarker` overlaps that range, the range is grown to cover every overlapping span and
    * deleted, and the method returns true. Otherwise the text is untouched and it returns false,
    * as it also does for a null editable or negative lengths.
    */
   public static boolean deleteSpansInRange(BatchEditor editor, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
      if (editable != null && beforeLength >= 0 && afterLength >= 0) {
         int selectionStart = Selection.getSelectionStart(editable);
         int selectionEnd = Selection.getSelectionEnd(editable);
         // A real selection, or an editable without a caret, is never edited.
         if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
            int end;
            if (inCodePoints) {
               // Walk backwards by code points, counting a surrogate pair as one
               int remainingBefore = Math.max(beforeLength, 0);
               int length = editable.length();
               backward: {
                  // Suppose the text is "a" followed by a surrogate pair, the caret is at 3 and
                  // `beforeLength` is 1. Index 2 is the low half, so the walk marks it pending;
                  // index 1 is the high half, which completes one code point, and the start ends
                  // at 1.
                  if (selectionStart >= 0 && length >= selectionStart && remainingBefore >= 0) {
                     invalidBefore: while (true) {
                        boolean pendingLowSurrogate = false;
                        while (true) {
                           if (remainingBefore == 0) {
                              break backward;
                           }
                           if (--selectionStart < 0) {
                              // Running off the start clamps it to 0, unless the last char seen
                              // was a dangling low surrogate.
                              if (pendingLowSurrogate) {
                                 break invalidBefore;
                              }
                              selectionStart = 0;
                              break backward;
                           }
                           char charAt = editable.charAt(selectionStart);
                           if (pendingLowSurrogate) {
                              if (!Character.isHighSurrogate(charAt)) {
                                 break invalidBefore;
                              }
                              remainingBefore--;
                              break;
                           }
                           if (!Character.isSurrogate(charAt)) {
                              remainingBefore--;
                              continue;
                           }
                           if (Character.isHighSurrogate(charAt)) {
                              break invalidBefore;
                           }
                           pendingLowSurrogate = true;
                        }
                     }
                  }
                  // An unpaired surrogate, or a caret outside the text, lands here, and the -1
                  // makes the method return false.
                  selectionStart = -1;
               }

               // Walk forwards by code points, counting a surrogate pair as one
               int remainingAfter = Math.max(afterLength, 0);
               end = editable.length();
               forward: {
                  if (selectionEnd >= 0 && end >= selectionEnd && remainingAfter >= 0) {
                     invalidAfter: while (true) {
                        boolean pendingHighSurrogate = false;
                        while (true) {
                           if (remainingAfter == 0) {
                              end = selectionEnd;
                              break forward;
                           }
                           // Running off the end keeps `end` at the text length, unless a high
                           // surrogate is still waiting for its low half.
                           if (selectionEnd >= end) {
                              if (pendingHighSurrogate) {
                                 break invalidAfter;
                              }
                              break forward;
                           }
                           char charAt = editable.charAt(selectionEnd);
                           if (pendingHighSurrogate) {
                              if (!Character.isLowSurrogate(charAt)) {
                                 break invalidAfter;
                              }
                              remainingAfter--;
                              selectionEnd++;
                              break;
                           }
                           if (!Character.isSurrogate(charAt)) {
                              remainingAfter--;
                              selectionEnd++;
                              continue;
                           }
                           if (Character.isLowSurrogate(charAt)) {
                              break invalidAfter;
                           }
                           selectionEnd++;
                           pendingHighSurrogate = true;
                        }
                     }
                  }
                  // An unpaired surrogate in the forward walk also ends in -1, so the method
                  // returns false.
                  end = -1;
               }

               if (selectionStart == -1 || end == -1) {
                  return false;
               }
            } else {
               // Counts are in chars here, so a surrogate pair can be split. Caret 5, before 2 and
               // after 3 in a 6-char text gives the range [3, 6].
               selectionStart = Math.max(selectionStart - beforeLength, 0);
               end = Math.min(selectionEnd + afterLength, editable.length());
            }

            // The range is widened to the union of all overlapping spans, so no marked span is
            // ever left partly deleted.
            SpanMarker[] spans = editable.getSpans(selectionStart, end, SpanMarker.class);
            if (spans != null && spans.length > 0) {
               for (SpanMarker span : spans) {
                  int spanStart = editable.getSpanStart(span);
                  int spanEnd = editable.getSpanEnd(span);
                  selectionStart = Math.min(spanStart, selectionStart);
                  end = Math.max(spanEnd, end);
               }

               int deleteStart = Math.max(selectionStart, 0);
               int deleteEnd = Math.min(end, editable.length());
               // The batch bracket makes the editor see the deletion as one edit.
               editor.beginBatchEdit();
               editable.delete(deleteStart, deleteEnd);
               editor.endBatchEdit();
               return true;
            }
         }
      }
      return false;
   }

   /**
    * Removes the geofence of the head pending request and then drops that request, one per call.
    * If the client call throws first, the catch skips `remove(0)`, so the same request is still at
    * the head next time.
    */
   public static void replaceGeofences(WeakReference reference) {
      try {
         ArrayList pending = pendingGeofences;
         if (pending != null && pending.size() > 0) {
            ArrayList requestIds = new ArrayList<>();
            requestIds.add(((GeofenceRequest) pendingGeofences.get(0)).requestId);
            if (reference.get() != null) {
               // The completion listener is attached only while the referenced context is still
               // alive.
               GeofencingApi.getClient((Context) reference.get()).removeGeofences(requestIds)
                       .addCompletionListener(new FactoryHelper(26));
            } else {
               GeofencingApi.getClient((Context) reference.get()).removeGeofences(requestIds);
            }

            pendingGeofences.remove(0);
         }
      } catch (Exception e) {
         Logger2.logDebug("LocationsCheckGeofence", "Failed to begin replace geofences");
      }

   }

   public static void startLocationMonitoring() {
      try {
         // Device-id processing runs only when the id is non-null and non-empty; the id is looked
         // up again for each check and for the call.
         if (AppUtils.getDeviceId((Context) PushHandler.appContextRef.get()) != null
                 && !AppUtils.getDeviceId((Context) PushHandler.appContextRef.get()).equals("")) {
            new RangingData((Context) PushHandler.appContextRef.get(), 17)
                    .process(AppUtils.getDeviceId((Context) PushHandler.appContextRef.get()));
         }

         // Called only to ensure the kind-27 singleton exists; the result is not used.
         getTertiaryInstance();
         ArrayList pending = pendingGeofences;
         int pendingCount;
         if (pending == null) {
            pendingGeofences = new ArrayList<>();
            pendingCount = 0;
         } else {
            pendingCount = pending.size();
         }

         // A new location is requested only when no geofence replacements are pending.
         if (pendingCount == 0) {
            getSecondaryInstance();
            requestLocation(true);
         }

         // The permission check comes after the request, and it can only set the flag, never clear
         // it.
         if (!DeviceSupport.hasLocationPermission((Context) PushHandler.appContextRef.get())) {
            permissionDenied = true;
         }
      } catch (Exception e) {
         Logger2.logDebug("LocationsCheckGeofence", "Failed to begin location monitioring");
      }

   }

   public static void startLocationService(Context context) {
      try {
         // The client is rebuilt on every call while location is enabled, and `requestLocation`
         // then uses the new one straight away.
         if (AppUtils.isLocationEnabled(context)) {
            getSecondaryInstance();
            ApiSettings settings = ApiDefaults.SETTINGS;
            MainThreadHandler handler = MainThreadHandler.MAIN_HANDLER;
            ApiInfo clientApi = GeofenceClient.API;
            geofencingClient = new GeofenceClient(context, clientApi, settings, handler);
            getSecondaryInstance();
            requestLocation(true);
         }

         // The beacon receiver is started only on API 26 and above, and only when beacons are not
         // disabled for the context.
         if (!AppUtils.isBeaconsDisabled(context) && Build.VERSION.SDK_INT >= 26) {
            BeaconLocationReceiver.getInstance();
            BeaconLocationReceiver.loadSettings(context);
         }
      } catch (Exception e) {
         Logger2.logDebug("LocationsCheckGeofence", "failed to start location");
      }

   }

   /**
    * Either bundle, both or neither may be present. A missing "region" or "beacons" entry leaves a
    * null field, and with no extras at all nothing is dispatched.
    */
   public static void handleBeaconIntent(Context context, Intent intent) {
      RangingData rangingData = null;
      RegionEvent regionEvent;
      if (intent != null && intent.getExtras() != null) {
         if (intent.getExtras().getBundle("monitoringData") != null) {
            Bundle bundle = intent.getExtras().getBundle("monitoringData");
            // Setting the class loader lets `getSerializable` resolve the app's own classes when
            // it reads the bundle.
            bundle.setClassLoader(SessionManager.class.getClassLoader());
            SessionManager region = bundle.get("region") != null ? (SessionManager) bundle.getSerializable("region") : null;
            boolean inside = bundle.getBoolean("inside");
            regionEvent = new RegionEvent();
            regionEvent.inside = inside;
            regionEvent.region = region;
         } else {
            regionEvent = null;
         }

         if (intent.getExtras().getBundle("rangingData") != null) {
            Bundle bundle = intent.getExtras().getBundle("rangingData");
            bundle.setClassLoader(SessionManager.class.getClassLoader());
            Collection beacons = bundle.get("beacons") != null ? (Collection) bundle.getSerializable("beacons") : null;
            SessionManager region = bundle.get("region") != null ? (SessionManager) bundle.getSerializable("region") : null;
            rangingData = new RangingData(beacons, region);
         }
      } else {
         regionEvent = null;
      }

      if (rangingData != null) {
         Collection beacons = (Collection) rangingData.first;
         if (beacons == null) {
            AppUtils.logWarning("e", "Ranging data has a null beacons collection");
         }

         // This is a read-only view that still reflects later changes to `serviceHolders`.
         Set rangeListeners = Collections.unmodifiableSet(BeaconManager.getInstance(context).serviceHolders);
         SessionManager region = (SessionManager) rangingData.second;
         // Without a beacons collection the listeners keep the beacons they have.
         if (rangeListeners != null && beacons != null) {
            for (RangeListener listener : (Set<RangeListener>) rangeListeners) {
               ArrayList found = new ArrayList<>();
               // Each scanned beacon needs at least three identifiers; index 0 becomes the uuid, 1
               // the major and 2 the minor.
               for (ScannedBeacon scanned : (Collection<ScannedBeacon>) beacons) {
                  BeaconIdentifier uuidIdentifier = (BeaconIdentifier) scanned.identifiers.get(0);
                  BeaconIdentifier majorIdentifier = (BeaconIdentifier) scanned.identifiers.get(1);
                  BeaconIdentifier minorIdentifier = (BeaconIdentifier) scanned.identifiers.get(2);
                  Beacon beacon = new Beacon();
                  beacon.uuid = uuidIdentifier.toUuid().toString();
                  beacon.major = majorIdentifier.toInt();
                  beacon.minor = minorIdentifier.toInt();
                  found.add(beacon);
               }

               BeaconLocationService service = listener.service;
               if (service.inRange == null) {
                  service.inRange = new ArrayList<>();
               }
               if (BeaconLocationService.lostBeacons == null) {
                  BeaconLocationService.lostBeacons = new HashMap<>();
               }

               // Beacons neither seen before nor waiting to be reported as exited
               ArrayList entered = new ArrayList<>(found);
               // For example, found {A,B,C}, in range {A} and lost {B} gives entered {C}. A
               // rediscovered beacon is still in `lostBeacons` at this point, so it produces no
               // enter event; it only leaves that map below.
               entered.removeAll(service.inRange);
               entered.removeAll(BeaconLocationService.lostBeacons.keySet());
               long currentTimeMillis = System.currentTimeMillis();
               HashMap enterTimes = new HashMap<>();
               for (Beacon beacon : (ArrayList<Beacon>) entered) {
                  String uuid = beacon.uuid;
                  Integer major = beacon.major;
                  Integer minor = beacon.minor;
                  enterTimes.put(new Beacon(uuid, major, minor), currentTimeMillis);
                  Logger2.logDebug("BeaconLocationService", "Beacon enter: " + beacon.uuid + ", " + major + ", " + minor);
               }

               if (service.inRange == null) {
                  service.inRange = new ArrayList<>();
               }
               if (BeaconLocationService.lostBeacons == null) {
                  BeaconLocationService.lostBeacons = new HashMap<>();
               }

               // Previously seen beacons of this region that are missing from the current scan
               ArrayList lost = new ArrayList<>();
               // Only beacons whose uuid matches the region's first identifier are tracked here,
               // so entries from other regions are untouched. With in range {A,D} and found {A},
               // lost is {D}.
               for (Beacon beacon : (ArrayList<Beacon>) service.inRange) {
                  if (beacon.uuid.equals(region.getIdentifier(0).toString())) {
                     lost.add(beacon);
                  }
               }
               for (Beacon beacon : (ArrayList<Beacon>) found) {
                  if (beacon.uuid.equals(region.getIdentifier(0).toString())) {
                     lost.remove(beacon);
                  }
                  // This check runs for every found beacon, whatever its region, and cancels any
                  // exit still pending for it.
                  if (BeaconLocationService.lostBeacons.containsKey(beacon)) {
                     Logger2.logDebug("BeaconLocationService",
                             "Beacon rediscovered: " + beacon.uuid + ", " + beacon.major + ", " + beacon.minor);
                     BeaconLocationService.lostBeacons.remove(beacon);
                  }
               }

               // Lost beacons whose exit delay has passed are reported as exited
               HashMap exited = new HashMap<>();
               HashMap exitTimes = new HashMap<>();
               long now = System.currentTimeMillis();
               for (Beacon beacon : (Set<Beacon>) BeaconLocationService.lostBeacons.keySet()) {
                  // The exit delay preference is in seconds, with a default of 13, which gives
                  // 13000 ms. A beacon lost at t=1000 and checked at t=15000 is 14000 ms old,
                  // which is at least 13000, so it is reported as exited.
                  if (now - (Long) BeaconLocationService.lostBeacons.get(beacon)
                          >= (long) (AppUtils.getFloatPreference(service, "SHARED_BEACON_EXIT_DELAY", 13.0F) * 1000.0F)
                          && beacon.uuid.equals(region.getIdentifier(0).toString())) {
                     String uuid = beacon.uuid;
                     Integer major = beacon.major;
                     String majorText = String.valueOf(major);
                     Integer minor = beacon.minor;
                     Logger2.logDebug("BeaconLocationService",
                             "Beacon exit sent: " + uuid + ", " + majorText + ", " + minor + ": " + now + " - "
                             + BeaconLocationService.lostBeacons.get(beacon) + " = "
                             + (now - (Long) BeaconLocationService.lostBeacons.get(beacon)));
                     exitTimes.put(new Beacon(uuid, major, minor), (Long) BeaconLocationService.lostBeacons.get(beacon));
                     exited.put(beacon, (Long) BeaconLocationService.lostBeacons.get(beacon));
                  }
               }
               // Removal happens after the loop, because removing from lostBeacons' keySet during iteration
               // would throw ConcurrentModificationException.
               for (Beacon beacon : (Set<Beacon>) exited.keySet()) {
                  BeaconLocationService.lostBeacons.remove(beacon);
               }

               // Beacons lost in this scan are stamped only after the exit check, so at least one
               // later scan past the delay is needed before their exit is sent.
               if (!lost.isEmpty()) {
                  for (Beacon beacon : (ArrayList<Beacon>) lost) {
                     String uuid = beacon.uuid;
                     Integer major = beacon.major;
                     String majorText = String.valueOf(major);
                     Integer minor = beacon.minor;
                     Logger2.logDebug("BeaconLocationService", "Beacon lost: " + uuid + ", " + majorText + ", " + minor);
                     HashMap lostTimes = BeaconLocationService.lostBeacons;
                     String lostUuid = beacon.uuid;
                     lostTimes.put(new Beacon(lostUuid, major, minor), now);
                  }
               }

               // Each beacon gets its own event, type 1 for an enter and type 0 for an exit, and
               // the queue is flushed after every offer.
               for (Beacon beacon : (Set<Beacon>) enterTimes.keySet()) {
                  EventQueue eventQueue = EventQueue.getInstance();
                  Context applicationContext = service.getApplicationContext();
                  long time = (Long) enterTimes.get(beacon);
                  eventQueue.pending.offer(new BeaconEvent(applicationContext, beacon, time, 1));
                  eventQueue.flush();
               }
               for (Beacon beacon : (Set<Beacon>) exitTimes.keySet()) {
                  EventQueue eventQueue = EventQueue.getInstance();
                  Context applicationContext = service.getApplicationContext();
                  long time = (Long) exitTimes.get(beacon);
                  eventQueue.pending.offer(new BeaconEvent(applicationContext, beacon, time, 0));
                  eventQueue.flush();
               }

               // Replace this region's beacons with the ones from the current scan
               ArrayList previous = service.inRange;
               // Entries of this region are swapped for the whole current scan, and entries of
               // other regions stay. Since `found` is not filtered by uuid, beacons from any
               // region in the scan are added.
               ArrayList updated = new ArrayList<>(previous);
               for (Beacon beacon : (ArrayList<Beacon>) service.inRange) {
                  if (beacon.uuid.equals(region.getIdentifier(0).toString())) {
                     updated.remove(beacon);
                  }
               }
               updated.addAll(found);
               service.inRange = updated;
            }
         }

         BeaconManager.getInstance(context);
         // Only regions that already have a preload task receive the beacons, which may be null.
         // `postValue` delivers them to observers on the main thread.
         if (BeaconManager.getInstance(context).preloadTasks.get(region) != null) {
            HashMap tasks = BeaconManager.getInstance(context).preloadTasks;
            CarouselPreloadTask task = (CarouselPreloadTask) tasks.get(region);
            if (task == null) {
               task = new CarouselPreloadTask();
               tasks.put(region, task);
            }
            ((MutableLiveData) task.rangedBeacons.getValue()).postValue(beacons);
         }
      }

      if (regionEvent != null) {
         Set regionListeners = Collections.unmodifiableSet(BeaconManager.getInstance(context).regionListeners);
         // Inside maps to 1 and outside to 0; the same value goes to each region listener and to
         // the region's preload task.
         Integer insideState = regionEvent.inside ? 1 : 0;
         if (regionListeners != null) {
            for (RegionListener listener : (Set<RegionListener>) regionListeners) {
               listener.onRegionState(insideState, regionEvent.region);
            }
         }

         HashMap tasks = BeaconManager.getInstance(context).preloadTasks;
         SessionManager region = (SessionManager) regionEvent.region;
         if (tasks.get(region) != null) {
            HashMap regionTasks = BeaconManager.getInstance(context).preloadTasks;
            CarouselPreloadTask task = (CarouselPreloadTask) regionTasks.get(region);
            if (task == null) {
               task = new CarouselPreloadTask();
               regionTasks.put(region, task);
            }
            ((MutableLiveData) task.regionState.getValue()).postValue(insideState);
         }
      }

   }

   /**
    * Starts the location client and the geofence monitoring again, as once the location permission
    * has been granted after a denial.
    */
   public void restart() {
      // The service starts first so that `geofencingClient` exists before monitoring calls
      // `requestLocation`.
      startLocationService((Context) PushHandler.appContextRef.get());
      startLocationMonitoring();
   }

   /**
    * Interfaces are checked first because they also carry the abstract modifier and would
    * otherwise get the abstract-class message. Concrete types return null.
    */
   public static String getInstantiationError(Class type) {
      int modifiers = type.getModifiers();
      if (Modifier.isInterface(modifiers)) {
         return "Interfaces can't be instantiated! Register an InstanceCreator or a TypeAdapter for this type. Interface name: "
                 .concat(type.getName());
      }
      if (Modifier.isAbstract(modifiers)) {
         return "Abstract classes can't be instantiated! Adjust the R8 configuration or register an InstanceCreator or a TypeAdapter for this type. Class name: "
                 + type.getName() + "\nSee "
                 + "https://github.com/google/gson/blob/main/Troubleshooting.md#".concat("r8-abstract-class");
      }
      return null;
   }

   /**
    * Default construction uses kind 1, which `create` and `toString` treat as their default cases.
    */
   public GeofenceMonitor() {
      this.kind = 1;
      Collections.newSetFromMap(new WeakHashMap<>());
   }

   public GeofenceMonitor(int kind) {
      this.kind = kind;
   }

   /**
    * The view argument is ignored; only the kind is set, to 22.
    */
   public GeofenceMonitor(RecyclerView view) {
      this.kind = 22;
   }
}
