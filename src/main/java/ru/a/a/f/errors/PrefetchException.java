package ru.a.a.f.errors;

/**
 * Unchecked: a prefetch pass failed; the prefetcher reports it and stops the player.
 */
public final class PrefetchException extends RuntimeException {

	public PrefetchException() {
	}

	public PrefetchException(String message) {
		super(message);
	}
}
