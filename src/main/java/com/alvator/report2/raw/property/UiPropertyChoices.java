/*
 * Supplies the choice lists that report-element properties offer, one shared ChoicePropertyType
 * instance per kind, built once when the class loads. Most kinds are private nested
 * I18NChoicePropertyType subclasses that pair a fixed array of stored ids with a parallel array of
 * message keys looked up in an I18N bundle. The rest override getChoices to build their list on
 * each call from the report model reachable from the first element of the given list: style names,
 * section names, page setup names, data source names, or the column names of a section's data
 * source schema. Data field lookup goes through the DataSourceManager returned by Elixir and logs
 * failures instead of throwing, so callers always get an array back.
 */
package com.alvator.report2.raw.property;

import com.alvator.arch.Elixir;
import com.alvator.arch.ElxLoggerJ;
import com.alvator.data2.DataException;
import com.alvator.data2.DataSchema;
import com.alvator.data2.DataSourceManager;
import com.alvator.data2.IDataSource;
import com.alvator.data2.grouping.GrouperFactory;
import com.alvator.graphics.BorderStyle;
import com.alvator.graphics.GlyphOrientation;
import com.alvator.graphics.WritingMode;
import com.alvator.i18n.I18NName;
import com.alvator.i18n.Name;
import com.alvator.property.ChoicePropertyType;
import com.alvator.property.PropertyHolder;
import com.alvator.report2.I18N;
import com.alvator.report2.raw.model.DataSource;
import com.alvator.report2.raw.model.PageSetup;
import com.alvator.report2.raw.model.RawModelElement;
import com.alvator.report2.raw.model.RawReport;
import com.alvator.report2.raw.model.Section;
import com.alvator.report2.raw.model.SubReport;
import com.alvator.ui.property.I18NChoicePropertyType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holder of public constants only; every nested type is private, so these fields are the only way
 * other code obtains the choice types.
 */
public class UiPropertyChoices
{
    /**
     * Unlike the fixed lists, the style choices are read from the owning report on every
     * getChoices call.
     */
    public static final ChoicePropertyType STYLE =
        new StylePropertyType();

    public static final ChoicePropertyType ARROW_END_STYLE =
        new ArrowEndPropertyType();

    public static final ChoicePropertyType BORDER_STYLE =
        new BorderStylePropertyType();

    public static final ChoicePropertyType LINE_STYLE =
        new LineStylePropertyType();

    public static final ChoicePropertyType BACKGROUND_STYLE =
        new BackgroundStylePropertyType();
    
    public static final ChoicePropertyType RECTANGLE_ALIGNMENT =
        new RectangleAlignmentPropertyType();
    
    public static final ChoicePropertyType RECTANGLE_SIZE =
        new RectangleSizePropertyType();
    
    public static final ChoicePropertyType TEXT_ALIGNMENT =
        new TextAlignmentPropertyType();

    /**
     * Offers rotation angles as Integer values rather than localized strings.
     */
    public static final ChoicePropertyType ORIENTATION =
        new OrientationPropertyType();

    public static final ChoicePropertyType WRITING_MODE =
        new WritingModePropertyType();
    
    public static final ChoicePropertyType GRID_MODE =
        new GridModePropertyType();
    
    public static final ChoicePropertyType GLYPH_ORIENTATION =
        new GlyphOrientationPropertyType();
    
    public static final ChoicePropertyType HORIZONTAL_ALIGNMENT =
        new HorizontalAlignmentPropertyType();

    public static final ChoicePropertyType LEFT_RIGHT_ALIGNMENT =
        new LeftRightAlignmentPropertyType();

    public static final ChoicePropertyType VERTICAL_ALIGNMENT =
        new VerticalAlignmentPropertyType();
    
    public static final ChoicePropertyType SORT =
        new SortPropertyType();

    /**
     * Its names come from GrouperFactory once, while the class is being initialized.
     */
    public static final ChoicePropertyType GROUP_ON =
        new GroupOnPropertyType();

