/*
 * Unchecked exception carrying an unavailable FeatureInfo; getMessage builds "Missing " plus the
 * feature's string form, or "Missing null" when there is none.
 */
package app.api;

import app.base.FeatureInfo;

public final class MissingFeatureException extends UnsupportedOperationException {
    public final FeatureInfo feature;

    public MissingFeatureException(final FeatureInfo feature) {
        this.feature = feature;
    }

    @Override
    public final String getMessage() {
        return "Missing ".concat(String.valueOf(this.feature));
    }
}
