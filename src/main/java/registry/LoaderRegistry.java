/*
 * Holds a shared fallback DecodeChain from Object to Object, along with a cache map and a pending
 * reference.
 */
package registry;

import androidx.collection.ArrayMap;

import fetch.DecodeChain;
import fetch.DecodeStep;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import transform.IdentityTransform;

public final class LoaderRegistry {

    /**
     * The fallback chain has one step, with an empty list and an IdentityTransform.
     */
    public static final DecodeChain DEFAULT = new DecodeChain(Object.class, Object.class, Object.class, Collections.singletonList(new DecodeStep(Object.class, Object.class, Object.class, Collections.emptyList(), new IdentityTransform(), null)), null);
    public final ArrayMap cache = new ArrayMap();
    /**
     * Starts holding null until a value is set.
     */
    public final AtomicReference pending = new AtomicReference();
}
