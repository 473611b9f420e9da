// Stand-in for com.google.firebase.ktx.Firebase (Firebase Kotlin extensions, not served): the
// receiver of the ktx entry points.
package com.google.firebase.ktx

object Firebase
