/*
 * Rebuilds a Kotlin reflection function object for a function instance from the Metadata
 * annotation on its class.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.reflect

import kotlin.reflect.KFunction
import kotlin.reflect.jvm.internal.EmptyContainerForLocal
import kotlin.reflect.jvm.internal.KFunctionImpl
import kotlin.reflect.jvm.internal.deserializeToDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.TypeTable
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmMetadataVersion
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmProtoBufUtil
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer

/**
 * Returns null when the class has no Metadata annotation or its d1 array is empty.
 */
fun Function<*>.deserializeFunction(): KFunction<*>? = javaClass.getAnnotation(Metadata::class.java)?.run {
    // The read yields a pair: first is the name resolver and second is the function proto, which
    // also supplies its type table; the metadata version comes from mv, with a flag taken from bit
    // value 8 of xi.
    d1.takeIf { it.isNotEmpty() }?.let { JvmProtoBufUtil.readFunctionDataFrom(it, d2) }
        ?.run {
            // The function is wrapped with an empty local container, so it is not tied to a
            // declaring class; the cast throws if loadFunction returns another descriptor kind.
            KFunctionImpl(
                EmptyContainerForLocal,
                deserializeToDescriptor(
                    this@deserializeFunction.javaClass,
                    second,
                    first,
                    second.typeTable.run(::TypeTable),
                    JvmMetadataVersion(mv, xi.and(8) != 0),
                    MemberDeserializer::loadFunction
                ) as SimpleFunctionDescriptor
            )
        }
}
