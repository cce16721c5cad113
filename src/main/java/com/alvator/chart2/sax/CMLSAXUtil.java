/*
 * Reads charts from CML through a SAX parser with external entities and DTD loading switched off,
 * and writes charts back as CML with an XML declaration. It also converts between charts and the
 * JDOM documents held by report chart objects. Writing sends the outputter's events into a JDOM
 * SAXHandler, and reading replays a document through a SAXOutputter into the same chart handlers.
 * Each read ends by calling loaded() on the result.
 */
package com.alvator.chart2.sax;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.arch.xml.XMLWriter;
import com.alvator.chart2.model.Chart;
import com.alvator.chart2.model.ChartSAX;
import com.alvator.chart2.model.CompositeChart;
import com.alvator.chart2.model.CompositeChartSAX;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXHandler;
import org.jdom.output.SAXOutputter;
import com.alvator.v2.repository.FileObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class CMLSAXUtil
  {
  private final static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(CMLSAXUtil.class);
  
  // read chart
  public static Chart read (FileObject fileObject) throws IOException
    {
    // A null file object is reported as an IOException, while the stream overload throws
    // IllegalArgumentException instead.
    if (fileObject==null)
      { throw new IOException("Chart FileObject not found."); }
      
    Chart ch = null;
    InputStream in = null;
    try
      {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // no external entities or DTDs
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      SAXParser p = factory.newSAXParser();
      ChartSAX cs = new ChartSAX();
      in = fileObject.getInputStream();
      p.parse(in, cs);
      // The cast fails if parsing did not produce a Chart; that ClassCastException, like parse and
      // I/O errors, is rethrown below as an IOException with the cause kept.
      ch = (Chart)cs.getObject();
      ch.setFileObject(fileObject);
      ch.loaded();
      }
    catch (Exception e)
      { throw new IOException("reading chart file object: " + e.toString(), e); }
    finally
      {
      // The stream was opened here from the file object, so it is closed even when parsing fails.
      if (in!=null)
        { in.close(); }
      }
    return ch;
    }
  
  // read chart
  public static Chart read (InputStream is) throws IOException
    {
    if (is==null)
      { throw new IllegalArgumentException("Input Stream is null"); }
    
    Chart ch = null;
    try
      {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // no external entities or DTDs
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      SAXParser p = factory.newSAXParser();
      ChartSAX cs = new ChartSAX();
      // This overload does not close is itself; that is left to the caller.
      p.parse(is, cs);
      ch = (Chart)cs.getObject();
      ch.loaded();
      }
    catch (Exception e)
      { throw new IOException("reading chart file object: " + e.toString(), e); }
    return ch;
    }

  // convert chart to CML file
  public static void writeCML (Chart chart, FileObject fileObject) throws IOException
    {
    // fileObject is used before the try, so it must be non-null.
    m_Log.debug("writeCML(" + fileObject.getName() + ")");
      
    Writer os = null;
    try
      {
      // The output is always encoded as UTF-8.
      os = new OutputStreamWriter(fileObject.getOutputStream(), "UTF-8");
      XMLWriter store = new XMLWriter(os);
      // true requests the XML declaration.
      CMLSAXOut.process(store, chart, true);
      store.flush();
      }
    finally
      {
      if (os!=null)
        { os.close(); }
      }
    }

  // write chart as CML to a writer
  public static void writeCML (Chart chart, Writer output) throws IOException
    {
    if (output==null)
      { throw new IllegalArgumentException("Writer is null"); }  
    XMLWriter store = new XMLWriter(output);
    store.setOutput(output);
    CMLSAXOut.process(store, chart, true);
    store.flush();
    // The caller's writer is closed here, so nothing more can be written to it afterwards.
    output.close();
    }

  // convert Chart into RML document
  public static void writeToRML (Chart chart, com.alvator.report2.raw.model.Chart rmlChart) throws IOException
    {
    SAXHandler handler = new SAXHandler();
    handler.setIgnoringElementContentWhitespace(true);
    // The outputter is built over the handler with no XML declaration, and the handler's document
    // is then stored on the report chart.
    new CMLSAXOut(handler, chart, false);
    rmlChart.setDocument(handler.getDocument());
    }

  // read Chart from RML document
  public static Chart readFromRML(com.alvator.report2.raw.model.Chart rmlChart) throws IOException, JDOMException
    {
    Document doc = rmlChart.getDocument();

    ChartSAX cs = new ChartSAX();
    SAXOutputter outputter = new SAXOutputter(cs);
    // Replaying the JDOM document as SAX events lets the same ChartSAX handler that reads files
    // build the chart.
    outputter.output(doc);
    // The cast fails if the document root does not yield a Chart.
    Chart chart = (Chart)cs.getObject();
    chart.loaded();
    return chart;
    }

  // read CompositeChart from RML document
  public static CompositeChart readCompositeChartFromRML(com.alvator.report2.raw.model.CompositeChart rmlChart) throws IOException, JDOMException
    {
    Document doc = rmlChart.getDocument();

    CompositeChartSAX cs = new CompositeChartSAX();
    SAXOutputter outputter = new SAXOutputter(cs);
    outputter.output(doc);
    CompositeChart chart = (CompositeChart)cs.getObject();
    chart.loaded();
    return chart;
    }
  }
