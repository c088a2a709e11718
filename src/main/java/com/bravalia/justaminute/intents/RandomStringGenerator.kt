package com.bravalia.justaminute.intents

import java.security.SecureRandom

/**
 * Makes random strings of letters and digits, such as the app's client id.
 */
class RandomStringGenerator(private val length: Int) {
    private val random = SecureRandom()

    fun generate(): String {
        val chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
        return (1..length).map { chars[random.nextInt(chars.length)] }.joinToString("")
    }
}
