/*
 * Empty abstract base type with no fields or methods of its own.
 */
package ru.a.a.c.base;

public abstract class Task
{
}
