package com.alvator.arch;

/**
 * An object whose changes may be pending a save, with listeners for the change of
 * that state.
 */
public interface IDirtyState
{
	/**
	 * Hears changes of the dirty state.
	 */
	interface Listener
	{
		void dirtyStateChanged(IDirtyState source);
	}

	boolean isDirty();

	void setDirty(boolean dirty);

	void addDirtyListener(Listener l);

	void removeDirtyListener(Listener l);
}
