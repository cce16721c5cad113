/*
 * Layers two resource providers so that the first overrides the second. Each lookup asks the first
 * provider and falls back to the second only when the answer is null, so a name defined in both
 * resolves to the first one's resource. Repository URLs behave differently. Resolution keeps the
 * first provider's result only if that provider has a file for it, and relative URLs come from the
 * first provider alone.
 */
package com.alvator.report2.engine;

import com.alvator.report2.raw.model.DataSource;
import com.alvator.report2.raw.model.IResourceProvider;
import com.alvator.report2.raw.model.PageSetup;
import com.alvator.report2.raw.model.Section;
import com.alvator.report2.raw.model.Style;
import com.alvator.v2.repository.FileObject;

public class ResourceProviderStack implements IResourceProvider
{
    public ResourceProviderStack(IResourceProvider resourceProvider1, IResourceProvider resourceProvider2)
    {
        // These checks run only with assertions enabled; otherwise a null provider shows up as a
        // NullPointerException at its first lookup.
        assert resourceProvider1 != resourceProvider2;
        assert resourceProvider1 != null;
        assert resourceProvider2 != null;

        m_ResourceProvider1 = resourceProvider1;
        m_ResourceProvider2 = resourceProvider2;
    }

    public DataSource getDataSource(String name)
    {
        // Null is the only "not found" signal, so the first provider cannot hide a resource of the
        // second except by returning one of its own.
        DataSource dataSource = m_ResourceProvider1.getDataSource(name);
        if (dataSource == null)
            dataSource = m_ResourceProvider2.getDataSource(name);
        return dataSource;
    }

    public FileObject getFile(String id)
    {
        FileObject file = m_ResourceProvider1.getFile(id);
        if (file == null)
            file = m_ResourceProvider2.getFile(id);
        return file;
    }

    public PageSetup getPageSetup(String name)
    {
        PageSetup pageSetup = m_ResourceProvider1.getPageSetup(name);
        if (pageSetup == null)
            pageSetup = m_ResourceProvider2.getPageSetup(name);
        return pageSetup;
    }

    public String getProperty(String key)
    {
        String value = m_ResourceProvider1.getProperty(key);
        if (value == null)
            value = m_ResourceProvider2.getProperty(key);
        return value;
    }

    public String resolveRepositoryURL(String relName)
    {
        //  Use the first provider's resolution only if it points to an existing file there,
        //  otherwise fall back to the second provider.

        String id = m_ResourceProvider1.resolveRepositoryURL(relName);
        if (m_ResourceProvider1.getFile(id) != null)
            return id;
        return m_ResourceProvider2.resolveRepositoryURL(relName);
    }

    public String getRelativeRepositoryURL(String relName)
    {
        // No fallback: the second provider is never asked, even when the first returns null.
        return m_ResourceProvider1.getRelativeRepositoryURL(relName);
    }

    public Section getSection(String name)
    {
        Section section = m_ResourceProvider1.getSection(name);
        if (section == null)
            section = m_ResourceProvider2.getSection(name);
        return section;
    }

    public Style getStyle(String name)
    {
        Style style = m_ResourceProvider1.getStyle(name);
        if (style == null)
            style = m_ResourceProvider2.getStyle(name);
        return style;
    }

    private IResourceProvider m_ResourceProvider1;
    private IResourceProvider m_ResourceProvider2;
}
