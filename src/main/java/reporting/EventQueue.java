/*
 * Lazily created singleton holding a thread-safe queue of events. flush drains the queue into the
 * ConnectionManager's request queue, keeping the events in order, and then asks the manager to
 * process what is waiting.
 */
package reporting;

import app.push2.ConnectionManager;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Beacon events waiting to be reported. flush() hands them, in order, to the request queue of the
 * ConnectionManager, which sends them while it is enabled.
 */
public final class EventQueue {
   public static EventQueue instance;
   public final ConcurrentLinkedQueue pending = new ConcurrentLinkedQueue<>();

   public static synchronized EventQueue getInstance() {
      if (instance == null) {
         instance = new EventQueue();
      }
      return instance;
   }

   public void flush() {
      ConnectionManager manager = ConnectionManager.getInstance();
      Object event;
      // poll returns null once the queue is empty, which ends the loop; events that other threads
      // add in the meantime may be moved too.
      while ((event = pending.poll()) != null) {
         manager.requestQueue.offer(event);
      }
      manager.processPendingRequests();
   }
}
