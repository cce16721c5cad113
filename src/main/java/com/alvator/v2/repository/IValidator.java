package com.alvator.v2.repository;

/**
 * Checks a repository file and reports each problem it finds as an Issue.
 */
public interface IValidator
{
    void validate(FileObject fo, IssueCollector issues);

    /**
     * Receives the issues of a validation.
     */
    interface IssueCollector
    {
        void add(Issue issue);
    }

    /**
     * One problem in a file: the validator's code for its kind, a message for the reader and the
     * details (such as the name that was not found).
     */
    class Issue
    {
        public Issue(FileObject fo, int code, String message, String details)
        {
            m_FileObject = fo;
            m_Code = code;
            m_Message = message;
            m_Details = details;
        }

        public FileObject getFileObject()
        {
            return m_FileObject;
        }

        public int getCode()
        {
            return m_Code;
        }

        public String getMessage()
        {
            return m_Message;
        }

        public String getDetails()
        {
            return m_Details;
        }

        private final FileObject m_FileObject;
        private final int m_Code;
        private final String m_Message;
        private final String m_Details;
    }
}
