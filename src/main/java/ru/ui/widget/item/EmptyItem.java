package ru.ui.widget.item;

/**
 * Declares no fields or methods.
 */
public final class EmptyItem {
}
