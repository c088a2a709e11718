// Stand-in for Firebase's Kotlin entry point (com.google.firebase:firebase-*-ktx, not served here): the object
// that the crash reporter's extension hangs on.
package com.google.firebase.ktx

object Firebase