    public static final ChoicePropertyType SECTION =
        new SectionPropertyType();

    public static final ChoicePropertyType FORCE_PAGE_BREAK =
        new ForcePageBreakPropertyType();

    public static final ChoicePropertyType PAGE_HEADER_FOOTER =
        new ShowPageHeaderFooterPropertyType();

    public static final ChoicePropertyType PAGE_SETUP =
        new PageSetupPropertyType();

    public static final ChoicePropertyType DATASOURCE =
        new DataSourcePropertyType();

    /**
     * Lists column names of the data source bound to the selected section, fetched through the
     * data source manager.
     */
    public static final ChoicePropertyType DATA_FIELD =
        new DataFieldPropertyType();

    public static final ChoicePropertyType METER_DISPLAY_STYLE =
        new MeterDisplayStylePropertyType();

    public static final ChoicePropertyType DATA_RANGE =
        new DataRangePropertyType();

    public static final ChoicePropertyType WIDTH_OVERRIDE =
        new WidthOverridePropertyType();

    /**
     * The only type here that overrides isEditable.
     */
    public static final ChoicePropertyType URL_TARGET =
        new URLTargetPropertyType();

    public static final ChoicePropertyType GRAPH_LAYOUT =
        new GraphLayoutPropertyType();

    /**
     * Used only by DataFieldPropertyType, to report a missing data source or a DataException.
     */
    private static final ElxLoggerJ m_Log = ElxLoggerJ.getLogger(UiPropertyChoices.class);
    
    /**
     * Builds its choices from the style names of the report that owns the first selected element.
     */
    private static class StylePropertyType extends ChoicePropertyType
    {
        public StylePropertyType()
        {
            super("Choice.Style");
        }

        public Object[] getChoices(List<? extends PropertyHolder> elements)
        {
            // An empty selection yields one empty-string choice, while a report that cannot be
            // found yields no choices at all; the two cases return different arrays.
            if(elements.size() == 0)
                return new String[] {""};
            
            // Only the first element is inspected, and both casts assume it is a RawModelElement
            // whose resource provider is a RawReport; anything else raises ClassCastException.
            RawModelElement me = (RawModelElement)elements.get(0);
            RawReport report = (RawReport)me.getResourceProvider();
            
            if(report == null)
                return new Object[0];
            
            return report.getStyleNames();
        }
    }

    private static class BorderStylePropertyType extends I18NChoicePropertyType
    {
        /**
         * IDS and KEYS are parallel: the key at index i labels the id at index i, and both hold
         * twelve entries, so a new style must go into both at the same position.
         */
        private static final String[] IDS = {BorderStyle.NONE.NAME, BorderStyle.SOLID.NAME, BorderStyle.DASHED.NAME,
                                             BorderStyle.DOTTED.NAME, BorderStyle.DOUBLE.NAME, BorderStyle.GROOVE.NAME,
                                             BorderStyle.RIDGE.NAME, BorderStyle.INSET.NAME,  BorderStyle.OUTSET.NAME,
                                             BorderStyle.DOTDASH.NAME, BorderStyle.DOTDOTDASH.NAME, BorderStyle.WAVE.NAME};
        private static final String[] KEYS = {"BorderStyle.None", "BorderStyle.Solid", "BorderStyle.Dashed",
                                              "BorderStyle.Dotted", "BorderStyle.Double", "BorderStyle.Groove",
                                              "BorderStyle.Ridge", "BorderStyle.Inset", "BorderStyle.Outset",
                                              "BorderStyle.DotDash", "BorderStyle.DotDotDash", "BorderStyle.Wave"};

        public BorderStylePropertyType()
        {
            // Arguments are the property type name, the stored ids, the ERD message bundle, and
            // the keys for those ids.
            super("Choice.BorderStyle", IDS, I18N.ERD, KEYS);
        }
    }

