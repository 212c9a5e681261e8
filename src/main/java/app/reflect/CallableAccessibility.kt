/*
 * Reports whether every JVM member behind a Kotlin callable is accessible by checking each backing
 * field, getter, setter, method or constructor it has.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.reflect

import java.lang.reflect.AccessibleObject
import kotlin.reflect.KCallable
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty
import kotlin.reflect.jvm.internal.asKCallableImpl

/**
 * A missing member counts as accessible through the != false checks, so the result is false only
 * when an existing member reports false; KMutableProperty is matched before KProperty because it
 * is also a KProperty, and any other callable kind throws.
 */
val KCallable<*>.isJavaAccessible: Boolean
  get() = when (this) {
    is KMutableProperty<*> -> javaField?.isAccessible != false &&
        javaGetter?.isAccessible != false && javaSetter?.isAccessible != false
    is KProperty<*> -> javaField?.isAccessible != false && javaGetter?.isAccessible != false
    is KProperty.Getter<*> ->
      property.javaField?.isAccessible != false && javaMethod?.isAccessible != false
    is KMutableProperty.Setter<*> ->
      property.javaField?.isAccessible != false && javaMethod?.isAccessible != false
    is KFunction<*> ->
      javaMethod?.isAccessible != false &&
          (asKCallableImpl()
              ?.defaultCaller
              ?.member as? AccessibleObject)?.isAccessible != false &&
          javaConstructor?.isAccessible != false
    else -> throw UnsupportedOperationException("Unknown callable: $this (${javaClass})")
  }
