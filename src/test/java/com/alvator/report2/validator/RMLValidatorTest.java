/*
 * Runs RMLValidator through the shared Validator. A Repository over the /rml test resources and a
 * Validator are registered in Elixir, and RMLValidator is then constructed. After that, two report
 * files are validated and their issues are compared in order. tearDown clears both registrations
 * so later tests do not see them.
 */
package com.alvator.report2.validator;

import com.alvator.arch.Elixir;
import com.alvator.v2.repository.IValidator.Issue;
import com.alvator.v2.repository.Repository;
import com.alvator.v2.repository.Validator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * RML files validated through the repository's validator, where RMLValidator registers for "rml".
 */
public class RMLValidatorTest
{
    @AfterEach
    public void tearDown()
    {
        Elixir.register(Repository.class, null);
        Elixir.register(Validator.class, null);
    }

    @Test
    public void reportsEachReferenceThatPointsNowhere() throws Exception
    {
        Repository repo = new Repository(new File(getClass().getResource("/rml").toURI()));
        Elixir.register(Repository.class, repo);
        Validator validator = new Validator();
        Elixir.register(Validator.class, validator);
        // The object is not kept; it is made after the Validator is registered above, which is
        // what it attaches to.
        new RMLValidator();

        final List<Issue> issues = new ArrayList<Issue>();
        validator.validate(repo.getFileJ("/reports/sample.rml"), issues::add);
        // sample.rml has no broken references.
        assertEquals(0, issues.size());

        // The list is reused, and it was empty, so it now holds only broken.rml's issues.
        validator.validate(repo.getFileJ("/reports/broken.rml"), issues::add);
        List<String> found = new ArrayList<String>();
        for (Issue issue : issues)
        {
            found.add(issue.getCode() + " " + issue.getMessage() + ": " + issue.getDetails());
        }
        // PART_NOT_FOUND covers named report parts (data source, page setup, section);
        // FO_NOT_FOUND covers repository file paths; the list order is the order the issues were
        // reported.
        assertEquals(Arrays.asList(
            RMLValidator.PART_NOT_FOUND + " Data source not found: nowhere",
            RMLValidator.PART_NOT_FOUND + " Page setup not found: Letter",
            RMLValidator.FO_NOT_FOUND + " Image not found: repository:/images/missing.png",
            RMLValidator.PART_NOT_FOUND + " Section not found: Missing",
            RMLValidator.FO_NOT_FOUND + " Data source not found: /data/missing.csv"), found);
    }
}
