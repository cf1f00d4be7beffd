/*
 * Invokes singleton methods by name through reflection: registerClass fills a singleton's method
 * map and stores it in the shared static singletons map under its name, call looks up both names
 * and invokes, and onCreate passes the activity to GodotScoreloop.initialize.
 */
package com.android.godot;

import android.app.Activity;
import android.os.Bundle;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class Godot extends Activity {

	static public class SingletonBase {

		public Map<String, Method> methods = new HashMap<String, Method>();

		public void registerClass(String p_name, String[] p_methods) {

			for (String name : p_methods) {
				// Listed names with no public method are skipped; with overloads, the last one
				// getMethods returns wins.
				for (Method method : getClass().getMethods()) {
					if (method.getName().equals(name)) {
						methods.put(name, method);
					}
				}
			}
			singletons.put(p_name, this);
		}
	}

	public static Map<String, SingletonBase> singletons = new HashMap<String, SingletonBase>();

	public static Object call(String p_singleton, String p_method, Object... p_args) throws Exception {

		SingletonBase singleton = singletons.get(p_singleton);
		// An unregistered singleton or method name throws NullPointerException here.
		return singleton.methods.get(p_method).invoke(singleton, p_args);
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		GodotScoreloop.initialize(this);
	}
}
