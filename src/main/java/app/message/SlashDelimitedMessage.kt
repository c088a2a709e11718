/*
 * Holds an id and an ordered list of string values, with typed getters by position and toPath,
 * which joins them back with slashes. Equality and hashing use the runtime class, the id and the
 * values.
 */
package app.message

/**
 * Note, this class must be instantiated by a subclass that specifies the <T> generic.
 */
abstract class SlashDelimitedMessage<T> internal constructor(val id: String) {
    val values: MutableList<String> = mutableListOf()

    /**
     * toBoolean yields true only for "true" in any letter case; other text gives false rather than
     * failing.
     */
    fun getBoolean(index: Int): Boolean {
        if (index < values.size) {
            return values[index].toBoolean()
        }

        throw java.lang.ArrayIndexOutOfBoundsException()
    }

    fun getFirstBoolean(): Boolean {
        return getBoolean(0)
    }

    fun getFirstInt(): Int {
        return getInt(0)
    }

    fun getFirstString(): String {
        return getString(0)
    }

    /**
     * A non-numeric value throws NumberFormatException from toInt.
     */
    fun getInt(index: Int): Int {
        if (index < values.size) {
            return values[index].toInt()
        }

        throw java.lang.ArrayIndexOutOfBoundsException()
    }

    fun getString(index: Int): String {
        if (index < values.size) {
            return values[index]
        }

        throw java.lang.ArrayIndexOutOfBoundsException()
    }

    /**
     * Id cmd with values 1 and true yields cmd/1/true.
     */
    fun toPath(): String {
        var result = id

        values.forEach {
            result += "/$it"
        }

        return result
    }

    /**
     * Because the runtime classes must match, a ParsedMessage never equals a SimpleMessage with
     * the same id and values.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SlashDelimitedMessage<*>

        return id == other.id
                &&
               values == other.values
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + values.hashCode()
        return result
    }

    override fun toString(): String {
        return "WhittakerMessage(id='$id', values=$values)"
    }

    companion object
}
