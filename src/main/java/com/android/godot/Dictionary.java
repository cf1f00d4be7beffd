/*
 * String-keyed map of any values, carrying call arguments and event data.
 */
package com.android.godot;

import java.util.HashMap;

public class Dictionary extends HashMap<String, Object> {
}
