/*
 * Shares one joiner with ", " separators and "null" for null entries.
 */
package com.common.collect;

import com.common.base.Joiner;

public final class CommaJoiners 
{
	 static final Joiner commaJoiner =
	   Joiner.on(", ").useForNull("null");
}
