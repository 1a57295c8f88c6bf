/*
 * Has a single value; ViewSlider.showPage always plays the right-to-left slide, whatever value it
 * is given.
 */
package net.galrato.app.widgets;

/**
 * The way a ViewSlider page change moves.
 */
public enum SlideDirection {
	RIGHT_LEFT
}
