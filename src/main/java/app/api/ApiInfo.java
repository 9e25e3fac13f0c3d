/*
 * Immutable holder for an id, a Utils instance and an ApiSettings object, each set once in the
 * constructor.
 */
package app.api;

import app.util.Utils;

public final class ApiInfo {
    public final String id;
    public final Utils api;
    public final ApiSettings settings;

    public ApiInfo(
            String id,
            Utils api,
            ApiSettings settings) {
        this.id = id;
        this.api = api;
        this.settings = settings;
    }
}
