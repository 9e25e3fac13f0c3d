// Stands in for a Play services Task (com.google.android.gms.tasks.Task) that has its result:
// listeners added get it at once.
package com.google.android.gms.tasks;

public final class Task {
    public final Object result;

    public Task(Object result) {
        this.result = result;
    }

    public final Task addOnCompleteListener(OnCompleteListener listener) {
        // Runs the listener now; Play services posts it to the main thread.
        listener.onComplete(this);
        return this;
    }
}
