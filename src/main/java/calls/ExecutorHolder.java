/*
 * Executor wrapper that passes every task straight to the wrapped executor, on whatever thread
 * that executor picks; kind plays no part in execute.
 */
package calls;

import java.util.concurrent.Executor;

/**
 * An executor handed out by a provider (kind 3: GeofenceMonitor.get); it runs tasks on the executor
 * it holds.
 */
public final class ExecutorHolder implements Executor {
    public final int kind;
    public final Executor executor;

    public ExecutorHolder(int kind, Executor executor) {
        this.kind = kind;
        this.executor = executor;
    }

    @Override
    public void execute(Runnable task) {
        executor.execute(task);
    }
}
