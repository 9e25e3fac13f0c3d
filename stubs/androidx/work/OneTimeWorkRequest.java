// Stands in for WorkManager's one-time work request (androidx.work.OneTimeWorkRequest) and its
// builder.
package androidx.work;

import java.util.UUID;

public final class OneTimeWorkRequest {
    public final UUID id = UUID.randomUUID();

    /**
     * Takes no worker class, unlike WorkManager's builder.
     */
    public static final class Builder {
        public final OneTimeWorkRequest build() {
            return new OneTimeWorkRequest();
        }
    }
}
