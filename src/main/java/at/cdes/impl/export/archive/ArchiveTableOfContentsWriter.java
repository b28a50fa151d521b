/*
 * Builds an XHTML table-of-contents page for an archive into an in-memory buffer, then stores that
 * page as the entry "index.html" in a zip stream. writeTableOfContents drives the work: it calls
 * renderDocument, which writes the head, page header, context line, creation date, an optional
 * error box and a sortable, filterable document table through one shared XMLStreamWriter.
 * writeNavRow emits the two paging rows, and br emits newlines between tags. The writer and its
 * byte buffer are created once per instance, and writeTableOfContents closes the writer, so each
 * instance serves a single call.
 */
package at.cdes.impl.export.archive;

import at.cdes.api.document.compositeDto.ArchiveJobStatus;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.impl.util.DateHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.ResourceBundle;

import javax.xml.stream.FactoryConfigurationError;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.log4j.Logger;

public class ArchiveTableOfContentsWriter {
	
	private static Logger log = Logger.getLogger(ArchiveTableOfContentsWriter.class);

	/**
	 * All methods write through this one writer, which was created over out; element start and end
	 * calls across methods must therefore stay balanced.
	 */
	private XMLStreamWriter writer;
	/**
	 * Holds the whole rendered page until writeTableOfContents copies its bytes into the zip
	 * entry.
	 */
	private ByteArrayOutputStream out = new ByteArrayOutputStream();
	
	/**
	 * File names resolved through ArchiveHelper.getHTMLRessourcePath into the href and src values
	 * of the head links.
	 */
	public static final String CSS_PATH = "archive.css";
	public static final String SCRIPT_PATH = "table.js";
	
	/**
	 * Icon file names for the three optional links in the last column of each document row.
	 */
	public static final String IMG_REVIEW_PROTOCOL = "pruefprotokoll.gif";
	public static final String IMG_PDF_PREVIEW = "planvorschau_pdf.gif";
	public static final String IMG_DOCUMENT_VERSION = "speichern.gif";
	
