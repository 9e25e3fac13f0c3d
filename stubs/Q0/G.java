// Stands in for WorkManager's one-time work request (obfuscated Q0.G).
package Q0;

import java.util.UUID;

public final class G {
    public final UUID id = UUID.randomUUID();
}
