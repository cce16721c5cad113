/*
 * Registers a validator lambda under "rml" and checks that Validator.validate picks the validator
 * by file extension; a file whose extension has none adds no issue.
 */
package com.alvator.v2.repository;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ValidatorTest
{
    @Test
    void dispatchesByExtension(@TempDir File dir) throws Exception
    {
        // TempDir supplies a fresh empty folder as the repository root, where createData makes the
        // files.
        FileObject root = new Repository(dir).getFileJ("/");
        FileObject rml = root.createData("x.rml");
        FileObject txt = root.createData("x.txt");
        Validator validator = new Validator();
        validator.register("rml", (fo, issues) -> issues.add(new IValidator.Issue(fo, 1, "checked", "")));

        List<IValidator.Issue> issues = new ArrayList<IValidator.Issue>();
        validator.validate(rml, issues::add);
        validator.validate(txt, issues::add);
        // Only x.rml produced an issue.
        assertEquals(1, issues.size());
        assertEquals(rml, issues.get(0).getFileObject());
    }
}
