package com.alvator.arch;

/**
 * A document's security settings.
 */
public interface ISecurity
{
	boolean isEncrypted();

	String getPassword();

	boolean isReadOnly();

	boolean isHideInternals();
}
