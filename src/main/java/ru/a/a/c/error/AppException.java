/*
 * Unchecked exception with no message or cause, built only through a no-argument constructor.
 */
package ru.a.a.c.error;

public final class AppException extends RuntimeException
{

    public AppException()
    {
    }
}
