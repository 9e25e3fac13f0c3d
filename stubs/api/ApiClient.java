// Stand-in for Play services' GoogleApi: executes a call for its api and hands back a Task that
// completes later, on the looper of its settings.
package api;

import android.content.Context;
import android.os.Handler;

import app.api.ApiInfo;

import calls.CallBuilder;

import task.Task;

public abstract class ApiClient {
   public final Context context;
   public final ApiInfo api;
   public final ApiSettings settings;

   protected ApiClient(Context context, ApiInfo api, ApiSettings settings) {
      this.context = context.getApplicationContext();
      this.api = api;
      this.settings = settings;
   }

   /** Method 0 is a read; the call runs after this returns. */
   public Task execute(int method, CallBuilder.Call call) {
      Task task = new Task();
      new Handler(settings.looper).post(() -> run(call, task));
      return task;
   }

   protected abstract void run(CallBuilder.Call call, Task task);
}