    private static class GraphLayoutPropertyType extends I18NChoicePropertyType
    {
        /**
         * Stored ids are lower-case and hyphenated, while the keys use camel case, e.g.
         * "fast-organic" pairs with "GraphLayout.FastOrganic".
         */
        private static final String[] IDS = {"fast-organic", "hierarchical"};
        private static final String[] KEYS = {"GraphLayout.FastOrganic", "GraphLayout.Hierarchical"};

        public GraphLayoutPropertyType()
        {
            super("Choice.GraphLayout", IDS, I18N.ERD, KEYS);
        }
    }

    private static class LineStylePropertyType extends I18NChoicePropertyType
    {
        /**
         * A subset of the border styles with groove, ridge, inset and outset left out, eight
         * entries in each array; it reuses the BorderStyle keys.
         */
        private static final String[] IDS = {BorderStyle.NONE.NAME, BorderStyle.SOLID.NAME, BorderStyle.DASHED.NAME,
                                             BorderStyle.DOTTED.NAME, BorderStyle.DOUBLE.NAME, BorderStyle.DOTDASH.NAME,
                                             BorderStyle.DOTDOTDASH.NAME, BorderStyle.WAVE.NAME};
        private static final String[] KEYS = {"BorderStyle.None", "BorderStyle.Solid", "BorderStyle.Dashed",
                                              "BorderStyle.Dotted", "BorderStyle.Double", "BorderStyle.DotDash",
                                              "BorderStyle.DotDotDash", "BorderStyle.Wave"};

        public LineStylePropertyType()
        {
            super("Choice.LineStyle", IDS, I18N.ERD, KEYS);
        }
    }

    private static class BackgroundStylePropertyType extends I18NChoicePropertyType
    {
        /**
         * Ids are capitalized words that are stored as they stand.
         */
        private static final String[] IDS = {"Solid", "Transparent"};
        private static final String[] KEYS = {"BackgroundStyle.Solid", "BackgroundStyle.Transparent"};

        public BackgroundStylePropertyType()
        {
            super("Choice.BackgroundStyle", IDS, I18N.ERD, KEYS);
        }
    }

    private static class ArrowEndPropertyType extends I18NChoicePropertyType
    {
        /**
         * Seven parallel entries; hyphens in the ids are dropped in the keys, e.g.
         * "Symmetric-Arrow" pairs with "ArrowEnd.SymmetricArrow".
         */
        private static final String[] IDS = {"None", "Arrow", "Diamond", "Open-Arrow", "Round", "Square", "Symmetric-Arrow"};
        private static final String[] KEYS = {"ArrowEnd.None", "ArrowEnd.Arrow", "ArrowEnd.Diamond",
                                              "ArrowEnd.OpenArrow", "ArrowEnd.Round", "ArrowEnd.Square",
                                              "ArrowEnd.SymmetricArrow"};

        public ArrowEndPropertyType()
        {
            super("Choice.ArrowEndStyle", IDS, I18N.ERD, KEYS);
        }
    }

    private static class RectangleAlignmentPropertyType extends I18NChoicePropertyType
    {
        /**
         * Ids contain spaces while their keys do not, e.g. "Bottom Right" pairs with
         * "Alignment.BottomRight".
         */
        private static final String[] IDS = {"Top Left", "Top Right", "Bottom Left", "Bottom Right", "Center"};
        private static final String[] KEYS = {"Alignment.TopLeft", "Alignment.TopRight", "Alignment.BottomLeft",
                                              "Alignment.BottomRight", "Alignment.Center"};

        public RectangleAlignmentPropertyType()
        {
            super("Choice.RectangleAlignment", IDS, I18N.ERD, KEYS);
        }
    }

    private static class RectangleSizePropertyType extends I18NChoicePropertyType
    {
        /**
         * Three ways of fitting content into a rectangle, each paired by index with a Size key.
         */
        private static final String[] IDS = {"Clip", "Stretch", "Zoom"};
        private static final String[] KEYS = {"Size.Clip", "Size.Stretch", "Size.Zoom"};

