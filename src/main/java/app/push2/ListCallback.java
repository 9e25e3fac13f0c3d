/*
 * Single-method callback that hands a raw List result to its implementer.
 */
package app.push2;

import java.util.List;

public interface ListCallback {
    void onResult(List list);
}
