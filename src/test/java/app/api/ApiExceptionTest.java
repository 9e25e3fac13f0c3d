/*
 * Checks the exception message formats. A status gives its code, a colon and its message, and a
 * null message leaves the text empty. A missing feature is described by its name and version.
 */
package app.api;

import static org.junit.Assert.assertEquals;

import app.base.FeatureInfo;

import com.google.android.gms.common.api.Status;

import org.junit.Test;

public class ApiExceptionTest {
    @Test
    public void messages() {
        assertEquals("7: timeout", new ApiException(new Status(7, "timeout")).getMessage());
        assertEquals("16: ", new ApiException(new Status(16, null)).getMessage());
        assertEquals("Missing Feature{name=location, version=2}",
                new MissingFeatureException(new FeatureInfo("location", 2)).getMessage());
    }
}
