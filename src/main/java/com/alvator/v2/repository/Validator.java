package com.alvator.v2.repository;

import java.util.HashMap;
import java.util.Map;

/**
 * The validators of repository files, one per file extension ("rml" for reports). Validating a file
 * hands it to the validator registered for its extension; a file of any other kind has nothing to
 * check.
 */
public class Validator implements IValidator
{
    /**
     * Registers the validator for files with this extension (no dot), replacing an earlier one.
     */
    public synchronized void register(String extension, IValidator validator)
    {
        m_Validators.put(extension, validator);
    }

    @Override
    public void validate(FileObject fo, IssueCollector issues)
    {
        IValidator validator;
        synchronized (this) {
            validator = m_Validators.get(fo.getExtension());
        }
        if (validator != null) {
            validator.validate(fo, issues);
        }
    }

    private final Map<String, IValidator> m_Validators = new HashMap<String, IValidator>();
}
