/*
 * Unchecked exception with no message, fields or extra behaviour.
 */
package ru.ui.images;

public final class ResourceException extends RuntimeException {

}
