package com.common.base;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

public final class Preconditions
{
	/**
	 * Ensures that an object reference passed as a parameter to the calling
	 * method is not null.
	 * 
	 * @param reference
	 *            an object reference
	 * @return the non-null reference that was validated
	 * @throws NullPointerException
	 *             if {@code reference} is null
	 */
	@CanIgnoreReturnValue
	public static <T> T checkNotNull(T reference)
	{
		// Returning the same reference lets a check and an assignment share one expression, as the
		// Joiner constructors do.
		if (reference == null)
		{
			throw new NullPointerException();
		}
		return reference;
	}
}
