/*
 * Maps Kotlin reflection callables and types to their Java reflection members and types through
 * the internal implementation classes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.reflect

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Type
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty
import kotlin.reflect.KType
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.asKCallableImpl
import kotlin.reflect.jvm.internal.asKPropertyImpl
import m9.x_2

/**
 * Both this and javaMethod read the same caller member and differ only in the cast, so a
 * mismatched member gives null.
 */
val KFunction<*>.javaConstructor: Constructor<*>?
  get() = (asKCallableImpl()?.caller?.member as? Constructor<*>)

/**
 * Return the backing java field for this property.
 */
val KProperty<*>.javaField: Field? get() = asKPropertyImpl()?.javaField

val KProperty<*>.javaGetter: Method? get() = getter.javaMethod

val KFunction<*>.javaMethod: Method?
  get() = (asKCallableImpl()?.caller?.member as? Method)

val KMutableProperty<*>.javaSetter: Method? get() = setter.javaMethod

/**
 * Casting to KTypeImpl throws for any other KType implementation; a null javaType falls back to
 * x_2.f.
 */
val KType.javaType: Type get() = (this as KTypeImpl).javaType ?: x_2.f(this)