        public RectangleSizePropertyType()
        {
            super("Choice.RectangleSize", IDS, I18N.ERD, KEYS);
        }
    }
    
    private static class TextAlignmentPropertyType extends I18NChoicePropertyType
    {
        /**
         * Includes Justify, which the horizontal alignment list below does not offer.
         */
        private static final String[] IDS = {"Left", "Right", "Center", "Justify"};
        private static final String[] KEYS = {"TextAlignment.Left", "TextAlignment.Right",
                                              "TextAlignment.Center", "TextAlignment.Justify"};

        public TextAlignmentPropertyType()
        {
            super("Choice.TextAlignment", IDS, I18N.ERD, KEYS);
        }
    }

    private static class OrientationPropertyType extends ChoicePropertyType
    {
        public OrientationPropertyType()
        {
            // No key array and no bundle are passed, so these four quarter-turn angles in degrees
            // carry no localized labels.
            super("Choice.Orientation", new Integer[] { new Integer(0), new Integer(90),
                                                        new Integer(180), new Integer(270)});
        }
    }

    private static class WritingModePropertyType extends I18NChoicePropertyType
    {
        /**
         * Ids are taken from the WritingMode names at class load, so they follow that type; the
         * four keys must stay in the same order.
         */
        private static final String[] IDS = {WritingMode.LR_TB.getName(),
                                             WritingMode.TB_RL.getName(),
                                             WritingMode.RL_TB.getName(),
                                             WritingMode.TB_LR.getName()};
        private static final String[] KEYS = {"Grid.WritingMode.LR_TB",
                                              "Grid.WritingMode.TB_RL",
                                              "Grid.WritingMode.RL_TB",
                                              "Grid.WritingMode.TB_LR"};
        public WritingModePropertyType()
        {
            super("Choice.WritingMode", IDS, I18N.ERD, KEYS);
        }
    }

    private static class GridModePropertyType extends I18NChoicePropertyType
    {
        /**
         * Two parallel entries, each id paired with a GridMode key.
         */
        private static final String[] IDS = {"All", "Ideograph"};
        private static final String[] KEYS = {"GridMode.All", "GridMode.Ideograph"};

        public GridModePropertyType()
        {
            super("Choice.GridMode", IDS, I18N.ERD, KEYS);
        }
    }

    private static class GlyphOrientationPropertyType extends I18NChoicePropertyType
    {
        /**
         * Ids come from GlyphOrientation names, matched by index to three keys.
         */
        private static final String[] IDS = {GlyphOrientation.AUTO.getName(),
                                             GlyphOrientation.INLINE.getName(),
                                             GlyphOrientation.UPRIGHT.getName()};
        private static final String[] KEYS = {"GlyphOrientation.Auto",
                                              "GlyphOrientation.Inline",
                                              "GlyphOrientation.Upright"};

        public GlyphOrientationPropertyType()
        {
            super("Choice.GlyphOrientation", IDS, I18N.ERD, KEYS);
        }
    }

    private static class HorizontalAlignmentPropertyType extends I18NChoicePropertyType
    {
        /**
         * Three entries in left-center-right order, each paired with a HorizontalAlignment key.
         */
        private static final String[] IDS = {"Left", "Center", "Right"};
        private static final String[] KEYS = {"HorizontalAlignment.Left", "HorizontalAlignment.Center",
                                              "HorizontalAlignment.Right"};
        public HorizontalAlignmentPropertyType()
        {
            super("Choice.HorizontalAlignment", IDS, I18N.ERD, KEYS);
        }
    }

