package com.ixdaria.android;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs each test in a process of its own, as a phone starts the app anew: a sandbox per test, so the
 * app's static singletons (DAOs, SystemData, the bound service) never outlive the test that made them.
 */
public class AppRunner extends RobolectricTestRunner {
    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass("process." + method.getDeclaringClass().getName() + "." + method.getName())
                .build();
    }
}
