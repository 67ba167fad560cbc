/*
 * A checked-change listener that ignores every event.
 */
package com.privaren.activecallrecorder

import android.widget.CompoundButton

val NoOpCheckedListener = { _: CompoundButton?, _: Boolean ->}
