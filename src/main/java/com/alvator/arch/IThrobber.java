package com.alvator.arch;

/**
 * A progress indicator that work in progress ticks along.
 */
public interface IThrobber
{
	/**
	 * Shows that one more unit of work has been done.
	 */
	void updateThrobber();

	/**
	 * Puts the indicator back to its idle state.
	 */
	void resetThrobber();
}
