package com.alvator.opc.docprocessor;

/**
 * Tells whether the text of a run holds its ${...} placeholders whole. Word may split a
 * placeholder over several runs, e.g. "$", "{na", "me}".
 */
public class SubstitutionChecker {
    /**
     * @return false when the text ends inside a placeholder: a "${" without a "}" after it, or a
     *         final "$" that may start one
     */
    public static boolean isSubstitutionComplete(String text) {
        int start = text.lastIndexOf("${");
        if (start >= 0 && text.indexOf('}', start) < 0) {
            return false;
        }
        return !text.endsWith("$");
    }

    private SubstitutionChecker() {
    }
}
