package ru.client.tv.state;

/**
 * Screen options that depend on the device: enabled is set at start when enough memory is free.
 */
public final class ScreenState {
    public boolean enabled;
}
