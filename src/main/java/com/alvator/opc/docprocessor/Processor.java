/*
 * Fills a DOCX template with parameters, script results and data tables, then passes the package
 * on to be written out. The constructors load the package, reject it if it has no main document
 * part, and call init to read the config, build the substitution callback and comment handler, and
 * load parameters. render resolves the parameters, evaluates the scripts and cleans the body. It
 * then rebuilds each header, footer and the body by walking the old tree with a Backtrack cursor
 * and appending shallow copies to a new tree. Word comments on ranges steer that walk: a data
 * source name starts a table, and /Elx/ commands repeat, skip or replace content.
 */
package com.alvator.opc.docprocessor;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.arch.StringUtil;
import com.alvator.data2.ArgumentMap;
import com.alvator.data2.DataException;
import com.alvator.data2.DataTable;
import com.alvator.data2.DefaultPushContext;
import com.alvator.data2.grouping.GroupDataSource2;
import com.alvator.data2.grouping.GroupDefinition;
import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.filter.Filter;
import com.alvator.js.ScriptException;
import com.alvator.opc.AsposeExtensions;
import com.alvator.opc.ContentTypes;
import com.alvator.opc.Part;
import com.alvator.opc.RelationshipsPart;
import com.alvator.opc.XMLPart;
import com.alvator.opc.ZipReader;
import com.alvator.v2.repository.FileObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Processor {
    /**
     * The w namespace is the one every WordprocessingML element test below uses, for example when
     * matching w:t, w:r and the comment range markers.
     */
    public static final Namespace NS_W = Namespace.getNamespace("w", "http://schemas.openxmlformats.org/wordprocessingml/2006/main");
    public static final Namespace NS_A = Namespace.getNamespace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
    public static final Namespace NS_R = Namespace.getNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
    public static final Namespace NS_PIC = Namespace.getNamespace("pic", "http://schemas.openxmlformats.org/drawingml/2006/picture");
    public static final Namespace NS_WP = Namespace.getNamespace("wp", "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing");

    /**
     * The package is read before the check, so a readable ZIP that lacks /word/document.xml still
     * fails here with FileFormatException, before the context and loader are stored.
     */
    public Processor(File file, DocRenderContext context, ResourceLoader loader) throws IOException {
        m_Package = ZipReader.read(file);
        if (m_Package.getPart("/word/document.xml") == null) {
            throw new ZipReader.FileFormatException("This is not a valid DOCX file.");
        }
        m_Context = context;
        m_ResourceLoader = loader;
        init();
    }

    public Processor(FileObject docx, DocRenderContext context, ResourceLoader loader) throws IOException {
        // The stream is closed in the finally block even when reading fails or the DOCX check
        // throws, so callers never need to close it themselves.
        InputStream is = docx.getInputStream();
        try {
            m_Package = ZipReader.read(is);
            if (m_Package.getPart("/word/document.xml") == null) {
                throw new ZipReader.FileFormatException("This is not a valid DOCX file.");
            }
            m_Context = context;
            m_ResourceLoader = loader;
            init();
            m_Log.info("Loaded " + docx.getPath());
        }
        finally {
            is.close();
        }
    }
    
    public com.alvator.opc.Package getPackage() {
    	return m_Package;
    }

    /**
     * Order matters here: Config must exist before the Callback and readParameters use it. The
     * Callback gets m_AllParameters itself, which is empty at this point and is filled by each
     * render call.
     */
    protected void init() {
        m_Config = new Config(m_Package);
        m_Callback = new Callback(this, m_Context, m_Config, m_AllParameters);
        m_CommentHandler = new CommentHandler(m_Package);
        m_Log.debug("Identified comments:");
        for (Comment c : m_CommentHandler.getComments()) {
            m_Log.debug(c.getText());
        }
        readParameters();
    }
    
    /**
     * Values set here survive only until readParameters runs again, because that method clears
     * m_Parameters before reloading it from the config.
     */
    public void setParameter(String name, String value) {
    	m_Parameters.put(name, value);
    }

    public DocRenderContext getContext() {
        return m_Context;
    }

    /**
     * Steps run in a fixed order. Parameters are resolved first so scripts can read them, then
     * scripts run, then placeholders split across runs are merged, then rendering happens. Content
     * types are added last, after all rendering, and the finished package is handed to
     * AsposeExtensions together with the output stream.
     */
    public void render(Map<String, String> parameters, OutputStream out) throws IOException, DataException {

        //-- Add parameters (including extras for this render request)
        Callback callback = new Callback(this, m_Context, m_Config, parameters);
        // The map is cleared rather than replaced because m_Callback and the scripts' Parameters
        // bean were given this same map object, so they must see the new values.
        m_AllParameters.clear();
        for (Map.Entry<String, String> entry : m_Parameters.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Each stored value is expanded by ArgumentMap.substitute against a callback built on
            // the request map. Only the substituted values of m_Parameters keys are stored, and
            // the request map's own entries are not copied in.
            String substitutedValue = ArgumentMap.substitute(value, callback);
            m_AllParameters.put(key, substitutedValue);
        }

        readScripts();
        cleanDocument();
        render();

        // add standard content types file to the package
        m_Package.addPart(new ContentTypes(m_Package));

        AsposeExtensions.run(m_ResourceLoader, m_Config, m_Package,  m_AllParameters, out);
    }

    public CommentHandler getCommentHandler() {
        return m_CommentHandler;
    }

    public Map<String, String> getParameters() {
    	return Collections.unmodifiableMap(m_Parameters);
    }

    /**
     * Returns the configured Name of the data source with a leading slash, for example "/sales"
     * when Name is "sales", or null when that data source has no Name node.
     */
    public String getDataSource(String name) {
    	Node node = m_Config.getNode("/Elx/DataSource/" + name + "/Name");
    	if (node != null) {
    		return "/" + node.getChildText();
    	}
		return null;
    }

    /**
     * Parameter files are loaded first and inline /Elx/Parameter entries after them. An inline
     * entry therefore overwrites a file entry with the same key.
     */
    public void readParameters() {
        m_Parameters.clear();
        Node parameterFileNode = m_Config.getNode("/Elx/ParameterFile");
        if (parameterFileNode != null) {
            for (Node parameterFile : parameterFileNode.children()) {
                String parameterFileName = parameterFile.getFullText();
                m_Log.info("Loading parameters " + parameterFileName);
                try {
                    InputStream is = m_ResourceLoader.getInputStream(parameterFileName);
                    try {
                        // Each file is read as UTF-8. Blank lines and lines starting with # after
                        // trimming are skipped, and every other line is split by
                        // StringUtil.keyAndValue into a key and a value.
                        BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                        for (;;) {
                            String inLine = in.readLine();
                            if (inLine == null) {
                                break;
                            }
                            inLine = inLine.trim();
                            if (inLine.length() == 0 || inLine.startsWith("#")) {
                                continue;
                            }
                            String[] keyAndValue = StringUtil.keyAndValue(inLine);
                            m_Parameters.put(keyAndValue[0], keyAndValue[1]);
                        }
                    } finally {
                        is.close();
                    }
                } catch (Exception e) {
                    m_Log.error("Error loading " + parameterFileName, e);
                }
            }
        }
        Node parameterNode = m_Config.getNode("/Elx/Parameter");
		if (parameterNode != null) {
			for (Node param : parameterNode.children()) {
		        m_Parameters.put(param.getName(), param.getChildText());
			}
		}
    }

    /**
     * The Parameters bean is declared before any script runs, so scripts can read the values
     * resolved at the start of render. Script files are evaluated before inline /Elx/Script
     * entries. Load and evaluation errors are logged, and evaluation continues with the next
     * script.
     */
    public void readScripts() {
		m_Context.declareBean("Parameters", m_AllParameters);
        Node scriptFileNode = m_Config.getNode("/Elx/ScriptFile");
        if (scriptFileNode != null) {
            for (Node scriptFile : scriptFileNode.children()) {
                String scriptFileName = scriptFile.getFullText();
                m_Log.info("Loading script " + scriptFileName);
                try {
                    String content = m_ResourceLoader.getStringResource(scriptFileName);
                    content = removeSmartQuotes(content);
                    m_Context.evaluate(scriptFileName, content);
                } catch (ScriptException e) {
                    m_Log.error("Error evaluating script " + scriptFileName + ": " + e);
                } catch (IOException e) {
                    m_Log.error("Unable to load script " + scriptFileName + ": " + e);
                }
            }
        }
        Node scriptNode = m_Config.getNode("/Elx/Script");
		if (scriptNode != null) {
			for (Node script : scriptNode.children()) {
				String scriptText = removeSmartQuotes(script.getFullText());
				try {
					m_Context.evaluate("script", scriptText);
				} catch (ScriptException e) {
					m_Log.error("Error evaluating script " + scriptText+ ": " + e);
				}
			}
		}
    }

    /**
     * Script text typed into a Word document usually carries curly quotes, which a script engine
     * would reject. Each one is mapped to its plain form, so ‘a’ becomes 'a' and “b” becomes "b".
     */
    private static String removeSmartQuotes(String script) {
        script = script.replace('\u2018', '\'');
        script = script.replace('\u2019', '\'');
        script = script.replace('\u201C', '"');
        script = script.replace('\u201D', '"');
        return script;
    }

    private void cleanDocument() {
        m_Log.debug("cleanDocument");
        XMLPart document = (XMLPart) m_Package.getPart("/word/document.xml");
        cleanDocument(m_Context, document);
    }

    /**
     * Relationships are filled before the elements are cleaned, since cleanElement only changes
     * the XML tree of the part.
     */
    public static void cleanDocument(DocRenderContext context, XMLPart xml) {
        RelationshipsPart relationships = xml.getRelationships();
        if (relationships != null) {
            relationships.fillRelationships();
        }
        cleanElement(context, xml.getDocument().getRootElement());
    }

    /**
     * Every match is collected into a list before anything is removed, so the tree is not changed
     * while the JDOM descendant iterator is still in use. Removing w:proofErr and bookmark markers
     * matters for the merge step. Those markers sit between runs, and mergeSubstitutions stops at
     * the first sibling that is not a w:r.
     */
    public static void cleanElement(DocRenderContext context, Element el) {
        List<Element> restartRuns = new ArrayList<Element>();
        Iterator<?> it = el.getDescendants(new WProofErrFilter());
        while (it.hasNext()) {
            Element proofErr = (Element) it.next();
            restartRuns.add(proofErr);
        }
        for (Element proofErr : restartRuns) {
            XMLUtil.remove(proofErr);
        }
        restartRuns = new ArrayList<Element>();
        it = el.getDescendants(new WBookmarkFilter());
        while (it.hasNext()) {
            Element bookmark = (Element) it.next();
            restartRuns.add(bookmark);
        }
        for (Element bookmark : restartRuns) {
            XMLUtil.remove(bookmark);
        }

        restartRuns = new ArrayList<Element>();
        it = el.getDescendants(new WTextFilter());
        while (it.hasNext()) {
            Element t = (Element) it.next();
            String substitution = t.getText();
            // Only w:t texts that SubstitutionChecker flags as incomplete become merge candidates.
            // Texts that are already whole are left as they are.
            if (!SubstitutionChecker.isSubstitutionComplete(substitution)) {
                restartRuns.add(t);
            }
        }
        context.debug("possibly " + restartRuns.size() + " run merges");
        mergeSubstitutions(restartRuns);
    }

    /**
     * WARNING: Hard coded to W namespace
     */
    private static void mergeSubstitutions(List<Element> restartRuns) {
        // Word may split a placeholder such as "${name}" across several runs. While t's text is
        // incomplete, the w:t text of the next sibling run is appended to t and that run is
        // removed, so the merged text keeps t's run formatting. Merging stops at the first sibling
        // that is not a w:r or holds no w:t.
        for (Element t : restartRuns) {
        	if (!"t".equals(t.getName())) {
        		throw new IllegalStateException();
        	}
            Element run = t.getParentElement();
            // Each pass appends one following run and removes it, so the next pass sees the run
            // after it as the new sibling. The loop ends when the text is complete or no suitable
            // run follows.
            while (!SubstitutionChecker.isSubstitutionComplete(t.getText())) {
            	
            	Element nextRun = XMLUtil.nextSibling(run);
            	
            	// check the next element is a run
            	if (nextRun == null || !"r".equals(nextRun.getName())) {
            		break;
            	}
            	
            	// move text content to current run then delete next run
                Element nextText = nextRun.getChild("t", NS_W);
                if (nextText != null) {
	            	String additionalText = nextText.getText();
	                t.setText(t.getText() + additionalText);
                	XMLUtil.remove(nextRun);
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Headers and footers are rendered before the body. They share this processor's instance
     * state, such as the docPr counter and any pending image name.
     */
    private void render() throws DataException {
        renderHeadersAndFooters();
        renderBody();
    }

    /**
     * Matches part names like "/word/header1.xml" or "/word/footer2.xml". A name such as
     * "/word/_rels/header1.xml.rels" fails both tests.
     */
    private boolean isHeaderOrFooter(String name) {
        return name.endsWith(".xml") && (name.startsWith("/word/header") || name.startsWith("/word/footer"));
    }

    /**
     * Generates the header and footer parts.
     */
    private void renderHeadersAndFooters() throws DataException {
        m_Log.debug("renderHeadersAndFooters");
        for (Part part : m_Package.getParts()) {
            if (isHeaderOrFooter(part.getName())) {
                renderHeaderOrFooter((XMLPart) part);
            }
        }
    }

    /**
     * Each header or footer part is cleaned and rebuilt separately. The copied root drops
     * mc:Ignorable before the walk fills it. Newline markers are expanded after the walk, and only
     * then does the new root replace the old one in the part's document.
     */
    private void renderHeaderOrFooter(XMLPart headerOrFooter) throws DataException {
    	m_Log.debug("renderHeaderOrFooter " + headerOrFooter.getName());
    	cleanDocument(m_Context, headerOrFooter);
        Element oldHeaderOrFooterRoot = headerOrFooter.getDocument().getRootElement();
        Element newHeaderOrFooterRoot = shallow(oldHeaderOrFooterRoot);
        newHeaderOrFooterRoot.removeAttribute("Ignorable", Namespace.getNamespace("mc", "http://schemas.openxmlformats.org/markup-compatibility/2006"));
        Backtrack bt = new Backtrack(oldHeaderOrFooterRoot, newHeaderOrFooterRoot);
        process(bt);
        NewLineExpander.walk(newHeaderOrFooterRoot);
        headerOrFooter.getDocument().setRootElement(newHeaderOrFooterRoot);
    }

    /**
     * Render the body part
     */
    private void renderBody() throws DataException {
    	m_Log.debug("renderBody");
    	
    	// The new body is built beside the old one and then swapped in. Removing the old body and
    	// calling addContent appends the new body as the last child of the document root.
    	XMLPart document = (XMLPart) m_Package.getPart("/word/document.xml");
        Element documentRoot = document.getDocument().getRootElement();
        Element oldBody = documentRoot.getChild("body", NS_W);
        Element newBody = shallow(oldBody);
        Backtrack bt = new Backtrack(oldBody, newBody);
        process(bt);
        documentRoot.removeContent(oldBody);
        NewLineExpander.walk(newBody);
        documentRoot.addContent(newBody);
    }

    /**
     * Drives the walk until the cursor runs out. After an element has been appended, the code
     * advances with next(true). Comment range markers and references are never copied, so the
     * output carries no comments. Handlers may return a different cursor, such as a saved loop
     * start, to repeat or skip content.
     */
    private void process(Backtrack bt) throws DataException {
    	while (bt != null) {
	        Element original = bt.child;
	        if (XMLUtil.equals(original, "commentRangeStart", NS_W)){
	            String id = original.getAttributeValue("id", NS_W);
	            String comment = m_CommentHandler.getComment(id);
	            m_Log.debug(comment + "(id=" + id + ")");
	            // A comment that does not start with /Elx/ is taken as a data source name. The
	            // other checks are prefix tests, and "/Elx/RenderIf " needs its trailing space.
	            // Any other /Elx/ text stops the render with IllegalStateException.
	            if (!comment.startsWith("/Elx/")) {
	            	// load data source for a chunk of text / tr / w:p
	                bt = loadDataSource(bt, comment, id);
	            } else if (comment.startsWith("/Elx/Header")) {
	                elxHeader(comment, bt);
	            }
	            else if (comment.startsWith("/Elx/Detail")) {
	                elxDetail(comment, bt);
	            }
	            else if (comment.startsWith("/Elx/Footer")) {
	                bt = elxFooter(comment, bt);
	            }
	            else if (comment.startsWith("/Elx/End")) {
	                bt = elxEnd(comment, bt);
	            }
	            else if (comment.startsWith("/Elx/RenderIf ")) {
	                bt = elxRenderIf(comment, bt);
	            }
	            else if (comment.startsWith("/Elx/Image/")) {
	                // Only the image name is recorded here. It is used up by the next a:blip the
	                // walk reaches.
	                m_CurrentImage = comment.substring("/Elx/Image/".length());
	            }
	            else {
	        		throw new IllegalStateException("Unknown comment: " + comment);
	            }
	            // This advance applies to the cursor the handler returned. When a footer or end
	            // command returns the saved loop position, this step moves past that comment
	            // start, so the loop content is emitted again.
	            bt = bt.next(false);
	            continue;
	        }
	        else if (XMLUtil.equals(original, "commentRangeEnd", NS_W)) {
	            bt = bt.next(false);
	            continue;
	        } else if (XMLUtil.equals(original, "commentReference", NS_W)) {
	            bt = bt.next(false);
	            continue;
	        } else if (XMLUtil.equals(original, "blip", NS_A)) {
	            bt = processPictureBlip(bt);
	            continue;
	        } else if (XMLUtil.equals(original, "docPr", NS_WP)) {
	            bt = processDocPr(bt);
	            continue;
	        } else {
	            bt = defaultProcess(bt);
	        }
    	}
    }

    /**
     * The pending image name is cleared on first use, so only the first blip after an /Elx/Image
     * comment gets the embed link from ImageHandler. Later blips go through defaultProcess with
     * their attributes copied unchanged.
     */
    private Backtrack processPictureBlip(Backtrack backtrack) throws DataException {
        if (m_CurrentImage != null) {
            String id = m_CurrentImage;
            m_CurrentImage = null;
            m_Log.info("Picture with name: " + id);
            String link = ImageHandler.handle(this, m_Context, id);
            Element picture = shallow(backtrack.child);
            picture.setAttribute("embed", link, NS_R);
            backtrack.newParent.addContent(picture);
            return backtrack.next(true);
        } else {
            return defaultProcess(backtrack);
        }
    }

    /**
     * The counter is never reset, so docPr ids keep rising across headers, footers and the body
     * within one processor.
     */
    private int m_DocPrId = 0;

    /**
     * Each copied wp:docPr gets the next number, so three copies of one template picture made by a
     * repeated section get ids 1, 2 and 3.
     */
    private Backtrack processDocPr(Backtrack backtrack) {
        Element docPr = shallow(backtrack.child);
        docPr.setAttribute("id", String.valueOf(++m_DocPrId));
        backtrack.newParent.addContent(docPr);
        return backtrack.next(false);
    }

    /**
     * The shallow copy carries attributes and substituted text, or is replaced by an altChunk
     * element. Its children are added later as the walk continues under it.
     */
    private Backtrack defaultProcess(Backtrack backtrack) throws DataException {
        Element shallowCopy = shallow(backtrack.child);
        backtrack.newParent.addContent(shallowCopy);
        return backtrack.next(true);
    }

    /**
     * A header needs an active table that still has a child group. It pushes that group and saves
     * the current position, labelled "Header …", for the matching footer or end to jump back to.
     */
    private void elxHeader(String comment, Backtrack bt) {
    	if (m_Context.hasTable()) {
	    	TablePos table = m_Context.getTablePos();
	    	if (table.hasChildGroup()) {
	    		table.pushGroup();
		        BTInfo bti = new BTInfo(bt, "Header " + comment);
		        m_Context.pushBacktrack(bti);
	    	}
	        else {
	        	throw new IllegalStateException("More headers than groups");
	        }
    	}
    	else {
    		m_Log.warn("Found header when no datasource has been loaded");
    	}
    }

    /**
     * Saves the current position labelled "Detail …", so the footer can tell a record loop from a
     * group loop by that label.
     */
    private void elxDetail(String comment, Backtrack bt) {
    	if (m_Context.hasTable()) {
	        BTInfo bti = new BTInfo(bt, "Detail " + comment);
	        m_Context.pushBacktrack(bti);
    	}
    	else {
    		m_Log.warn("Found detail when no datasource has been loaded");
    	}
    }

    /**
     * Under a Detail label, each time TablePos reports another record, the footer moves to it and
     * returns the saved Detail position to repeat the section. Under a Header label it does the
     * same for groups, and otherwise pops the group. Once the loop is done, the saved position is
     * popped and the walk continues after the footer.
     */
    private Backtrack elxFooter(String comment, Backtrack bt) {
    	if (m_Context.hasTable()) {
	    	TablePos table = m_Context.getTablePos();
	    	if (m_Context.peekBacktrackInfo().startsWith("Detail ")) {
    	        // next record
    	        if (table.hasNextRecord()) {
    	            table.nextRecord();
    		        return m_Context.peekBacktrack();
    	        }
    		}
    		else {
        	    // next group
        	    if (table.hasNextGroup()) {
        	    	// With /Elx/Footer/PageBreakAfter, a break is added before each jump back to
        	    	// the next group, and again after the last group, so every group ends with a
        	    	// page break.
        	    	if ("/Elx/Footer/PageBreakAfter".equals(comment)) {
        	    		elxPageBreak(bt);
        	    	}
        	        table.nextGroup();
        	        return m_Context.peekBacktrack();
        	    }
        	    // pop group
        	    table.popGroup();
    		}
	    	if ("/Elx/Footer/PageBreakAfter".equals(comment)) {
	    		elxPageBreak(bt);
	    	}
    		m_Context.popBacktrack();
    	    return bt;
    	}
    	else {
    		m_Log.warn("Found footer when no datasource has been loaded");
    	}
    	return bt;
    }

    /**
     * Tries the next record first, then the next group, and only then pops the saved position.
     * When the table has no enclosing group left (depth 0), the context ends the table. Otherwise
     * the current group is popped.
     */
    private Backtrack elxEnd(String comment, Backtrack bt) {
    	if (m_Context.hasTable()) {
	    	TablePos table = m_Context.getTablePos();
	    	m_Log.debug("elxEnd: " + table);
	        // next record
	        if (table.hasNextRecord()) {
	            table.nextRecord();
	            return m_Context.peekBacktrack();
	        }
	        // next group
	        if (table.hasNextGroup()) {
	            table.nextGroup();
	            return m_Context.peekBacktrack();
	        }
	        // pop to parent group
	        m_Context.popBacktrack();
	        // or if no parent groups remove table
	        if (table.depth > 0) {
	            table.popGroup();
	        } else {
	            m_Context.elxEnd();
	        }
    	}
    	else {
    		m_Log.warn("Found end when no datasource has been loaded");
    	}
        return bt;
    }

    /**
     * The script is the comment text after the prefix, with curly quotes made plain. obj starts as
     * false, so a script that throws also skips the section. Only Boolean.FALSE skips, so null, 0
     * or a string still render, as does an empty script.
     */
    private Backtrack elxRenderIf(String comment, Backtrack bt) {
        String script = comment.substring("/Elx/RenderIf ".length()).trim();
        if (script.length() > 0) {
        	Object obj = false;
	        try {
	            script = removeSmartQuotes(script);
	            obj = m_Context.evaluate("renderif", script);
	            m_Log.debug("RenderIf " + script + " returns " + obj);
	        } catch (ScriptException e) {
	            m_Log.error("Error testing " + comment + ": " + e, e);
	        }
			if (Boolean.FALSE.equals(obj)) {
				return advanceToCommentEnd(bt);
			}
        }
        return bt;
    }
    
    /**
     * Adds a page break after the current element
     */
    private void elxPageBreak(Backtrack bt) {
    	// Builds <w:p><w:r><w:br w:type="page"/></w:r></w:p> and appends it to the element
    	// currently being filled.
    	Element pElem = new Element("p", NS_W);
    	Element rElem = new Element("r", NS_W);
    	Element pageBreakElem = new Element("br", NS_W);
    	pageBreakElem.setAttribute("type", "page", NS_W);
    	pElem.addContent(rElem);
    	rElem.addContent(pageBreakElem);
    	bt.newParent.addContent(pElem);
    }

    /**
     * A table with no records makes the walk skip ahead to the matching /Elx/End, so that range is
     * not copied and no table is registered. Otherwise the table is registered in the context
     * under its name, and the walk continues into the section.
     */
    protected Backtrack loadDataSource(Backtrack bt, String dsname, String id) throws DataException {
    	m_Log.debug("loadDataSource(" + dsname + ") id=" + id);
        DataTable t = buildTable(dsname);
        
        // if empty table then jump over content
        if (t.getRecordCount() == 0) {
        	m_Log.info("Advancing to end of section as no records found");
        	return advanceToEnd(bt);
        }
        m_Context.elxTable(t.getName(), t);
        return bt;
    }

    protected DataTable buildTable(String dsname) throws DataException {
    	m_Log.debug("buildTable(" + dsname + ")");
        // A missing Name node is fatal. The error message lists the configured data sources when a
        // DataSource node exists, to help find a misspelt name.
        Node nameNode = m_Config.getNode("/Elx/DataSource/" + dsname + "/Name");
        if (nameNode == null) {
            Node choices = m_Config.getNode("/Elx/DataSource");
            String errorMsg = "Can't read datasource \"" + dsname + "\"";
            if (choices != null) {
                errorMsg += "\nchoices are:\n" + choices.toString();
            }
            m_Log.error(errorMsg);
            throw new DataException(errorMsg);
        }
        String fileName = "/" + nameNode.getChildText();
        
        // reuse pre-cached data if found
        Node parameters = m_Config.getNode("/Elx/DataSource/" + dsname + "/Parameter");
        // A table cached in the context under the same name is reused only when this data source
        // has no Parameter node. A cached table is returned as it is, without being grouped or
        // renamed again.
        if (parameters == null) { // don't reuse if there are datasource-specific parameters
        	DataTable cached = m_Context.getTable(dsname);
        	if (cached != null) {
        		return cached;
        	}
        }
        
        // generate the data from the datasource
        m_Log.info("Reading datasource: \"" + fileName + "\"");

        Map<String, String> pMap = new HashMap<String, String>();
        if (parameters != null) {
            for (Node parameter : parameters.children()) {
                String key = parameter.getName();
                // Parameter values are expanded with the current parameters before being passed to
                // the loader, so a value like "${year}" is replaced first.
                String value = substitute(parameter.getChildText());
                pMap.put(key, value);
                m_Log.debug("Table " + dsname + " parameter " + key + "=" + value);
            }
        }
        DataTable grouped = group(dsname, m_ResourceLoader.generateData(fileName, pMap));
        grouped.setName(dsname);
        m_Log.info("Table has " + grouped.getRecordCount() + " records");
        return grouped;
    }

    /**
     * Each child of the Group node adds one GroupDefinition, using its element name as the column
     * and its text as the start value, in config order. With no Group node, or an empty one, the
     * source table is returned ungrouped.
     */
    private DataTable group(String dsname, DataTable source) throws DataException {
        Node groupNode = m_Config.getNode("/Elx/DataSource/" + dsname + "/Group");
        if (groupNode == null || !groupNode.hasChildren()) {
        	return source;
        }
    	GroupDataSource2 gds = new GroupDataSource2("group", source);
    	for (Node g : groupNode.children()) {
    		String column = g.getName();
    		String start = g.getChildText();
    		GroupDefinition groupDefinition = new GroupDefinition(column, start);
    		gds.group(groupDefinition);
    	}
        return DataTable.build(new DefaultPushContext(), gds);
    }

    /**
     * The counter starts at -1 because the data source comment at the cursor counts first and
     * brings it to 0. For example, starting at A (0), nested B (1), B's /Elx/End (back to 0), and
     * A's /Elx/End at 0 stops. Other /Elx/ comments and comments that resolve to null are passed
     * over.
     */
    private Backtrack advanceToEnd(Backtrack bt) {
        int mynesting = -1;
        while (bt != null) {
            Element el = bt.child;
            if (XMLUtil.equals(el, "commentRangeStart", NS_W)) {
                String id = el.getAttributeValue("id", NS_W);
                String comment = m_CommentHandler.getComment(id);
                if (comment != null) {
	                if (!comment.startsWith("/Elx")) {
	                	m_Log.debug("skip over nested start " + comment + "(id=" + id + ")");
	                    mynesting++;
	                }
	                else if (comment.startsWith("/Elx/End")) {
	                    if (mynesting == 0) {
	                    	m_Log.debug("advanceToEnd at " + comment + "(id=" + id + ")");
	                        break;
	                    } else {
	                    	m_Log.debug("skip over nested end " + comment + "(id=" + id + ")");
	                        mynesting--;
	                    }
	                }
	                else {
	                	m_Log.debug("skip over comment " + comment + "(id=" + id + ")");
	                }
                }
            }
            // Nothing is appended while advancing, so the skipped content never reaches the
            // output. Without a matching end, the cursor becomes null and the walk stops.
            bt = bt.next(true);
        }
        return bt;
    }

    /**
     * Counts range starts and ends regardless of their ids. The RenderIf's own start makes the
     * count 1, and the end that brings it back to 0 stops the loop. The cursor is left on that
     * end, and process steps past it.
     */
    private Backtrack advanceToCommentEnd(Backtrack bt) {
        int mynesting = 0;
        while (bt != null) {
            Element el = bt.child;
            if (XMLUtil.equals(el, "commentRangeStart", NS_W)) {
            	mynesting++;
            }
            if (XMLUtil.equals(el, "commentRangeEnd", NS_W)) {
            	mynesting--;
            	if (mynesting == 0) {
            		break;
            	}
            }
            bt = bt.next(true);
        }
        return bt;
    }
    
    /**
     * Copies the name, namespace and attributes as new Attribute objects, plus the element's own
     * text after substitution. Text that starts with "<html" after trimming replaces the whole
     * element with an altChunk, and the attributes are dropped. "a\r\nb" becomes "a", the newline
     * marker, then "b", which NewLineExpander.walk later expands.
     */
    private Element shallow(Element oldOne) {
        Element shallowCopy = new Element(oldOne.getName(), oldOne.getNamespace());
        @SuppressWarnings("unchecked")
		List<Attribute> attributes = oldOne.getAttributes();
        for (Attribute attribute : attributes) {
            String name = attribute.getName();
            Attribute newAttribute = new Attribute(name, attribute.getValue(), attribute.getNamespace());
            shallowCopy.setAttribute(newAttribute);
        }
        String text = oldOne.getText();
        text = substitute(text);
        if (text.trim().startsWith("<html")) {
        	m_Log.info("Including altChunk from " + oldOne.getText());
        	return altChunk(text.trim());
        }
        if (text.contains("\n")) {
        	text = text.replace("\r", "").replace("\n", NewLineExpander.NewLineMarker());
        }
        shallowCopy.setText(text);
        return shallowCopy;
    }

    /**
     * Empty text returns at once, which covers most elements, since only text-holding elements
     * such as w:t have their own text. Text that still contains "${" after substitution is logged
     * and returned as it is.
     */
    private String substitute(String text) {
        if (text.length() == 0) {
            return text;
        }
        String substituted = ArgumentMap.substitute(text, m_Callback);
        if (substituted.indexOf("${") >= 0) {
            m_Log.info("Unable to substitute " + substituted);
        }
        return substituted;
    }
    
    /**
     * Each call takes the next number from m_NextAltChunkId. The HTML is stored as UTF-8 bytes
     * through MediaHandler, and the returned id becomes the r:id of the new w:altChunk.
     */
    private Element altChunk(String html) {
    	String name = "/word/altChunk" + m_NextAltChunkId + ".html";
    	m_NextAltChunkId ++;
    	MediaHandler mediaHandler = new MediaHandler(this);
    	String id = mediaHandler.addHtml(getBytes(html));
    	Element altChunk = new Element("altChunk", NS_W);
    	altChunk.setAttribute("id", id, NS_R);
    	return altChunk;
    }
    
    /**
     * The fallback to the platform default charset only runs if UTF-8 is reported as unsupported.
     */
    private byte[] getBytes(String s) {
    	try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			m_Log.warn("Can't decode as UTF-8");
			return s.getBytes();
		}
    }

    private com.alvator.opc.Package m_Package;
    private Config m_Config;
    private final DocRenderContext m_Context;
    private final ResourceLoader m_ResourceLoader;
    /**
     * Raw parameter values from the config files and setParameter, which may still hold ${...}
     * references.
     */
    private Map<String, String> m_Parameters = new HashMap<String, String>();
    /**
     * Resolved parameter values, refilled by each render call. This same map is given to
     * m_Callback and declared to scripts as Parameters.
     */
    private Map<String, String> m_AllParameters = new HashMap<String, String>();
    private Callback m_Callback;
    private CommentHandler m_CommentHandler;
    /**
     * Set by an /Elx/Image comment and cleared by the first a:blip that uses it.
     */
    private String m_CurrentImage = null;
    private int m_NextAltChunkId = 1;

    private static final ElxLoggerJ m_Log = ElxLoggerJ.getLogger(Processor.class);

    /**
     * Matches w:t elements in any position. cleanElement uses it to find text that may need
     * merging.
     */
    private static class WTextFilter implements Filter {
		@Override
		public boolean matches(Object obj) {
			return obj instanceof Element && XMLUtil.equals((Element) obj, "t", Processor.NS_W);
		}
	}

    private static class WProofErrFilter implements Filter {
		public boolean matches(Object obj) {
			return obj instanceof Element && XMLUtil.equals((Element) obj, "proofErr", Processor.NS_W);
		}
	}

    /**
     * Matches both w:bookmarkStart and w:bookmarkEnd, so both markers are removed as a pair.
     */
    private static class WBookmarkFilter implements Filter {
		public boolean matches(Object obj) {
			return obj instanceof Element && (XMLUtil.equals((Element) obj, "bookmarkStart", Processor.NS_W) ||
					XMLUtil.equals((Element) obj, "bookmarkEnd", Processor.NS_W));
		}
	}
}
