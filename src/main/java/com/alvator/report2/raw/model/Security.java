/*
 * Holds the security settings of a report model as a plain bean: an encryption flag, a password
 * string, read-only and hide-internals flags, and a name. It has no children, no property table
 * and no change notification; values are set through the setters and written out by copyAttrs or
 * by the separate SAX writer. shallowCopy and deepCopy both produce a new instance carrying the
 * five attribute values.
 */
package com.alvator.report2.raw.model;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.arch.ISecurity;
import org.jdom.Element;
import com.alvator.sax.IBean;

public class Security 
 implements IBean, ISecurity
{
    // Static Members

    private static ElxLoggerJ m_Log =
        ElxLoggerJ.getLogger(Security.class);

    protected static void logError(String s)
    {
        m_Log.error(s);
    }

    protected static void logError(String s, Throwable e)
    {
        m_Log.error(s, e);
    }

    protected static void logInfo(String s)
    {
        m_Log.info(s);
    }

    public static boolean isHidden(String attrName)
    {
        return(false);
    }

    public Security()
    {}

    // Object Members

    protected boolean m_IsLoaded;
    protected boolean m_Encrypted;
    protected String m_Password;
    protected boolean m_ReadOnly;
    protected boolean m_HideInternals;
    protected String m_Name;

    // ...... IBean Implementation .........

    public String getTagName()
    {
        return("security");
    }

    /**
     * Marks the bean as loaded.
     */

    public void loaded()
    {
        m_IsLoaded = true;
    }

    /**
     * Called when the object is no longer needed. Nothing to release.
     */

    public void dispose()
    {
    }

    /**
     *  Copy all attributes of the Bean into an XML element.
     */

    public void copyAttrs(Element e)
    {
        // The three flags are written on every call as Yes or No; the password and name strings
        // are written only when non-null.
        e.setAttribute("encrypted", (m_Encrypted ? "Yes" : "No"));

        if (m_Password != null)
        {
            e.setAttribute("password", m_Password);
        }

        e.setAttribute("read-only", (m_ReadOnly ? "Yes" : "No"));
        e.setAttribute("hide-internals", (m_HideInternals ? "Yes" : "No"));

        if (m_Name != null)
        {
            e.setAttribute("name", m_Name);
        }
    }

    /**
     *  Create a new instance of the same class holding this
     *  component's attribute values.
     */

    public Object shallowCopy()
      throws InstantiationException, IllegalAccessException
    {
        // Reflection gives an instance of the runtime class, then the five attribute fields are
        // copied; m_IsLoaded is not copied, so the copy starts unloaded.
        Security retval = (Security) getClass().newInstance();
        retval.m_Encrypted = this.m_Encrypted;
        retval.m_Password = this.m_Password;
        retval.m_ReadOnly = this.m_ReadOnly;
        retval.m_HideInternals = this.m_HideInternals;
        retval.m_Name = this.m_Name;
        return(retval);
    }

    // ......... Property Accessors .........

    public boolean isEncrypted()
    {
        return(m_Encrypted);
    }

    public void setEncrypted(boolean encrypted)
    {
        m_Encrypted = encrypted;
    }

    public String getPassword()
    {
        return(m_Password);
    }

    public void setPassword(String password)
    {
        m_Password = password;
    }

    public boolean isReadOnly()
    {
        return(m_ReadOnly);
    }

    public void setReadOnly(boolean readOnly)
    {
        m_ReadOnly = readOnly;
    }

    public boolean isHideInternals()
    {
        return(m_HideInternals);
    }

    public void setHideInternals(boolean hideInternals)
    {
        m_HideInternals = hideInternals;
    }

    public String getName()
    {
        return(m_Name);
    }

    public void setName(String name)
    {
        m_Name = name;
    }

    // ... Object Copying ...

    public Security deepCopy()
    {
        // Unlike shallowCopy, this builds a plain Security, so a subclass instance is copied as
        // its base class unless deepCopy is overridden.
        Security clone = new Security();
        copyInto(clone);
        return(clone);
    }

    protected void copyInto(Security clone)
    {
        // Strings are immutable, so sharing them gives an independent copy; the loaded flag is not
        // carried over.
        clone.m_Encrypted = m_Encrypted;
        clone.m_Password = m_Password;
        clone.m_ReadOnly = m_ReadOnly;
        clone.m_HideInternals = m_HideInternals;
        clone.m_Name = m_Name;
    }
}
