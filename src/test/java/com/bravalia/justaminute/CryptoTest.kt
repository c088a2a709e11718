/*
 * Checks that a value sealed by getEncryptedValue opens with getDecryptedString only under the
 * same field key and only when unaltered; a plain value or a single changed character must throw.
 */
package com.bravalia.justaminute

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CryptoTest {

    @Test
    fun opensOnlyWhatItSealedUnderTheSameFieldKey() {
        val crypto = Crypto(RuntimeEnvironment.getApplication())
        val sealed = crypto.getEncryptedValue("pro", "true")
        assertEquals("true", crypto.getDecryptedString("pro", sealed))

        // Changes exactly the character at index 20: an 'A' becomes 'B' and anything else becomes
        // 'A', so the forged text always differs from the sealed one.
        val tampered = sealed.substring(0, 20) + (if (sealed[20] == 'A') 'B' else 'A') + sealed.substring(21)
        for (forged in listOf("true", tampered)) {
            assertThrows(Exception::class.java) { crypto.getDecryptedString("pro", forged) }
        }
        assertThrows(Exception::class.java) { crypto.getDecryptedString("other", sealed) }
    }
}
