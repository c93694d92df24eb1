/*
 * Marker type with no members, usable wherever a Command2 is expected.
 */
package ru.a.a.events;

public class Notification implements Command2
{

}
