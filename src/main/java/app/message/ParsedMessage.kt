/*
 * Splits a string on slashes: the first segment becomes the id and the rest become values in
 * order, so "cmd/1/true" gives id cmd and values 1 and true. Input without a slash throws.
 */
package app.message

class ParsedMessage internal constructor(id: String): SlashDelimitedMessage<ParsedMessage>(id) {
    fun append(value: Any) : ParsedMessage {
        values.add(value.toString())
        return this
    }

    companion object Parser {
        @JvmStatic
        fun parse(message: String) : ParsedMessage {
            val elements = message.split("/")
            if (elements.size < 2) {
                throw Exception("Message is not slash-delimited")
            }

            var result = ParsedMessage(elements[0])

            for (i in 1 until elements.size) {
                result = result.append(elements[i])
            }

            return result
        }
    }
}
