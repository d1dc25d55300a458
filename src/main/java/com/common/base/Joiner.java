package com.common.base;

/**
 * Holds a separator and an optional replacement text for null values.
 */
public class Joiner {
	/**
	 * Creates a joiner with the given separator.
	 * @param on the separator
	 * @return a new joiner
	 */
	public static Joiner on(String on) {
		return new Joiner(on);
	}

	private final String separator;
	
	private Joiner(String separator) {
		// A null separator fails here, at creation time.
		this.separator = Preconditions.checkNotNull(separator);
	}

	private Joiner(Joiner that) {
		this.separator = that.separator;
	}

	public Joiner useForNull(String nullText) {
		Preconditions.checkNotNull(nullText);
		// The returned subclass rejects a second useForNull, so the null text can be specified
		// only once per chain.
		return new Joiner(this) {
			@Override
			public Joiner useForNull(String s) {
				throw new UnsupportedOperationException("already specified useForNull");
			}
		};
	}

	public MapJoiner withKeyValueSeparator(String keyValueSeparator) {
		return new MapJoiner(this, keyValueSeparator);
	}

	/**
	 * Pairs a joiner with the separator placed between a key and its value.
	 */
	public static final class MapJoiner {
		private final Joiner joiner;
		private final String keyValueSeparator;

		private MapJoiner(Joiner joiner, String keyValueSeparator) {
			this.joiner = joiner; // only "this" is ever passed, so don't
												// checkNotNull
			this.keyValueSeparator = Preconditions
					.checkNotNull(keyValueSeparator);
		}
	}
}
