/*
 * Exposes one shared EngineSubject instance, created when the class loads.
 */
package com.sylarex.thinkernewview.common;

public class ObserverFactory {

	public static EngineSubject objectSubject() {
		return s_ObjectSubject;
	}
	static class ObjectSubject extends EngineSubject {

	}

	private static ObjectSubject s_ObjectSubject = new ObjectSubject();
}
