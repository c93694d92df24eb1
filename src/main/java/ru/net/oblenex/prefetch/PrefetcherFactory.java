/*
 * Lazily created singleton that maps the client type codes "01" to "05" to Prefetcher classes. The
 * constructor loads each class by name once and caches it in a static field. create builds a fresh
 * prefetcher through the no-argument constructor. Only "03" can differ between devices: it gets
 * RealizingPrefetcher when the Sony Ericsson platform property is present and does not start with
 * JP-7, and PlainPrefetcher otherwise.
 */
package ru.net.oblenex.prefetch;

import java.util.Hashtable;

public final class PrefetcherFactory {
	
	private static PrefetcherFactory instance = null;

	private Hashtable prefetchers = new Hashtable();
	
	private static Class litePrefetcherClass;
	
	private static Class basicPrefetcherClass;
	
	private static Class otherPrefetcherClass;
	
	private static Class fullPrefetcherClass;
	
	private static Class fallbackPrefetcherClass;
	

	private PrefetcherFactory() {
		
		// Each put reuses the cached static Class when one was already loaded.
		prefetchers.put("02", basicPrefetcherClass == null ? (basicPrefetcherClass = loadClass("ru.net.oblenex.prefetch.PlainPrefetcher")) : basicPrefetcherClass);
		
		String platform = System.getProperty("com.sonyericsson.java.platform");
        
		// Sony Ericsson platforms other than JP-7 get the realizing player prefetcher
		if (platform != null && !platform.startsWith("JP-7")) {
			prefetchers.put("03", fullPrefetcherClass == null ? (fullPrefetcherClass = loadClass("ru.net.oblenex.prefetch.RealizingPrefetcher")) : fullPrefetcherClass);
		} else {
			prefetchers.put("03", fallbackPrefetcherClass == null ? (fallbackPrefetcherClass = loadClass("ru.net.oblenex.prefetch.PlainPrefetcher")) : fallbackPrefetcherClass);
		}
		
		prefetchers.put("01", litePrefetcherClass == null ? (litePrefetcherClass = loadClass("ru.net.oblenex.prefetch.PlainPrefetcher")) : litePrefetcherClass);
		
		prefetchers.put("04", otherPrefetcherClass == null ? (otherPrefetcherClass = loadClass("ru.net.oblenex.prefetch.PlainPrefetcher")) : otherPrefetcherClass);		

		// Code "05" reuses the class already cached for "01".
		prefetchers.put("05", litePrefetcherClass == null ? (litePrefetcherClass = loadClass("ru.net.oblenex.prefetch.PlainPrefetcher")) : litePrefetcherClass);
	}
	
	public static PrefetcherFactory getInstance() {
		if (instance == null) {
			instance = new PrefetcherFactory();
		}
		return instance;
	}
	
	public final Prefetcher create(String clientType) {
		Object prefetcherClass;
		if ((prefetcherClass = prefetchers.get(clientType)) != null) {
			Prefetcher prefetcher = null;
			try {
				// Any failure to instantiate is swallowed and null is returned, the same result as
				// an unknown code, so callers must check for null.
				prefetcher = (Prefetcher) ((Class)prefetcherClass).newInstance();
			} catch (Exception e) {
			}
			return prefetcher;
		} else {
			return null;
		}
	}
	

	
	/**
	 * A missing class becomes a NoClassDefFoundError, which escapes the constructor and
	 * getInstance.
	 */
	private static Class loadClass(String name) {
		try {
			return Class.forName( name );
		} catch( ClassNotFoundException e ) {
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}
}
