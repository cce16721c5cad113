package com.alvator.report2.engine;

import com.alvator.arch.StringUtil;
import com.alvator.data2.Data;
import com.alvator.data2.DataException;
import com.alvator.data2.DataTable;
import com.alvator.data2.DefaultPushContext;
import com.alvator.data2.GroupNode;
import com.alvator.data2.grouping.GroupDataSource2;
import com.alvator.data2.grouping.GroupDefinition;
import com.alvator.report2.RenderContainer;
import com.alvator.report2.RenderException;
import com.alvator.report2.data.IDataCache;
import com.alvator.report2.data.IDataCacheManager;
import com.alvator.report2.logical.DataHolder;
import com.alvator.report2.logical.LogicalRenderContext;
import com.alvator.report2.logical.RenderStack;
import com.alvator.report2.logical.RenderUtil;
import com.alvator.report2.logical.model.BodyPart;
import com.alvator.report2.logical.model.Detail;
import com.alvator.report2.logical.model.GroupFooter;
import com.alvator.report2.logical.model.GroupHeader;
import com.alvator.report2.logical.model.ITOCElement;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.logical.model.ReportFooter;
import com.alvator.report2.logical.model.ReportHeader;
import com.alvator.report2.raw.model.Group;
import com.alvator.report2.raw.model.RawElementHolder;
import com.alvator.report2.raw.model.RawModelElement;
import com.alvator.report2.raw.model.Section;

import java.util.List;
import java.util.Map;

/**
 * Walks a section over its data: the section header, then for each group of the outermost group
 * level its header, what it holds (the groups of the next level, or a detail per record) and its
 * footer, then the section footer. Each band becomes a body part at the current record, which goes
 * to a sink. While a band renders, the render stack holds the data positioned at its record, whose
 * group is the group the band belongs to (the whole data for the section's bands).
 */
public class SectionWalker
{
    /**
     * Receives the body parts of a walk.
     */
    public interface Sink
    {
        /**
         * Called before the header of a group.
         *
         * @param level the group level, 0 for the outermost
         * @param key   the group's value as text
         */
        public void startGroup(int level, String key) throws RenderException;

        public void addBodyPart(BodyPart part) throws RenderException;

        /**
         * Called after the section footer, while the data is still at the last record.
         */
        public void endSection() throws RenderException;
    }

    /**
     * @param context the render's context
     * @param width   the width of the body parts, in twips
     */
    public SectionWalker(LogicalRenderContext context, int width)
    {
        m_Context = context;
        m_Width = width;
    }

    /**
     * Loads the records of a report data source through the render's data cache manager, with the
     * render's properties and the given parameters.
     */
    public IDataCache loadData(String dsName, Map<String, String> parameters) throws RenderException
    {
        IDataCacheManager manager = RenderContainer.get(IDataCacheManager.class);
        DataHolder holder = new DataHolder(dsName);
        if (parameters != null)
        {
            holder.getProperties().putAll(parameters);
        }
        try
        {
            return manager.loadCache(dsName, holder.getProperties());
        }
        catch (DataException e)
        {
            throw new RenderException("Can't load data source " + dsName + ": " + e, e);
        }
    }

    /**
     * Walks the section over the data, or once without data when there is none.
     *
     * @return the number of details rendered
     */
    public int walk(Section section, IDataCache cache, Sink sink) throws RenderException
    {
        m_Records = 0;
        if (cache == null)
        {
            m_Cache = null;
            emit(section.getSectionHeader(), new ReportHeader(), sink);
            emit(section.getDetail(), new Detail(), sink);
            m_Records++;
            emit(section.getSectionFooter(), new ReportFooter(), sink);
            sink.endSection();
            return m_Records;
        }

        m_Cache = cache;
        m_Section = section;
        m_Groups = section.getGroupList();
        GroupNode root = group(cache.getDataTable(), m_Groups);

        cache.moveToRow(root.getStart());
        push(root);
        try
        {
            emit(section.getSectionHeader(), new ReportHeader(), sink);
            walkGroup(root, 0, sink);
            cache.moveToRow(root.getStop());
            emit(section.getSectionFooter(), new ReportFooter(), sink);
            sink.endSection();
        }
        finally
        {
            RenderStack.current().pop();
        }
        return m_Records;
    }

