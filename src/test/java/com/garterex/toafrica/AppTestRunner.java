/*
 * Robolectric runner used by every test here; it changes only how its sandbox class loader treats
 * Apache HTTP classes and leaves the rest of Robolectric's setup in place.
 */
package com.garterex.toafrica;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * RobolectricTestRunner whose sandbox leaves org.apache.http.* to the class path (httpclient/httpcore)
 * instead of the older copies inside android-all.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Starts from the default configuration for the method, so only the Apache HTTP rules
        // below differ from a plain RobolectricTestRunner.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http")
                // sandboxes are reused when configurations are equal, which ignores packages: keep them apart
                .doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory")
                .build();
    }
}
