package ru.zalneren;

/**
 * Writes a failure's text to the console from its own thread, so the caller does not wait.
 */
public final class ErrorReporter implements Runnable {

	private final String message;

	public ErrorReporter(String message) {
		this.message = message;
	}

	public final void run() {
		System.out.println("Error: " + message);
	}
}
