/*
 * Empty marker interface implemented by Notification, CommandButton and TextEvent, and returned by
 * ActionCarrier.
 */
package ru.a.a.events;

public  interface Command2
{

}
