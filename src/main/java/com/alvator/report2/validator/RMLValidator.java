/*
 * Checks a report file for references that point to nothing, and records each problem as an Issue
 * rather than failing. The file is read into a raw report. Each enabled section invocation is then
 * resolved to its section, data source and page setup inside that report, and the section's bands
 * are walked depth-first to check images and sub-reports. References to other repository files are
 * looked up in the shared Repository, and any reference containing "${" is skipped. Constructing
 * an instance registers it for the "rml" extension.
 */
package com.alvator.report2.validator;

import com.alvator.arch.Elixir;
import com.alvator.arch.StringUtil;
import com.alvator.report2.I18N;
import com.alvator.report2.raw.RMLUtil;
import com.alvator.report2.raw.model.ControlSource;
import com.alvator.report2.raw.model.DataSource;
import com.alvator.report2.raw.model.Group;
import com.alvator.report2.raw.model.IRawElementHolder;
import com.alvator.report2.raw.model.ISequenceStep;
import com.alvator.report2.raw.model.Image;
import com.alvator.report2.raw.model.RawModelElement;
import com.alvator.report2.raw.model.RawReport;
import com.alvator.report2.raw.model.Section;
import com.alvator.report2.raw.model.SectionInvocation;
import com.alvator.report2.raw.model.SubReport;
import com.alvator.v2.repository.FileObject;
import com.alvator.v2.repository.IValidator;
import com.alvator.v2.repository.Repository;
import com.alvator.v2.repository.Validator;

import java.io.IOException;
import java.util.List;

public class RMLValidator implements IValidator {

  /**
   * Issue codes, passed as the second argument of each Issue.
   */
  public static final int ERROR = 1;
  public static final int IO_EXCEPTION = 2;
  public static final int FO_NOT_FOUND = 3;
  public static final int PART_NOT_FOUND = 4;

  public RMLValidator() {
    // Each construction registers this instance with the shared Validator as a side effect.
    Validator validator = Elixir.get(Validator.class);
    validator.register("rml", this);
  }

  @Override
  public void validate(FileObject fo, IssueCollector results) {
    try {
      RawReport r = RMLUtil.readRML(fo, false);
      for (ISequenceStep step : r.getSequenceStepList()) {
        if (step instanceof SectionInvocation) {
          SectionInvocation si = (SectionInvocation) step;
          // Disabled invocations are skipped, so their targets are never checked.
          if (si.isEnabled()) {
            validate(fo, r, si, results);
          }
        }
      }
      List<DataSource> dsList = r.getDataSourceList();
      for (DataSource ds : dsList) {
        // Data source names are checked as repository paths, so both plain and
        // "repository:"-prefixed names are accepted.
        String name = ds.getDataSourceName();
        validateFO(fo, name, "RMLValidator.DataSourceNotFound", results);
      }
    } catch (IOException e) {
      // This catch comes before the Throwable catch so that read failures get their own code, with
      // empty details.
      results.add(new Issue(fo, IO_EXCEPTION, msgText("RMLValidator.IOException"), ""));
    } catch (Throwable e) {
      String details = e.getMessage();
      // Some exceptions, such as a bare NullPointerException, carry no message, so toString
      // supplies at least the class name.
      if( details == null ) {
        details = e.toString();
      }
      results.add(new Issue(fo, ERROR, msgText("RMLValidator.Error"), details));
    }
  }

  /************************** Sections **************************/

  public void validate(FileObject fo, RawReport r, SectionInvocation si, IssueCollector issues) {
    String rn = si.getReportName();
    String sn = si.getSectionName();
    //the section invocation can override the datasource of section
    String dsn = si.getDataSourceName();
    // A non-empty report name means the invocation targets another report, so the section name,
    // data source and page setup are not checked here.
    if (StringUtil.notEmpty(rn)) {
      //this is a report-report, only validate if the other report can be found
      validateFO(fo, rn, "RMLValidator.ReportNotFound", issues);
    } else {
      //this is a normal section invocation
      Section s = r.getSection(sn);
      if (s != null) {
        //validate datasources and page setup, not the section itself as we know this exists
        String dsName = StringUtil.notEmpty(dsn) ? dsn : s.getDataSource();
        if (StringUtil.notEmpty(dsName)) {
          if (r.getDataSource(dsName) == null) {
            //section invoked specifies a datasource that doesn't exist
            issues.add(new Issue(fo, PART_NOT_FOUND, msgText("RMLValidator.DataSourceNotFound"), dsName));
          }
        }
        // Unlike the data source, the page setup name gets no emptiness test before the lookup.
        String psName = s.getPageSetup();
        if (r.getPageSetup(psName) == null) {
          //page-setup not found
          issues.add(new Issue(fo, PART_NOT_FOUND, msgText("RMLValidator.PageSetupNotFound"), psName));
        }
        validateSection(fo, r, s, issues);
      } else {
        issues.add(new Issue(fo, PART_NOT_FOUND, msgText("RMLValidator.SectionNotFound"), sn));
      }
    }
  }

