/*
 * Property delegate that stores a Fragment property in the fragment's arguments Bundle, keyed by
 * the property's own name. setValue creates the Bundle on the first write and picks the typed put
 * that matches the runtime value. getValue reads the value back under the same key with an
 * unchecked cast.
 */
package com.app.legaladvice.util

import android.os.Binder
import android.os.Bundle
import android.os.Parcelable

import androidx.core.app.BundleCompat
import androidx.fragment.app.Fragment

import java.io.Serializable

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class FragmentArgumentDelegate<T : Any> : ReadWriteProperty<Fragment, T> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(
        thisRef: Fragment,
        property: KProperty<*>
    ): T {
        // Reading before any arguments exist throws an exception rather than returning null.
        val args = thisRef.arguments ?: throw IllegalStateException(
            "Cannot read property ${property.name} " +
                    "if no arguments have been set"
        )
        // Generic erasure makes this cast unchecked, so a stored value of the wrong type only
        // fails where the caller later uses it.
        return args[property.name] as T
    }

    override fun setValue(
        thisRef: Fragment,
        property: KProperty<*>,
        value: T
    ) {
        if (null == thisRef.arguments) {
            thisRef.arguments = Bundle()
        }
        val args = thisRef.arguments!!

        val propertyName = property.name
        // Branch order matters here. String must come before CharSequence, and Bundle before
        // Parcelable, so each value gets its most specific put. Any type not listed throws an
        // exception instead of being silently dropped.
        when (value) {
            is Boolean -> args.putBoolean(propertyName, value)
            is String -> args.putString(propertyName, value)
            is Int -> args.putInt(propertyName, value)
            is Short -> args.putShort(propertyName, value)
            is Long -> args.putLong(propertyName, value)
            is Byte -> args.putByte(propertyName, value)
            is ByteArray -> args.putByteArray(propertyName, value)
            is Char -> args.putChar(propertyName, value)
            is CharArray -> args.putCharArray(propertyName, value)
            is CharSequence -> args.putCharSequence(propertyName, value)
            is Float -> args.putFloat(propertyName, value)
            is Bundle -> args.putBundle(propertyName, value)
            is Binder -> BundleCompat.putBinder(args, propertyName, value)
            is Parcelable -> args.putParcelable(propertyName, value)
            is Serializable -> args.putSerializable(propertyName, value)
            else -> throw IllegalStateException("Type ${value::class.java.canonicalName} of property ${property.name} is not supported")
        }
    }
}
