// Stand-in for Play services' Task (com.google.android.gms.tasks.Task): a result that arrives
// later. Listeners added before or after it arrives run once, on their executors.
package task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class Task {
   public interface OnSuccessListener {
      void onSuccess(Object result);
   }

   public interface OnCompleteListener {
      void onComplete(Task task);
   }

   private boolean complete;
   private Object result;
   private final List<Runnable> listeners = new ArrayList<>();

   public Task addSuccessListener(Executor executor, OnSuccessListener listener) {
      return whenComplete(() -> executor.execute(() -> listener.onSuccess(result)));
   }

   public Task addCompletionListener(OnCompleteListener listener) {
      return whenComplete(() -> ListenerExecutors.DEFAULT.execute(() -> listener.onComplete(this)));
   }

   private synchronized Task whenComplete(Runnable runnable) {
      if (complete) {
         runnable.run();
      } else {
         listeners.add(runnable);
      }
      return this;
   }

   /**
    * Calling again overwrites the result without throwing, unlike Play services'
    * TaskCompletionSource; earlier listeners do not rerun.
    */
   public void setResult(Object value) {
      List<Runnable> waiting;
      synchronized (this) {
         complete = true;
         result = value;
         waiting = new ArrayList<>(listeners);
         listeners.clear();
      }
      for (Runnable runnable : waiting) {
         runnable.run();
      }
   }
}
