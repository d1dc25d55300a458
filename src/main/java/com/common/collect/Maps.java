package com.common.collect;

import com.common.base.Joiner;

import java.util.HashMap;

public final class Maps 
{
	 /**
	  * Reuses the shared comma joiner. A null key-value separator here would fail during class
	  * initialisation.
	  */
	 static final Joiner.MapJoiner mapJoiner = CommaJoiners.commaJoiner.withKeyValueSeparator("=");
	  
	 /**
	   * Creates a {@code HashMap} instance.
	   *
	   * @return a new, empty {@code HashMap}
	   */
	public static <K, V> HashMap<K, V> newHashMap() {
	    return new HashMap<>();
	  }
}