	public ArchiveTableOfContentsWriter() throws XMLStreamException, FactoryConfigurationError {
		// The writer encodes output as UTF-8, which agrees with the encoding named in
		// writeStartDocument and in the meta Content-Type tag.
		this.writer = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "utf-8");
	}

	/**
	 * Will build the whole HTML document using the XML stream writer.
	 */
	public void renderDocument(ResourceBundle resourceBundle, Collection<ArchiveBulkDownloadEntry> entries, ContextJoin contextJoin, ArchiveJobStatus status, boolean enableCustomerLogo) throws XMLStreamException {
		writer.writeStartDocument("utf-8", "1.0");
		br();
		
		// writeDTD emits the string exactly as given, so the doctype text, including its embedded
		// newline, appears unchanged in the output.
		writer.writeDTD("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \n\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
		br();
		br();
		
		writer.writeStartElement("html");
		// The namespace declaration must follow the html start tag directly; every later
		// unprefixed element is then in the XHTML namespace.
		writer.writeDefaultNamespace("http://www.w3.org/1999/xhtml");		
		br();
		writer.writeStartElement("head");
		br();
		// declare content type
		writer.writeStartElement("meta");
			writer.writeAttribute("http-equiv", "Content-Type");
			writer.writeAttribute("content", "text/html;charset=UTF-8");
		writer.writeEndElement();
		br();
		// set title
		writer.writeStartElement("title");
			// getString throws MissingResourceException for an absent key, and
			// writeTableOfContents turns that into an IOException.
			writer.writeCharacters(resourceBundle.getString("archiveFileContentsTableOfContents"));
			writer.writeEndElement();
		br();
		// add link to stylesheet
		writer.writeEmptyElement("link");
			writer.writeAttribute("rel", "stylesheet");
			writer.writeAttribute("type", "text/css");
			writer.writeAttribute("href", ArchiveHelper.getHTMLRessourcePath(resourceBundle, CSS_PATH));
		br();
		// add another link for script
		writer.writeStartElement("script");
			writer.writeAttribute("language", "JavaScript");
			writer.writeAttribute("type", "text/javascript");
			writer.writeAttribute("src", ArchiveHelper.getHTMLRessourcePath(resourceBundle, SCRIPT_PATH));
		
		br();
		writer.writeEndElement(); // script
		br();
		writer.writeEndElement(); // end <head>

		// beginn <body>
		br();
		writer.writeStartElement("body");
		br();
		writer.writeStartElement("script");
			writer.writeAttribute("language", "JavaScript");
			writer.writeAttribute("type", "text/javascript");
			// Runs initTable only after the page has loaded, when all the table markup written
			// below exists.
			writer.writeCharacters("window.onload = function () { initTable(); };\n"); 
		writer.writeEndElement();
		br();
		
		// add header
		writer.writeStartElement("div");
			writer.writeAttribute("id", "cHeaderBgLeft");
		br();
		
		// only add image if enabled
		if (enableCustomerLogo) {
			writer.writeStartElement("div");
				writer.writeAttribute("id", "cHeaderImage");
			writer.writeEndElement();
			br();
		}
		
		writer.writeStartElement("div");
			writer.writeAttribute("id", "cHeaderLogo");
		writer.writeEndElement();
		writer.writeEndElement();
		br();

		// add context information: network, project, subproject
		writer.writeStartElement("div");
			writer.writeAttribute("id", "context");
			// With a null contextJoin the context div is still written, but empty. String
			// concatenation turns any null code or name into the text "null".
			if (contextJoin != null) {
				// <strong>Network:</strong> <network>
				writer.writeStartElement("strong");
					writer.writeCharacters(resourceBundle.getString("archiveFileContentsNetwork") + ": ");
				writer.writeEndElement();
				writer.writeCharacters(contextJoin.getNetworkName());

				// <strong>Project:</strong> <project>
				writer.writeStartElement("strong");
					writer.writeCharacters(" " + resourceBundle.getString("archiveFileContentsProject") + ": ");
				writer.writeEndElement();
				writer.writeCharacters(contextJoin.getProjectCode() + " " + contextJoin.getProjectName());

				// <strong>Subproject:</strong> <subproject>
				writer.writeStartElement("strong");
					writer.writeCharacters(" " + resourceBundle.getString("archiveFileContentsSubProject") + ": ");
				writer.writeEndElement();
				writer.writeCharacters(contextJoin.getSubProjectCode() + " " + contextJoin.getSubProjectName());
				br();
			}
		writer.writeEndElement();
		
		// add a "line" to separate context information
		writer.writeStartElement("div");
			writer.writeAttribute("id", "cLinie");
		writer.writeEndElement(); // div
		br();
			
		// add container, add todays date and time in first line, then table
		// begin main container
		writer.writeStartElement("div");
			writer.writeAttribute("id", "cScroller");
		br();
		writer.writeStartElement("div");
			writer.writeAttribute("id", "cContainer");
		br();
		writer.writeStartElement("div");
			writer.writeAttribute("id", "cContent");
		br();

			// Erstellt: Date
		writer.writeStartElement("div");
			writer.writeAttribute("id", "headline");
			
			String formatPattern = resourceBundle.getString("yearToMinuteFormat");
			// Takes the current time, formats it for the Europe/Vienna zone using the bundle's
			// pattern, and lets MessageFormat put it in place of {0} in the creation text.
			// MessageFormat treats single quotes as escapes, so the bundle text must double any
			// apostrophe.
			String creationDateString = DateHelper.formatUtcMillis(System.currentTimeMillis(), "Europe/Vienna", formatPattern);
			
			String creationString = MessageFormat.format(resourceBundle.getString("archiveFileContentsCreation"), creationDateString);

			writer.writeCharacters(creationString);
		writer.writeEndElement();
		br();
		
			// error output
			if (status != null && status.getErrorMessages() != null && !status.getErrorMessages().isEmpty()) {
				writer.writeStartElement("div");
				writer.writeStartElement("fieldset");
				writer.writeStartElement("legend");
				writer.writeStartElement("table");
					writer.writeAttribute("cellspacing", "0");
					writer.writeAttribute("cellpadding", "3");
				writer.writeStartElement("colgroup");
					// An attribute written right after writeEmptyElement attaches to that empty
					// element, so each width lands on its own col.
					writer.writeEmptyElement("col");
				writer.writeAttribute("width", "20px");
					writer.writeEmptyElement("col");
				writer.writeAttribute("width", "620px");
				// Closes colgroup. The img below is empty, so the next end tag closes its td.
				writer.writeEndElement();
				writer.writeStartElement("tr");
				writer.writeStartElement("td");
					writer.writeEmptyElement("img");
					writer.writeAttribute("src", ArchiveHelper.getHTMLRessourcePath(resourceBundle, "error_small.png"));
					writer.writeAttribute("title", resourceBundle.getString("archiveFileContentsErrorCaption"));
				writer.writeEndElement();
				writer.writeStartElement("td");
				writer.writeStartElement("b");
					writer.writeCharacters(resourceBundle.getString("archiveFileContentsErrorLabel"));
				writer.writeEndElement();
				writer.writeEndElement();
				writer.writeEndElement();
				// The small icon and label table sits inside the legend, which is why table and
				// legend are closed one after the other here.
				writer.writeEndElement(); // table
				writer.writeEndElement(); // legend
				
				writer.writeStartElement("ul");
				// Each message becomes one list item. writeCharacters escapes markup characters,
				// so message text shows as plain text.
				for (String msg: status.getErrorMessages()) {
					writer.writeStartElement("li");
					writer.writeCharacters(msg);
					writer.writeEndElement();
				}
				writer.writeEndElement(); // ul
				writer.writeEndElement(); // fieldset
				writer.writeEndElement(); // div
				br();
			} // end error output div

			// table for document listing
			// add the table itself, with classes for sorting and filtering
			writer.writeStartElement("table");
				writer.writeAttribute("id", "table");
				// The class tokens point to element ids written later in this page: t1page and
				// t1pages come from the first nav row, and t1filtercount and t1allcount come from
				// the footer. table-autopage:10 agrees with the option that is preselected in the
				// page-size select.
				writer.writeAttribute("class", "base table-autosort table-autofilter table-stripeclass:alternate table-autopage:10 table-page-number:t1page table-page-count:t1pages table-filtered-rowcount:t1filtercount table-rowcount:t1allcount");
				writer.writeAttribute("cellspacing", "0");
				writer.writeAttribute("cellpadding", "3");
			br();
			// add column widths
			writer.writeStartElement("colgroup");
			br();
			writer.writeEmptyElement("col");
				writer.writeAttribute("style", "width:20%;");
			br();
			writer.writeEmptyElement("col");
			br();
			writer.writeEmptyElement("col");
				writer.writeAttribute("style", "width:15%;");
			br();
			writer.writeEmptyElement("col");
				writer.writeAttribute("style", "width:10%;");
			br();
			writer.writeEmptyElement("col");
				writer.writeAttribute("style", "width:10%;");
			br();
			writer.writeEmptyElement("col");
				writer.writeAttribute("style", "width:7%;");
			br();
			writer.writeEmptyElement("col");
				writer.writeAttribute("style", "width:7%;");
			br();
			writer.writeEmptyElement("col");
				writer.writeAttribute("style", "width:80px;");
			br();
			writer.writeEndElement(); // colgroup
		
			// table header, with names for sorting and filtering
			br();
			writer.writeStartElement("thead");
			br();

			// add <input> elements for selecting how many rows per page and which page is viewed
			// <tr id="navrow" class="navi">
			writeNavRow(resourceBundle, "t1page", "t1pages", "", true);

			// new line of cols
			writer.writeStartElement("tr");
				writer.writeAttribute("class", "header");
			br();
			// The document-number, title and status columns carry a text input whose keyup passes
			// its own header cell (looked up by id) and the input to Table.filter. Those ids must
			// stay in sync with the handler strings.
			writer.writeStartElement("th");
				writer.writeAttribute("class", "table-sortable:default");
				writer.writeAttribute("id", "dvnamecol");
				// col name
				writer.writeCharacters(resourceBundle.getString("archiveFileContentsDocumentNumber"));
				writer.writeEmptyElement("br");
				writer.writeStartElement("input");
					writer.writeAttribute("placeholder", "Filter");
					writer.writeAttribute("onkeyup", "Table.filter(document.getElementById('dvnamecol'),this)");
					writer.writeAttribute("onclick", "stopOnclickPropatation(event)");
					writer.writeAttribute("name", "filter");
					writer.writeAttribute("id", "dvnamefilter");
				writer.writeEndElement(); // input
			writer.writeEndElement();
			br();

			writer.writeStartElement("th");	
				writer.writeAttribute("class", "table-sortable:default");
				writer.writeAttribute("id", "titlecol");
				// col name
				writer.writeCharacters(resourceBundle.getString("archiveFileContentsTitle"));
				writer.writeEmptyElement("br");
				writer.writeStartElement("input");
					writer.writeAttribute("placeholder", "Filter");
					writer.writeAttribute("onkeyup", "Table.filter(document.getElementById('titlecol'),this)");
					writer.writeAttribute("onclick", "stopOnclickPropatation(event)");
					writer.writeAttribute("name", "filter");
					writer.writeAttribute("id", "titlefilter");
				writer.writeEndElement(); // input
			writer.writeEndElement();
			br();

			// The planner, object, object-planner and km columns use the table-filterable class
			// instead of a text input.
			writer.writeStartElement("th");
				writer.writeAttribute("class", "table-filterable table-sortable:default");
				writer.writeAttribute("id", "plannercol");
				// col name
				writer.writeCharacters(resourceBundle.getString("archiveFileContentsPlanner"));
			writer.writeEndElement();
			br();

			writer.writeStartElement("th");	
				writer.writeAttribute("class", "table-filterable table-sortable:default");
				writer.writeAttribute("id", "objectcol");
				// col name
				writer.writeCharacters(resourceBundle.getString("archiveFileContentsObject"));
			writer.writeEndElement();
			br();

			writer.writeStartElement("th");
				writer.writeAttribute("class", "table-filterable table-sortable:default");
				writer.writeAttribute("id", "objectplannercol");
				// col name
				writer.writeCharacters(resourceBundle.getString("archiveFileContentsObjectPlanner"));
			writer.writeEndElement();
			br();

			writer.writeStartElement("th");
				writer.writeAttribute("class", "table-filterable table-sortable:default");
				writer.writeAttribute("id", "objectkmcol");
				// col name
				writer.writeCharacters(resourceBundle.getString("archiveFileContentsKmFromTo"));
			writer.writeEndElement();
			br();

			writer.writeStartElement("th");
				writer.writeAttribute("class", "table-sortable:default");
				writer.writeAttribute("id", "statuscol");
				// col name
				writer.writeCharacters(resourceBundle.getString("archiveFileContentsState"));
				writer.writeEmptyElement("br");
				writer.writeStartElement("input");
					writer.writeAttribute("placeholder", "Filter");
					writer.writeAttribute("onkeyup", "Table.filter(document.getElementById('statuscol'),this)");
					writer.writeAttribute("onclick", "stopOnclickPropatation(event)");
					writer.writeAttribute("name", "filter");
					writer.writeAttribute("id", "statusfilter");
				writer.writeEndElement(); // input
			writer.writeEndElement();
			br();

			// The file column has no sort or filter class, so it stays fixed.
			writer.writeStartElement("th");
				writer.writeAttribute("id", "filecol");
				// col name
				writer.writeCharacters(resourceBundle.getString("archiveFileContentsFile"));
			writer.writeEndElement();
			br();

			writer.writeEndElement(); // tr
			br();
			writer.writeEndElement(); // thead
			br();
		
			// --- beginn table footer ---
			writer.writeStartElement("tfoot");
			br();
			writer.writeStartElement("tr");
				writer.writeAttribute("class", "footer");
			br();
			writer.writeStartElement("th");
				writer.writeAttribute("style", "text-align:right");
				writer.writeAttribute("colspan", "8");
			br();

			writer.writeStartElement("span");
				writer.writeAttribute("id", "t1filtercount");
				// "1" is only the text shown at first in the t1filtercount and t1allcount spans.
				writer.writeCharacters("1");
			writer.writeEndElement(); // span
		
			// display number of filtered entries
			writer.writeCharacters(" " + resourceBundle.getString("archiveFileContentsFrom") + " ");

			writer.writeStartElement("span");
				writer.writeAttribute("id", "t1allcount");
				writer.writeCharacters("1");
			writer.writeEndElement(); // span

			writer.writeCharacters(" " + resourceBundle.getString("archiveFileContentsEntriesFiltered"));
					
			writer.writeEndElement(); // th
			br();
			writer.writeEndElement(); // tr (footer header that displays number of filtered entries)
			br();

			// display page numbers and switch to next and last page
			writeNavRow(resourceBundle, "activePageCount", "totalPageCount", "1", false);
	
			writer.writeEndElement(); // tfoot
			br();
			writer.writeStartElement("tbody");
			br();
		
			int evenOdd = 0;
		
			// add table of content rows for each document 
			for (ArchiveBulkDownloadEntry entry : entries) {
				writer.writeStartElement("tr");
				br();
			
				// document number
				writer.writeStartElement("td");
					writer.writeCharacters(entry.getName());
				writer.writeEndElement();
				br();
				// title 
				writer.writeStartElement("td");
					writer.writeCharacters(entry.getTitle());
				writer.writeEndElement();
				br();
				// planner
				writer.writeStartElement("td");
					writer.writeCharacters(entry.getPlanner());
				writer.writeEndElement();
				br();
				// object
				writer.writeStartElement("td");
					writer.writeCharacters(entry.getObject());
				writer.writeEndElement();
				br();
				// object planner
				writer.writeStartElement("td");
					writer.writeCharacters(entry.getObjectplanner());
				writer.writeEndElement();
				br();
				// object km from and to
				writer.writeStartElement("td");
					writer.writeCharacters(entry.getObjectkm());
				writer.writeEndElement();
				br();

				// status (first part, like: freigegeben)
				writer.writeStartElement("td");
					writer.writeCharacters(entry.getStatus());
				// if available the status suffix (ersatzreif..., nicht zutreffend, ...)
				if (entry.getStatusSuffix() != null && !entry.getStatusSuffix().isEmpty()) {
					writer.writeEmptyElement("br");
					writer.writeCharacters(entry.getStatusSuffix());
				}
				writer.writeEndElement();
				br();

				// panel contains protocol, preview and document file
				writer.writeStartElement("td");
					writer.writeAttribute("class", "tdRight");
				// add review protocol to special column
				if (entry.getReviewProtocolPath() != null) {
					writer.writeStartElement("a");
						writer.writeAttribute("href", entry.getReviewProtocolPath());
						writer.writeAttribute("target", "_blank");
					// The img is empty, so the end tag below closes the enclosing a, not the img.
					writer.writeEmptyElement("img");
						writer.writeAttribute("src", ArchiveHelper.getHTMLRessourcePath(resourceBundle, IMG_REVIEW_PROTOCOL));
						writer.writeAttribute("title", resourceBundle.getString("archiveFileContentsReviewProtocol"));
					writer.writeEndElement();
					br();
				}

				// add pdf preview image
				if (entry.getPdfPreviewPath() != null) {
					writer.writeStartElement("a");
						writer.writeAttribute("href", entry.getPdfPreviewPath());
						writer.writeAttribute("target", "_blank");
					writer.writeEmptyElement("img");
						writer.writeAttribute("src", ArchiveHelper.getHTMLRessourcePath(resourceBundle, IMG_PDF_PREVIEW));
						writer.writeAttribute("title", resourceBundle.getString("archiveFileContentsPreview"));
					writer.writeEndElement();
					br();
				}

				// add versioned document file
				if (entry.getDocumentPath() != null) {
					writer.writeStartElement("a");
						writer.writeAttribute("href", entry.getDocumentPath());
						// The type attribute tells the browser the link target is a generic binary
						// download.
						writer.writeAttribute("type", "application/octet-stream");
						writer.writeAttribute("target", "_blank");
					writer.writeEmptyElement("img");
						writer.writeAttribute("src", ArchiveHelper.getHTMLRessourcePath(resourceBundle, IMG_DOCUMENT_VERSION));
						writer.writeAttribute("title", resourceBundle.getString("archiveFileContentsDownload"));
					writer.writeEndElement();
					br();
				}

				writer.writeEndElement(); 	// td (panel with download icons)
				br();	
				writer.writeEndElement(); 	// tr
				br();	
				
				evenOdd += 1;
			}

			writer.writeEndElement(); // table body
			br();

			writer.writeEndElement(); // table
			br();
			
			writer.writeEmptyElement("br");	
			writer.writeEmptyElement("br");	
			
			writer.writeEndElement(); // cContent
			writer.writeEndElement(); // cContainer
			br();
			writer.writeEndElement(); // cScroller
			br();
		writer.writeEndElement(); // body
		br();
		writer.writeEndElement(); // html
		br();

		// writeEndDocument would close any elements still open. Here every element has already
		// been closed explicitly.
		writer.writeEndDocument();
    }
	
	/**
	 * This generates a "navi" row containing the  select fields for number of
	 * rows per table page and page navigation fields.
	 */
	private void writeNavRow(ResourceBundle resourceBundle, String activePageCountId, String totalPageCountId, String idSuffix, boolean renderPageSelect) throws XMLStreamException {
		// Both forms of the row fill the 8 table columns: a 5-column select cell plus a 3-column
		// navigation cell, or one 8-column navigation cell.
		writer.writeStartElement("tr");
		writer.writeAttribute("id", "navrow" + idSuffix);
		writer.writeAttribute("class", "navi");
		br();
		
		if (renderPageSelect) {
			// add TD containing select element, whith which user can set the number of documents per page for table
			writer.writeStartElement("td");
				writer.writeAttribute("class", "navi");
				writer.writeAttribute("colspan", "5");
			br();

			// label
			writer.writeCharacters(resourceBundle.getString("archiveFileContentsRowsPages") + ": ");
			br();
		
			writer.writeStartElement("select");
				writer.writeAttribute("class", "select");
				writer.writeAttribute("id", "selectPages" + idSuffix);
				// On change, parses the chosen option's value as the new page size, for example
				// "50" gives 50 rows per page.
				writer.writeAttribute("onchange", "Table.setPageSize(parseInt(this.value),document.getElementById('table'))");
			writer.writeStartElement("option");
				// 10 is preselected here, matching the table class table-autopage:10, so the
				// page size first shown and the selected option agree.
				writer.writeAttribute("selected", "selected");
				writer.writeAttribute("value", "10");
				writer.writeCharacters("10");
			writer.writeEndElement(); // option
			br();
			writer.writeStartElement("option");
				writer.writeAttribute("value", "20");
				writer.writeCharacters("20");
			writer.writeEndElement(); // option
			br();
			writer.writeStartElement("option");
				writer.writeAttribute("value", "50");
				writer.writeCharacters("50");
			writer.writeEndElement(); // option
			br();
			writer.writeStartElement("option");
				writer.writeAttribute("value", "100");
				writer.writeCharacters("100");
			writer.writeEndElement(); // option
			br();
			writer.writeStartElement("option");
				writer.writeAttribute("value", "200");
				writer.writeCharacters("200");
			writer.writeEndElement(); // option
			br();
			writer.writeStartElement("option");
				// The "All" option uses 999999 as its page size, which puts every row on one page
				// for any table of up to that many rows.
				writer.writeAttribute("value", "999999");
				writer.writeCharacters(resourceBundle.getString("archiveFileContentsAll"));
			writer.writeEndElement(); // option
			br();
		
			writer.writeEndElement(); // select
			br();
			writer.writeEndElement(); // td (select rows per page field)
			br();
		}
		
		// table cell for navigation to next and previous page of table
		writer.writeStartElement("td");
			writer.writeAttribute("class", "navi");
			writer.writeAttribute("colspan", renderPageSelect ? "3" : "8");
			writer.writeAttribute("style", "text-align:right");
		br();
		
		// PREV page button for page changes
		writer.writeStartElement("a");
			writer.writeAttribute("href", "#");
			writer.writeAttribute("onclick", "Table.pagePrevious(this)");
			// " < " is escaped to &lt; by writeCharacters, so it shows as a literal arrow.
			writer.writeCharacters(" < ");
		writer.writeEndElement(); // a
		
		writer.writeCharacters("   ");
			// The outer span wraps the text "Page X from Y". X and Y are inner spans whose ids
			// come from the caller.
			writer.writeStartElement("span");
			writer.writeCharacters(resourceBundle.getString("archiveFileContentsPage") + " ");
	
			writer.writeStartElement("span");
				writer.writeAttribute("id", activePageCountId);
				writer.writeCharacters("1");
			writer.writeEndElement(); // span
	
			writer.writeCharacters(" " + resourceBundle.getString("archiveFileContentsFrom") + " ");
			writer.writeStartElement("span");
				writer.writeAttribute("id", totalPageCountId);
				// "?" is only the text shown in the total-page span before it is filled in.
				writer.writeCharacters("?");
			writer.writeEndElement(); // span
			writer.writeEndElement(); // span (text: Page X from Y)
			writer.writeCharacters("   ");
		
			// NEXT page button
			writer.writeStartElement("a");
				writer.writeAttribute("href", "#");
				writer.writeAttribute("onclick", "Table.pageNext(this)");
				writer.writeCharacters(" > ");
			writer.writeEndElement(); // a
		br();
		writer.writeEndElement(); // td (<a> next page button)
		br();
	
		writer.writeEndElement(); // tr
	}

	/**
	 * Uses XMLStreamWriter to write formated new line in HTML document.
	 * 
	 * @throws XMLStreamException
	 */
	private void br() throws XMLStreamException {
        // Adds a newline to the HTML source between tags; it has no visible effect on the rendered
        // page.
        writer.writeCharacters("\n");
    }

	/**
	 * Renders the page and then appends it to zos as the entry "index.html". Any failure during
	 * rendering, including a missing bundle key, is logged and rethrown as an IOException, and in
	 * that case no entry is added. zos must be open, and the caller keeps ownership of it.
	 */
	public void writeTableOfContents(ResourceBundle resourceBundle, ZipArchiveOutputStream zos, Collection<ArchiveBulkDownloadEntry> entries, ContextJoin contextJoin, ArchiveJobStatus status, boolean enableCustomerLogo) throws IOException {
		// append table of contents page
		try {
			renderDocument(resourceBundle, entries, contextJoin, status, enableCustomerLogo);
		} catch (Exception e){
			log.error("Error in method renderDocument writing table of contents.", e);
			throw new IOException(e);
		} finally {
			// The writer is flushed and closed even when rendering failed. An error while closing
			// is only logged, so it never hides the rendering exception.
			try {
				writer.flush();
				writer.close();
			} catch (XMLStreamException e) {
				log.warn("Error in closing XMLStreamWriter", e);
			}
		}
		
		// add rendered document to zip archive
		ZipArchiveEntry ze = new ZipArchiveEntry("index.html");
		zos.putArchiveEntry(ze);
		// The buffer is read only after the writer has been flushed and closed, so it holds the
		// complete document.
		byte[] ba = out.toByteArray();
		zos.write(ba);
		zos.closeArchiveEntry();
	}
}
