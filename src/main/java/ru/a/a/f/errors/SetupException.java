/*
 * Unchecked failure carrying no message or cause, only its type.
 */
package ru.a.a.f.errors;

public final class SetupException extends RuntimeException {

}
