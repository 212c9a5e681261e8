/*
 * Computes the runtime class that a Kotlin classifier or type erases to, resolving type parameters
 * through their upper bounds.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.reflect

import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind

/**
 * A type parameter erases recursively through its chosen bound and becomes Any when it has no
 * bounds; for example, T : Comparable<T> has only an interface bound, so it erases to Comparable.
 */
val KClassifier.jvmErasure: KClass<*>
  get() = when (this) {
    is KClass<*> -> this
    is KTypeParameter -> upperBounds.run {
      // prefer a bound that is a class rather than an interface or annotation class
      firstOrNull {
        (it as KTypeImpl).type.constructor.declarationDescriptor.let {
          if (it is ClassDescriptor) it.kind != ClassKind.INTERFACE && it.kind != ClassKind.ANNOTATION_CLASS
          else false
        }
      } ?: firstOrNull()
    }?.jvmErasure ?: Any::class
    else -> throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
  }

/**
 * A type with no classifier throws instead of defaulting to Any.
 */
val KType.jvmErasure: KClass<*> get() = classifier?.jvmErasure
    ?: throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
