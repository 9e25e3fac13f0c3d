/*
 * Serializes all work for one bound service on a lazily started handler thread. run posts each
 * item to that thread, which runs it at once when a binder is present and otherwise parks it in
 * pending and starts a single bind. Here binder, binding and pending are read and written only
 * inside that posted runnable, so on this path they stay on one thread without a lock.
 */
package service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import beacon.location.BoundServiceConnection;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Runs work against a bound service on its own handler thread: work given while the service is
 * not connected waits, and binds it, until the connection arrives.
 */
public final class ServiceHost {
   /** Writes formatted lines under the host's tag. */
   public static final class Logger {
      public final String tag;

      public Logger(String tag) {
         this.tag = tag;
      }

      public void info(String format, Object... args) {
         Log.i(tag, String.format(Locale.US, format, args));
      }
   }

   public final Context context;
   public final Intent intent;
   public final Logger logger;
   public final ArrayList<Runnable> pending = new ArrayList<>();
   public IBinder binder;
   public boolean binding;
   private Handler handler;

   public ServiceHost(Context context, String tag, Intent intent) {
      this.context = context.getApplicationContext();
      this.intent = intent;
      this.logger = new Logger(tag);
   }

   /**
    * Synchronized so that concurrent first callers start only one HandlerThread, named by the
    * logger's tag, and share its handler.
    */
   public synchronized Handler getHandler() {
      if (handler == null) {
         HandlerThread thread = new HandlerThread(logger.tag);
         thread.start();
         handler = new Handler(thread.getLooper());
      }
      return handler;
   }

   public void run(Runnable work) {
      getHandler().post(() -> {
         if (binder != null) {
            work.run();
            return;
         }
         pending.add(work);
         // binding stops a second bindService while one is in flight. If bindService returns
         // false, binding stays false and the next run tries again.
         if (!binding) {
            binding = context.bindService(intent, new BoundServiceConnection(1, this), Context.BIND_AUTO_CREATE);
         }
      });
   }
}
