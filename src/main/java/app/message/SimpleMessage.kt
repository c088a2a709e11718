/*
 * Builds a message by chaining append calls, each storing the value's toString result.
 */
package app.message

class SimpleMessage internal constructor(id: String) : SlashDelimitedMessage<SimpleMessage>(id) {
    fun append(value: Any) : SimpleMessage {
        values.add(value.toString())
        return this
    }
}
