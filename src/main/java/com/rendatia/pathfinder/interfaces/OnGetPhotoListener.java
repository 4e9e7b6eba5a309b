package com.rendatia.pathfinder.interfaces;

/**
 * Handed to a target fragment by the screen that picks the header photo.
 */
public interface OnGetPhotoListener {
}
