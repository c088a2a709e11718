/*
 * Gson factory for one base class. Reading parses the whole value into a JsonElement tree, takes
 * the label from typeFieldName, and passes the tree to the adapter of the subclass registered for
 * that label. Writing picks the adapter from the value's runtime class. Subclasses are registered
 * by chaining withSubtype on the result of of.
 */
package com.bravalia.justaminute.intents

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Reads a base class through the subclass that the label in its field [typeFieldName] names; the field is kept in
 * the object, and each subclass is written by its own adapter.
 */
class PolymorphicTypeAdapterFactory<T> private constructor(
    private val baseType: Class<T>,
    private val typeFieldName: String
) : TypeAdapterFactory {
    /**
     * Keyed by label; registering a label again replaces its class.
     */
    private val subtypes = LinkedHashMap<String, Class<out T>>()

    fun withSubtype(type: Class<out T>, label: String): PolymorphicTypeAdapterFactory<T> {
        subtypes[label] = type
        return this
    }

    override fun <R> create(gson: Gson, type: TypeToken<R>): TypeAdapter<R>? {
        // Only the exact base class matches, so subclass tokens fall through to other factories,
        // and the delegate lookups below never come back here.
        if (type.rawType != baseType) return null
        val factory = this
        val elementAdapter = gson.getAdapter(JsonElement::class.java)
        return object : TypeAdapter<R>() {
            override fun read(reader: JsonReader): R? {
                val element = elementAdapter.read(reader)
                if (element == null || element.isJsonNull) return null
                // A JSON value that is not an object makes asJsonObject throw; a missing field
                // gives a null label, which matches no entry and so leads to the
                // JsonParseException.
                val label = element.asJsonObject.get(typeFieldName)?.asString
                val subtype = subtypes[label] ?: throw JsonParseException("no subtype of $baseType for $typeFieldName $label")
                @Suppress("UNCHECKED_CAST")
                return gson.getDelegateAdapter(factory, TypeToken.get(subtype)).fromJsonTree(element) as R
            }

            override fun write(out: JsonWriter, value: R?) {
                if (value == null) {
                    out.nullValue()
                    return
                }
                // Nothing adds the label here: it appears in the output only if the subclass's own
                // adapter writes such a field.
                @Suppress("UNCHECKED_CAST")
                (gson.getDelegateAdapter(factory, TypeToken.get(value.javaClass)) as TypeAdapter<R>).write(out, value)
            }
        }
    }

    companion object {
        @JvmStatic
        fun <T> of(baseType: Class<T>, typeFieldName: String) = PolymorphicTypeAdapterFactory(baseType, typeFieldName)
    }
}
