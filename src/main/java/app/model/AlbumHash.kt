/*
 * Holds a hash with an optional album id, which defaults to null; data-class equality compares
 * both fields.
 */
package app.model

data class AlbumHash (
        private val hash: String,
        private val albumId: Int? = null
)
