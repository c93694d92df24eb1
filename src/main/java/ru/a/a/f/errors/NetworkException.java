package ru.a.a.f.errors;

/**
 * Unchecked: any failure of an HTTP download, with the cause's text as message.
 */
public final class NetworkException extends RuntimeException {

	public NetworkException(String message) {
		super(message);
	}
}
