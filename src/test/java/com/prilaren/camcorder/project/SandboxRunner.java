package com.prilaren.camcorder.project;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

/**
 * RobolectricTestRunner that also loads the app's own classes placed in kotlin.* packages
 * (kotlin.coroutines.h_2, the permission checks; kotlin.jvm.internal.l_2) inside the sandbox.
 * Robolectric never acquires kotlin.*, so those classes would otherwise run outside the Android
 * host and reach the real android.os.Build and another copy of the app's statics.
 */
public class SandboxRunner extends RobolectricTestRunner {
    public SandboxRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration c = super.createClassLoaderConfig(method);
        return new AppClasses(get(c, "classNameTranslations"), get(c, "methodsToIntercept"),
                get(c, "instrumentedPackages"), get(c, "instrumentedClasses"), get(c, "classesToNotAcquire"),
                get(c, "packagesToNotAcquire"), get(c, "classesToNotInstrument"), get(c, "packagesToNotInstrument"),
                get(c, "classesToNotInstrumentRegex"));
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(InstrumentationConfiguration c, String name) {
        try {
            Field f = InstrumentationConfiguration.class.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(c);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static class AppClasses extends InstrumentationConfiguration {
        AppClasses(Map<String, String> translations, Collection intercepted, Collection<String> packages,
                   Collection<String> classes, Collection<String> notAcquire, Collection<String> packagesNotAcquire,
                   Collection<String> notInstrument, Collection<String> packagesNotInstrument, String regex) {
            super(translations, intercepted, packages, classes, notAcquire, packagesNotAcquire, notInstrument,
                    packagesNotInstrument, regex);
        }

        @Override
        public boolean shouldAcquire(String name) {
            return name.matches("kotlin\\.[a-z.]+\\.[a-z]_2.*") || super.shouldAcquire(name);
        }
    }
}