    /**
     * Renders a band into the body part: the body part gets the band's height, its table of
     * contents mark (a header without a title of its own keeps the part's, the group's value) and
     * the logical elements of its raw elements, and then grows or shrinks to them as the band
     * allows.
     *
     * @return the body part, or null for a missing band or an empty one without height
     */
    public BodyPart renderBand(RawElementHolder band, BodyPart part) throws RenderException
    {
        if ((band == null) || (band.getRawElementList().isEmpty() && (band.getHeight() == 0)))
        {
            return null;
        }
        part.setRaw(band);
        part.setWidth(m_Width);
        part.setHeight(band.getHeight());
        part.setKeepTogether(LogicalRenderers.isSet(band, "KeepTogether"));
        if (part instanceof ITOCElement)
        {
            ITOCElement toc = (ITOCElement)part;
            toc.setTableOfContents(band.isTableOfContents());
            toc.setTOCLevel(band.getTOCLevel());
            if (band.getTOCTitle() != null)
            {
                toc.setTOCTitle(band.getTOCTitle());
            }
        }
        else if (part instanceof GroupFooter)
        {
            ((GroupFooter)part).setTableOfContents(band.isTableOfContents());
        }
        else if (part instanceof ReportFooter)
        {
            ((ReportFooter)part).setTableOfContents(band.isTableOfContents());
        }
        for (RawModelElement raw : band.getRawElementList())
        {
            LogicalElement element = LogicalRenderers.render(raw, m_Context, 0, 0);
            if (element != null)
            {
                part.addLogicalElement(element);
            }
        }
        RenderUtil.growShrinkBodyPart(part);
        return part;
    }

    /**
     * @return the number of details of the last walk
     */
    public int getRecordCount()
    {
        return m_Records;
    }

    /**
     * Sorts and groups the table's records on the section's groups, and returns the root group.
     */
    private static GroupNode group(DataTable table, List<Group> groups) throws RenderException
    {
        if (groups.isEmpty())
        {
            return table.getGroups();
        }
        GroupDataSource2 grouping = new GroupDataSource2(table.getName(), table);
        for (Group group : groups)
        {
            grouping.group(new GroupDefinition(group.getField(), group.getGroupOn(), group.getGroupInterval(), group.getSortOrder()));
        }
        try
        {
            grouping.doGrouping(new DefaultPushContext());
        }
        catch (DataException e)
        {
            throw new RenderException("Can't group " + table.getName() + ": " + e, e);
        }
        table.setGroups(grouping.getGroups());
        return table.getGroups();
    }

    private void walkGroup(GroupNode node, int level, Sink sink) throws RenderException
    {
        if (level < m_Groups.size())
        {
            Group group = m_Groups.get(level);
            for (java.util.Iterator<GroupNode> it = node.getChildIterator(); it.hasNext();)
            {
                GroupNode child = it.next();
                m_Cache.moveToRow(child.getStart());
                push(child);
                try
                {
                    GroupHeader header = new GroupHeader();
                    header.setTOCTitle(FieldRenderer.toText(m_Cache.getObject(group.getField())));
                    sink.startGroup(level, header.getTOCTitle());
                    emit(group.getGroupHeader(), header, sink);
                    walkGroup(child, level + 1, sink);
                    m_Cache.moveToRow(child.getStop());
                    emit(group.getGroupFooter(), new GroupFooter(), sink);
                }
                finally
                {
                    RenderStack.current().pop();
                }
            }
        }
        else
        {
            for (int i = node.getStart(); i <= node.getStop(); i++)
            {
                m_Cache.moveToRow(i);
                push(node);
                try
                {
                    emit(m_Section.getDetail(), new Detail(), sink);
                    m_Records++;
                }
                finally
                {
                    RenderStack.current().pop();
                }
            }
        }
    }

    private void emit(RawElementHolder band, BodyPart part, Sink sink) throws RenderException
    {
        BodyPart rendered = renderBand(band, part);
        if (rendered != null)
        {
            sink.addBodyPart(rendered);
        }
    }

    /**
     * Puts the data, at the cache's current record and covering the group, on the render stack.
     */
    private void push(GroupNode group)
    {
        DataHolder holder = new DataHolder(m_Cache.getName());
        holder.setData(new GroupData(m_Cache, group));
        RenderStack.current().push(holder);
    }

    /**
     * A cache's data at its current record, covering one group of its records.
     */
    private static class GroupData implements Data
    {
        GroupData(IDataCache cache, GroupNode group)
        {
            m_Cache = cache;
            m_Group = group;
        }

        public Object getObject(String column)
        {
            return m_Cache.getObject(column);
        }

        public DataTable getDataTable()
        {
            return m_Cache.getDataTable();
        }

        public GroupNode getGroup()
        {
            return m_Group;
        }

        public int getRecordIndex()
        {
            return m_Cache.getRecordIndex();
        }

        private final IDataCache m_Cache;
        private final GroupNode m_Group;
    }

    private final LogicalRenderContext m_Context;
    private final int m_Width;
    private IDataCache m_Cache;
    private Section m_Section;
    private List<Group> m_Groups;
    private int m_Records;
}
