/*
 * Builds, when the class is initialized, one shared registry that maps seven model classes,
 * TypeRegistry included, to singleton encoder instances. The init block fills one map, leaves a
 * second map empty because it only removes from it, and passes copies of both plus a fallback
 * value to MultiHolder.
 */
package app.registry

import app.model.Entry
import app.model.Envelope
import app.model.Group
import app.model.Header
import app.model.Segment
import app.model.Summary
import app.ui.MultiHolder
import java.util.HashMap

abstract class TypeRegistry {
    companion object {
        @JvmField
        val registry: MultiHolder

        init {
            val map = HashMap<Class<*>, Any>()
            val map1 = HashMap<Class<*>, Any>()
            val fallback = kotlin.jvm.internal.l_2.f
            // Each type gets an object encoder in map; any value encoder for it is dropped from map1.
            map[TypeRegistry::class.java] = TypeRegistryEncoder.INSTANCE
            map1.remove(TypeRegistry::class.java)
            map[Envelope::class.java] = EnvelopeEncoder.INSTANCE
            map1.remove(Envelope::class.java)
            map[Segment::class.java] = SegmentEncoder.INSTANCE
            map1.remove(Segment::class.java)
            map[Entry::class.java] = EntryEncoder.INSTANCE
            map1.remove(Entry::class.java)
            map[Group::class.java] = GroupEncoder.INSTANCE
            map1.remove(Group::class.java)
            map[Header::class.java] = HeaderEncoder.INSTANCE
            map1.remove(Header::class.java)
            map[Summary::class.java] = SummaryEncoder.INSTANCE
            map1.remove(Summary::class.java)
            // Both maps are copied here, so later changes to the local maps cannot reach the
            // registry.
            registry = MultiHolder(HashMap(map), 11, HashMap(map1), fallback)
        }
    }
}