    private static class LeftRightAlignmentPropertyType extends I18NChoicePropertyType
    {
        /**
         * A two-entry variant that shares the Alignment key prefix with the rectangle alignment
         * keys.
         */
        private static final String[] IDS = {"Left", "Right"};
        private static final String[] KEYS = {"Alignment.Left", "Alignment.Right"};
        public LeftRightAlignmentPropertyType()
        {
            super("Choice.LeftRightAlignment", IDS, I18N.ERD, KEYS);
        }
    }

    private static class VerticalAlignmentPropertyType extends I18NChoicePropertyType
    {
        private static final String[] IDS = {"Top", "Center", "Bottom"};
        /**
         * Keys use the VAlignment prefix, not a VerticalAlignment one.
         */
        private static final String[] KEYS = {"VAlignment.Top", "VAlignment.Center", "VAlignment.Bottom"};
        public VerticalAlignmentPropertyType()
        {
            super("Choice.VerticalAlignment", IDS, I18N.ERD, KEYS);
        }
    }

    private static class SortPropertyType extends I18NChoicePropertyType
    {
        /**
         * Five parallel entries; the keys are upper case with underscores, e.g.
         * "Ascending-Lexicographic" pairs with "Sort.ASCENDING_LEXICOGRAPHIC".
         */
        private static final String[] IDS = {"None", "Ascending", "Ascending-Lexicographic", "Descending", "Descending-Lexicographic"};
        private static final String[] KEYS = {"Sort.NONE", "Sort.ASCENDING", "Sort.ASCENDING_LEXICOGRAPHIC",
                                              "Sort.DESCENDING", "Sort.DESCENDING_LEXICOGRAPHIC"};
        public SortPropertyType()
        {
            // Looks its keys up in the ensemble bundle rather than the ERD bundle used by the
            // other fixed lists.
            super("Choice.Sort", IDS, com.alvator.ensemble.I18N.ENSEMBLE, KEYS);
        }
    }

    private static class GroupOnPropertyType extends I18NChoicePropertyType
    {
        public GroupOnPropertyType()
        {
            // buildNames is static because it must run inside the super call, before the instance
            // exists.
            super("Choice.GroupOn", buildNames());
        }

        private static Name[] buildNames()
        {
            // Each group-on name becomes one localized Name, so the result has exactly as many
            // entries as GrouperFactory returns.
            String[] onNames = GrouperFactory.getGroupOnNames();
            Name[] names = new Name[onNames.length];

            for(int i = 0; i < names.length; i++)
            {
                // Spaces become underscores and the name is upper-cased with the English locale,
                // so the key does not change with the default locale; a name such as "By Week"
                // would give "Group.BY_WEEK".
                String key = "Group." + onNames[i].replace(' ', '_').toUpperCase(Locale.ENGLISH);
                names[i] = I18NName.apply(onNames[i], com.alvator.ensemble.I18N.ENSEMBLE, key);
            }

            return names;
        }
    }

    /**
     * Lists section names from the report that the first element belongs to.
     */
    private static class SectionPropertyType extends ChoicePropertyType
    {
        public SectionPropertyType()
        {
            super("Choice.Section");
        }

        public Object[] getChoices(List<? extends PropertyHolder> elements)
        {
            // An empty selection yields an empty array, not the single blank entry that the data
            // source and data field types return.
            if(elements.size() == 0)
                return new String[0];

            PropertyHolder element = elements.get(0);
            List         choices = new ArrayList ();

            // For a section, a blank choice comes first, then every other section of its report;
            // the section itself is skipped by identity comparison.
            if(element instanceof Section)
            {
                choices.add("");
                Section section = (Section)element;
                RawReport report = section.getRawReport();
                List<Section> sections = report.getSectionList();

                for(Section next : sections)
                    if(next != section)
                        choices.add(next.getName());
            }
            else if(element instanceof SubReport)
            {
                // For a subreport, every section of the report given by its resource provider is
                // offered, with no blank entry; any other element type gets an empty array.
                SubReport subReport = (SubReport)element;
                RawReport report = (RawReport)subReport.getResourceProvider();
                List<Section> sections = report.getSectionList();

                for(Section next : sections)
                    choices.add(next.getName());
            }

            // The list is copied into an exactly sized String array, so callers always receive a
            // String[].
            Object[] list = new String[choices.size()];
            choices.toArray(list);

            return list;
        }
    }

