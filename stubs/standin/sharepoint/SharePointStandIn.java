// Plain stand-in for the SharePoint server (no such server can be had here; it is not rebuilt): a small HTTP
// server on loopback answering exactly the SOAP (/_vti_bin/*.asmx) and REST (/_api/web) calls that
// at.cdes.impl.msp.MspServiceImpl makes and the login probe of MspLoginService. Lists, items, files and terms
// live in memory. No NTLM challenge is sent: httpclient sends credentials only when challenged, so every request
// is accepted as it comes.
package standin.sharepoint;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class SharePointStandIn {

	public static final String SITE = "/sites/p1";
	private static final String TERM_STORE_ID = "5a0e9c43-6c0b-4a5d-9d1e-3f2b6c7d8e01";
	private static final String TERM_SET_ID = "8c1d2e3f-4a5b-4c6d-8e7f-9a0b1c2d3e4f";
	private static final Pattern LIST_REST = Pattern.compile("(.*)/_api/web/lists/getbyid\\('([^']*)'\\)(/items\\((\\d+)\\))?");

	/** One list or document library; rows hold the ows_ attributes, fields are {id, name, type, target list id}. */
	private static class SpList {
		final String id = "{" + UUID.randomUUID().toString().toUpperCase() + "}";
		final String site, title, url;
		final boolean library;
		final List<String[]> fields = new ArrayList<>();
		final List<Map<String, String>> rows = new ArrayList<>();
		int nextId = 1;

		SpList(String site, String title, String url, boolean library) {
			this.site = site;
			this.title = title;
			this.url = url;
			this.library = library;
		}
	}

	private final List<SpList> lists = new ArrayList<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final Map<String, String> terms = new LinkedHashMap<>();
	private HttpServer server;

	/** Seeds the root list of projects and one project site with the lists the exports write to. */
	public SharePointStandIn() {
		addRow(list("", "Projekte", "/Lists/Projekte", false), "Title", "Projekt 1", "keyURL", SITE);
		SpList types = list(SITE, "TaxonomyHiddenList", SITE + "/Lists/TaxonomyHiddenList", false);
		addRow(types, "Title", "Bericht");
		SpList strecken = list(SITE, "Strecken", SITE + "/Lists/Strecken", false);
		SpList abschnitte = list(SITE, "Abschnitte", SITE + "/Lists/Abschnitte", false);
		field(list(SITE, "Rechte und Pflichten", SITE + "/Lists/Rechte und Pflichten", false), "Anlagenklasse", "TaxonomyFieldTypeMulti", null);
		SpList reports = list(SITE, "Berichte", SITE + "/Berichte", true);
		field(reports, "Unterlagenart", "TaxonomyFieldType", types.id);
		field(reports, "Anlagenklasse", "TaxonomyFieldTypeMulti", null);
		field(reports, "Strecke", "LookupMulti", strecken.id);
		field(reports, "Abschnitte", "LookupMulti", abschnitte.id);
	}

	public static void main(String[] args) throws Exception {
		SharePointStandIn standIn = new SharePointStandIn();
		for (int i = 1; i < args.length; ++i)
			standIn.addTerm(args[i]);
		System.out.println("SharePoint stand-in on http://127.0.0.1:" + standIn.start(Integer.parseInt(args[0])) + "/");
	}

	/** Port 0 takes a free port; returns the port bound. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Adds a term to the one term set of the taxonomy fields (Anlagenklasse). */
	public synchronized void addTerm(String label) {
		terms.put(label, UUID.randomUUID().toString());
	}

	private SpList list(String site, String title, String url, boolean library) {
		SpList l = new SpList(site, title, url, library);
		field(l, "Title", "Text", null);
		lists.add(l);
		return l;
	}

	private static void field(SpList l, String name, String type, String target) {
		l.fields.add(new String[] { "{" + UUID.randomUUID() + "}", name, type, target });
	}

	private static Map<String, String> addRow(SpList l, String... nameValues) {
		Map<String, String> row = new HashMap<>();
		String id = String.valueOf(l.nextId++), guid = "{" + UUID.randomUUID().toString().toUpperCase() + "}";
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		row.put("ows_ID", id);
		row.put("ows_GUID", guid);
		row.put("ows_UniqueId", id + ";#" + guid);
		row.put("ows_Created", now);
		row.put("ows_Modified", now);
		for (int i = 0; i < nameValues.length; i += 2)
			row.put("ows_" + nameValues[i], nameValues[i + 1]);
		l.rows.add(row);
		return row;
	}

	private SpList find(String site, String name) {
		String norm = name.replaceAll("[{}]", "");
		for (SpList l : lists)
			if (l.site.equals(site) && (l.title.equals(name) || l.id.replaceAll("[{}]", "").equalsIgnoreCase(norm)))
				return l;
		throw new IllegalArgumentException("List [" + name + "] not found in site [" + site + "]");
	}

	/** The list whose folder holds the given server-relative path (or is it). */
	private SpList listOfPath(String path) {
		for (SpList l : lists)
			if (path.equals(l.url) || path.startsWith(l.url + "/"))
				return l;
		return null;
	}

	private static Map<String, String> rowOf(SpList l, String attribute, String value) {
		for (Map<String, String> row : l.rows)
			if (value.equals(row.get(attribute)))
				return row;
		return null;
	}

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		byte[] out;
		String type = "text/xml; charset=utf-8";
		try {
			String path = ex.getRequestURI().getPath();
			Matcher m = LIST_REST.matcher(path);
			synchronized (this) {
				// Any path containing /_vti_bin/ is handled as SOAP and answered by the
				// operation's element name alone, with no check of the .asmx service or the
				// SOAPAction header, so an operation is answered whichever service it was sent to,
				// where SharePoint routes each call by its service.
				if (path.contains("/_vti_bin/")) {
					String site = path.substring(0, path.indexOf("/_vti_bin/")).replaceAll("/$", "");
					Element body = child(parse(ex.getRequestBody()), "Body");
					Element op = null;
					for (Node n = body.getFirstChild(); op == null && n != null; n = n.getNextSibling())
						if (n instanceof Element)
							op = (Element) n;
					out = envelope(op.getLocalName() + "Response", op.getNamespaceURI(), soap(site, op, ex.getRequestHeaders().getFirst("Host")));
				} else if (m.matches() && m.group(3) != null) {
					// Item updates here accept any HTTP method and need no request digest header;
					// SharePoint requires a form digest for REST writes. Each property element
					// simply overwrites the ows_ attribute of the same local name.
					Map<String, String> row = rowOf(find(m.group(1), m.group(2)), "ows_ID", m.group(4));
					Element props = child(child(parse(ex.getRequestBody()), "content"), "properties");
					for (Node n = props.getFirstChild(); n != null; n = n.getNextSibling())
						if (n instanceof Element)
							row.put("ows_" + n.getLocalName(), n.getTextContent());
					status = 204;
					out = null;
				} else if (m.matches()) {
					SpList l = find(m.group(1), m.group(2));
					out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><entry xmlns=\"http://www.w3.org/2005/Atom\""
							+ " xmlns:d=\"http://schemas.microsoft.com/ado/2007/08/dataservices\""
							+ " xmlns:m=\"http://schemas.microsoft.com/ado/2007/08/dataservices/metadata\">"
							+ "<content type=\"application/xml\"><m:properties><d:Id>" + l.id.replaceAll("[{}]", "").toLowerCase()
							+ "</d:Id><d:Title>" + esc(l.title) + "</d:Title><d:ListItemEntityTypeFullName>SP.Data."
							+ l.title.replace(" ", "_x0020_") + (l.library ? "Item" : "ListItem")
							+ "</d:ListItemEntityTypeFullName></m:properties></content></entry>").getBytes(StandardCharsets.UTF_8);
				} else if (files.containsKey(path)) {
					out = files.get(path);
					type = "application/octet-stream";
				} else if ("/".equals(path)) {
					out = "<html><body>SharePoint stand-in</body></html>".getBytes(StandardCharsets.UTF_8);
					type = "text/html; charset=utf-8";
				} else {
					status = 404;
					out = "Not found".getBytes(StandardCharsets.UTF_8);
					type = "text/plain";
				}
			}
		} catch (Exception e) {
			// Any failure, REST requests included, is answered with status 500 and a SOAP fault;
			// SharePoint answers REST errors with an OData error body and statuses such as 404 for
			// a list that is not found.
			status = 500;
			out = envelope("Fault", "http://schemas.xmlsoap.org/soap/envelope/", "<faultstring>" + esc(String.valueOf(e)) + "</faultstring>");
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out == null ? -1 : out.length);
		if (out != null) {
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		}
		ex.close();
	}

	/** Content of the operation's response element. */
	private String soap(String site, Element op, String host) throws Exception {
		StringBuilder sb = new StringBuilder();
		switch (op.getLocalName()) {
		case "GetListCollection":
			sb.append("<GetListCollectionResult><Lists>");
			for (SpList l : lists)
				if (l.site.equals(site))
					sb.append("<List ID=\"").append(l.id).append("\" Name=\"").append(l.id).append("\" Title=\"").append(esc(l.title))
							.append("\" DefaultViewUrl=\"").append(esc(l.url)).append(l.library ? "/Forms" : "").append("/AllItems.aspx\"/>");
			return sb.append("</Lists></GetListCollectionResult>").toString();
		case "GetList": {
			SpList l = find(site, text(op, "listName"));
			sb.append("<GetListResult><List ID=\"").append(l.id).append("\" Title=\"").append(esc(l.title)).append("\"><Fields>");
			for (String[] f : l.fields) {
				sb.append("<Field ID=\"").append(f[0]).append("\" Name=\"").append(f[1]).append("\" StaticName=\"").append(f[1])
						.append("\" Type=\"").append(f[2]).append("\" Required=\"FALSE\"").append(f[3] != null ? " List=\"" + f[3] + "\"" : "");
				if (f[2].startsWith("Taxonomy"))
					sb.append("><Customization><ArrayOfProperty><Property><Name>SspId</Name><Value>").append(TERM_STORE_ID)
							.append("</Value></Property><Property><Name>TermSetId</Name><Value>").append(TERM_SET_ID)
							.append("</Value></Property><Property><Name>AnchorId</Name><Value>00000000-0000-0000-0000-000000000000</Value>")
							.append("</Property></ArrayOfProperty></Customization></Field>");
				else
					sb.append("/>");
			}
			return sb.append("</Fields></List></GetListResult>").toString();
		}
		case "GetListItems": {
			SpList l = find(site, text(op, "listName"));
			Element query = child(op, "query");
			Element where = query == null ? null : child(child(query, "Query"), "Where");
			sb.append("<GetListItemsResult><listitems xmlns:rs=\"urn:schemas-microsoft-com:rowset\" xmlns:z=\"#RowsetSchema\"><rs:data>");
			// Rows are filtered only by the Where clause; rowLimit, viewFields and queryOptions
			// are ignored, so every matching row comes back with all of its ows_ attributes,
			// whereas SharePoint pages rows by the row limit and returns only the fields of the
			// view.
			for (Map<String, String> row : l.rows) {
				if (where != null && child(where, null) != null && !matches(child(where, null), row))
					continue;
				sb.append("<z:row");
				for (Map.Entry<String, String> e : row.entrySet())
					sb.append(' ').append(e.getKey()).append("=\"").append(esc(e.getValue())).append('"');
				sb.append("/>");
			}
			return sb.append("</rs:data></listitems></GetListItemsResult>").toString();
		}
		case "UpdateListItems": {
			SpList l = find(site, text(op, "listName"));
			sb.append("<UpdateListItemsResult><Results>");
			for (Node n = child(child(op, "updates"), "Batch").getFirstChild(); n != null; n = n.getNextSibling()) {
				if (!(n instanceof Element))
					continue;
				Element method = (Element) n;
				String cmd = method.getAttribute("Cmd");
				Map<String, String> values = new LinkedHashMap<>();
				for (Node f = method.getFirstChild(); f != null; f = f.getNextSibling())
					if (f instanceof Element)
						values.put(((Element) f).getAttribute("Name"), f.getTextContent());
				Map<String, String> row = "New".equals(cmd) ? addRow(l) : rowOf(l, "ows_ID", String.valueOf(values.get("ID")));
				sb.append("<Result ID=\"").append(method.getAttribute("ID")).append(',').append(cmd).append("\">");
				if (row == null) {
					sb.append("<ErrorCode>0x81020016</ErrorCode><ErrorText>Item does not exist.</ErrorText></Result>");
					continue;
				}
				if ("Delete".equals(cmd))
					l.rows.remove(row);
				else
					for (Map.Entry<String, String> e : values.entrySet())
						if (!"ID".equals(e.getKey()))
							row.put("ows_" + e.getKey(), e.getValue());
				sb.append("<ErrorCode>0x00000000</ErrorCode></Result>");
			}
			return sb.append("</Results></UpdateListItemsResult>").toString();
		}
		case "CopyIntoItems": {
			String dest = text(child(op, "DestinationUrls"), "string");
			String path = serverPath(dest);
			SpList l = listOfPath(path);
			if (l == null || !l.library)
				throw new IllegalArgumentException("No document library for [" + dest + "]");
			files.put(path, Base64.getMimeDecoder().decode(text(op, "Stream").trim()));
			Map<String, String> row = rowOf(l, "ows_FileRef", path);
			if (row == null) {
				String name = path.substring(path.lastIndexOf('/') + 1);
				row = addRow(l, "FileRef", path, "LinkFilename", name, "DocIcon", name.substring(name.lastIndexOf('.') + 1),
						"EncodedAbsUrl", new URI("http", host, path, null, null).toASCIIString());
				row.put("ows_Created_x0020_Date", row.get("ows_ID") + ";#" + row.get("ows_Created"));
			}
			row.put("ows_Last_x0020_Modified", row.get("ows_ID") + ";#" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			for (Node n = child(op, "Fields").getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element)
					row.put("ows_" + ((Element) n).getAttribute("DisplayName"), ((Element) n).getAttribute("Value"));
			return "<CopyIntoItemsResult>0</CopyIntoItemsResult><Results><CopyResult ErrorCode=\"Success\" DestinationUrl=\"" + esc(dest) + "\"/></Results>";
		}
		case "GetURLSegments": {
			String path = serverPath(text(op, "strURL"));
			SpList l = listOfPath(path);
			if (l == null)
				return "<GetURLSegmentsResult>false</GetURLSegmentsResult>";
			Map<String, String> row = rowOf(l, "ows_FileRef", path);
			return "<GetURLSegmentsResult>true</GetURLSegmentsResult><strListID>" + l.id + "</strListID>"
					+ (row != null ? "<strItemID>" + row.get("ows_ID") + "</strItemID>" : "");
		}
		case "CheckInFile": {
			// SharePoint refuses to check in a file that is not checked out; this stub only checks
			// that a file was uploaded to that path, and ignores the comment and the check-in
			// type.
			if (!files.containsKey(serverPath(text(op, "pageUrl"))))
				throw new IllegalArgumentException("File [" + text(op, "pageUrl") + "] is not checked out.");
			return "<CheckInFileResult>true</CheckInFileResult>";
		}
		case "GetChildTermsInTermSet":
		case "GetChildTermsInTerm": {
			sb.append("<TermStore>");
			int id = 1;
			// GetChildTermsInTerm always yields an empty term store here, since terms are held
			// flat in one set; SharePoint returns the child terms of the given term.
			if ("GetChildTermsInTermSet".equals(op.getLocalName()))
				for (Map.Entry<String, String> t : terms.entrySet())
					sb.append("<T a9=\"").append(t.getValue()).append("\" a21=\"false\" a1000=\"").append(id++).append("\"><LS><TL a32=\"")
							.append(esc(t.getKey())).append("\" a31=\"true\"/></LS><TMS><TM a69=\"false\"/></TMS></T>");
			sb.append("</TermStore>");
			return "<" + op.getLocalName() + "Result>" + esc(sb.toString()) + "</" + op.getLocalName() + "Result>";
		}
		default:
			throw new UnsupportedOperationException(op.getLocalName());
		}
	}

	/** CAML where clause: Eq on one text field, And / Or over the nested clauses. */
	private static boolean matches(Element clause, Map<String, String> row) {
		// Only Eq, And and Or are understood, and Eq compares the text exactly; any other CAML
		// operator, such as Neq, Contains or Lt, throws here, while SharePoint evaluates them.
		switch (clause.getLocalName()) {
		case "Eq":
			return text(clause, "Value").equals(row.get("ows_" + child(clause, "FieldRef").getAttribute("Name")));
		case "And":
		case "Or":
			boolean and = "And".equals(clause.getLocalName());
			for (Node n = clause.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element && matches((Element) n, row) != and)
					return !and;
			return and;
		default:
			throw new UnsupportedOperationException(clause.getLocalName());
		}
	}

	private static String serverPath(String url) throws Exception {
		return URLDecoder.decode(url.replaceFirst("^\\w+://[^/]+", "").replace("+", "%2B"), "UTF-8");
	}

	private static byte[] envelope(String element, String ns, String content) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><" + element + " xmlns=\"" + ns + "\">" + content + "</" + element + "></soap:Body></soap:Envelope>")
				.getBytes(StandardCharsets.UTF_8);
	}

	private static Element parse(InputStream is) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		return dbf.newDocumentBuilder().parse(is).getDocumentElement();
	}

	/** First child element with the given local name, or the first child element at all for null. */
	private static Element child(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName())))
				return (Element) n;
		return null;
	}

	private static String text(Element parent, String localName) {
		Element e = child(parent, localName);
		return e == null ? null : e.getTextContent();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("\n", "&#10;")
				.replace("\r", "&#13;").replace("\t", "&#9;");
	}
}