  /**
   * Bands are visited in this fixed order (page header, section header, each group's header and
   * footer, detail, section footer, page footer), so issues appear in that order.
   */
  public void validateSection(FileObject fo, RawReport r, Section s, IssueCollector issues) {
    validateHolder(fo, r, s.getPageHeader(), issues);
    validateHolder(fo, r, s.getSectionHeader(), issues);
    List<Group> groups = s.getGroupList();
    for (Group g : groups) {
      validateHolder(fo, r, g.getGroupHeader(), issues);
      validateHolder(fo, r, g.getGroupFooter(), issues);
    }
    validateHolder(fo, r, s.getDetail(), issues);
    validateHolder(fo, r, s.getSectionFooter(), issues);
    validateHolder(fo, r, s.getPageFooter(), issues);
  }

  /************************** Holder Validation **************************/

  public void validateHolder(FileObject fo, RawReport r, IRawElementHolder h, IssueCollector issues) {
    // Absent bands arrive as null and are skipped.
    if (h != null) {
      List<RawModelElement> rmes = h.getRawElementList();
      for (RawModelElement rme : rmes) {
        validateRME(fo, r, rme, issues);
        // A container is checked before its children, so its issues precede theirs.
        if (rme instanceof IRawElementHolder) {
          validateHolder(fo, r, (IRawElementHolder) rme, issues); //recurse
        }
      }
    }
  }

  public void validateRME(FileObject fo, RawReport r, RawModelElement rme, IssueCollector issues) {
    // The casts rely on the tag name matching the element class. A mismatch throws
    // ClassCastException, which the top-level validate reports as an ERROR issue.
    if ("image".equals(rme.getTagName())) {
      Image image = (Image) rme;
      ControlSource cs = image.getControlSource();
      validateURL(fo, cs, "RMLValidator.ImageNotFound", issues);
    } else if ("sub-report".equals(rme.getTagName())) {
      SubReport sr = (SubReport) rme;
      String rn = sr.getReportName();
      if (StringUtil.notEmpty(rn)) {
        //only validate if another report can be found
        validateFO(fo, rn, "RMLValidator.ReportNotFound", issues);
      }
    }
  }

  /************************** FO Validation **************************/

  public void validateURL(FileObject fo, ControlSource cs, String messageKey, IssueCollector issues) {
    // Only control sources of type "URL" are checked, and other source types pass silently.
    if ("URL".equals(cs.getType())) {
      validate(fo, cs.getURL(), messageKey, issues);
    }
  }

  public void validateFO(FileObject fo, String url, String messageKey, IssueCollector issues) {
    // The url must be non-null, or contains throws. For example, "repository:reports/a.rml" loses
    // its 11-character prefix and "reports/a.rml" is looked up, while the issue still shows the
    // original url.
    if (!url.contains("${")) { //ignore variables
      //allow for both plain and "repository:" prefixed paths
      String path = url;
      if (path.startsWith("repository:")) {
        path = url.substring(11);
      }
      Repository repo = Elixir.get(Repository.class);
      if (repo.getFileJ(path) == null) {
        issues.add(new Issue(fo, FO_NOT_FOUND, msgText(messageKey), url));
      }
    }
  }

  public void validate(FileObject fo, String url, String messageKey, IssueCollector results) {
    // Unlike validateFO, only "repository:"-prefixed urls are checked. Plain paths and other
    // schemes produce no issue.
    if (!url.contains("${") && url.startsWith("repository:")) {
      String path = url.substring(11);
      Repository repo = Elixir.get(Repository.class);
      if (repo.getFileJ(path) == null) {
        results.add(new Issue(fo, FO_NOT_FOUND, msgText(messageKey), url));
      }
    }
  }

  public static String msgText(String key) {
    return I18N.ERD.getString(key);
  }

}