    private static class ForcePageBreakPropertyType extends I18NChoicePropertyType
    {
        private static final String[] IDS = {"None", "Before", "After", "Before and After"};
        private static final String[] KEYS = {"ForcePageBreak.None", "ForcePageBreak.Before",
                                              "ForcePageBreak.After", "ForcePageBreak.BeforeAndAfter"};
        public ForcePageBreakPropertyType()
        {
            super("Choice.ForcePageBreak", IDS, I18N.ERD, KEYS);
        }
    }

    private static class ShowPageHeaderFooterPropertyType extends I18NChoicePropertyType
    {
        private static final String[] IDS = {"Always", "Not with Section Header", "Not with Section Footer", "Never"};
        private static final String[] KEYS = {"ShowPHF.Always", "ShowPHF.NotWithSectionHeader",
                                              "ShowPHF.NotWithSectionFooter", "ShowPHF.Never"};
        public ShowPageHeaderFooterPropertyType()
        {
            super("Choice.ShowPageHeaderFooter", IDS, I18N.ERD, KEYS);
        }
    }

    /**
     * Offers the page setup names of the report that owns a selected section.
     */
    private static class PageSetupPropertyType extends ChoicePropertyType
    {
        public PageSetupPropertyType()
        {
            super("Choice.PageSetup");
        }

        public Object[] getChoices(List<? extends PropertyHolder> elements)
        {
            if(elements.size() == 0)
                return new String[0];

            PropertyHolder element = elements.get(0);
            List         choices = new ArrayList ();

            // Only sections get choices; for any other element type the result is empty.
            if(element instanceof Section)
            {
                Section section = (Section)element;
                RawReport report = section.getRawReport();
                List<PageSetup> setups = report.getPageSetupList();

                for(PageSetup setup : setups)
                    choices.add(setup.getName());
            }

            Object[] list = new String[choices.size()];
            choices.toArray(list);

            return list;
        }
    }

    private static class URLTargetPropertyType extends ChoicePropertyType
    {
        public URLTargetPropertyType()
        {
            super("Choice.URLTarget");
        }

        public Object[] getChoices(List<? extends PropertyHolder> elements)
        {
            // A new array is built on each call: a blank entry followed by the four standard HTML
            // frame target names.
            return new String[]{"", "_blank", "_parent", "_self", "_top"};
        }

        /**
         * Returns true, which sets this type apart from every other type defined here.
         */
        public boolean isEditable()
        {
            return true;
        }
    }

    /**
     * Lists the data sources defined in the report that the first element belongs to.
     */
    private static class DataSourcePropertyType extends ChoicePropertyType
    {
        public DataSourcePropertyType()
        {
            super("Choice.DataSource");
        }

        public Object[] getChoices(List<? extends PropertyHolder> elements)
        {
            if(elements.size() == 0)
                return new String[] {""};

            PropertyHolder       element = elements.get(0);
            List choices = new ArrayList();

            // The blank first entry is added for every element type, so even an unrelated element
            // gets a one-entry array.
            choices.add("");
            
            if(element instanceof Section)
            {
                Section     section = (Section)element;
                RawReport   report = section.getRawReport();
                List<DataSource> sources = report.getDataSourceList();

                for(DataSource source : sources)
                    choices.add(source.getName());
            }
            else if(element instanceof SubReport)
            {
                // A subreport takes its data sources from the report given by its resource
                // provider, as SectionPropertyType does for sections.
                SubReport     subReport = (SubReport)element;
                RawReport   report = (RawReport)subReport.getResourceProvider();
                List<DataSource> sources = report.getDataSourceList();

                for(DataSource source : sources)
                    choices.add(source.getName());
            }

            Object[] list = new String[choices.size()];
            choices.toArray(list);

            return list;
        }
    }

