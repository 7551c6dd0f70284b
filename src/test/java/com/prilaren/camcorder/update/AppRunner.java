package com.prilaren.camcorder.update;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, except that the app's own classes in the kotlin package (kotlin.coroutines.h_2,
 * the permission checks, and kotlin.jvm.internal.l_2) load inside the sandbox like the rest of the app:
 * Robolectric leaves every kotlin.* class to the JVM's loader, where their Android calls would reach the
 * plain android-all classes (Build.VERSION fails there).
 */
public class AppRunner extends RobolectricTestRunner {
    private static final List<String> OWN = Arrays.asList("kotlin.coroutines.h_2", "kotlin.jvm.internal.l_2");

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods,
                new ArrayList<>(b.instrumentedPackages), b.instrumentedClasses, b.classesToNotAcquire,
                b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
                b.classesToNotInstrumentRegex) {
            @Override
            public boolean shouldAcquire(String name) {
                return OWN.contains(name) || super.shouldAcquire(name);
            }
        };
    }
}