    /**
     * Resolves the selected section's data source by name and offers the column names of its
     * schema.
     */
    private static class DataFieldPropertyType extends ChoicePropertyType
    {
        public DataFieldPropertyType()
        {
            super("Choice.DataField");
        }

        public Object[] getChoices(List<? extends PropertyHolder> elements)
        {
            if(elements.size() == 0)
                return new String[] {""};

            PropertyHolder       element = elements.get(0);
            List choices = new ArrayList();

            if(element instanceof Section)
            {
                Section     section = (Section)element;
                RawReport   report = section.getRawReport();
                // The section stores a data source name; a null result means the report defines no
                // such source, which is logged and leaves the list empty.
                DataSource  source = report.getDataSource(section.getDataSource());

                if(source != null)
                {
                    // The manager is fetched from Elixir and then passed as the first argument of
                    // its own getDataSource call.
                    DataSourceManager manager = Elixir.get(DataSourceManager.class);

                    try{
                        String name = source.getDataSourceName();

                        // A data source entry with a null name yields an empty list and, unlike
                        // the other failures, writes no log.
                        if(name != null)
                        {
                            IDataSource dataSource = manager.getDataSource(manager, name);

                            if(dataSource != null)
                            {
                                DataSchema schema = dataSource.getSchema();
                                // Columns are added in schema order from index 0 to count - 1.
                                int count = schema.getColumnCount();

                                for(int i = 0; i < count; i++)
                                    choices.add(schema.getColumnName(i));
                            }
                            else
                                m_Log.error("No datasource " + source.getDataSourceName() + " found");
                        }
                    } catch(DataException e) {
                        // The exception is logged and not rethrown; any column names added before
                        // the failure are still returned.
                        m_Log.error("Exception populating DataFieldPropertyType : " + e, e);
                    }
                }
                else
                {
                    m_Log.error("No DataSource " + section.getDataSource() + " defined in report");
                }
            }
            else if(element instanceof Map)
            {
            }

            // Copying into a String array gives every branch, including the empty ones, a result
            // of type String[].
            Object[] list = new String[choices.size()];
            choices.toArray(list);

            return list;
        }
    }

    private static class MeterDisplayStylePropertyType extends I18NChoicePropertyType
    {
        /**
         * Three meter display styles paired by index with Meter keys.
         */
        private static final String[] IDS = {"Pie", "Circle", "Chord"};
        private static final String[] KEYS = {"Meter.Pie", "Meter.Circle", "Meter.Chord"};
        public MeterDisplayStylePropertyType()
        {
            super("Choice.MeterDisplayStyle", IDS, I18N.ERD, KEYS);
        }
    }

    private static class DataRangePropertyType extends I18NChoicePropertyType
    {
        /**
         * Three data ranges paired by index with DataRange keys.
         */
        private static final String[] IDS = {"All", "Group", "Record"};
        private static final String[] KEYS = {"DataRange.All", "DataRange.Group", "DataRange.Record"};

        public DataRangePropertyType()
        {
            super("Choice.DataRange", IDS, I18N.ERD, KEYS);
        }
    }

    private static class WidthOverridePropertyType extends I18NChoicePropertyType
    {
        /**
         * Four width modes; the camel-case ids match the key suffixes exactly, e.g. "BestFit"
         * pairs with "WidthOverride.BestFit".
         */
        private static final String[] IDS = {"BestFit", "Fixed", "Maximum", "Minimum"};
        private static final String[] KEYS = {"WidthOverride.BestFit", "WidthOverride.Fixed",
                                              "WidthOverride.Maximum", "WidthOverride.Minimum"};
        public WidthOverridePropertyType()
        {
            super("Choice.WidthOverride", IDS, I18N.ERD, KEYS);
        }
    }
}
